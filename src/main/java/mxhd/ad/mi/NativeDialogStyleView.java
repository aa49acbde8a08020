/*
 * Builds one ad dialog inside a parent the caller supplies, then fills, styles and shows it. init
 * inflates one of three layouts and binds its child views, setAdData fills them from a feed ad,
 * and updateStyle applies the close-button delay, the button pulse, the close-button scale and the
 * vertical placement. showView toggles visibility, and the dialog stays invisible until
 * showView(true). Call init first, since every other method reads the fields it sets. The layouts
 * differ in which text views they hold, so the title or description field can stay null, and later
 * code checks for that.
 */
package mxhd.ad.mi;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mxhd.qshs.mi.R;
import com.squareup.picasso.Picasso;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import mxhd.ViewUtil;

public class NativeDialogStyleView {

    /**
     * updateStyle moves this container, so its parent must be a FrameLayout for the layout-params
     * cast to hold.
     */
    private RelativeLayout dialogContainer;
    private View dialogView;
    private TextView mTitleLabel;
    private TextView mDescLabel;
    private ImageView mImageView;
    private View mWatchBtn;
    private View mCloseBtn;
    private View mCloseBtn2;
    /**
     * Loaded on the first updateStyle that asks for a pulse and reused after that; null until
     * then.
     */
    private Animation animation;
    /**
     * Reported as the clickable region; it falls back to the dialog container when the layout has
     * no dialog_layout view.
     */
    private ViewGroup contentView;


    /**
     * Does nothing before init has bound dialogView. Hiding uses INVISIBLE, so the dialog keeps
     * its layout space.
     */
    public void showView(boolean show){
        if(dialogView == null) return;
        dialogView.setVisibility(show?View.VISIBLE:View.INVISIBLE);
        if(show) ViewUtil.setPosZ(dialogView,500f);
        // Stops the pulse while hidden; updateStyle restarts it on the next show if the style
        // still asks for it.
        if(!show && animation != null){
            animation.cancel();
            if(mWatchBtn != null){
                mWatchBtn.clearAnimation();
            }

        }
    }

