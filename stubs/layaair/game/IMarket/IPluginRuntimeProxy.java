// Stand-in for the game engine's interface to the app that hosts it.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    /** The folder where the engine keeps what it downloads. */
    String getCacheDir();
}
