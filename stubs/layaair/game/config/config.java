// Stand-in for the game engine's config: key=value lines read from the stream it is given.
package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class config {
    private static final config sInstance = new config();
    /** When false, the app treats the network as connected. */
    public boolean m_bCheckNetwork = true;
    private Properties mProperties = new Properties();

    public static config GetInstance() {
        return sInstance;
    }

    /** Replaces the values with those read from the stream, which it closes. */
    public void init(InputStream in) {
        Properties properties = new Properties();
        try (InputStream stream = in) {
            properties.load(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mProperties = properties;
    }

    public String getProperty(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }
}
