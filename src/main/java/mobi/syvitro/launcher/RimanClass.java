package mobi.syvitro.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shared helpers for the screens.
 */
public class RimanClass {

    /**
     * Opens this app's page in the store app.
     */
    public static void RateApp(Activity activity) {
        // Built from the running app's package name, so the link always points to this build's own
        // page.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
