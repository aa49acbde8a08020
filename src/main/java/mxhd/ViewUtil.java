package mxhd;

import android.view.View;

public class ViewUtil {
    /** Sets the view's z, so views with a higher z draw above their siblings. */
    public static void setPosZ(View view, float z) {
        // Z is elevation plus translationZ; this changes only translationZ.
        view.setZ(z);
    }
}
