package mobi.syvitro.launcher.util;

import android.graphics.drawable.Drawable;

/**
 * A launchable app in the shortcut picker, with whether it is the slot's chosen app.
 */
public class ItemAppDetail2 extends ItemAppDetail {

    /**
     * The only field that can change, so the chosen mark can move from row to row.
     */
    private boolean isSelected;

    public ItemAppDetail2(String appName, String packageName, Drawable appIcon, boolean isSelected) {
        super(appName, packageName, appIcon);
        this.isSelected = isSelected;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
