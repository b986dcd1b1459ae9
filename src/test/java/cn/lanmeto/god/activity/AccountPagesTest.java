/*
 * Tests that start the mall server before each test and stop it after. Between those steps they
 * log in as one mobile through ServerLogin and store the token under "token" in PrefsStore. Each
 * test drives a page or presenter, waits on the main looper for the server's answer, and then
 * checks both the app session and the parameters of the last request the server recorded for a
 * path.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.bean.FavoriteShopBean;
import cn.lanmeto.god.fragment.ShopFavoriteFragment;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.presenter.PersonalInfoPresenter;
import cn.lanmeto.god.presenter.UserInfoPresenter;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshSwipeExpandableListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The signed-in user's own data and pages: profile and head photo, nickname and gender, feedback, the favourite shops a new user starts with. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        // The server must already be running, because the login posts to it.
        PrefsStore.put("token", ServerLogin.token("13800001234"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Scans every recorded request and keeps the last match, so repeated saves are checked by
     * their newest parameters. It returns null when the path was never posted.
     */
    private MallServer.Request last(String path) {
        MallServer.Request found = null;
        for (MallServer.Request r : server.requests()) {
            if (r.path().equals(path)) {
                found = r;
            }
        }
        return found;
    }

    @Test
    public void nicknameAndGenderAreSavedToTheServerAndTheSession() {
        Intent nick = new Intent(RuntimeEnvironment.getApplication(), NicknameAndSexActivity.class).putExtra("SETTING", "NICKNAME");
        NicknameAndSexActivity page = Robolectric.buildActivity(NicknameAndSexActivity.class, nick).setup().get();
        ((EditText) page.findViewById(R.id.et_nickname)).setText("");
        page.findViewById(R.id.tv_btn_nickname_submit).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_nickname)).setText("小蓝");
        page.findViewById(R.id.tv_btn_nickname_submit).performClick();
        // The page finishes only after the save answer arrives, so this wait also waits for the
        // server.
        Wait.until(page::isFinishing);
        assertEquals("小蓝", MyApplication.getSession().getNickName());
        assertEquals("小蓝", last("api/god/save").params().get("nickName"));

        Intent sex = new Intent(RuntimeEnvironment.getApplication(), NicknameAndSexActivity.class).putExtra("SETTING", "SEX");
        page = Robolectric.buildActivity(NicknameAndSexActivity.class, sex).setup().get();
        // Before any choice, the female mark is visible. Picking male then stores true in the
        // session and sends the sex parameter as the string "true".
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_female_yes).getVisibility());
        page.findViewById(R.id.rl_sex_male).performClick();
        page.findViewById(R.id.tv_btn_sex_submit).performClick();
        Wait.until(page::isFinishing);
        assertTrue(MyApplication.getSession().getSex());
        assertEquals("true", last("api/god/save").params().get("sex"));
    }

    @Test
    public void theProfileAnswerFillsTheSessionAndAPickedPictureIsSavedAsTheHeadPhoto() throws Exception {
        List<Object> answers = new ArrayList<>();
        // Each answer adds one entry: the action on success, the message on failure. The list size
        // therefore counts answers received so far.
        ApiCallback recorder = new ApiCallback() {
            @Override
            public void onSuccess(ApiUrls.FormType action, Object result) {
                answers.add(action);
            }

            @Override
            public void onFailure(ApiUrls.FormType action, int code, String msg, Object tag) {
                answers.add(msg);
            }
        };
        PersonalInfoPresenter presenter = new PersonalInfoPresenter(RuntimeEnvironment.getApplication());
        presenter.loadPersonalInfo(recorder);
        Wait.until(() -> answers.size() == 1);
        // The expected nickname ends with the last four digits of the mobile used at login.
        assertEquals("用户1234", MyApplication.getSession().getNickName());
        assertEquals("13800001234", MyApplication.getSession().getMobile());

        // A three-byte temporary file stands in for the picked picture. The img parameter is
        // checked against the text the server received for it.
        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        presenter.uploadHeadPhoto(Collections.singletonList(picture.getPath()), recorder);
        Wait.until(() -> answers.size() == 2);
        assertEquals(ApiUrls.FormType.API_SP_SAVE_PERSONAL_INFO_FORM, answers.get(1));
        assertEquals("AQID", last("api/god/save").params().get("img"));
        // The head-photo save also carries the current nickname, so the whole profile goes with
        // it.
        assertEquals("用户1234", last("api/god/save").params().get("nickName"));
        // The session takes the new head image only from a fresh profile load.
        presenter.loadPersonalInfo(recorder);
        Wait.until(() -> answers.size() == 3);
        assertEquals("AQID", MyApplication.getSession().getHeadImg());

        // The lambda records the result, making this the fourth answer.
        new UserInfoPresenter(RuntimeEnvironment.getApplication(), (result, data) -> answers.add(result)).load();
        Wait.until(() -> answers.size() == 4);
        assertEquals("银卡会员", MyApplication.getSession().getVipRankName());
        assertEquals("1", MyApplication.getSession().getVipRank());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsTextThenCloses() {
        TellMeActivity page = Robolectric.buildActivity(TellMeActivity.class).setup().get();
        // The title bar's right text view is the send button.
        page.getRightTextView().performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // An empty text sends nothing, so no feedback request was recorded.
        assertEquals(null, last("api/app/feedback"));
        ((EditText) page.findViewById(R.id.id_tellme_edit)).setText("结账排队太久");
        ((EditText) page.findViewById(R.id.id_tellme_tel)).setText("13800001234");
        page.getRightTextView().performClick();
        Wait.until(page::isFinishing);
        assertEquals("反馈已发送成功", ShadowToast.getTextOfLatestToast());
        // The page joins the text and the phone number with a comma into one content parameter.
        assertEquals("结账排队太久,13800001234", last("api/app/feedback").params().get("content"));
    }

    @Test
    public void aNewUsersFavouriteShopsAreTheSeedsFew() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list view can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopFavoriteFragment()).commitNow();
        // The inner list's adapter is the MenuAdapter wrapper, whose group calls pass through to
        // the fragment's adapter.
        ExpandableListView list = ((PullToRefreshSwipeExpandableListView) host.findViewById(R.id.lv_collection_list)).getRefreshableView();
        // Waits until the favourite-shop answer has filled two groups.
        Wait.until(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("面包工坊", ((FavoriteShopBean) list.getExpandableListAdapter().getGroup(0)).getName());
        assertEquals("咖啡小站", ((FavoriteShopBean) list.getExpandableListAdapter().getGroup(1)).getName());
    }
}
