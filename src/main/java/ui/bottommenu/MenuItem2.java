/*
 * Plain menu row data: label, optional right-side icon, and an enabled flag that defaults to true.
 */
package ui.bottommenu;

import android.graphics.drawable.Drawable;

/**
 * 底部菜单Item
 */

public class MenuItem2 {
    public String text;
    public Drawable icon;
    public boolean enabled = true;

    public MenuItem2(String text, Drawable icon) {
        this.text = text;
        this.icon = icon;
    }

    public MenuItem2(String text) {
        this.text = text;
    }
}
