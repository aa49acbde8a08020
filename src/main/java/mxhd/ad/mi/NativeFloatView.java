/*
 * Floating ad view that inflates its own layout and binds the close button, the image and the
 * content area, the last two into inherited fields. setAdData shows the ad's first image.
 * updateStyle sizes and places the view from the style's width, top and left values, which needs a
 * FrameLayout parent.
 */
package mxhd.ad.mi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mxhd.qshs.mi.R;
import com.squareup.picasso.Picasso;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import mxhd.ViewUtil;

public class NativeFloatView extends NativeADView {

    private ImageView mImageView;

    public NativeFloatView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {

        // The layout is inflated directly into this view.
        View.inflate(context, R.layout.native_float_view,this);

        mCloseBtn = this.findViewById(R.id.close_view);
        mImageView = this.findViewById(R.id.bg_img_big);
        contentView = this.findViewById(R.id.dialog_layout);
        ViewUtil.setPosZ(this,300f);
    }

    @Override
    public ViewGroup getClickView() {
        return super.getClickView();
    }

    @Override
    public void setAdData(MMFeedAd mAdData) {

        if(mAdData == null) return;

        super.setAdData(mAdData);

        if(mAdData.getImageList().size() > 0) Picasso.get().load(mAdData.getImageList().get(0).getUrl()).into(mImageView);

    }

    @Override
    public void updateStyle(MINativeStyle style) {
        super.updateStyle(style);
        // The cast needs a FrameLayout parent; the height is left as the layout or
        // super.updateStyle set it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.width = style.mWidth;
        layoutParams.topMargin = style.mTop;
        layoutParams.leftMargin = style.mLeft;
        setLayoutParams(layoutParams);
    }

    @Override
    public List<View> getClickViews() {
        // Builds a new list on each call, which is empty when the layout has no dialog_layout
        // view.
        List<View> viewList = new ArrayList<>();
        if(contentView != null )viewList.add(contentView);
        return viewList;
    }
}
