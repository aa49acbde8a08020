package mxhd;

import android.app.Activity;
import android.app.Dialog;

import com.mxhd.qshs.mi.R;

/**
 * Full-screen splash over the activity until the game script calls JSBridge.hideSplash.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Activity activity) {
        super(activity, R.style.Splash);
        setContentView(R.layout.splash);
        // Back cannot close it; only dismissSplash does.
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        // Dismissing only when shown makes a second hideSplash harmless.
        if (isShowing()) dismiss();
    }
}
