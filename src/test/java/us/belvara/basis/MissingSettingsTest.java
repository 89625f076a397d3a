/*
 * Checks that Configuration fails when no download URL is configured.
 */
package us.belvara.basis;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class MissingSettingsTest {
    @Test
    void failsWithoutUrl() throws Exception {
        // The fresh home directory holds no properties file.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        // The failure surfaces during class initialisation, so the real error is the wrapped
        // cause.
        Throwable error = assertThrows(ExceptionInInitializerError.class,
                Configuration::configuration).getCause();
        assertInstanceOf(IllegalStateException.class, error);
        assertTrue(error.getMessage().startsWith("CONFIG_DAV_URL not found."));
    }
}
