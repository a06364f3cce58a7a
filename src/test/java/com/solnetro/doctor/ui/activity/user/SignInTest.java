/*
 * Covers the login screen and the screens it opens: password login, SMS-code login, registration,
 * password reset, agreement pages and third-party buttons, all against the local server. Helpers
 * type into fields and click by view id, and they read the session from ShareUtil keys. The code
 * the server sent is read through LoginRoutes.lastCode and not from any message. Where a test
 * stays on one screen across several attempts, each attempt waits for its own toast before the
 * next. countDown advances the main looper past the code button's timer.
 */
package com.solnetro.doctor.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.solnetro.doctor.AppTestBase;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.html.AgreenmentWebActivity;
import com.solnetro.doctor.ui.activity.html.WebActivity;
import com.solnetro.doctor.utils.ShareUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.LoginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in (issue 3): password and SMS-code login, registration, password reset, agreement pages and
 * the third-party buttons, each reached from the login screen, against the stand-in server.
 */
public class SignInTest extends AppTestBase {

    /**
     * The hospital state noted beside each number decides which screen a successful login opens.
     */
    private static final String DOCTOR = "13800000001";      // has hospital 2001
    private static final String NEW_DOCTOR = "13800000002";  // no hospital
    private static final String PWD = "abc12345";

    private LoginActivity login() {
        return launch(LoginActivity.class);
    }

    /**
     * Fills both fields before clicking, since submit stays disabled with only the phone typed.
     */
    private void passwordLogin(LoginActivity login, String phone, String pwd) {
        type(login, R.id.edt_phone_activity_login, phone);
        type(login, R.id.edt_pwd_activity_login, pwd);
        click(login, R.id.bt_commit_activity_login);
    }

    /**
     * Empty is the default, so a missing key and a cleared key read the same.
     */
    private String pref(String key) {
        return (String) ShareUtil.readData(app, key, "");
    }

    /** The class name of the activity that {@code from} started last, or null. */
    private String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so asking twice about the same
        // start gives null the second time.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Types the phone and asks for a code; returns the code the stand-in sent. */
    private String getCode(Activity screen, String phone) {
        type(screen, R.id.edt_phone_activity_phone_reg, phone);
        // The code button must be enabled for a valid phone before it is clicked; after a send it
        // stays disabled for its countdown.
        assertTrue(screen.findViewById(R.id.tv_yzm_activity_phone_reg).isEnabled());
        click(screen, R.id.tv_yzm_activity_phone_reg);
        waitForToast("验证码已发送您的手机");
        // The code is taken from the server's record for this phone.
        return LoginRoutes.lastCode(phone);
    }

