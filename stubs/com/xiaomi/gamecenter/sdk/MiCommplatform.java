// Stand-in for the game-centre login SDK: no sign-in service is reached. It keeps what it was
// asked, and miLogin answers loginCode, signed in (0) unless a test sets another code.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static int loginCode = LOGIN_SUCCESS;
    private static MiCommplatform sInstance;

    public boolean permissionRequested, userAgreed;
    public MiAccountInfo account;

    public static MiCommplatform getInstance() {
        if (sInstance == null) sInstance = new MiCommplatform();
        return sInstance;
    }

    public void requestPermission(Activity activity) {
        permissionRequested = true;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        account = loginCode == LOGIN_SUCCESS ? new MiAccountInfo(activity.getPackageName()) : null;
        listener.finishLoginProcess(loginCode, account);
    }
}
