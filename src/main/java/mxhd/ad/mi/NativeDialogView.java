/*
 * Hosts dialog ad style views inside this view and forwards each ad call to whichever one is
 * current. init builds the style list, which holds only the no-title style. updateStyle shows the
 * current style and hides the rest, and doHide advances a static index so that the next show moves
 * on to the next style. getCurView wraps the index back to 0 whenever it runs past the end of the
 * list.
 */
package mxhd.ad.mi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import mxhd.ViewUtil;

public class NativeDialogView extends NativeADView {

    public NativeDialogView(Context context) {
        super(context);
    }

    /**
     * Static, so every NativeDialogView instance reads and advances the same rotation position.
     */
    static private int viewIndex = 0;
    /**
     * True while no style is shown, so repeated calls to doHide advance the index only once per
     * show.
     */
    private boolean isHide = true;

    private List<NativeDialogStyleView> styleViews;

    @Override
    public void init(Context context){
        super.init(context);

        styleViews = new ArrayList<>(2);

        //这里放样式控件
        NativeDialogStyleView noTitleStyleView = new NativeDialogStyleView();
        // The style view inflates its layout directly into this view.
        noTitleStyleView.init(NativeDialogStyle.NoTitleStyle,mContext,this);

        styleViews.add(noTitleStyleView);

        ViewUtil.setPosZ(this,500f);
    }


    /**
     * Returns null before init or when the list is empty. An index left past the end, such as 1
     * with a single style, is reset to 0 first.
     */
    private NativeDialogStyleView getCurView(){
        if(styleViews == null || styleViews.size() == 0 ) return null;
        if(viewIndex >= styleViews.size()) viewIndex = 0;
        return styleViews.get(viewIndex);
    }

    @Override
    public void setAdData(MMFeedAd mAdData) {
        NativeDialogStyleView styleView = getCurView();
        if(styleView == null) return;
        styleView.setAdData(mAdData);
    }

    @Override
    public void updateStyle(MINativeStyle style) {
        super.updateStyle(style);

        //设置显示

        NativeDialogStyleView curView = getCurView();

        if(curView == null) return;

        curView.updateStyle(style);

        curView.showView(true);

        isHide = false;

        // Hides every other style so that only the current one is visible.
        for(int i = 0; i < styleViews.size(); i++){
            NativeDialogStyleView view = styleViews.get(i);
            if(view == null) continue;
            if(view == curView) continue;
            view.showView(false);
        }
    }

    @Override
    public ViewGroup getContentView() {
        NativeDialogStyleView styleView = getCurView();
        if(styleView == null) return null;
        return styleView.getContentView();
    }

    @Override
    public List<View> getClickViews() {
        NativeDialogStyleView styleView = getCurView();
        // Returns an empty list rather than null when there is no style view to ask.
        if(styleView == null) return new ArrayList<>();
        return styleView.getClickViews();
    }

    @Override
    public List<View> getCtaViews() {
        NativeDialogStyleView styleView = getCurView();
        if(styleView == null) return new ArrayList<>();
        return styleView.getCtaViews();
    }

    @Override
    public void doHide() {
        super.doHide();
        if(isHide){
            return;
        }
        isHide = true;

        // With a single style the index goes from 0 to 1 and is reset to 0, so the same style is
        // used again.
        viewIndex++;
        if(styleViews != null && viewIndex >= styleViews.size()) viewIndex = 0;
    }

    @Override
    public void setCloseListen(OnClickListener clickListener) {
        super.setCloseListen(clickListener);
        // Needs init to have run first, because styleViews is read without a null check.
        for(int i = 0; i < styleViews.size(); i++){
            NativeDialogStyleView view = styleViews.get(i);
            if(view == null) continue;
            view.setCloseListen(clickListener);
        }
    }
}
