package mxhd;

/**
 * The calls the game script makes into the app.
 */
public class JSBridge {
    public static MainActivity mMainActivity;

    /** The game script calls this once it has loaded, from its own thread. */
    public static void hideSplash() {
        // The script's thread may not touch dialogs, so the dismiss is posted to the UI thread.
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }
}
