// Part of the stand-in for the app's server (stubs/standin): feedback, push setting, OSS credentials and uploads.
package standin;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static standin.StandInServer.expired;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

/**
 * The settings area: the suggestions sent from AdviceBackActivity, the push setting of
 * NewSettingActivity, and the OSS side of OssUpload: STS_TOKEN hands out temporary credentials,
 * and the uploads that the OSS SDK sends with them (OssUpload makes this server its proxy: a PUT of
 * the object key, outside {@code /app}) are kept, and answered to a GET of their key (the runs make
 * this server the JVM's HTTP proxy, so the app's loads of the bucket's addresses come here).
 * Nothing is seeded: all of it is created by the app.
 */
public class SettingsRoutes implements Area {

    static final String ADVICE_BACK = "/service/order/saveSuggestion";
    static final String PUSH_STATE = "/service/doctorStatus/";
    static final String STS_TOKEN = "/api/open/Aliyun/getSTS.htm";

    /** How long handed-out credentials are valid. */
    private static final long STS_LIFETIME_MS = 60 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The suggestions received: doctorId, content, pictures. */
    private final List<JsonObject> mSuggestions = new ArrayList<>();
    /** The security token of each handed-out access key id. */
    private final Map<String, String> mCredentials = new HashMap<>();
    /** The uploaded objects by key, in upload order. */
    private final Map<String, byte[]> mObjects = new LinkedHashMap<>();

    // ------------------------------------------------------------------ for tests

    /** The suggestions received since the last start or reset (copies): doctorId, content, pictures. */
    public static List<JsonObject> suggestions() {
        synchronized (StandInServer.LOCK) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : StandInServer.area(SettingsRoutes.class).mSuggestions) {
                list.add(s.deepCopy());
            }
            return list;
        }
    }

    /** The uploaded objects by key (e.g. {@code alioss_123.jpg}), in upload order. */
    public static Map<String, byte[]> objects() {
        synchronized (StandInServer.LOCK) {
            return new LinkedHashMap<>(StandInServer.area(SettingsRoutes.class).mObjects);
        }
    }

    // ------------------------------------------------------------------ Area

    @Override
    public String name() {
        return "settings";
    }

    @Override
    public void load(JsonObject seed) {
        mSuggestions.clear();
        mCredentials.clear();
        mObjects.clear();
    }

    @Override
    public void register(StandInServer server) {
        server.route(ADVICE_BACK, this::adviceBack);
        server.route(PUSH_STATE, this::pushState);
        server.route(STS_TOKEN, this::stsToken);
        server.routeOutside(this::object);
    }

    // ------------------------------------------------------------------ routes

    /** POST JSON {content, pictures}: keeps the signed-in doctor's suggestion. */
    private Object adviceBack(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        String content = req.get("content");
        if (content == null || content.trim().isEmpty()) {
            return fail("提交内容不能为空");
        }
        JsonObject suggestion = new JsonObject();
        suggestion.addProperty("doctorId", req.doctorId());
        suggestion.addProperty("content", content);
        suggestion.addProperty("pictures", req.get("pictures"));
        mSuggestions.add(suggestion);
        return ok(null, "提交成功");
    }

    /** POST JSON {pushvoice}: stores the doctor's push setting as {@code pushvoice}. */
    private Object pushState(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        String pushVoice = req.get("pushvoice");
        if (pushVoice == null) {
            return fail("参数错误");
        }
        req.doctor.addProperty("pushvoice", pushVoice);
        return ok(null);
    }

    /**
     * GET: new temporary OSS credentials, in the shape of Aliyun's STS answer as STSTokenEntity
     * reads it (StatusCode, AccessKeyId, AccessKeySecret, SecurityToken, Expiration).
     */
    private Object stsToken(Request req) {
        String keyId = "STS." + random(8);
        String token = random(32);
        mCredentials.put(keyId, token);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject reply = new JsonObject();
        reply.addProperty("StatusCode", "200");
        reply.addProperty("AccessKeyId", keyId);
        reply.addProperty("AccessKeySecret", random(16));
        reply.addProperty("SecurityToken", token);
        reply.addProperty("Expiration", utc.format(new Date(System.currentTimeMillis() + STS_LIFETIME_MS)));
        return reply;
    }

    /**
     * PUT /KEY, sent by the OSS SDK through this server as its proxy (to
     * {@code http://dh-images.oss-cn-beijing.aliyuncs.com/KEY}, so the path is the object key): keeps the body under the key when the request carries handed-out credentials
     * ({@code Authorization: OSS <AccessKeyId>:<signature>} and {@code x-oss-security-token}).
     * GET /KEY of a kept object answers its bytes. Anything else is refused with an error status,
     * as OSS does.
     */
    private Object object(Request req) throws Exception {
        String key = URLDecoder.decode(req.path.substring(1), StandardCharsets.UTF_8.name());
        if ("GET".equals(req.method) && mObjects.containsKey(key)) {
            return new Request.Upload("file", key, null, mObjects.get(key));
        }
        String auth = req.header("Authorization");
        String keyId = auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 0
                ? auth.substring(4, auth.indexOf(':')) : null;
        String token = keyId == null ? null : mCredentials.get(keyId);
        if (!"PUT".equals(req.method) || token == null || !token.equals(req.header("x-oss-security-token"))) {
            throw new IllegalStateException("OSS: refused " + req.method + " " + req.path);
        }
        mObjects.put(key, req.bytes == null ? new byte[0] : req.bytes);
        return new JsonObject();
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }
}
