/*
 * Builds the user agent string for requests from the installed app's version name and the Android
 * release, in one fixed format.
 */
package all.me.app.net.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.orhanobut.logger.Logger;

import java.util.Locale;

public class UserAgent {

    /**
     * Get User Agent for requests
     *
     * @param context context
     * @return user agent
     */
    public static String buildUserAgent(Context context) {
        final String androidOs = Build.VERSION.RELEASE;
        String versionName = null;
        // If the package lookup fails, versionName stays null and String.format writes it as the
        // text "null" instead of throwing.
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e, "Cannot find registered package for running application.");
        }

        // Locale.US keeps the output the same on every device locale; version "1.2" on Android "9"
        // gives "Exampleapp-1.2-AndroidOs-9".
        return String.format(Locale.US, "Exampleapp-%s-AndroidOs-%s", versionName, androidOs);
    }
}
