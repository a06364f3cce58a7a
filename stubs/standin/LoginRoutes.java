// Part of the stand-in for the app's server (stubs/standin): sign-in, register, password, logout, version.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static standin.StandInServer.expired;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

/**
 * The sign-in area: the doctors' accounts (seeded from {@code login.json}), the SMS codes sent, and
 * the routes of LoginActivity, FastLoginActivity, PhoneRegActivity, ForgetPwdActivity, the logout
 * of NewSettingActivity and the version check of VersionUpdate.
 *
 * <p>A doctor is a JSON object ({@code id}, {@code mobile}, {@code hospitalId} when the doctor has a
 * hospital, and what the seed or other areas add); the password is kept apart and never sent.
 * Other areas get the signed-in doctor as {@link Request#doctor} and may change it, e.g. set
 * {@code hospitalId}, which the next login then returns.
 *
 * <p>There is no SMS: a test reads the code sent to a phone with {@link #lastCode(String)}.
 */
public class LoginRoutes implements Area {

    static final String SEND_SMS = "/service/portal/send/checkmsgcode";
    static final String LOGIN = "/service/portal/login";
    static final String REGISTER = "/service/portal/register";
    static final String FORGET_PWD = "/service/portal/forgetpassword";
    static final String LOGOUT = "/service/portal/exit";
    static final String CHECK_VERSION = "/service/version/versionUpdateInfo";
    static final String DOWNLOAD = "/download/doctor.apk";

    /** How long a sent code can be used. */
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Accounts by phone number, in seed and registration order. */
    private final Map<String, Account> mAccounts = new LinkedHashMap<>();
    /** The code that can still be used, by phone number; removed once used. */
    private final Map<String, SmsCode> mCodes = new HashMap<>();
    /** The last code sent, by phone number, kept after use for {@link #lastCode}. */
    private final Map<String, String> mLastSent = new HashMap<>();
    private long mNextId;
    /** The newest release: versionNum, appVersion, description; null when none was published. */
    private JsonObject mRelease;
    /** A page that the SMS route answers instead of JSON, as a gateway in front of it may; null for none. */
    private String mSmsPage;
    private StandInServer mServer;

    private static class Account {
        String password;
        final JsonObject doctor;

        Account(String password, JsonObject doctor) {
            this.password = password;
            this.doctor = doctor;
        }
    }

    private static class SmsCode {
        final String code;
        final long sentAt;

        SmsCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    // ------------------------------------------------------------------ for tests

    /**
     * The last SMS code sent to this phone (also after it was used), or null when none was sent
     * since the last start or reset.
     */
    public static String lastCode(String phone) {
        synchronized (StandInServer.LOCK) {
            return StandInServer.area(LoginRoutes.class).mLastSent.get(phone);
        }
    }

    /** The doctor with this phone number (the live object), or null. */
    public static JsonObject doctorByMobile(String phone) {
        synchronized (StandInServer.LOCK) {
            Account account = StandInServer.area(LoginRoutes.class).mAccounts.get(phone);
            return account == null ? null : account.doctor;
        }
    }

    /** All doctors (the live objects), in seed and registration order. */
    public static List<JsonObject> doctors() {
        synchronized (StandInServer.LOCK) {
            List<JsonObject> list = new ArrayList<>();
            for (Account account : StandInServer.area(LoginRoutes.class).mAccounts.values()) {
                list.add(account.doctor);
            }
            return list;
        }
    }

    /** Publishes a newer release of the app: version checks of older versions then offer it. */
    public static void release(int versionNum, String appVersion, String description) {
        synchronized (StandInServer.LOCK) {
            JsonObject release = new JsonObject();
            release.addProperty("versionNum", versionNum);
            release.addProperty("appVersion", appVersion);
            release.addProperty("description", description);
            StandInServer.area(LoginRoutes.class).mRelease = release;
        }
    }

    /** Makes the SMS route answer this page, which is not JSON, until the next reset. */
    public static void smsPage(String page) {
        synchronized (StandInServer.LOCK) {
            StandInServer.area(LoginRoutes.class).mSmsPage = page;
        }
    }

    // ------------------------------------------------------------------ Area

    @Override
    public String name() {
        return "login";
    }

    @Override
    public void load(JsonObject seed) {
        mAccounts.clear();
        mCodes.clear();
        mLastSent.clear();
        mNextId = 1;
        mRelease = null;
        mSmsPage = null;
        if (seed.has("doctors")) {
            for (JsonElement e : seed.getAsJsonArray("doctors")) {
                JsonObject doctor = e.getAsJsonObject().deepCopy();
                JsonElement password = doctor.remove("password");
                String mobile = doctor.get("mobile").getAsString();
                mAccounts.put(mobile, new Account(password == null ? "" : password.getAsString(), doctor));
                mNextId = Math.max(mNextId, parseId(doctor) + 1);
            }
        }
    }

    @Override
    public void register(StandInServer server) {
        mServer = server;
        server.route(SEND_SMS, this::sendSms);
        server.route(LOGIN, this::login);
        server.route(REGISTER, this::register);
        server.route(FORGET_PWD, this::forgetPassword);
        server.route(LOGOUT, this::logout);
        server.route(CHECK_VERSION, this::checkVersion);
        server.route(DOWNLOAD, this::download);
    }

