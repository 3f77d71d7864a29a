/*
 * Shows three parallel lists in a grid: the item count comes from the names, getItem returns the
 * link at the position, and getView fills a reused or newly inflated cell with the icon and name
 * at that same index. The adapter keeps references to the caller's lists rather than copies.
 */
package dj.dd.fingerlockscreen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import dj.dd.fingerlockscreen.R;

/**
 * Grid of more apps: each item shows the app's icon and name; the links are kept for the item at
 * the same position.
 */
public class MoreAppsAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> links, names;
    ArrayList<Integer> icons;

    public MoreAppsAdapter(Context context, ArrayList<String> links, ArrayList<String> names, ArrayList<Integer> icons) {
        this.context = context;
        this.links = links;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // Links and icons must be at least as long as names, or getItem and getView throw
        // IndexOutOfBoundsException for the last positions.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; inflating with attachToRoot false lets the grid add the
        // cell itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.more_apps_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_appicon)).setImageResource(icons.get(position));
        ((TextView) convertView.findViewById(R.id.tv_appname)).setText(names.get(position));
        return convertView;
    }
}
