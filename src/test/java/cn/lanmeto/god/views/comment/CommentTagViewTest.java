/*
 * Checks under Robolectric that the comment tag view caps multi-selection at three. Four tags are
 * handed to the view, and every item it lays out in its label panel is clicked in order. The first
 * three tags must end up selected, while the fourth click is refused with a toast.
 */
package cn.lanmeto.god.views.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.TagBean;
import cn.lanmeto.god.views.LabelPanelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Tags of a comment being written: up to three are chosen, a fourth is refused. */
@RunWith(RobolectricTestRunner.class)
public class CommentTagViewTest {

    @Test
    public void atMostThreeTagsAreChosen() {
        // A real, set-up activity gives the view a window to inflate into and a context to show
        // the toast from, which ShadowToast then records.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommentTagView tagView = new CommentTagView(activity);
        activity.setContentView(tagView);
        List<TagBean> tags = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            TagBean tag = new TagBean();
            tag.setId(i);
            tag.setName("标签" + i);
            tags.add(tag);
        }
        // The four beans are numbered 1 to 4 so the item clicked in position i maps to tags.get(i
        // - 1) in the assertions below.
        tagView.setMultiSelectTags(null, 4, tags);
        LabelPanelView panel = tagView.findViewById(R.id.lpv_comment_tags);
        List<View> items = new ArrayList<>();
        // The panel's children are rows, and each row is a ViewGroup of tag items, so both levels
        // are walked; the count then does not depend on how the four tags wrap into rows.
        for (int r = 0; r < panel.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) panel.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                items.add(row.getChildAt(c));
            }
        }
        assertEquals(4, items.size());
        for (View item : items) {
            item.performClick();
        }
        // Selection is read back from the TagBean objects, so the test expects the view to write
        // each accepted click into the bean it was given.
        assertTrue(tags.get(0).isSelected() && tags.get(1).isSelected() && tags.get(2).isSelected());
        assertFalse(tags.get(3).isSelected());
        assertEquals("只能选择3个", ShadowToast.getTextOfLatestToast());
    }
}