    /**
     * Inflating attaches the layout to parent, so the root is then looked up from parent by id.
     * leftStyle binds no title view and NoTitleStyle no description view, so those fields stay
     * null.
     */
    public void init(NativeDialogStyle style, Context context, ViewGroup parent){
        switch (style){
            case leftStyle:
                View.inflate(context, R.layout.native_msg_dialog, parent);
                dialogView = parent.findViewById(R.id.re_layout);
                mDescLabel = dialogView.findViewById(R.id.dialog_text);
                mCloseBtn = dialogView.findViewById(R.id.close_view2);
                mCloseBtn2 = dialogView.findViewById(R.id.close_view);
                mImageView = dialogView.findViewById(R.id.bg_img_big);
                mWatchBtn = dialogView.findViewById(R.id.dialog_btn);
                break;
            case TitleStyle:
                View.inflate(context, R.layout.native_msg_dialog2, parent);
                dialogView = parent.findViewById(R.id.re_layout2);
                mDescLabel = dialogView.findViewById(R.id.dialog_text);
                mCloseBtn = dialogView.findViewById(R.id.close_view2);
                mCloseBtn2 = dialogView.findViewById(R.id.close_view);
                mImageView = dialogView.findViewById(R.id.bg_img_big);
                mWatchBtn = dialogView.findViewById(R.id.dialog_btn);
                mTitleLabel = dialogView.findViewById(R.id.title_text);
                break;
            case NoTitleStyle:
                View.inflate(context, R.layout.native_msg_dialog3, parent);
                dialogView = parent.findViewById(R.id.re_layout2);
                mCloseBtn = dialogView.findViewById(R.id.close_view2);
                mCloseBtn2 = dialogView.findViewById(R.id.close_view);
                mImageView = dialogView.findViewById(R.id.bg_img_big);
                mWatchBtn = dialogView.findViewById(R.id.dialog_btn);
                mTitleLabel = dialogView.findViewById(R.id.title_text);
                break;
        }
        // These ids are looked up once for every style, after the switch.
        dialogContainer = dialogView.findViewById(R.id.dialog_container);
        contentView = dialogView.findViewById(R.id.dialog_layout);
        if(contentView == null){
            contentView =  dialogView.findViewById(R.id.dialog_container);
        }

        // Starts hidden; the owner reveals it through showView(true).
        if(dialogView != null){
            dialogView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null ad leaves the current contents unchanged. Only the first image in the ad's list is
     * shown, loaded asynchronously by Picasso, and mWatchBtn must be a TextView for the CTA text
     * cast.
     */
    public void setAdData(MMFeedAd mAdData){
        if(mAdData == null) return;

        if(mTitleLabel != null) mTitleLabel.setText(mAdData.getTitle());
        if(mDescLabel != null) mDescLabel.setText(mAdData.getDescription());
        if(mAdData.getImageList().size() > 0) Picasso.get().load(mAdData.getImageList().get(0).getUrl()).into(mImageView);
        if(mWatchBtn != null) ((TextView)mWatchBtn).setText(mAdData.getCTAText());

    }

    /**
     * Each call re-applies every setting, so it can run again with a new style on the same views.
     */
    public void updateStyle(MINativeStyle style){

        // With a delayShowTime of 3000, both close buttons go invisible and reappear 3000 ms
        // later. Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        if(style.delayShowTime > 0 && mCloseBtn != null){
            mCloseBtn.setVisibility(View.INVISIBLE);
            mCloseBtn2.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCloseBtn.setVisibility(View.VISIBLE);
                    mCloseBtn2.setVisibility(View.VISIBLE);
                }
            },style.delayShowTime);
        }

        // Once loaded, the animation is reused: a true canBtnAni restarts it and a false one
        // clears it from the button.
        if(animation != null){
            if(style.canBtnAni){
                mWatchBtn.startAnimation(animation);
            }else{
                mWatchBtn.clearAnimation();
            }
        }else{
            if(style.canBtnAni &&  mWatchBtn != null){
                animation = AnimationUtils.loadAnimation(mWatchBtn.getContext(), R.anim.btn_scale);
                mWatchBtn.startAnimation(animation);
            }
        }

        // Only mCloseBtn is scaled; a value of 0 or less keeps the current scale, while 1.5
        // enlarges it by half on both axes.
        if(style.btnScale > 0 && mCloseBtn != null){
            mCloseBtn.setScaleX((float)style.btnScale);
            mCloseBtn.setScaleY((float)style.btnScale);
        }

        if(dialogContainer != null){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogContainer.getLayoutParams();
            // A positive mTop pins the container that many pixels from the top with no gravity; 0
            // or less clears the margin and centres it.
            if(style.mTop > 0){
                layoutParams.topMargin =  style.mTop;
                layoutParams.gravity = Gravity.NO_GRAVITY;
            }else{
                layoutParams.topMargin = 0;
                layoutParams.gravity = Gravity.CENTER;
            }
        }
    }

    /**
     * Builds a new list on each call, which is empty when no content view was bound.
     */
    public List<View> getClickViews(){
        List<View> viewList = new ArrayList<>();
        if(contentView != null )viewList.add(contentView);
        return viewList;
    }

    /**
     * Holds only the watch button, or nothing if the layout lacks it.
     */
    public List<View> getCtaViews(){
        List<View> viewList = new ArrayList<>();
        if(mWatchBtn != null )viewList.add(mWatchBtn);
        return viewList;
    }

    public ViewGroup getContentView(){
        return contentView;
    }

    /**
     * Only mCloseBtn gets the listener; mCloseBtn2 is left as it is.
     */
    public void setCloseListen(View.OnClickListener clickListener){
        if(mCloseBtn == null) return;
        mCloseBtn.setOnClickListener(clickListener);
    }
}
