/*
 * Returns the default JVM locale as text, such as en_US.
 */
package app.ads2;

import java.util.Locale;

public abstract class LocaleHelper {

    static String getDefaultLocale() {
        return Locale.getDefault().toString();
    }

}
