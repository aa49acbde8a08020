/*
 * Launches MainActivity with the agreement already accepted, then calls MIADManager.showAd for
 * each ad kind and inspects the view that getView added to the activity's content. Each test
 * checks the layout parameters the style produced, the texts and images bound from the ad, and
 * that the close button hides the view. Images arrive asynchronously through Picasso, so image
 * checks poll while advancing the main looper. The manager is the process-wide singleton, and
 * showAd binds to whichever activity initAD last stored.
 */
package mxhd;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mxhd.qshs.mi.R;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;

import mxhd.ad.mi.MIADManager;
import mxhd.ad.mi.MINativeStyle;
import mxhd.ad.mi.NativeADView;
import mxhd.ad.mi.NativeDialogView;
import mxhd.ad.mi.NativeFloatView;
import mxhd.ad.mi.NativeMsgView;
import mxhd.ad.mi.NativeSmallView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MIADManagerTest {
    private MainActivity activity;
    /**
     * The same instance getInstance hands every caller, so its stored activity and views are
     * shared with the launched app.
     */
    private final MIADManager ads = MIADManager.getInstance();

    @Before
    public void startApp() {
        // Android would create this provider from the manifest before the app starts; without it
        // Picasso has no context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // launch(true) stores the accepted flag first, so start-up goes straight on without the
        // agreement dialog.
        activity = MainActivityTest.launch(true).get();
    }

    /**
     * Returns the first content child of the given type; getView adds at most one view per kind,
     * so that is the ad's view.
     */
    private <T extends NativeADView> T shown(Class<T> type) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        }
        // Failing with the type's name reads better than a null dereference later in the test.
        throw new AssertionError(type.getSimpleName() + " is not in the content");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Picasso decodes on its own threads and hands the image to the main looper in a batch. */
    private static void assertImage(View view, int id) throws InterruptedException {
        // Up to 50 rounds: each sleeps 20 ms of real time so Picasso's worker threads can decode,
        // then advances the main looper 50 ms to run the batched hand-off, giving about 1 s of
        // real and 2.5 s of looper time before the assertion fails.
        ImageView image = view.findViewById(id);
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(image.getDrawable());
    }

    private static void assertClosesOnClick(NativeADView view, int closeId) {
        // Checking VISIBLE first proves the GONE below comes from the click, which reaches hideAd
        // and then doHide.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.findViewById(closeId).performClick();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void dialogAdShowsNoTitleStyleWithItsStyle() throws InterruptedException {
        // Delay 1000 ms, close scale 1.5, top margin 40 and a pulsing CTA, each checked below.
        MINativeStyle style = new MINativeStyle();
        style.delayShowTime = 1000;
        style.btnScale = 1.5;
        style.mTop = 40;
        style.canBtnAni = true;
        ads.showAd(MIADManager.DIALOG, style);
        NativeDialogView view = shown(NativeDialogView.class);
        View dialog = view.findViewById(R.id.re_layout2);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("示例广告", text(dialog, R.id.title_text));
        assertEquals("查看详情", text(dialog, R.id.dialog_btn));
        // canBtnAni true leaves an animation set on the CTA button.
        assertNotNull(dialog.findViewById(R.id.dialog_btn).getAnimation());
        assertImage(dialog, R.id.bg_img_big);
        FrameLayout.LayoutParams container = (FrameLayout.LayoutParams) dialog.findViewById(R.id.dialog_container).getLayoutParams();
        // A non-zero mTop places the container by its top margin with no gravity; the default
        // style later gives CENTER instead.
        assertEquals(40, container.topMargin);
        assertEquals(Gravity.NO_GRAVITY, container.gravity);

        View close = dialog.findViewById(R.id.close_view2);
        assertEquals(1.5f, close.getScaleX(), 0f);
        // At 900 ms of the 1000 ms delay both close buttons are still invisible; 100 ms more makes
        // close_view2 visible.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(View.INVISIBLE, close.getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.close_view).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, close.getVisibility());

        // The SDK handles clicks on the content and the CTA.
        assertTrue(view.getClickViews().get(0).hasOnClickListeners());
        // Non-empty click and CTA lists show the dialog hands real views to registerView.
        assertTrue(view.getCtaViews().get(0).hasOnClickListeners());
        assertClosesOnClick(view, R.id.close_view2);

        // Shown again, with the next ad, centred.
        ads.showAd(MIADManager.DIALOG, new MINativeStyle());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(Gravity.CENTER, container.gravity);
    }

    @Test
    public void floatAdTakesWidthAndMargins() throws InterruptedException {
        MINativeStyle style = new MINativeStyle();
        // Width 200, top 30 and left 10 pixels go straight onto the float view's own layout
        // parameters.
        style.mWidth = 200;
        style.mTop = 30;
        style.mLeft = 10;
        ads.showAd(MIADManager.FLOAT, style);
        NativeFloatView view = shown(NativeFloatView.class);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(200, params.width);
        assertEquals(30, params.topMargin);
        assertEquals(10, params.leftMargin);
        assertImage(view, R.id.bg_img_big);
        assertClosesOnClick(view, R.id.close_view);
    }

    @Test
    public void messageAdDocksAtTheBottom() throws InterruptedException {
        ads.showAd(MIADManager.MSG, new MINativeStyle());
        NativeMsgView view = shown(NativeMsgView.class);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The message view docks at the bottom with a fixed height of 360 dp; at density 2.0 dp2px
        // gives (int)(720 + 0.5) = 720 px.
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(ScreenUtils.dp2px(360), params.height);
        assertEquals("示例广告", text(view, R.id.tv_desc));
        assertEquals("这是一条示例广告", text(view, R.id.tv_tittle));
        assertImage(view, R.id.img_icon);
        assertImage(view, R.id.bg_img_big);
        assertClosesOnClick(view, R.id.img_close);
    }

    @Test
    public void showBannerShowsTheSmallBanner() throws InterruptedException {
        // showBanner ends in the BANNER kind, whose width MATCH_PARENT comes from getView and
        // whose height is 120 dp from the style step.
        activity.showBanner();
        NativeSmallView view = shown(NativeSmallView.class);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(ScreenUtils.dp2px(120), params.height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals("这是一条示例广告", text(view, R.id.native_banner_desc));
        assertImage(view, R.id.native_small_banner_icon_view);
        assertClosesOnClick(view, R.id.native_small_banner_close_btn);
    }
}
