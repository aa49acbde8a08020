/*
 * Message ad anchored to the bottom of a FrameLayout parent. init inflates the layout and binds
 * its views. setAdData fills the title, description, icon and first image from a feed ad, and
 * updateStyle fixes the size and placement and starts or stops a pulse on the watch button. The
 * click and CTA lists expose the content area and the watch button to the caller.
 */
package mxhd.ad.mi;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mxhd.qshs.mi.R;
import com.squareup.picasso.Picasso;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import mxhd.ScreenUtils;
import mxhd.ViewUtil;

public class NativeMsgView extends NativeADView {
    private TextView mTitleLabel;
    private ImageView mIconView;
    private ImageView mImageView;
    private View mWatchBtn;
    private TextView mDescLabel;
    private TextView mIconTitleLabel;
    /**
     * Loaded on the first updateStyle with canBtnAni set, then reused.
     */
    private Animation animation;

    public NativeMsgView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        inflate(context, R.layout.native_all_msg,this);

        mTitleLabel = this.findViewById(R.id.tv_desc);
        mIconView = this.findViewById(R.id.img_icon);
        mIconTitleLabel = this.findViewById(R.id.tv_tittle);
        mImageView = this.findViewById(R.id.bg_img_big);
        mWatchBtn = this.findViewById(R.id.dialog_btn);
        contentView = this.findViewById(R.id.rl_adContent);
        mCloseBtn = this.findViewById(R.id.img_close);

        ViewUtil.setPosZ(this,200f);
    }

    @Override
    public void setAdData(MMFeedAd mAdData) {
        // A null ad is ignored before super.setAdData runs.
        if(mAdData == null) return;

        super.setAdData(mAdData);

        // The ad title goes to the tv_desc view and the description goes to the tv_tittle view.
        mTitleLabel.setText(mAdData.getTitle());
        mIconTitleLabel.setText(mAdData.getDescription());

        MMAdImage image = mAdData.getIcon();

        // The icon is optional; without one, the icon view keeps its current image.
        if(image != null) Picasso.get().load(image.getUrl()).into(mIconView);

        // Only the first image is loaded, asynchronously through Picasso.
        if(mAdData.getImageList().size() > 0) Picasso.get().load(mAdData.getImageList().get(0).getUrl()).into(mImageView);
    }

    @Override
    public void updateStyle(MINativeStyle style) {
        super.updateStyle(style);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

        // Converts 360 dp to pixels, replacing any height that super.updateStyle set, and zeroes
        // both side margins.
        layoutParams.height = ScreenUtils.dp2px(360);
        layoutParams.rightMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.gravity = Gravity.BOTTOM;

        setLayoutParams(layoutParams);
        // The button follows the same rule as the dialog: a loaded animation restarts or clears
        // depending on canBtnAni. Otherwise it is loaded only when a pulse is asked for and the
        // button exists.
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
    }

    @Override
    public List<View> getClickViews() {
        List<View> viewList = new ArrayList<>();
        if(contentView != null )viewList.add(contentView);
        return viewList;
    }

    @Override
    public List<View> getCtaViews() {
        List<View> viewList = new ArrayList<>();
        if(mWatchBtn != null )viewList.add(mWatchBtn);
        return viewList;
    }
}
