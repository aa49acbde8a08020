// Stand-in for the ad mediation SDK's feed ad loader: no ad service is reached. Once the SDK is
// started, a load answers at once with one sample ad; before, with an error.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.sdk.MiMoNewSdk;

import java.util.Collections;
import java.util.List;

public class MMAdFeed {
    public static final int ERROR_NOT_INITED = -1;

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    private final Context mContext;

    public MMAdFeed(Context context, String tagId) {
        mContext = context;
    }

    public void load(FeedAdListener listener) {
        if (!MiMoNewSdk.isInited()) {
            listener.onFeedAdLoadError(new MMAdError(ERROR_NOT_INITED));
            return;
        }
        listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd(mContext)));
    }
}
