// Stand-in for the ad mediation SDK's feed ad: a sample ad whose images are the app's ad_sample
// drawable, and which reports clicks on the views registered with it.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

public class MMFeedAd {

    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);
    }

    private final MMAdImage mImage;

    MMFeedAd(Context context) {
        mImage = new MMAdImage("android.resource://" + context.getPackageName() + "/drawable/ad_sample");
    }

    public String getTitle() {
        return "示例广告";
    }

    public String getDescription() {
        return "这是一条示例广告";
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(mImage);
    }

    public MMAdImage getIcon() {
        return mImage;
    }

    public String getCTAText() {
        return "查看详情";
    }

    /** container is the view the ad shows in; clicks on clickViews and ctaViews go to listener. */
    public void registerView(Context context, ViewGroup container, List<View> clickViews, List<View> ctaViews,
                             final FeedAdInteractionListener listener) {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(MMFeedAd.this);
            }
        };
        for (View view : clickViews) view.setOnClickListener(onClick);
        for (View view : ctaViews) view.setOnClickListener(onClick);
    }
}
