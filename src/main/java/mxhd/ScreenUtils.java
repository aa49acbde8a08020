package mxhd;

import android.content.Context;

/**
 * Screen helpers. MainActivity.onCreate sets mContext before any view measures with it.
 */
public class ScreenUtils {
    public static Context mContext;

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
