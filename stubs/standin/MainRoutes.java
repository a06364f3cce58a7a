// Part of the stand-in for the app's server (stubs/standin): the main screen's patients, Me tab and WeChat binding.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.expired;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

/**
 * The main screen's area: the doctors' patients (seeded from {@code main.json}, listed a page at a
 * time), the certification state, the doctor's own information and the WeChat binding.
 *
 * <p>The certification state ({@code certificationStatus}: 0 none, 1 certified, 2 in review,
 * 3 rejected), the title and the binding ({@code unionid}: "0" bound, "1" not) live on the
 * signed-in doctor object, so other areas (profile, certification) see and change the same values.
 * The seed's {@code doctors} add these fields to the sign-in area's doctors by id.
 */
public class MainRoutes implements Area {

    static final String PATIENT_LIST = "/service/patient/management/list";
    static final String IS_AUTH = "/service/doctorHomePage/doctorAuthentication";
    static final String DOCTOR_INFO = "/service/doctorHomePage/doctorOneSelfInformation";
    static final String WX_BIND = "/service/doctorbase/bindWechat";
    static final String WX_UNBIND = "/service/doctorbase/unbindWechat";

    /** Patients by doctor id, in seed order. */
    private final Map<String, JsonArray> mPatients = new HashMap<>();

    // ------------------------------------------------------------------ for tests

    /** Sets the signed-in doctor's certification state (0 none, 1 certified, 2 in review, 3 rejected). */
    public static void certification(String mobile, int state) {
        synchronized (StandInServer.LOCK) {
            LoginRoutes.doctorByMobile(mobile).addProperty("certificationStatus", state);
        }
    }

    // ------------------------------------------------------------------ Area

    @Override
    public String name() {
        return "main";
    }

    @Override
    public void load(JsonObject seed) {
        mPatients.clear();
        if (seed.has("patients")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("patients").entrySet()) {
                mPatients.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy());
            }
        }
        if (seed.has("doctors")) {
            JsonObject extras = seed.getAsJsonObject("doctors");
            for (JsonObject doctor : LoginRoutes.doctors()) {
                JsonElement id = doctor.get("id");
                JsonObject extra = id == null ? null : extras.getAsJsonObject(id.getAsString());
                if (extra != null) {
                    for (Map.Entry<String, JsonElement> field : extra.entrySet()) {
                        doctor.add(field.getKey(), field.getValue().deepCopy());
                    }
                }
            }
        }
    }

    @Override
    public void register(StandInServer server) {
        server.route(PATIENT_LIST, this::patientList);
        server.route(IS_AUTH, this::isAuth);
        server.route(DOCTOR_INFO, this::doctorInfo);
        server.route(WX_BIND, this::bindWechat);
        server.route(WX_UNBIND, this::unbindWechat);
    }

    // ------------------------------------------------------------------ routes

    /** POST JSON {number, size}: page {@code number} (from 0) of the doctor's patients. */
    private Object patientList(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        List<JsonElement> all = new ArrayList<>();
        mPatients.getOrDefault(req.doctorId(), new JsonArray()).forEach(all::add);
        JsonObject result = StandInServer.page(all, req);
        JsonObject data = new JsonObject();
        data.add("result", result);
        return ok(data);
    }

    /** POST form: data is the certification state as text. */
    private Object isAuth(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        return ok(String.valueOf(parse(string(req.doctor, "certificationStatus"), 0)));
    }

    /**
     * POST JSON {}: name, title, hospitalId, headIngUrl and unionid of the signed-in doctor;
     * hospitalId carries the hospital's name, which is what the Me tab shows.
     */
    private Object doctorInfo(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        JsonObject data = new JsonObject();
        for (String field : new String[]{"name", "title", "hospitalId", "headIngUrl"}) {
            if (req.doctor.has(field)) {
                data.add(field, req.doctor.get(field).deepCopy());
            }
        }
        String hospital = StandInServer.area(ProfileRoutes.class)
                .nameOf("hospitals", "hospitalName", string(req.doctor, "hospitalId"));
        if (hospital != null) {
            data.addProperty("hospitalId", hospital);
        }
        String unionid = string(req.doctor, "unionid");
        data.addProperty("unionid", unionid == null ? "1" : unionid);
        return ok(data);
    }

    /** POST JSON {code}: the WeChat sign-in code binds the doctor's account. */
    private Object bindWechat(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        String code = req.get("code");
        if (code == null || code.trim().isEmpty()) {
            return fail("授权码不能为空");
        }
        if ("0".equals(string(req.doctor, "unionid"))) {
            return fail("已绑定微信");
        }
        req.doctor.addProperty("unionid", "0");
        return ok(null, "绑定成功");
    }

    /** POST form: ends the doctor's WeChat binding. */
    private Object unbindWechat(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        if (!"0".equals(string(req.doctor, "unionid"))) {
            return fail("尚未绑定微信");
        }
        req.doctor.addProperty("unionid", "1");
        return ok(null, "解绑成功");
    }

    // ------------------------------------------------------------------ helpers

    private static String string(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int parse(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
