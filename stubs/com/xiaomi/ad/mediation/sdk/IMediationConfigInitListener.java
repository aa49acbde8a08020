// Stand-in for the ad mediation SDK's start callback.
package com.xiaomi.ad.mediation.sdk;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
