/*
 * Bottom banner ad. init inflates the banner layout and binds its views, including the inherited
 * close button and content area. setAdData fills the texts and the first image, and updateStyle
 * pins the view to the bottom of a FrameLayout parent at full width and 120 dp high. The content
 * area is the only clickable view it reports.
 */
package mxhd.ad.mi;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mxhd.qshs.mi.R;
import com.squareup.picasso.Picasso;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import mxhd.ScreenUtils;

public class NativeSmallView extends NativeADView {
    private TextView mTitleLabel;
    private TextView mDescLabel;
    private ImageView mIconView;
    private ImageView mImageView;


    public NativeSmallView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {

        // The layout is inflated directly into this view.
        View.inflate(context, R.layout.native_banner,this);

        mCloseBtn = this.findViewById(R.id.native_small_banner_close_btn);
        mTitleLabel = this.findViewById(R.id.native_banner_title);
        mDescLabel = this.findViewById(R.id.native_banner_desc);
        mImageView = this.findViewById(R.id.native_small_banner_icon_view);
        mIconView = this.findViewById(R.id.native_small_banner_mi);
        contentView = this.findViewById(R.id.native_small_banner_content);
    }

    @Override
    public ViewGroup getClickView() {
        return super.getClickView();
    }

    @Override
    public void setAdData(MMFeedAd mAdData) {

        // A null ad is ignored before super.setAdData runs.
        if(mAdData == null) return;

        super.setAdData(mAdData);

        //小条大图
        mTitleLabel.setVisibility(View.INVISIBLE);
        // The text is still set while the title is hidden, so making it visible again shows the
        // current ad's title.
        mTitleLabel.setText(mAdData.getTitle());
        mDescLabel.setText(mAdData.getDescription());

        // Only the first image is loaded, through Picasso, into the view bound from
        // native_small_banner_icon_view.
        if(mAdData.getImageList().size() > 0) Picasso.get().load(mAdData.getImageList().get(0).getUrl()).into(mImageView);

    }

    @Override
    public void updateStyle(MINativeStyle style) {
        super.updateStyle(style);
        // The parent must be a FrameLayout for this cast; the fixed height is 120 dp converted to
        // pixels.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = ScreenUtils.dp2px(120);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
    }

    @Override
    public List<View> getClickViews() {
        // Builds a new list on each call, which is empty if the content area was not found.
        List<View> viewList = new ArrayList<>();
        if(contentView != null )viewList.add(contentView);
        return viewList;
    }
}
