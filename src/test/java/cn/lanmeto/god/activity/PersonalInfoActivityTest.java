package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The profile page: the server's data, a new head photo, unbinding WeChat, signing out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        String token = ServerLogin.token("13800001234");
        ServerLogin.post(token, "api/god/save", "appGodId=501&bindWXId=wx_501");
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
        Wait.until(() -> "用户1234".equals(nickname.getText().toString()));
        assertEquals("501", ((TextView) page.findViewById(R.id.tv_user_id)).getText().toString());
        assertEquals("已绑定", ((TextView) page.findViewById(R.id.tv_auth_wchat_tip)).getText().toString());

        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        page.onPicturePickRecive(true, 0, Collections.singletonList(picture.getPath()));
        Wait.until(() -> "AQID".equals(MyApplication.getSession().getHeadImg()));

        page.findViewById(R.id.rl_auth_wchat).performClick();
        Dialog unbind = ShadowDialog.getLatestDialog();
        unbind.findViewById(R.id.submit).performClick();
        Wait.until(() -> "未绑定".equals(((TextView) page.findViewById(R.id.tv_auth_wchat_tip)).getText().toString()));
        assertEquals("2", server.requests().stream().filter(r -> r.path().equals("api/god/unbind/god")).findFirst().get().params().get("type"));

        page.findViewById(R.id.btn_sign_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", MyApplication.getSession().getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
