/*
 * Launches MainActivity under Robolectric with the saved agreement flag set or cleared and checks
 * its start path: the splash and agreement dialog, what OK, cancel and the links do, the immediate
 * start for a returning user, the delayed login and its exit codes, the network and updater checks
 * that gate the engine, and the engine's lifecycle. Static fields on the SDK classes record what
 * the app called, so @Before resets them to start values for each test. launch is shared with
 * MIADManagerTest.
 */
package mxhd;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Process;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mxhd.qshs.mi.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.Market.GameEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MiCommplatform sdk;

    /**
     * These fields are static and every assertion reads them, so each test must start from the
     * same values; a successful login code keeps launches from exiting.
     */
    @Before
    public void resetStandIns() {
        MiCommplatform.loginCode = MiCommplatform.LOGIN_SUCCESS;
        sdk = MiCommplatform.getInstance();
        sdk.permissionRequested = sdk.userAgreed = false;
        sdk.account = null;
        UMConfigure.isInit = false;
        MobclickAgent.killReported = false;
        AutoUpdateAPK.answer = 1;
    }

    /**
     * The same file and key names the activity reads at start-up.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously, so the flag is on disk before setup runs onCreate and the rest
     * of the start-up calls.
     */
    static ActivityController<MainActivity> launch(boolean agreedBefore) {
        prefs().edit().putBoolean("userAgreementResult", agreedBefore).commit();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * The splash is shown first, so the newest dialog is the agreement; the cast fails if a
     * different dialog came last.
     */
    private static UserAgreedDialog agreement() {
        return (UserAgreedDialog) ShadowDialog.getLatestDialog();
    }

    /** The alert's listeners run from the main looper, after the click. */
    private static void click(AlertDialog alert, int button) {
        // The click only queues the alert's listener; idling the main looper runs it.
        alert.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void assertEngineStarted(MainActivity activity) {
        // The engine's view must be the content's first child, with the game URL set and the cache
        // directory the activity reports, the path RuntimeProxy.getCacheDir returns.
        assertTrue(activity.isLoad);
        GameEngine engine = ReflectionHelpers.getField(activity, "mPlugin");
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(engine.game_plugin_get_view(), content.getChildAt(0));
        assertEquals("http://stand.alone.version/index.js", engine.options.get("gameUrl"));
        assertEquals(activity.getCacheDir().getAbsolutePath(), engine.cacheDir);
    }

    @Test
    public void firstLaunchShowsSplashAndAgreement() {
        MainActivity activity = launch(false).get();
        assertTrue(MainActivity.mSplashDialog.isShowing());
        UserAgreedDialog dialog = agreement();
        assertTrue(dialog.isShowing());
        // On first launch OK and cancel are visible and the close button is invisible; the
        // privacy-only view reverses this.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.user_agree_ok_btn).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.user_agree_cancle_btn).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.user_agree_close_btn).getVisibility());
        String text = ((TextView) dialog.findViewById(R.id.user_agree_text_view)).getText().toString();
        assertTrue(text, text.contains("欢迎使用" + activity.getString(R.string.app_name)));
        assertTrue(text.contains("《隐私政策》") && text.contains("《用户协议》"));
        // The engine stays unloaded until the user answers.
        assertFalse(activity.isLoad);
    }

    @Test
    public void okStartsStatsSdkLoginAndEngineAndSavesTheFlag() {
        MainActivity activity = launch(false).get();
        UserAgreedDialog dialog = agreement();
        // Everything checked up to the login runs synchronously in this click, with no looper idle
        // in between.
        dialog.findViewById(R.id.user_agree_ok_btn).performClick();
        assertTrue(UMConfigure.isInit);
        assertTrue(sdk.permissionRequested && sdk.userAgreed);
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("userAgreementResult", false));
        assertEngineStarted(activity);
        // Login comes 300 ms later.
        assertNull(sdk.account);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(sdk.account);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cancelReportsAndKillsTheProcessWithoutTheFlag() {
        MainActivity activity = launch(false).get();
        // Cancel reports to the stats SDK, kills the process and leaves the flag false, so the
        // next launch asks again.
        agreement().findViewById(R.id.user_agree_cancle_btn).performClick();
        assertTrue(MobclickAgent.killReported);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(prefs().getBoolean("userAgreementResult", false));
        assertFalse(UMConfigure.isInit);
        assertFalse(activity.isLoad);
    }

    @Test
    public void returningUserStartsAtOnceWithoutDialog() {
        MainActivity activity = launch(true).get();
        // With the flag saved the splash is the latest dialog, so no agreement dialog was shown,
        // yet stats, SDK consent and engine all start.
        assertSame(MainActivity.mSplashDialog, ShadowDialog.getLatestDialog());
        assertTrue(UMConfigure.isInit);
        assertTrue(sdk.permissionRequested && sdk.userAgreed);
        assertEngineStarted(activity);
    }

    @Test
    public void agreementLinksOpenTheMatchingText() {
        MainActivity activity = launch(false).get();
        TextView textView = agreement().findViewById(R.id.user_agree_text_view);
        Spanned text = (Spanned) textView.getText();
        // The agreement text holds exactly two links; a label equal to the user agreement maps to
        // type 0, anything else to 1, matching AgreementActivity's choice of text.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String label = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            int type = label.equals("《用户协议》") ? 0 : 1;
            link.onClick(textView);
            // getNextStartedActivity takes the intent off the queue, so each pass reads the intent
            // its own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(label, type, intent.getIntExtra("type", -1));
            AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
            String shown = ((TextView) page.findViewById(R.id.agreement_text)).getText().toString();
            assertEquals(page.getString(type == 0 ? R.string.user_agreement : R.string.privacy_policy), shown);
        }
    }

    @Test
    public void privateViewOnlyClosesAndHideSplashDismissesSplash() throws InterruptedException {
        MainActivity activity = launch(true).get();
        activity.ShowPrivateView();
        UserAgreedDialog dialog = agreement();
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.user_agree_ok_btn).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.user_agree_cancle_btn).getVisibility());
        dialog.findViewById(R.id.user_agree_close_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // The game script calls hideSplash from its own thread.
        Thread script = new Thread(JSBridge::hideSplash);
        script.start();
        script.join();
        assertTrue(MainActivity.mSplashDialog.isShowing());
        shadowOf(getMainLooper()).idle();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void loginExitCodesExitTheAppOthersKeepItRunning() {
        // Login code -7 keeps the process alive; -102 reports to stats and kills it, both decided
        // once the 300 ms login has run.
        MiCommplatform.loginCode = -7;
        launch(true);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        MiCommplatform.loginCode = -102;
        launch(true);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(MobclickAgent.killReported);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void updateCheckOnlineStartsEngineOfflineAsksForSettings() {
        // With the default active network the update check starts the engine at once.
        MainActivity activity = launch(false).get();
        activity.checkApkUpdate(activity);
        assertEngineStarted(activity);

        activity = launch(false).get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline: an alert appears, and its positive button opens
        // the wireless settings for a result with AR_CHECK_UPDATE, leaving the engine unloaded.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.checkApkUpdate(activity);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        click(alert, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);
        assertFalse(activity.isLoad);

        // Back from the settings, still offline: the dialog again; "否" finishes.
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != alert && again.isShowing());
        click(again, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertFalse(activity.isLoad);
    }

    @Test
    public void updateCheckReturnFromSettingsOnlineStartsEngine() {
        MainActivity activity = launch(false).get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default network is saved so it can be put back before the result arrives.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.checkApkUpdate(activity);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Delivering the result directly while online makes the re-check start the engine.
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null);
        assertEngineStarted(activity);
    }

    @Test
    public void updaterDecidesWhenTheConfigAsksForIt() throws Exception {
        // A config.ini in the test classes comes first on the class path while this test runs.
        File testClasses = new File(getClass().getResource("/robolectric.properties").toURI()).getParentFile();
        File config = new File(testClasses, "assets/config.ini");
        config.getParentFile().mkdirs();
        // With this setting the updater decides: answer 1 starts the engine, answer 0 finishes the
        // activity without loading it.
        Files.write(config.toPath(), "IsHandleUpdateAPK=1\n".getBytes());
        try {
            MainActivity activity = launch(false).get();
            activity.checkApkUpdate(activity);
            assertEngineStarted(activity);

            AutoUpdateAPK.answer = 0;
            activity = launch(false).get();
            activity.checkApkUpdate(activity);
            assertTrue(activity.isFinishing());
            assertFalse(activity.isLoad);
        } finally {
            // Deleting the file in finally keeps the setting from leaking into other tests.
            config.delete();
        }
    }

    @Test
    public void engineLifecycleOnlyOnceLoaded() {
        // Not loaded: pausing and destroying must not touch the engine, which does not exist yet.
        launch(false).pause().stop().destroy();

        ActivityController<MainActivity> controller = launch(true);
        // The engine is read by reflection; pause sets its paused flag, resume clears it, and
        // destroy marks it destroyed.
        GameEngine engine = ReflectionHelpers.getField(controller.get(), "mPlugin");
        controller.pause();
        assertTrue(engine.paused);
        controller.resume();
        assertFalse(engine.paused);
        controller.pause().stop().destroy();
        assertTrue(engine.destroyed);
    }

    @Test
    public void attachingLetsTheLayoutIntoTheCutout() {
        MainActivity activity = launch(true).get();
        // Idling first lets work posted during start-up run before the window attributes are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }
}
