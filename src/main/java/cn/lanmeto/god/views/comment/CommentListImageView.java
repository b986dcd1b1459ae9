/*
 * Grid of a comment's pictures. It is built once as a non-interactive grid backed by
 * ImageGridAdapter with a fixed item layout, and setImages refills that adapter from the comment's
 * image list.
 */
package cn.lanmeto.god.views.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.ImageGridAdapter;
import cn.lanmeto.god.bean.CommentBean;
import cn.lanmeto.god.utils.StringUtils2;

public class CommentListImageView extends GridView {

    private ImageGridAdapter adapter;

    private Context context;

    public CommentListImageView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommentListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        adapter = new ImageGridAdapter(context, 4);
        adapter.setItemLayout(R.layout.adapter_appraise_image);
        adapter.setGridView(this, null);
        setAdapter(adapter);

        // Clicks, press state and enabled state are all switched off, so the grid does not respond
        // to presses itself.
        setClickable(false);
        setPressed(false);
        setEnabled(false);
    }

    public void setImages(CommentBean data) {
        // Only a null list hides the grid. An empty list, or one holding only empty strings,
        // leaves it visible with no items.
        if (data.getImgs() == null) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            // Old entries are cleared first, so a second setImages replaces the images instead of
            // appending to them.
            adapter.getItems().clear();
            for (String img : data.getImgs())
                if (!StringUtils2.isEmpty(img))
                    adapter.addItem(img, null, null, R.drawable.icon_commentpic_def);
            adapter.notifyDataSetChanged();
        }
    }
}
