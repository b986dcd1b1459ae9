/*
 * Exercises the profile screen, the nickname editor and the me tab against the local mall server.
 * setUp starts that server and seeds a profile id of 501, a bound WeChat id and 12 U coins. The
 * tests read those values back from the screens, change the head photo and the WeChat binding
 * through the page, and sign out. They also confirm that saved changes reach the server without
 * wiping other profile fields, using profile to read the stored profile before and after.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The profile page: the server's data, a new head photo, unbinding WeChat, signing out, a nickname change; the me tab's header and assets. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        token = ServerLogin.token("13800001234");
        // The appGodId, bindWXId and ubee set here reappear as the user id 501, the bound WeChat
        // tip and the 12 U coins shown later.
        ServerLogin.post(token, "api/god/save", "appGodId=501&bindWXId=wx_501&ubee=12");
        // The token is stored after the profile is seeded, under the key the app reads for its
        // requests.
        PrefsStore.put("token", token);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int saves() {
        return (int) server.requests().stream().filter(r -> r.path().equals("api/god/save")).count();
    }

    @Test
    public void showsTheServersDataSavesANewHeadPhotoUnbindsWechatAndSignsOut() throws Exception {
        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView nickname = (TextView) page.findViewById(R.id.tv_nickname);
        // The default nickname ends with 1234, the last four digits of the phone number used to
        // sign in.
        Wait.until(() -> "用户1234".equals(nickname.getText().toString()));
        assertEquals("501", ((TextView) page.findViewById(R.id.tv_user_id)).getText().toString());
        assertEquals("已绑定", ((TextView) page.findViewById(R.id.tv_auth_wchat_tip)).getText().toString());

        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Hands the page a picked file holding the bytes 1, 2, 3, as if the picker had returned
        // it.
        page.onPicturePickRecive(true, 0, Collections.singletonList(picture.getPath()));
        // AQID is the Base64 of those three bytes, so the session's head image becomes the file's
        // bytes encoded.
        Wait.until(() -> "AQID".equals(MyApplication.getSession().getHeadImg()));

        page.findViewById(R.id.rl_auth_wchat).performClick();
        Dialog unbind = ShadowDialog.getLatestDialog();
        // Submitting the unbind dialog calls the unbind endpoint; the wait covers the reply
        // updating the tip.
        unbind.findViewById(R.id.submit).performClick();
        Wait.until(() -> "未绑定".equals(((TextView) page.findViewById(R.id.tv_auth_wchat_tip)).getText().toString()));
        // The first unbind request the server saw carries type 2.
        assertEquals("2", server.requests().stream().filter(r -> r.path().equals("api/god/unbind/god")).findFirst().get().params().get("type"));

        page.findViewById(R.id.btn_sign_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idled so the sign-out work posted by the dialog button has run before the session is
        // checked.
        ShadowLooper.idleMainLooper();
        // Signing out clears the token and mobile to empty strings, the user id to -1 and the
        // nickname to null, then opens log-in and finishes the page.
        assertEquals("", MyApplication.getSession().getToken());
        assertEquals("", MyApplication.getSession().getMobile());
        assertEquals(-1, MyApplication.getSession().getUserId());
        assertEquals(null, MyApplication.getSession().getNickName());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /** The picture the server serves at the address is on the view: the stand-in's pictures are 48 pixels wide. */
    static boolean showsServedPicture(ImageView view) {
        // Only a bitmap drawable 48 pixels wide counts; any other drawable, or none, fails the
        // check.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 48;
    }

    @Test
    public void aHeadPictureAtAnHttpAddressShowsOnTheProfileAndTheMeTab() throws Exception {
        // The head image is saved as an HTTP address on the same local server and port, so both
        // screens must load it over the network.
        ServerLogin.post(token, "api/god/save", "img=http://127.0.0.1:" + PORT + "/img/head/1234.png");
        ImageView photo = (ImageView) Robolectric.buildActivity(PersonalInfoActivity.class).setup().get().findViewById(R.id.iv_headphoto);
        Wait.until(() -> showsServedPicture(photo));

        DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        desktop.findViewById(R.id.ll_tab_me).performClick();
        // Runs the tab switch's fragment transaction now, so the me tab's views exist when looked
        // up.
        desktop.getSupportFragmentManager().executePendingTransactions();
        Wait.until(() -> showsServedPicture((ImageView) desktop.findViewById(R.id.iv_user_head)));
    }

    private JsonObject profile() throws Exception {
        // Posts an empty body to the view endpoint and returns its businessObj, the stored
        // profile.
        return ServerLogin.post(token, "api/god/view", "").getAsJsonObject("businessObj");
    }

    @Test
    public void aNicknameSavedStraightAfterSignInKeepsTheProfile() throws Exception {
        // Read before editing, so the check below can show the save did not reset it.
        long registered = profile().get("registerTime").getAsLong();
        // as LoginActivity opens it once signed in, before any screen has loaded the profile
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NicknameAndSexActivity.class).putExtra("SETTING", "NICKNAME");
        NicknameAndSexActivity nickname = Robolectric.buildActivity(NicknameAndSexActivity.class, intent).setup().get();
        ((EditText) nickname.findViewById(R.id.et_nickname)).setText("小蓝");
        nickname.findViewById(R.id.tv_btn_nickname_submit).performClick();
        // The editor finishes after submitting, and the server is then asked for the stored
        // profile.
        Wait.until(nickname::isFinishing);
        assertEquals("小蓝", profile().get("nickName").getAsString());
        assertEquals(registered, profile().get("registerTime").getAsLong());
        // appGodId still being 501 shows the nickname save kept the rest of the profile.
        assertEquals(501, profile().get("appGodId").getAsLong());
    }

    @Test
    public void theMeTabShowsTheServersRankPointsAndCoinsAndKeepsThemWhenComingBack() throws Exception {
        ActivityController<DesktopActivity> controller = Robolectric.buildActivity(DesktopActivity.class).setup();
        DesktopActivity desktop = controller.get();
        desktop.findViewById(R.id.ll_tab_me).performClick();
        desktop.getSupportFragmentManager().executePendingTransactions();
        TextView name = (TextView) desktop.findViewById(R.id.tv_user_name);
        TextView rank = (TextView) desktop.findViewById(R.id.tv_vip_rank);
        ViewGroup assets = (ViewGroup) desktop.findViewById(R.id.ll_menu_my_property).findViewById(R.id.ll_menu_items);
        // Rank and assets come from the server, so this waits for both; child 1 of the assets row
        // is the U coin entry with the 12 seeded in setUp.
        Wait.until(() -> "银卡会员".equals(rank.getText().toString()) && "U币(12)".equals(((TextView) assets.getChildAt(1)).getText().toString()));
        assertEquals("积分(120)", ((TextView) assets.getChildAt(0)).getText().toString());

        // The nickname is changed on the server only, so the screen can learn of it only by
        // loading again.
        ServerLogin.post(token, "api/god/save", "nickName=小蓝");
        // Leaving and returning through pause, stop, restart, start and resume has to show the new
        // name while rank, points and coins stay as loaded.
        controller.pause().stop().restart().start().resume();
        Wait.until(() -> "小蓝".equals(name.getText().toString()));
        assertEquals("银卡会员", rank.getText().toString());
        assertEquals("积分(120)", ((TextView) assets.getChildAt(0)).getText().toString());
        assertEquals("U币(12)", ((TextView) assets.getChildAt(1)).getText().toString());
    }
}
