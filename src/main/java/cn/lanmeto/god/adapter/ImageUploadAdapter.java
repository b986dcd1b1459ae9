/*
 * Backs a grid of picked image paths followed by one add cell, with at most maxCount cells in
 * total. setGridView sends a tap on the cell just past the last image to showPickDialog, which
 * hands off to PicturePickHelper. The chosen paths come back through onPicturePickRecive, which
 * appends them and refreshes. The host activity must forward its onActivityResult here so the
 * helper can deliver results. setItemLayout and setImageHelper must be called before the grid is
 * drawn, because getView inflates itemLayout and displays images through imageHelper. Every
 * refresh reports getCount to the count listener.
 */
package cn.lanmeto.god.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.H5ResponseParser;
import cn.lanmeto.god.utils.PicturePickHelper;

import com.melnodex.utils.PicturePick;
import com.melnodex.utils.ShowMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 待上传的图片:选中的图片加一个添加按钮,最多maxCount张
 */
public class ImageUploadAdapter extends BaseAdapter implements PicturePick.OnPicturePickRecive {
    /**
     * Receives the cell count after each refresh, and that count includes the add cell while fewer
     * than maxCount images are held.
     */
    public interface ImageCountListener {
        void onImageCountChanged(int count);
    }

    private Activity activity;
    private int maxCount;
    private int addImageRes;
    private int itemLayout;
    private H5ResponseParser.ImageAdapterHelper imageHelper;
    private PicturePick.OnPermissionListener permissionListener;
    private PicturePickHelper pickHelper;
    /**
     * Picked paths in display order, so grid position i shows images.get(i).
     */
    private List<String> images = new ArrayList<String>();
    private ImageCountListener imageCountListener;

    public ImageUploadAdapter(Activity activity, int maxCount, int addImageRes) {
        this.activity = activity;
        this.maxCount = maxCount;
        this.addImageRes = addImageRes;
        pickHelper = new PicturePickHelper(activity);
        // Registering this adapter as the receiver is what routes picker results into
        // onPicturePickRecive.
        pickHelper.setOnPicturePickRecive(this);
    }

    public void setOnPermissionListener(PicturePick.OnPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    public void setImageCountListener(ImageCountListener imageCountListener) {
        this.imageCountListener = imageCountListener;
    }

    public void setImageHelper(H5ResponseParser.ImageAdapterHelper imageHelper) {
        this.imageHelper = imageHelper;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    /**
     * 点添加按钮选图
     */
    public void setGridView(GridView gridView, final AdapterView.OnItemClickListener listener) {
        // Uses maxCount columns, and getCount never exceeds maxCount, so every cell fits in a
        // single row.
        gridView.setNumColumns(maxCount);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell sits at index images.size(). Once maxCount images are held,
                // getCount stops at maxCount, no cell has that index, and the picker can no longer
                // be opened from the grid.
                if (position == images.size()) {
                    showPickDialog(view);
                } else if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void showPickDialog(View anchor) {
        pickHelper.showPickDialog(anchor, 0, permissionListener);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (imageCountListener != null) {
            imageCountListener.onImageCountChanged(getCount());
        }
    }

    /**
     * Copies the given paths into the held list instead of keeping the caller's list; null leaves
     * the grid with only the add cell.
     */
    public void setImages(List<String> images) {
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it show after the next refresh.
     */
    public List<String> getImagePaths() {
        return images;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pickHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPicturePickRecive(boolean result, int which, Object data) {
        // On failure, data is either an error message string or null; for null a default message
        // is shown instead.
        if (!result) {
            ShowMessage.showToast(activity, data == null ? "选择图片失败" : (String) data);
            return;
        }
        // On success, data is cast to a list of paths and appended after the images already held.
        images.addAll((List<String>) data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Worked example: with maxCount 3 and 1 image there are 2 cells (the image plus the add
        // cell); with 3 images there are 3 cells and no add cell.
        return images.size() < maxCount ? images.size() + 1 : maxCount;
    }

    @Override
    public Object getItem(int position) {
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(itemLayout, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_grid_image);
        // Positions below images.size() show a picked image; the one remaining position shows the
        // add drawable.
        if (position < images.size()) {
            imageHelper.display(imageView, images.get(position), 0);
        } else {
            imageView.setImageResource(addImageRes);
        }
        return convertView;
    }
}
