/*
 * Holds the POI rows for the place list and draws each row as one group view. Callers set
 * selectedPosition directly and read the chosen place back through getSelectedPoi. Around-searches
 * keep row 0 and replace the rest, while clearPois followed by appendPois refills the list from
 * row 0.
 */
package cn.lanmeto.god.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanmeto.god.R;

import com.amap.api.services.core.PoiItem;
import com.melnodex.widget.swipmenulistview.GroupRowsAdapter;

import java.util.List;

/**
 * The places to choose from, one group row each (no children): name and address, the selected
 * row checked when showCheck is set. Row 0 is the point at the map's centre.
 */
public class PoiListAdapter extends GroupRowsAdapter<PoiItem> {

    public int selectedPosition = 0;
    private Context context;
    private boolean showCheck;

    public PoiListAdapter(Context context, boolean showCheck) {
        this.context = context;
        this.showCheck = showCheck;
    }

    public PoiItem getSelectedPoi() {
        // Returns null when the selection is past the end, as after clearPois.
        return selectedPosition < rows.size() ? rows.get(selectedPosition) : null;
    }

    public void addPoi(PoiItem poiItem) {
        rows.add(poiItem);
        notifyDataSetChanged();
    }

    public void clearPois() {
        rows.clear();
        notifyDataSetChanged();
    }

    /**
     * The places around the centre point, after the point itself.
     */
    public void showAroundPois(List<PoiItem> poiItems) {
        // Keeps row 0: for example rows centre, A, B followed by places C, D become centre, C, D;
        // with no rows the new places start at row 0.
        if (rows.size() > 1) {
            rows.subList(1, rows.size()).clear();
        }
        appendPois(poiItems);
    }

    public void appendPois(List<PoiItem> poiItems) {
        rows.addAll(poiItems);
        notifyDataSetChanged();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition < rows.size() ? rows.get(groupPosition) : null;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poi, parent, false);
        }
        PoiItem poiItem = rows.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_poi_title)).setText(poiItem.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_poi_address)).setText(poiItem.getTitle().equals("位置") ? poiItem.getAdName() : poiItem.getSnippet());
        // INVISIBLE rather than GONE keeps the row's layout the same whether it is checked or not.
        convertView.findViewById(R.id.iv_poi_check).setVisibility(showCheck && groupPosition == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
