// Stand-in for the game engine: it runs no game. It gives a plain view and keeps its options and
// lifecycle state, so a run can see what reached it.
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    public final Map<String, String> options = new HashMap<>();
    public String cacheDir;
    public boolean paused, destroyed;
    private IPluginRuntimeProxy mProxy;
    private final View mView;

    public GameEngine(Context context) {
        mView = new View(context);
        mView.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    @Override
    public void game_plugin_init(int type) {
        cacheDir = mProxy.getCacheDir();
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        paused = true;
    }

    @Override
    public void game_plugin_onResume() {
        paused = false;
    }

    @Override
    public void game_plugin_onDestory() {
        destroyed = true;
    }
}
