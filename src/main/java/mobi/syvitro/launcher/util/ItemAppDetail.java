/*
 * Immutable: the three values are set only by the constructor and can only be read afterwards;
 * ItemAppDetail2 adds a changeable selection flag for the picker.
 */
package mobi.syvitro.launcher.util;

import android.graphics.drawable.Drawable;

/**
 * One launchable app: its label, package name and icon.
 */
public class ItemAppDetail {

    private String appName;
    private String packageName;
    private Drawable appIcon;

    public ItemAppDetail(String appName, String packageName, Drawable appIcon) {
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }
}