    // ------------------------------------------------------------------ routes

    /** GET ?mobile=: makes a new 6-digit code for the phone. The app reads only message (null = sent). */
    private Object sendSms(Request req) {
        if (mSmsPage != null) {
            // sent as it is, like a stored file
            return new Request.Upload(null, null, "text/html; charset=utf-8", mSmsPage.getBytes(StandardCharsets.UTF_8));
        }
        String mobile = trim(req.get("mobile"));
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            return fail("请输入正确的手机号");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        mCodes.put(mobile, new SmsCode(code, System.currentTimeMillis()));
        mLastSent.put(mobile, code);
        // No message on success: the screens then show their own "验证码已发送您的手机".
        return ok(null, null);
    }

    /**
     * POST JSON {mobile, password} or {mobile, code, type:"1"}: opens a session. data: token, id,
     * hospitalId (absent when the doctor has no hospital) and the rest of the doctor.
     */
    private Object login(Request req) {
        String mobile = trim(req.get("mobile"));
        Account account = mobile == null ? null : mAccounts.get(mobile);
        if ("1".equals(trim(req.get("type")))) {
            if (account == null) {
                return fail("该手机号未注册");
            }
            String wrong = useCode(mobile, trim(req.get("code")));
            if (wrong != null) {
                return fail(wrong);
            }
        } else {
            String password = req.get("password");
            if (account == null || password == null || !password.equals(account.password)) {
                return fail("账号或密码错误");
            }
        }
        JsonObject data = account.doctor.deepCopy();
        data.addProperty("token", mServer.signIn(account.doctor));
        return ok(data, "登录成功");
    }

    /** POST JSON {mobile, code, password} (code also in the query): creates an account, no session. */
    private Object register(Request req) {
        String mobile = trim(req.get("mobile"));
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            return fail("请输入正确的手机号");
        }
        if (mAccounts.containsKey(mobile)) {
            return fail("该手机号已注册");
        }
        String password = req.get("password");
        if (password == null || password.isEmpty()) {
            return fail("密码不能为空");
        }
        String wrong = useCode(mobile, trim(req.get("code")));
        if (wrong != null) {
            return fail(wrong);
        }
        JsonObject doctor = new JsonObject();
        doctor.addProperty("id", String.valueOf(mNextId++));
        doctor.addProperty("mobile", mobile);
        mAccounts.put(mobile, new Account(password, doctor));
        return ok(doctor.deepCopy(), "注册成功");
    }

    /** POST JSON {mobile, code, password}: sets a new password. StateEntity reads data as a String, so none is sent. */
    private Object forgetPassword(Request req) {
        String mobile = trim(req.get("mobile"));
        Account account = mobile == null ? null : mAccounts.get(mobile);
        if (account == null) {
            return fail("该手机号未注册");
        }
        String password = req.get("password");
        if (password == null || password.isEmpty()) {
            return fail("密码不能为空");
        }
        String wrong = useCode(mobile, trim(req.get("code")));
        if (wrong != null) {
            return fail(wrong);
        }
        account.password = password;
        return ok(null, "修改成功");
    }

    /** GET with the token: ends the session. */
    private Object logout(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        mServer.signOut(req.token);
        return ok(null, "退出成功");
    }

    /**
     * POST JSON {type, versionNum, appversion}: flag 1 with the published release when it is newer
     * than the versionNum sent, else flag 0. data as VersionUpdate reads it: flag (1 = must update),
     * appVersion, description, downUrl.
     */
    private Object checkVersion(Request req) {
        String version = req.get("appversion");
        if (version == null) {
            version = req.header("appversion");
        }
        JsonObject data = new JsonObject();
        long sent;
        try {
            sent = Long.parseLong(trim(req.get("versionNum")));
        } catch (RuntimeException e) {
            sent = Long.MAX_VALUE;
        }
        if (mRelease != null && mRelease.get("versionNum").getAsLong() > sent) {
            data.addProperty("flag", 1);
            data.addProperty("appVersion", mRelease.get("appVersion").getAsString());
            data.addProperty("description", mRelease.get("description").getAsString());
            data.addProperty("downUrl", "http://" + req.header("Host") + "/app" + DOWNLOAD);
            return ok(data);
        }
        data.addProperty("flag", 0);
        if (version != null) {
            data.addProperty("appVersion", version);
        }
        data.addProperty("description", "");
        return ok(data);
    }

    /** GET: the published release's package (its description, as the stand-in has no APK). */
    private Object download(Request req) {
        return mRelease == null ? fail("没有新版本") : mRelease;
    }

    // ------------------------------------------------------------------ helpers

    /** Checks and uses up the phone's code; returns the error message, or null when it matched. */
    private String useCode(String mobile, String code) {
        SmsCode sent = mCodes.get(mobile);
        if (code == null || code.isEmpty() || sent == null || !sent.code.equals(code)) {
            return "验证码错误";
        }
        if (System.currentTimeMillis() - sent.sentAt > CODE_LIFETIME_MS) {
            mCodes.remove(mobile);
            return "验证码已过期,请重新获取";
        }
        mCodes.remove(mobile);
        return null;
    }

    private static long parseId(JsonObject doctor) {
        try {
            return Long.parseLong(doctor.get("id").getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
