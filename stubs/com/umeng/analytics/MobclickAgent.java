// Stand-in for the stats SDK's agent: no stats service is reached; it keeps that the kill was
// reported.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static boolean killReported;

    /**
     * The real agent saves pending stats here before the process ends; this stub only sets the
     * flag.
     */
    public static void onKillProcess(Context context) {
        killReported = true;
    }
}
