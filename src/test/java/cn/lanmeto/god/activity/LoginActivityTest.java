package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in with an SMS code the stand-in server issued, as a new user does. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean asked(String path) {
        return server.requests().stream().anyMatch(r -> r.path().equals(path));
    }

    @Test
    public void anInvalidNumberIsRefusedBeforeAnyRequest() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.etInputNumber)).setText("1380000");
        page.findViewById(R.id.btnGetCode).performClick();
        assertEquals("请输入您的11位手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(page.validateMobile(""));
        assertTrue(page.validateMobile("13800001234"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(asked("api/check/god/cancel") || asked("api/kaptcha/image"));
    }

    /** The picture-code dialog once its picture has arrived. */
    private static Dialog captchaShown() {
        Dialog latest = ShadowDialog.getLatestDialog();
        ImageView picture = latest == null ? null : (ImageView) latest.findViewById(R.id.iv_captcha);
        return picture != null && picture.getDrawable() != null ? latest : null;
    }

    @Test
    public void theSeedsCodeLogsInAndOpensTheScreenThatAskedWhileAWrongCodeShowsTheServersMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("intentActivity", NicknameAndSexActivity.class.getName()).putExtra("SETTING", "NICKNAME");
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.etInputNumber)).setText("13800005678");
        page.findViewById(R.id.btnGetCode).performClick();
        Wait.until(() -> captchaShown() != null);
        Dialog check = captchaShown();
        // The SMS code request has no URL in ApiUrls: it never leaves the app and ends as a network failure.
        ((EditText) check.findViewById(R.id.et_captcha)).setText("7364");
        check.findViewById(R.id.tv_captcha_confirm).performClick();
        Wait.until(() -> "网络连接超时，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) check.findViewById(R.id.et_captcha)).getText().toString());
        check.findViewById(R.id.tv_captcha_cancel).performClick();
        assertFalse(check.isShowing());

        ((EditText) page.findViewById(R.id.etInputCode)).setText("111111");
        page.findViewById(R.id.btnLogin).performClick();
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MyApplication.getSession().getToken().startsWith("tk-13800005678"));

        ((EditText) page.findViewById(R.id.etInputCode)).setText("246810");
        page.findViewById(R.id.btnLogin).performClick();
        Wait.until(page::isFinishing);
        assertTrue(PrefsStore.get("token", String.class, "").startsWith("tk-13800005678"));
        assertEquals(PrefsStore.get("token", String.class, ""), MyApplication.getSession().getToken());
        assertEquals("13800005678", MyApplication.getSession().getMobile());
        assertEquals("cs-13800005678", MyApplication.getSession().getChatClientId());
        Intent next = shadowOf(page).getNextStartedActivity();
        if (next.getComponent().getClassName().equals(DesktopActivity.class.getName())) {
            next = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(NicknameAndSexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NICKNAME", next.getStringExtra("SETTING"));
    }

    @Test
    public void withoutAScreenThatAskedTheLoginIsBroadcastAndTheScreenCloses() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.etInputNumber)).setText("13800005678");
        ((EditText) page.findViewById(R.id.etInputCode)).setText("246810");
        page.findViewById(R.id.btnLogin).performClick();
        Wait.until(page::isFinishing);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> EventConstants.ActionConstants.LOGIN_SUCCESS.equals(i.getAction())));
    }
}
