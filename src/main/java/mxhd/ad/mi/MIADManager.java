package mxhd.ad.mi;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.mxhd.qshs.mi.R;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.sdk.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.sdk.MiMoNewSdk;

import java.util.Arrays;
import java.util.List;

import mxhd.JSBridge;

/**
 * Starts the ad SDK, keeps one feed ad loaded and shows it in one of the four native ad views. Each
 * view is created on its first show and added to the activity's content.
 */
public class MIADManager {
    private static final String TAG = "MIADManager";
    public static final int DIALOG = 0;
    public static final int FLOAT = 1;
    public static final int MSG = 2;
    public static final int BANNER = 3;

    // The app's and its feed ad position's ids on the ad platform; the stand-in SDK takes any.
    private static final String APP_ID = "mxhd";
    private static final String FEED_TAG_ID = "mxhd_feed";

    private static MIADManager sInstance;

    private Activity mActivity;
    private MMAdFeed mAdFeed;
    private MMFeedAd mFeedAd;
    /**
     * One slot per kind. The kind constants are the indices, so a kind outside 0..3 throws here
     * and in hideAd.
     */
    private final NativeADView[] mViews = new NativeADView[4];

    public static MIADManager getInstance() {
        // Lazy and unsynchronized, so it assumes a single calling thread.
        if (sInstance == null) sInstance = new MIADManager();
        return sInstance;
    }

    /** Starts the ad SDK for JSBridge.mMainActivity and preloads a feed ad. */
    public void initAD() {
        // JSBridge.mMainActivity must be set before this call.
        mActivity = JSBridge.mMainActivity;
        // Views of an earlier activity are not reused.
        Arrays.fill(mViews, null);
        MiMoNewSdk.init(mActivity, APP_ID, mActivity.getString(R.string.app_name), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                // mAdFeed exists only after a successful init, so loadAd must not run before this.
                mAdFeed = new MMAdFeed(mActivity, FEED_TAG_ID);
                loadAd();
            }

            @Override
            public void onFailed(int code) {
                // With no feed, mFeedAd stays null and every showAd returns at once.
                Log.e(TAG, "ad sdk init failed: " + code);
            }
        });
    }

    private void loadAd() {
        mAdFeed.load(new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> ads) {
                // Only the first ad is kept; an empty list leaves mFeedAd as it was.
                if (ads.size() > 0) mFeedAd = ads.get(0);
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                Log.e(TAG, "feed ad load failed: " + error.errorCode);
            }
        });
    }

    /**
     * Shows the loaded ad in the view of kind (DIALOG, FLOAT, MSG or BANNER) laid out by style, then
     * loads the next one. Without a loaded ad, as before initAD, it does nothing. Runs on the UI
     * thread.
     */
    public void showAd(final int kind, MINativeStyle style) {
        MMFeedAd ad = mFeedAd;
        if (ad == null) return;
        // Cleared before the next load, so one ad is never shown twice.
        mFeedAd = null;
        NativeADView view = getView(kind);
        view.setAdData(ad);
        view.updateStyle(style);
        // The SDK takes over the clicks on the container, content and CTA views.
        ad.registerView(mActivity, view.getClickView(), view.getClickViews(), view.getCtaViews(),
                new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdClicked(MMFeedAd ad) {
                        Log.i(TAG, "ad clicked: " + ad.getTitle());
                    }
                });
        // Set on every show. It replaces the earlier listener on the same close button.
        view.setCloseListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAd(kind);
            }
        });
        // Preloads the next ad. A show before it arrives does nothing.
        loadAd();
    }

    public void hideAd(int kind) {
        // A kind never shown is a no-op. A hidden view stays in the content, only gone.
        if (mViews[kind] != null) mViews[kind].doHide();
    }

    private NativeADView getView(int kind) {
        // Views are reused, so only the first show of a kind adds one to the content.
        if (mViews[kind] != null) return mViews[kind];
        NativeADView view;
        switch (kind) {
            case DIALOG: view = new NativeDialogView(mActivity); break;
            case FLOAT: view = new NativeFloatView(mActivity); break;
            case MSG: view = new NativeMsgView(mActivity); break;
            // Any other kind gets the small banner view, though mViews still needs kind in 0..3.
            default: view = new NativeSmallView(mActivity); break;
        }
        // The dialog covers the screen; the others take the height their style gives them.
        int height = kind == DIALOG ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT;
        FrameLayout content = mActivity.findViewById(android.R.id.content);
        // Added last, so it draws above the engine view and any earlier ad views.
        content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        mViews[kind] = view;
        return view;
    }
}
