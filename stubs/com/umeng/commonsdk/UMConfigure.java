// Stand-in for the stats SDK's start: no stats service is reached; it keeps that it was started.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean isInit;

    public static void init(Context context, int deviceType, String pushSecret) {
        isInit = true;
    }
}
