/*
 * Binds a list of menu points to rows that each show a name, a URL and a checkbox. The checkbox is
 * ticked only for the point whose URL equals the adapter's current root URL. Rows are recycled
 * through a view holder stored in each row view's tag. Changing the root URL only changes the
 * field, so rows keep their old tick until they are drawn again.
 */
package com.branotra.endpoint.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import endpoint.menu.core.LayoutResources;
import endpoint.menu.core.ViewIdResources;
import endpoint.menu.core.model.MenuPoint;

import java.util.List;

public class PointMenuAdapter extends BaseAdapter {

    public static class ViewHolder {
        public TextView title;
        public TextView subtitle;
        public CheckBox checkBox;
    }

    /**
     * Used only to get a LayoutInflater when a new row has to be inflated.
     */
    private Context context;
    private List<MenuPoint> points;
    /**
     * The point whose URL equals this string gets the ticked checkbox; equals is called on it for
     * every row, so it must not be null while rows are drawn.
     */
    private String rootUrl;


    public PointMenuAdapter(Context context, List<MenuPoint> points, String rootUrl) {
        this.context = context;
        this.points = points;
        this.rootUrl = rootUrl;
    }

    /**
     * Rows already on screen keep their old checkbox state until getView runs for them again, for
     * example after notifyDataSetChanged.
     */
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    @Override
    public int getCount() {
        return points.size();
    }

    @Override
    public Object getItem(int position) {
        return points.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so a row is inflated and its three
        // child views are looked up once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutResources.menuPointItem, parent, false);
            viewHolder.title = (TextView) convertView.findViewById(ViewIdResources.pointName);
            viewHolder.subtitle = (TextView) convertView.findViewById(ViewIdResources.pointUrl);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(ViewIdResources.pointChecked);
            // The holder is saved in the tag so that a reused row skips the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every bound field is set again on each call, because a recycled row still shows the
        // values of the point it last displayed.
        viewHolder.title.setText(points.get(position).getName());
        viewHolder.subtitle.setText(points.get(position).getUrl());
        // The point whose URL matches the current root URL is shown as selected
        if (rootUrl.equals(points.get(position).getUrl())) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        return convertView;
    }
}
