/*
 * Backs an image grid. Callers add items with addItem, set the row layout, and call setGridView to
 * set the column count and click listener. Each row's iv_grid_image view carries the item's tag
 * and is loaded through an ImageAdapterHelper, which can be replaced. addItem does not notify the
 * view, so add items before the adapter is attached or notify afterwards.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.H5ResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片九宫格,每行columns张
 */
public class ImageGridAdapter extends BaseAdapter {

    public static class Item {
        public String image;
        public String thumb;
        public Object tag;
        public int defaultRes;
    }

    private Context context;
    private int columns;
    /**
     * Must be set before the first getView because it starts at 0, and the layout it names must
     * contain iv_grid_image.
     */
    private int itemLayout;
    private H5ResponseParser.ImageAdapterHelper imageHelper = new H5ResponseParser.ImageAdapterHelper();
    private List<Item> items = new ArrayList<Item>();

    public ImageGridAdapter(Context context, int columns) {
        this.context = context;
        this.columns = columns;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public void setImageHelper(H5ResponseParser.ImageAdapterHelper imageHelper) {
        this.imageHelper = imageHelper;
    }

    /**
     * Sets only the columns and the click listener; the caller still has to attach this adapter to
     * the grid. A null listener leaves any earlier listener in place.
     */
    public void setGridView(GridView gridView, AdapterView.OnItemClickListener listener) {
        gridView.setNumColumns(columns);
        if (listener != null) {
            gridView.setOnItemClickListener(listener);
        }
    }

    /**
     * Returns the live list, so changes made through it change what the grid shows.
     */
    public List<Item> getItems() {
        return items;
    }

    /**
     * @param thumb 显示的缩略图,null时显示image
     */
    public void addItem(String image, String thumb, Object tag, int defaultRes) {
        Item item = new Item();
        item.image = image;
        item.thumb = thumb;
        item.tag = tag;
        item.defaultRes = defaultRes;
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        Item item = items.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_grid_image);
        // A click listener can read the item's tag back from this view.
        imageView.setTag(item.tag);
        // Falls back to the full image when no thumbnail was given, so addItem(url, null, ...)
        // loads url. defaultRes is passed to the helper together with it.
        imageHelper.display(imageView, item.thumb == null ? item.image : item.thumb, item.defaultRes);
        return convertView;
    }
}
