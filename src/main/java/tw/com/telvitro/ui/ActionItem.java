/*
 * Holds one action entry: a title, a subtitle, a normal and an active icon, and an int type, all
 * set once by the constructor. The setters are private, so outside code can only read these values
 * through the getters. The "" defaults on the strings are overwritten by the constructor, so a
 * null argument stays null.
 */
package tw.com.telvitro.ui;

import android.graphics.drawable.Drawable;

public final class ActionItem {
    private Drawable icon;
    private String title = "";
    private String subtitle = "";
    private int type;
    private Drawable activeIcon;

    public ActionItem(String _title, String _subtitle, Drawable _icon, Drawable _actIcon, int _type) {

        title = _title;
        subtitle = _subtitle;
        icon = _icon;
        activeIcon = _actIcon;
        type = _type;
    }

    private void setType(int _type) {
        type = _type;
    }

    private void setIcon(Drawable _icon) {
        icon = _icon;
    }

    private void setTitle(String _title) {
        title = _title;
    }

    private void setActiveIcon(Drawable _actIcon) {
        activeIcon = _actIcon;
    }

    private void setSubtitle(String _subtitle) {
        subtitle = _subtitle;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final Drawable getActiveIcon() {
        return activeIcon;
    }

    public final int getType() {
        return type;
    }

}
