/*
 * Renders drawer entries as an icon plus a title. The selected entry is tinted with the primary
 * color and every other entry with dark gray.
 */
package elbelor.com.blogreader.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import elbelor.com.blogreader.R;
import elbelor.com.blogreader.domain.DrawerMenuItem;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<DrawerMenuItem> {

    private final int layout;
    /**
     * Stays 0, a fully transparent color, until setColorPrimary is called.
     */
    private int colorPrimary;
    /**
     * Starts at 0, so the first entry is highlighted until select is called.
     */
    private int selected;

    public DrawerAdapter(Context context, int layout, List<DrawerMenuItem> items) {
        super(context, layout, items);
        this.layout = layout;
    }

    public void setColorPrimary(int colorPrimary) {
        this.colorPrimary = colorPrimary;
    }

    public void select(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled row when one is given. The layout must contain R.id.icon and
        // R.id.title.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        DrawerMenuItem item = getItem(position);
        // Example: after select(2), row 2 uses colorPrimary for both icon and text, and every
        // other row uses dark gray.
        int color = position == selected ? colorPrimary : Color.DKGRAY;
        ImageView icon = view.findViewById(R.id.icon);
        icon.setImageResource(item.getIcon());
        icon.setColorFilter(color);
        TextView title = view.findViewById(R.id.title);
        title.setText(item.getTitle());
        title.setTextColor(color);
        return view;
    }
}