    private void countDown() {
        // Moves the main looper 61 seconds of virtual time ahead, enough for the countdown to end
        // and the button to reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    // ------------------------------------------------------------------ 1. password login

    @Test
    public void passwordLoginOpensMainForADoctorWithAHospital() {
        LoginActivity login = login();
        passwordLogin(login, DOCTOR, PWD);
        waitForToast("登陆成功");
        assertEquals("1001", pref("id"));
        assertEquals("2001", pref("hospital_id"));
        // The token is issued by the server, so only its presence is checked.
        assertFalse(pref("token").isEmpty());
        assertEquals(MainActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordLoginOpensAddDoctorForADoctorWithoutHospital() {
        LoginActivity login = login();
        passwordLogin(login, NEW_DOCTOR, PWD);
        waitForToast("登陆成功");
        assertEquals("1002", pref("id"));
        // A doctor without a hospital stores an empty hospital_id and is sent to
        // AddDoctorActivity.
        assertEquals("", pref("hospital_id"));
        assertEquals(AddDoctorActivity.class.getName(), started(login));
    }

    @Test
    public void passwordLoginRefusesWrongInput() {
        LoginActivity login = login();
        View commit = login.findViewById(R.id.bt_commit_activity_login);
        type(login, R.id.edt_phone_activity_login, DOCTOR);
        assertFalse(commit.isEnabled());

        // Each refusal is told apart by its toast: short phone, short password, then the server
        // rejecting the pair; none of them stores a token.
        passwordLogin(login, "1380000", PWD);
        waitForToast("请输入正确的手机号");
        passwordLogin(login, DOCTOR, "abc");
        waitForToast("登录密码必须为6-16位数字,字母或符号");
        passwordLogin(login, DOCTOR, "wrong999");
        waitForToast("账号或密码错误");
        assertEquals("", pref("token"));

        // Offline, the login is refused with the network toast and no screen is started.
        setOnline(false);
        passwordLogin(login, DOCTOR, PWD);
        waitForToast("当前网络不可用,请稍后重试!");
        assertNull(started(login));
    }

    @Test
    public void eyeShowsAndHidesThePasswordAndClearEmptiesThePhone() {
        LoginActivity login = login();
        EditText pwd = login.findViewById(R.id.edt_pwd_activity_login);
        click(login, R.id.imgv_eye_activity_login);
        // The eye toggles the input type between visible-password and password, keeping the text
        // class.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        click(login, R.id.imgv_eye_activity_login);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());

        View clear = login.findViewById(R.id.imgv_clear_num_activity_login);
        type(login, R.id.edt_phone_activity_login, DOCTOR);
        assertEquals(View.VISIBLE, clear.getVisibility());
        click(login, R.id.imgv_clear_num_activity_login);
        assertEquals("", ((EditText) login.findViewById(R.id.edt_phone_activity_login)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    // ------------------------------------------------------------------ 2. SMS-code login

    @Test
    public void codeLoginOpensMainAndTheCodeButtonComesBack() {
        LoginActivity login = login();
        click(login, R.id.tv_yzm_login_activity_login);
        FastLoginActivity fast = next(login, FastLoginActivity.class);
        String code = getCode(fast, DOCTOR);
        TextView codeButton = fast.findViewById(R.id.tv_yzm_activity_phone_reg);
        assertFalse(codeButton.isEnabled());
        // While counting down, the button shows the seconds left, ending in s.
        assertTrue(codeButton.getText().toString().endsWith("s"));

        type(fast, R.id.edt_pwd_activity_phone_reg, code);
        click(fast, R.id.bt_commit_activity_phone_reg);
        waitForToast("登陆成功");
        assertEquals("2001", pref("hospital_id"));
        assertEquals(MainActivity.class.getName(), started(fast));

        countDown();
        assertTrue(codeButton.isEnabled());
        assertEquals("获取验证码", codeButton.getText().toString());
    }

    @Test
    public void codeLoginRefusesAWrongCode() {
        FastLoginActivity fast = launch(FastLoginActivity.class);
        String code = getCode(fast, NEW_DOCTOR);
        // A malformed code and a wrong code give different toasts, so both paths are checked
        // before the right code succeeds.
        type(fast, R.id.edt_pwd_activity_phone_reg, "12345");
        click(fast, R.id.bt_commit_activity_phone_reg);
        waitForToast("验证码错误，请重新输入");
        // Changes only the first digit, 1 becoming 2 and anything else becoming 1, so 482913
        // becomes 182913: right length, never the sent code.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        type(fast, R.id.edt_pwd_activity_phone_reg, wrong);
        click(fast, R.id.bt_commit_activity_phone_reg);
        waitForToast("验证码错误");
        assertEquals("", pref("token"));
        assertNull(started(fast));

        type(fast, R.id.edt_pwd_activity_phone_reg, code);
        click(fast, R.id.bt_commit_activity_phone_reg);
        waitForToast("登陆成功");
        assertEquals(AddDoctorActivity.class.getName(), started(fast));
    }

    // ------------------------------------------------------------------ 3. registration

    @Test
    public void registeredDoctorIsFilledInOnLoginAndCanLogIn() {
        // Built through a controller so that the login screen can be paused and resumed after
        // registration finishes.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        click(login, R.id.tv_phone_fast_activity_login);
        PhoneRegActivity reg = next(login, PhoneRegActivity.class);
        String code = getCode(reg, "13900000003");
        type(reg, R.id.edt_pwd_activity_phone_reg, code);
        type(reg, R.id.edt_pwd, "newpass1");
        click(reg, R.id.bt_commit_activity_phone_reg);
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());

        // Resuming fills phone and password with the registered pair, which the following click
        // logs in with.
        controller.pause().resume();
        assertEquals("13900000003", ((EditText) login.findViewById(R.id.edt_phone_activity_login)).getText().toString());
        assertEquals("newpass1", ((EditText) login.findViewById(R.id.edt_pwd_activity_login)).getText().toString());
        click(login, R.id.bt_commit_activity_login);
        waitForToast("登陆成功");
        assertEquals(AddDoctorActivity.class.getName(), started(login));
    }

    @Test
    public void registrationRefusesATakenPhoneAndAnEmptyPassword() {
        PhoneRegActivity reg = launch(PhoneRegActivity.class);
        String code = getCode(reg, DOCTOR);
        // The password is left empty, so the empty-password check fires before the server's
        // taken-phone answer.
        type(reg, R.id.edt_pwd_activity_phone_reg, code);
        click(reg, R.id.bt_commit_activity_phone_reg);
        waitForToast("密码不能为空");
        type(reg, R.id.edt_pwd, "newpass1");
        click(reg, R.id.bt_commit_activity_phone_reg);
        waitForToast("该手机号已注册");
        assertFalse(reg.isFinishing());
    }

    // ------------------------------------------------------------------ 4. password reset

    @Test
    public void resetPasswordWorksForLoginAndTheOldOneFails() {
        LoginActivity login = login();
        click(login, R.id.tv_forget_pwd_activity_login);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        String code = getCode(forget, DOCTOR);
        type(forget, R.id.edt_pwd_activity_phone_reg, code);
        type(forget, R.id.edt_pwd, "xyz98765");
        click(forget, R.id.bt_commit_activity_phone_reg);
        waitForToast("修改密码成功");
        assertTrue(forget.isFinishing());

        // On the same screen, the old password is refused and the new one accepted.
        passwordLogin(login, DOCTOR, PWD);
        waitForToast("账号或密码错误");
        passwordLogin(login, DOCTOR, "xyz98765");
        waitForToast("登陆成功");
    }

    /** [mend] PhoneReg and ForgetPwd reset the countdown, so the code button can be used again. */
    @Test
    public void codeButtonWorksAgainAfterTheCountdownOnRegisterAndReset() {
        // Both screens run the same steps, and the class name labels the assertion so a failure
        // names the screen.
        for (Class<? extends Activity> cls : java.util.Arrays.asList(PhoneRegActivity.class, ForgetPwdActivity.class)) {
            Activity screen = launch(cls);
            getCode(screen, DOCTOR);
            countDown();
            // After the countdown, typing a new phone must find the button enabled again.
            type(screen, R.id.edt_phone_activity_phone_reg, NEW_DOCTOR);
            assertTrue(cls.getSimpleName(), screen.findViewById(R.id.tv_yzm_activity_phone_reg).isEnabled());
            getCode(screen, NEW_DOCTOR);
        }
    }

    /** A code request answered with a page that is no JSON is reported, and the loading dialog goes. */
    @Test
    public void codeRequestAnsweredWithAPageIsReported() {
        // Makes the SMS route answer with an HTML page instead of JSON.
        LoginRoutes.smsPage("<html><body>502 Bad Gateway</body></html>");
        // Expected toast per screen by index: the first two screens show the server-error text,
        // and the reset screen the weak-network text.
        String[] toasts = {"服务器异常,请稍后重试!", "服务器异常,请稍后重试!", "网络不给力,请检查网络设置!"};
        Class<?>[] screens = {FastLoginActivity.class, PhoneRegActivity.class, ForgetPwdActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Reset each time so that one screen's toast cannot satisfy the next wait.
            ShadowToast.reset();
            Activity screen = launch(screens[i].asSubclass(Activity.class));
            type(screen, R.id.edt_phone_activity_phone_reg, DOCTOR);
            click(screen, R.id.tv_yzm_activity_phone_reg);
            waitForToast(toasts[i]);
            // The latest dialog, the loading one, must be closed after the failure.
            assertFalse(screens[i].getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
        }
    }

    // ------------------------------------------------------------------ 5. agreement pages

    @Test
    public void agreementLinksOpenTheirPages() {
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class);
        click(forget, R.id.tv_sm_activity_card_register);
        AgreenmentWebActivity page = next(forget, AgreenmentWebActivity.class);
        WebView web = page.findViewById(R.id.web_activity_explain);
        // The reset screen's link loads in a plain WebView page, while the registration link uses
        // the X5-backed WebActivity.
        assertEquals("https://portal.example/officialaccount/xieyinew.html", shadowOf(web).getLastLoadedUrl());

        PhoneRegActivity reg = launch(PhoneRegActivity.class);
        click(reg, R.id.tv_lm_agreenment_activity_card_register);
        WebActivity h5 = next(reg, WebActivity.class);
        com.tencent.smtt.sdk.WebView x5 = h5.findViewById(R.id.webView_activity_main);
        assertEquals("https://agreement.example/officialaccount/xieyinew.html",
                shadowOf(x5.getSystemWebView()).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ 6. third-party login

    @Test
    public void thirdPartyButtonsAnswerNotInstalledAndTheScreenStaysUsable() {
        LoginActivity login = login();
        click(login, R.id.ll_activity_qq);
        click(login, R.id.ll_activity_wx);
        click(login, R.id.ll_activity_wb);
        // No third-party button closes the screen or starts another, and password login still
        // works afterwards.
        assertFalse(login.isFinishing());
        assertNull(started(login));
        passwordLogin(login, DOCTOR, PWD);
        waitForToast("登陆成功");
    }
}
