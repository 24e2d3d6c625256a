/*
 * An immutable drawer entry holding a key, a display title and an icon resource id.
 */
package elbelor.com.blogreader.domain;

public class DrawerMenuItem {

    private final String key;
    private final String title;
    /**
     * A drawable resource id, which the drawer adapter passes to ImageView.setImageResource.
     */
    private final int icon;

    public DrawerMenuItem(String key, String title, int icon) {
        this.key = key;
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
