// Stand-in for the game engine's APK updater: there is no update server, so it answers through its
// callback at once. 1 lets the game start; a test may set another answer.
package layaair.autoupdateversion;

import android.content.Context;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public static int answer = 1;

    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        callback.onReceiveValue(answer);
    }
}
