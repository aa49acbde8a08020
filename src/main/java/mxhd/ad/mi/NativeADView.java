package mxhd.ad.mi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the native ad views. The constructor runs init, where a subclass inflates its layout and
 * sets mCloseBtn and contentView.
 */
public class NativeADView extends FrameLayout {
    protected Context mContext;
    protected View mCloseBtn;
    protected ViewGroup contentView;
    protected MMFeedAd mAdData;

    public NativeADView(Context context) {
        super(context);
        // This runs before subclass field initialisers, so an overriding init must not rely on
        // them.
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
    }

    public void setAdData(MMFeedAd mAdData) {
        this.mAdData = mAdData;
    }

    /** Shows the view; subclasses then lay it out by the style. */
    public void updateStyle(MINativeStyle style) {
        setVisibility(View.VISIBLE);
    }

    /** The view the ad registers as its container. */
    public ViewGroup getClickView() {
        // The content is the ad's container; it is null until a subclass sets contentView.
        return getContentView();
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    public List<View> getClickViews() {
        // A fresh empty list on each call; subclasses return the views the SDK should make
        // clickable.
        return new ArrayList<>();
    }

    public List<View> getCtaViews() {
        return new ArrayList<>();
    }

    public void doHide() {
        // GONE takes no space. The view stays in its parent for the next show.
        setVisibility(View.GONE);
    }

    public void setCloseListen(View.OnClickListener clickListener) {
        // Without a close button the listener is dropped.
        if (mCloseBtn != null) mCloseBtn.setOnClickListener(clickListener);
    }
}
