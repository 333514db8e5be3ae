/*
 * Keeps one Properties table and fills it from a stream read as characters in the platform default
 * charset; load returns true on success, or reports the IOException and returns false.
 */
package app.settings;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import framework.core.android.ui.account.page.ExceptionUtils;

public class PropertiesLoader {

    public Properties properties = new Properties();

    public boolean load(InputStream inputStream) {
        try {
            properties.load(new InputStreamReader(inputStream));
            return true;
        } catch (IOException e) {
            ExceptionUtils.reportThrowable(e);
        }
        return false;
    }

}
