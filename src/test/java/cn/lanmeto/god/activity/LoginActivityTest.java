/*
 * Drives the login screen under Robolectric against a local MallServer. A malformed number is
 * refused locally with a toast and no request. A full number goes through the picture-code dialog
 * to an SMS code, and that code signs in, after which the screen either opens the screen named in
 * its intent or broadcasts success when none is named. Each test starts its own server and stops
 * it afterwards. asked() searches the server's request log by path, which is how the tests prove
 * whether a request was made.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import com.fenvatix.familyeducation.plugin.FenvatixAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    /**
     * True when any request the server has recorded so far has exactly this path. Paths are given
     * without a leading slash.
     */
    private boolean asked(String path) {
        return server.requests().stream().anyMatch(r -> r.path().equals(path));
    }

    @Test
    public void anInvalidNumberIsRefusedBeforeAnyRequest() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.etInputNumber)).setText("1380000");
        // Seven digits is too short, so the click only shows the toast asking for an eleven-digit
        // number.
        page.findViewById(R.id.btnGetCode).performClick();
        assertEquals("请输入您的11位手机号", ShadowToast.getTextOfLatestToast());
        // validateMobile is also called directly: empty input fails and an eleven-digit number
        // passes.
        assertFalse(page.validateMobile(""));
        assertTrue(page.validateMobile("13800001234"));
        // Pending main-looper work runs first, so a request posted by the click would already be
        // in the log before the check below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(asked("api/check/god/cancel") || asked("api/kaptcha/image"));
    }

    /** The picture-code dialog once its picture has arrived. */
    private static Dialog captchaShown() {
        // Returns null both before any dialog exists and while its picture is still empty.
        // Wait.until can therefore poll it until the image has loaded.
        Dialog latest = ShadowDialog.getLatestDialog();
        ImageView picture = latest == null ? null : (ImageView) latest.findViewById(R.id.iv_captcha);
        return picture != null && picture.getDrawable() != null ? latest : null;
    }

    @Test
    public void aNumberGetsAnSmsCodeFromTheServerThatSignsInWhileAWrongCodeShowsTheServersMessage() {
        // A city id of 1 is stored before the screen starts. The later postmallid request is
        // expected to carry mall id 11, which is the first mall offered.
        PrefsStore.put("city_id", 1L);
        // intentActivity names the screen to open after login, and SETTING is expected to be
        // passed on to it, as checked at the end.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("intentActivity", NicknameAndSexActivity.class.getName()).putExtra("SETTING", "NICKNAME");
        // The controller is kept so the screen can be paused, stopped and destroyed at the end of
        // the test.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity page = controller.get();
        ((EditText) page.findViewById(R.id.etInputNumber)).setText("13800005678");
        page.findViewById(R.id.btnGetCode).performClick();
        Wait.until(() -> captchaShown() != null);
        Dialog check = captchaShown();
        ImageView picture = (ImageView) check.findViewById(R.id.iv_captcha);
        Drawable first = picture.getDrawable();
        // a wrong picture code is refused with the server's message and a new picture comes
        ((EditText) check.findViewById(R.id.et_captcha)).setText(MallServer.captchaCode().equals("0000") ? "1111" : "0000");
        check.findViewById(R.id.tv_captcha_confirm).performClick();
        Wait.until(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The drawable is compared by reference, so any newly set picture ends the wait even if it
        // looks the same.
        Wait.until(() -> picture.getDrawable() != first);
        ((EditText) check.findViewById(R.id.et_captcha)).setText(MallServer.captchaCode());
        check.findViewById(R.id.tv_captcha_confirm).performClick();
        Wait.until(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // A correct picture code sends the SMS and closes the dialog.
        assertFalse(check.isShowing());
        // smsCode reads the code the server issued to this number, so the test signs in with the
        // real value, which must be six digits.
        String code = MallServer.smsCode("13800005678");
        assertTrue(code.matches("\\d{6}"));
        // a number that never logged in chooses its mall, the first one at first
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutSelectMall).getVisibility());
        assertEquals("蓝湾购物中心", ((TextView) page.findViewById(R.id.tvSelectMall)).getText().toString());

        ((EditText) page.findViewById(R.id.etInputCode)).setText(code.equals("111111") ? "222222" : "111111");
        page.findViewById(R.id.btnLogin).performClick();
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The session token must not carry this number's tk- prefix yet, which shows the wrong
        // code did not sign in.
        assertFalse(MyApplication.getSession().getToken().startsWith("tk-13800005678"));

        ((EditText) page.findViewById(R.id.etInputCode)).setText(code);
        page.findViewById(R.id.btnLogin).performClick();
        // The screen finishing is the signal that the login went through.
        Wait.until(page::isFinishing);
        assertTrue(PrefsStore.get("token", String.class, "").startsWith("tk-13800005678"));
        // The token must match in PrefsStore and the session. The mobile number and the cs- chat
        // client id are derived from the signed-in number.
        assertEquals(PrefsStore.get("token", String.class, ""), MyApplication.getSession().getToken());
        assertEquals("13800005678", MyApplication.getSession().getMobile());
        assertEquals("cs-13800005678", MyApplication.getSession().getChatClientId());
        assertEquals("13800005678", FenvatixAPI.newInstance(page).getUsername());
        Wait.until(() -> asked("api/customerservice/postmallid"));
        assertEquals("11", server.requests().stream().filter(r -> r.path().equals("api/customerservice/postmallid")).findFirst().get().params().get("mallId"));
        // The desktop screen may be started before the requested one. If the first started intent
        // is the desktop it is skipped and the next one is checked.
        Intent next = shadowOf(page).getNextStartedActivity();
        if (next.getComponent().getClassName().equals(DesktopActivity.class.getName())) {
            next = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(NicknameAndSexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NICKNAME", next.getStringExtra("SETTING"));
        // the finished screen is destroyed, which stops its SMS countdown
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutAScreenThatAskedTheLoginIsBroadcastAndTheScreenCloses() throws Exception {
        // No intentActivity extra is given here, so there is no screen to hand over to.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.etInputNumber)).setText("13800005678");
        ((EditText) page.findViewById(R.id.etInputCode)).setText(ServerLogin.smsCode("13800005678"));
        // The code comes from ServerLogin.smsCode instead of the picture-code flow, so this test
        // goes straight to the login click.
        page.findViewById(R.id.btnLogin).performClick();
        Wait.until(page::isFinishing);
        // The shadow application keeps every broadcast sent. The test passes if any of them has
        // the LOGIN_SUCCESS action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> EventConstants.ActionConstants.LOGIN_SUCCESS.equals(i.getAction())));
    }
}
