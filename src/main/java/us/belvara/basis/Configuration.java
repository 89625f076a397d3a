/*
 * Holds one process-wide set of properties, downloaded over WebDAV when the class is first used.
 * The URL and credentials for that download are looked up in environment variables, then in JVM
 * system properties, then in a properties file under the user's home directory. If the download
 * fails, construction throws.
 */
package us.belvara.basis;

import com.github.sardine.Sardine;
import com.github.sardine.SardineFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("WeakerAccess")
public class Configuration {
    /**
     * Created eagerly when the class loads, so any exception from the constructor surfaces on
     * first use as an ExceptionInInitializerError.
     */
    private final static Configuration INSTANCE = new Configuration();
    private final Properties localProperties = new Properties();
    private final String localPropertiesFile =
            System.getProperty("user.home") + "/.cuatoi/local.properties";
    private final Properties properties = new Properties();
    private final String davUrl;
    private final String davUsername;
    private final String davPassword;

    private Configuration() {
        // A missing local file is skipped silently and a read error is only logged, so lookups
        // then depend on environment and system properties alone.
        if (new File(localPropertiesFile).exists()) {
            try (FileReader reader = new FileReader(localPropertiesFile)) {
                localProperties.load(reader);
                System.out.println(String.format(".loadLocalProperties(%s):%s items.",
                        localPropertiesFile, localProperties.size()));
            } catch (IOException e) {
                LogCuaToi.w(this, e, ".loadLocalProperties(%s):error.", localPropertiesFile);
            }
        }
        // The local file must be loaded before these lookups, because getSystemProperty falls back
        // to it.
        davUrl = getSystemProperty("CONFIG_DAV_URL");
        davUsername = getSystemProperty("CONFIG_DAV_USERNAME");
        davPassword = getSystemProperty("CONFIG_DAV_PASSWORD");
        Sardine sardine = SardineFactory.begin(davUsername, davPassword);
        // The method reference turns shutdown into a Closeable. Resources close in reverse order,
        // so the stream closes before the client shuts down.
        try (Closeable client = sardine::shutdown; InputStream remote = sardine.get(davUrl)) {
            properties.load(remote);
            System.out.println(String.format(".loadProperties(%s, %s):%s items", davUsername,
                    davUrl, properties.size()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Blank counts as absent at each step. For example, an environment variable holding only
     * spaces falls through to the system property.
     */
    private String getSystemProperty(String name) {
        String config = System.getenv(name);
        if (StringUtils.isBlank(config)) {
            config = System.getProperty(name);
        }
        if (StringUtils.isBlank(config)) {
            config = localProperties.getProperty(name);
        }
        if (StringUtils.isBlank(config)) {
            throw new IllegalStateException(name +
                    " not found. Please config via system environment " +
                    "or local configuration file at " + localPropertiesFile + ".");
        }
        return config;
    }

    /**
     * getProperty returns null for an absent key. This method also treats a blank value as
     * missing, then logs and throws.
     */
    public String getPropertySafe(String name) {
        String value = getProperty(name);
        if (StringUtils.isBlank(value)) {
            LogCuaToi.w(this, "Property %s not found.", name);
            throw new IllegalArgumentException(name + " not found in configuration.");
        }
        return value;
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }

    public static Configuration configuration() {
        return INSTANCE;
    }
}
