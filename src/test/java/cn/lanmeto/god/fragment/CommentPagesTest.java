/*
 * Exercises the comment pages against a stub mall server, signed in through a token stored in
 * setUp. The shop's web comment list sends a submitComment message through the JS bridge, which
 * opens the post form. The form is scored and submitted. Native list fragments hosted in plain
 * activities are then checked for the shop, for my comments and for one tag. A second user posts
 * through the server API directly, and likes are verified by querying the server rather than the
 * UI.
 */
package cn.lanmeto.god.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.activity.BaseActivity;
import cn.lanmeto.god.activity.CommentDetailWebActivity;
import cn.lanmeto.god.activity.CommentListActivity;
import cn.lanmeto.god.activity.CommentPostActivity;
import cn.lanmeto.god.bean.CommentBean;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.views.comment.CommentListReplyView;
import cn.lanmeto.god.views.comment.CommentSuccessDialog;
import cn.lanmeto.god.utils.WebUrls;
import mallserver.MallServer;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A shop's comments page, writing a comment (an unscored item refused), the comment then listed with its detail, my comments, and the list for a tag with its average score and likes. */
@RunWith(RobolectricTestRunner.class)
public class CommentPagesTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        // Every request the app makes in this test goes as this user.
        PrefsStore.put("token", ServerLogin.token("13800001234"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ListView rowsOf(BaseActivity host, int listId) {
        return ((PullToRefreshListView) host.findViewById(listId)).getRefreshableView();
    }

    private static int count(ListView rows) {
        // Only the data rows are counted: header and footer views are subtracted, and a list with
        // no adapter yet counts 0.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    private static BaseActivity host(Fragment fragment, Intent intent) {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The likes the server keeps on the first comment of the shop's list for tag 2. */
    private static int likes(String token) {
        try {
            // Returns the size of the zan array on the first result; any failure becomes an
            // AssertionError, so Wait.until's lambda can call this without handling a checked
            // exception.
            return ServerLogin.post(token, "api/comment/commentlistform/list", "mallId=11&shopId=101&tagId=2").getAsJsonObject("page")
                    .getAsJsonArray("result").get(0).getAsJsonObject().get("zan").getAsJsonArray().size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aCommentWrittenFromTheShopCommentsPageIsListed() throws Exception {
        Intent shop = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("mallid", 11L).putExtra("shopid", 101L);
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, shop).setup().get();
        CommentListWebFragment web = (CommentListWebFragment) list.findFragment(R.id.id_container_fragment);
        assertEquals(WebUrls.baseUrl + "commentlist.html?mallId=11&shopId=101", shadowOf(web.webView).getLastLoadedUrl());
        String message = "{\"handlerName\":\"generalFunctionInApp\",\"callbackId\":\"c1\",\"data\":{\"type\":\"submitComment\",\"parameter\":{}}}";
        web.jsClient.shouldOverrideUrlLoading(web.webView, "jsbridge://message/" + Uri.encode(message));
        // Runs the work the bridge posted to the main looper, which starts the post form.
        shadowOf(Looper.getMainLooper()).idle();
        Intent write = shadowOf(list).getNextStartedActivity();
        assertEquals(CommentPostActivity.class.getName(), write.getComponent().getClassName());

        // before the user has written one, the shop's native list asks for a comment beside the user's avatar, named
        MyApplication.getSession().setUserName("林晓");
        BaseActivity prompt = host(new CommentListFragment(), shop);
        Wait.until(() -> prompt.findViewById(R.id.ll_comment_list_user).getVisibility() == View.VISIBLE);
        // The user name set above becomes the avatar's content description.
        assertEquals("林晓", prompt.findViewById(R.id.civ_comment_list_icon).getContentDescription());

        CommentPostActivity post = Robolectric.buildActivity(CommentPostActivity.class, write).setup().get();
        ListView scores = post.findViewById(R.id.isl_comment_post_score);
        // The score items load from the server, and the list becomes visible once they have.
        Wait.until(() -> scores.getVisibility() == View.VISIBLE);
        assertEquals("面包工坊", ((TextView) post.findViewById(R.id.tv_comment_post_name)).getText().toString());
        post.findViewById(R.id.tv_comment_submit).performClick();
        // With no scores given, the first item is named in the refusal, and the submit button
        // stays enabled for another try.
        assertEquals("请为环境评分", ShadowToast.getTextOfLatestToast());
        assertTrue(post.findViewById(R.id.tv_comment_submit).isEnabled());

        // Rates item 0 at 5 and item 1 at 4, which averages to the 4.5 checked under my comments.
        for (int i = 0; i < 2; i++) {
            ((RatingBar) scores.getAdapter().getView(i, null, scores).findViewById(R.id.rb_score_item)).setRating(5 - i);
        }
        ((EditText) post.findViewById(R.id.et_comment_remark_say)).setText("  面包很新鲜 ");
        // The remark is entered with surrounding spaces; the listed comment shows it trimmed.
        post.findViewById(R.id.tv_comment_submit).performClick();
        // Submission is asynchronous; a showing CommentSuccessDialog marks success.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof CommentSuccessDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("感谢您对面包工坊的评价", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_success_tip)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_success_ok).performClick();
        // OK on the success dialog finishes the post form.
        assertTrue(post.isFinishing());

        // the shop's comments, natively: mine first, and its detail
        BaseActivity shopComments = host(new CommentListFragment(), shop);
        ListView rows = rowsOf(shopComments, R.id.prl_comment_list);
        Wait.until(() -> count(rows) == 1);
        // Items are read past the header views, so the first data row is at getHeaderViewsCount.
        CommentBean mine = (CommentBean) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        assertEquals("面包很新鲜", mine.getContent());
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(shopComments).getNextStartedActivity();
        assertEquals(CommentDetailWebActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page loads commentDetailUrl formatted with the clicked comment's id.
        assertEquals(String.format(WebUrls.commentDetailUrl, mine.getCommentId()),
                shadowOf(((BaseWebViewFragment) Robolectric.buildActivity(CommentDetailWebActivity.class, detail).setup().get()
                        .findFragment(R.id.fragment_container)).webView).getLastLoadedUrl());

        // my comments
        BaseActivity myComments = host(MyCommentListFragment.newInstance(1), new Intent());
        ListView my = rowsOf(myComments, R.id.commentListView);
        Wait.until(() -> count(my) == 1);
        // The row shows the mean of the two scores, (5 + 4) / 2 = 4.5.
        assertEquals(4.5f, ((RatingBar) my.getAdapter().getView(my.getHeaderViewsCount(), null, my).findViewById(R.id.rb_comment_list_score)).getRating(), 0.01f);

        // another user's comment with tag 2: the list for that tag shows it alone under the average score, and keeps a like
        String other = ServerLogin.token("13800005678");
        // Posted straight to the server as the second user, with scores 3 and 2 and tag 2.
        ServerLogin.post(other, "api/comment/add", "mallId=11&shopId=101&comment="
                + Uri.encode("{\"commentItems\":[{\"name\":\"环境\",\"score\":3},{\"name\":\"服务\",\"score\":2}],\"tags\":[2]}"));
        BaseActivity tagged = host(new CommentListFragment(), new Intent(shop).putExtra("tagId", 2L));
        ListView tagRows = rowsOf(tagged, R.id.prl_comment_list);
        // The tag list holds only the second user's comment; the header's 3.5 equals the mean of
        // the first comment's 4.5 and this one's 2.5.
        Wait.until(() -> count(tagRows) == 1 && "3.5".equals(((TextView) tagged.findViewById(R.id.tv_comment_score)).getText().toString()));
        CommentBean theirs = (CommentBean) tagRows.getAdapter().getItem(tagRows.getHeaderViewsCount());
        // (3 + 2) / 2 = 2.5.
        assertEquals("2.5", theirs.getScore());
        // A reply view built by hand and bound to the comment supplies the like control.
        CommentListReplyView like = new CommentListReplyView(tagged);
        like.bind(theirs);
        like.findViewById(R.id.rl_comment_list_like).performClick();
        // The like is confirmed on the server, polled until the first comment of the tag 2 list
        // has one.
        Wait.until(() -> likes(other) == 1);
    }
}
