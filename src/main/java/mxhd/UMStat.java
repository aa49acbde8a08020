package mxhd;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Stats, handed on to the stats SDK.
 */
public class UMStat {

    /** Starts the stats SDK. It runs only once the user has agreed. */
    public static void RealInit(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /** Saves the stats before the process is killed. */
    public static void OnKillProcess(Context context) {
        // Must come before the process is killed, since nothing can be saved after it.
        MobclickAgent.onKillProcess(context);
    }
}
