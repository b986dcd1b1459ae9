/*
 * Lists followed shops as the groups of a GroupRowsAdapter, read from the inherited rows list. The
 * check state is kept on each FavoriteShopBean, so it survives row recycling. The public editMode
 * field decides whether check boxes are visible, and getCheckedIds and resetChecked read and clear
 * those flags after an edit.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.FavoriteShopBean;

import com.melnodex.widget.swipmenulistview.GroupRowsAdapter;

/**
 * The followed shops, one group each without children; in edit mode each row shows a check box.
 */
public class FavoriteAdapter extends GroupRowsAdapter<FavoriteShopBean> {

    /**
     * Changing it does not refresh the rows; the caller must notify the adapter before boxes
     * appear or hide.
     */
    public boolean editMode;
    private Context context;

    public FavoriteAdapter(Context context) {
        this.context = context;
    }

    public List<FavoriteShopBean> getList() {
        return rows;
    }

    public FavoriteShopBean getShop(int position) {
        return rows.get(position);
    }

    /**
     * The favourite ids of the checked rows, each followed by a comma, e.g. "3,7,".
     */
    public String getCheckedIds() {
        // Returns an empty string when no row is checked.
        StringBuilder ids = new StringBuilder();
        for (FavoriteShopBean shop : rows) {
            if (shop.isChecked()) {
                ids.append(shop.getFavoriteId()).append(",");
            }
        }
        return ids.toString();
    }

    /**
     * Clears the flags only; rows show the change after the next notify.
     */
    public void resetChecked() {
        for (FavoriteShopBean shop : rows) {
            shop.setChecked(false);
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_favorite_shop, null);
        }
        FavoriteShopBean shop = rows.get(groupPosition);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_checkbox);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Restored from the bean on every bind, even while hidden, so a recycled row shows this
        // shop's tick and not the previous one's.
        checkBox.setChecked(shop.isChecked());
        ((TextView) convertView.findViewById(R.id.tv_merchant_name)).setText(shop.getName());
        ((TextView) convertView.findViewById(R.id.tv_merchant_info)).setText(shop.getMallName());
        return convertView;
    }
}
