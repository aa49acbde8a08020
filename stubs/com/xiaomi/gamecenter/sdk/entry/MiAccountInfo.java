// Stand-in for the game-centre login SDK's signed-in account.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    public final String uid;

    public MiAccountInfo(String uid) {
        this.uid = uid;
    }
}
