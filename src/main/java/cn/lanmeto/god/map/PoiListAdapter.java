package cn.lanmeto.god.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.lanmeto.god.R;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The places to choose from, one group row each (no children): name and address, the selected
 * row checked when showCheck is set. Row 0 is the point at the map's centre.
 */
public class PoiListAdapter extends BaseExpandableListAdapter {

    public int selectedPosition = 0;
    private Context context;
    private boolean showCheck;
    private List<PoiItem> pois = new ArrayList<PoiItem>();

    public PoiListAdapter(Context context, boolean showCheck) {
        this.context = context;
        this.showCheck = showCheck;
    }

    public PoiItem getSelectedPoi() {
        return selectedPosition < pois.size() ? pois.get(selectedPosition) : null;
    }

    public void addPoi(PoiItem poiItem) {
        pois.add(poiItem);
        notifyDataSetChanged();
    }

    public void clearPois() {
        pois.clear();
        notifyDataSetChanged();
    }

    /**
     * The places around the centre point, after the point itself.
     */
    public void showAroundPois(List<PoiItem> poiItems) {
        if (pois.size() > 1) {
            pois.subList(1, pois.size()).clear();
        }
        appendPois(poiItems);
    }

    public void appendPois(List<PoiItem> poiItems) {
        pois.addAll(poiItems);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return pois.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition < pois.size() ? pois.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poi, parent, false);
        }
        PoiItem poiItem = pois.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_poi_title)).setText(poiItem.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_poi_address)).setText(poiItem.getTitle().equals("位置") ? poiItem.getAdName() : poiItem.getSnippet());
        convertView.findViewById(R.id.iv_poi_check).setVisibility(showCheck && groupPosition == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
