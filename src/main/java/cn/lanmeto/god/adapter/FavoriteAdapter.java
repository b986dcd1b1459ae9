package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.FavoriteShopBean;

/**
 * The followed shops, one group each without children; in edit mode each row shows a check box.
 */
public class FavoriteAdapter extends BaseExpandableListAdapter {

    public boolean editMode;
    private Context context;
    private List<FavoriteShopBean> list = new ArrayList<FavoriteShopBean>();

    public FavoriteAdapter(Context context) {
        this.context = context;
    }

    public List<FavoriteShopBean> getList() {
        return list;
    }

    public FavoriteShopBean getShop(int position) {
        return list.get(position);
    }

    /**
     * The favourite ids of the checked rows, each followed by a comma, e.g. "3,7,".
     */
    public String getCheckedIds() {
        StringBuilder ids = new StringBuilder();
        for (FavoriteShopBean shop : list) {
            if (shop.isChecked()) {
                ids.append(shop.getFavoriteId()).append(",");
            }
        }
        return ids.toString();
    }

    public void resetChecked() {
        for (FavoriteShopBean shop : list) {
            shop.setChecked(false);
        }
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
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
            convertView = View.inflate(context, R.layout.item_favorite_shop, null);
        }
        FavoriteShopBean shop = list.get(groupPosition);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_checkbox);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(shop.isChecked());
        ((TextView) convertView.findViewById(R.id.tv_merchant_name)).setText(shop.getName());
        ((TextView) convertView.findViewById(R.id.tv_merchant_info)).setText(shop.getMallName());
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
