/*
 * Panel of tag labels on a LabelPanelView with a collapsed line limit and a "show all" toggle.
 * setSingleSelectTags (mode 2, caller's listener) and setMultiSelectTags (mode 1, this view as
 * listener) both set selectMode, call setTags to load and populate, then preselect tags through
 * findTagIndex, which also flags the matching TagBean as selected. TagListAdapter builds each
 * label, takes its selected state from the bean, styles it by selectMode and writes selection
 * changes back to the bean.
 */
package cn.lanmeto.god.views.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.TagBean;
import cn.lanmeto.god.views.LabelPanelView;

import com.melnodex.utils.ShowMessage;

import java.util.List;

public class CommentTagView extends LinearLayout implements View.OnClickListener, LabelPanelView.OnItemSelectedListener {
    private LabelPanelView labelPanel;
    private TextView showAllView;
    private View showAllLine;
    private Context context;

    /**
     * Collapsed line count. It is restored when "show all" is turned off again.
     */
    private int maxLine = 2;
    /**
     * The default of 0 matches neither branch of applyTagStyle, so labels keep their layout's own
     * style.
     */
    private int selectMode; // 1:multi 2:single

    public CommentTagView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommentTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View.inflate(context, R.layout.view_comment_tag, this);
        showAllView = (TextView) findViewById(R.id.tv_showall);
        showAllLine = findViewById(R.id.tv_showall_line);

        labelPanel = (LabelPanelView) findViewById(R.id.lpv_comment_tags);
        labelPanel.setAdapter(new TagListAdapter());
    }

    public void setSingleSelectTags(List<TagBean> tags, long selectedTagId, int maxLine, LabelPanelView.OnItemSelectedListener l) {
        // The mode must be set before setTags, because populate builds the labels and
        // applyTagStyle reads selectMode.
        selectMode = 2;
        setTags(maxLine, tags);

        labelPanel.setSingleSelected(l);
        // findTagIndex returns -1 when the id is -1 or not found, and that value is passed on
        // unchanged.
        labelPanel.setSelectedItem(findTagIndex(selectedTagId, tags));
    }

    public void setMultiSelectTags(List<TagBean> selectedTags, int maxLine, List<TagBean> tags) {
        selectMode = 1;
        setTags(maxLine, tags);

        labelPanel.setMultiSelected(this, 3);
        // With no preselection list, the tags are shown with only their existing selected flags.
        if (selectedTags == null) {
            return;
        }

        for (TagBean t : selectedTags) {
            labelPanel.setSelectedItem(findTagIndex(t.getId(), tags));
        }
    }

    private void setTags(int maxLine, List<TagBean> tags) {
        // Null or empty tags hide the whole view and keep the previous maxLine.
        if (tags == null || tags.size() == 0) {
            this.setVisibility(View.GONE);
            return;
        }

        this.maxLine = maxLine;
        setVisibility(View.VISIBLE);
        labelPanel.setVisibility(View.VISIBLE);
        labelPanel.setMaxLine(this.maxLine);
        labelPanel.setData(tags);
        // populate runs before updateShowAll, which asks the panel whether every tag fit within
        // maxLine.
        labelPanel.populate();

        updateShowAll();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_showall) {
            // The toggle's selected state means "expanded". With maxLine 2, a first tap passes -1
            // and selects the toggle; a second tap passes 2 and deselects it.
            boolean isShowAll = !showAllView.isSelected();
            labelPanel.setMaxLine(isShowAll ? -1 : maxLine);
            showAllView.setSelected(isShowAll);
            labelPanel.populate();
        }
    }

    protected void updateShowAll() {
        // By default, the showall is hidden
        showAllView.setVisibility(View.GONE);
        showAllLine.setVisibility(View.GONE);
        // The toggle and its divider appear only when the panel reports tags cut off by the line
        // limit.
        if (labelPanel.isAllShown()) {
            return;
        }
        showAllView.setVisibility(View.VISIBLE);
        showAllLine.setVisibility(View.VISIBLE);
        showAllView.setOnClickListener(this);
    }

    /**
     * Single mode uses one fixed text color. Multi mode uses a color state list, so the text
     * follows the label's selected state.
     */
    protected void applyTagStyle(View v, TextView t) {
        if (selectMode == 2) {
            v.setBackgroundResource(R.drawable.selector_comment_list_tag);
            t.setTextColor(context.getResources().getColor(R.color.color_FFF9BA70));
        } else if (selectMode == 1) {
            v.setBackgroundResource(R.drawable.selector_comment_post_tag_label);
            t.setTextColor(context.getResources().getColorStateList(R.color.selector_comment_post_tag_text));
        }
    }

    @Override
    public void onItemSelected(View parent, Object item, int clickPosition) {
        // A position of -1 only shows a toast. Other positions need no handling here.
        if (clickPosition == -1) {
            ShowMessage.ShowToast(context, "只能选择3个");
            return;
        }
    }

    /**
     * Besides returning the index of the first tag with this id, this marks that TagBean as
     * selected.
     */
    public int findTagIndex(long tagId, List<TagBean> tags) {
        if (tags == null || tagId == -1) {
            return -1;
        }
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).getId() == tagId) {
                tags.get(i).isSelected(true);
                return i;
            }
        }
        return -1;
    }

    private class TagListAdapter extends LabelPanelView.ItemAdapter<TagBean> {

        @Override
        public LinearLayout createRowContainer(LayoutInflater inflater, ViewGroup parent) {
            return (LinearLayout) inflater.inflate(R.layout.label_liner_tags, parent, false);
        }

        @Override
        public View createItemView(LayoutInflater inflater, LinearLayout rowContainer, int i) {
            View convertView = inflater.inflate(R.layout.label_comment_tag, rowContainer, false);

            // data item
            TextView tv = (TextView) convertView.findViewById(R.id.id_label_item_key);
            TagBean tag = getItem(i);
            tv.setText(tag.getName());

            // Because the selected state comes from the bean, selections survive the rebuild that
            // populate does when "show all" is toggled.
            convertView.setSelected(tag.isSelected());

            applyTagStyle(convertView, tv);
            return convertView;
        }

        @Override
        public void onSelectionChanged(int currentPosition, boolean selected) {
            TagBean tag = getItem(currentPosition);
            // Selection is written back to the bean so later rebuilds and callers see it.
            tag.isSelected(selected);
        }

    }
}
