// Stand-in for the ad mediation SDK's start: no ad service is reached, so it succeeds at once.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;

public class MiMoNewSdk {
    private static boolean sInited;

    public static void init(Context context, String appId, String appName, IMediationConfigInitListener listener) {
        sInited = true;
        listener.onSuccess();
    }

    public static boolean isInited() {
        return sInited;
    }
}
