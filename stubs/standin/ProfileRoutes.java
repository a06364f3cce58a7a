// Part of the stand-in for the app's server (stubs/standin): the doctor's profile, services, appointment times, certification, doctor code and uploads.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import static standin.StandInServer.expired;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

/**
 * The profile area: the dictionaries a doctor picks from (hospitals, departments, titles,
 * education, majors, schools, areas, appointment time slots), and the routes of AddDoctorActivity,
 * PersonInfoActivity and its editors, DoctorServiceActivity, DoctorTimeFragment, DoctorAuthActivity,
 * DoctorCodeActivity and the search and city screens.
 *
 * <p>The profile is kept on the signed-in doctor (the live object of {@link LoginRoutes}), under
 * the names the app sends and reads: name, hospitalId, departmentId, title (the title's name, as
 * the Me tab shows it; the app sends its id), areaCode, sex (1 man), goodAt,
 * personalProfilepersonalProfile, university, specialty, educationBackground, headIngUrl,
 * certificationStatus (0 none, 1 certified, 2 in review, 3 refused; read by {@link MainRoutes}),
 * the five service statuses and appointTimes ({weekDay: [timePhaseId]}). The seed's "profiles"
 * add what the seeded doctors have before the app changes it.
 *
 * <p>Uploaded files (and the voices of {@link OrderRoutes}) are kept and served at
 * {@code /service/upload/file?name=...}, as are the files beside the seeds (stubs/standin/files);
 * the upload routes answer with that address.
 */
public class ProfileRoutes implements Area {

    static final String DEPARTMENT = "/service/doctorbase/doctorDepartment";
    static final String TITLE = "/service/doctorbase/doctorTitle";
    static final String EDUCATION = "/service/doctorbase/doctorEducation";
    static final String MAJOR = "/service/doctorbase/doctorMajor";
    static final String HOSPITAL = "/service/doctorbase/doctorHospital";
    static final String SCHOOL = "/service/doctorbase/doctorSchool";
    static final String AREA = "/service/doctorbase/getAreaInfo";
    static final String UPDATE_INFO = "/service/doctorHomePage/updateDoctorInfo";
    static final String OWN = "/service/doctorHomePage/Own";
    static final String HEAD_PICTURE = "/service/doctorHomePage/doctorHeadPicture";
    static final String DOCTOR_CODE = "/service/doctorHomePage/doctorCode";
    static final String SEARCH_SERVICE = "/service/doctorHomePage/searchService";
    static final String SERVICE_STATE = "/service/doctorStatus/medicalCondition";
    static final String TIME_PHASES = "/service/doctorStatus/searchTimePhases";
    static final String UPDATE_TIME = "/service/doctorStatus/updateDoctorAppointmentTime";
    static final String UPLOAD_FILE = "/service/doctorcertificationinfo/uploadFile";
    static final String AUTHENTICATION = "/service/doctorcertificationinfo/authentication";
    static final String FILE = "/service/upload/file";

    /** The profile fields that updateDoctorInfo takes (sex as a number). */
    private static final String[] PROFILE_FIELDS = {"name", "hospitalId", "departmentId",
            "areaCode", "goodAt", "personalProfilepersonalProfile", "university", "specialty",
            "educationBackground", "nickName"};
    /** The service switches, each 1 (open) or 0. */
    private static final String[] SERVICES = {"graphicInterrogationStatus", "outpatientStatus",
            "additionalStatus", "interpretingStatus", "appointmentStatus"};
    /** What the certification request carries, kept on the doctor. */
    private static final String[] AUTH_FIELDS = {"telCode", "telNum", "idCard", "idCardFrontUrl",
            "idCardBackUrl", "licensePicUrl1", "licensePicUrl2", "licensePicUrl3"};

    private JsonObject mSeed = new JsonObject();
    private final Map<String, Request.Upload> mFiles = new LinkedHashMap<>();
    private int mNextFile;

    // ------------------------------------------------------------------ for tests and other areas

    /** The stored upload at this address (as answered by an upload route), or null. */
    public static Request.Upload file(String url) {
        synchronized (StandInServer.LOCK) {
            String name = url.substring(url.indexOf("name=") + 5);
            return StandInServer.area(ProfileRoutes.class).mFiles.get(name);
        }
    }

    // ------------------------------------------------------------------ Area

    @Override
    public String name() {
        return "profile";
    }

    @Override
    public void load(JsonObject seed) {
        mSeed = seed;
        JsonObject profiles = seed.has("profiles") ? seed.getAsJsonObject("profiles") : new JsonObject();
        for (JsonObject doctor : LoginRoutes.doctors()) {
            JsonElement seeded = profiles.get(doctor.get("id").getAsString());
            if (seeded != null) {
                for (Map.Entry<String, JsonElement> field : seeded.getAsJsonObject().entrySet()) {
                    doctor.add(field.getKey(), field.getValue().deepCopy());
                }
            }
        }
        mFiles.clear();
        mNextFile = 1;
    }

    @Override
    public void register(StandInServer server) {
        server.route(DEPARTMENT, req -> ok(list("departments")));
        server.route(TITLE, req -> ok(list("titles")));
        server.route(EDUCATION, req -> ok(list("educations")));
        server.route(MAJOR, req -> ok(list("majors")));
        server.route(HOSPITAL, req -> ok(search("hospitals", "hospitalName", req.get("hospitalName"))));
        server.route(SCHOOL, req -> ok(search("schools", "schoolName", req.get("schoolName"))));
        server.route(AREA, this::areas);
        server.route(UPDATE_INFO, this::updateInfo);
        server.route(OWN, this::own);
        server.route(HEAD_PICTURE, this::headPicture);
        server.route(DOCTOR_CODE, this::doctorCode);
        server.route(SEARCH_SERVICE, this::searchService);
        server.route(SERVICE_STATE, this::serviceState);
        server.route(TIME_PHASES, this::timePhases);
        server.route(UPDATE_TIME, this::updateTime);
        server.route(UPLOAD_FILE, this::uploadFile);
        server.route(AUTHENTICATION, this::authentication);
        server.route(FILE, req -> {
            Request.Upload file = mFiles.get(req.param("name"));
            if (file != null) {
                return file;
            }
            try (InputStream seeded = getClass().getResourceAsStream("/standin/files/" + req.param("name"))) {
                return seeded == null ? fail("文件不存在")
                        : new Request.Upload("file", req.param("name"), null, StandInServer.readAll(seeded));
            }
        });
    }

    // ------------------------------------------------------------------ dictionaries

    private JsonArray list(String name) {
        return mSeed.has(name) ? mSeed.getAsJsonArray(name) : new JsonArray();
    }

    /** The rows whose name contains the text (all rows for an empty text). */
    private JsonArray search(String list, String field, String text) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list(list)) {
            if (text == null || e.getAsJsonObject().get(field).getAsString().contains(text.trim())) {
                found.add(e);
            }
        }
        return found;
    }

    /** JSON {arealevel:"1"}: the provinces; {parentId}: the areas under that one. */
    private Object areas(Request req) {
        String level = req.get("arealevel");
        String parent = req.get("parentId");
        JsonArray found = new JsonArray();
        for (JsonElement e : list("areas")) {
            JsonObject area = e.getAsJsonObject();
            boolean match = parent != null ? parent.equals(str(area, "parentId")) : level != null && level.equals(str(area, "arealevel"));
            if (match) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(area, "id"));
                row.addProperty("name", str(area, "name"));
                found.add(row);
            }
        }
        return ok(found);
    }

    String nameOf(String list, String field, String id) {
        for (JsonElement e : list(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get(field).getAsString();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ profile

    /**
     * JSON with any of the profile fields (and id, merchantId), or GET ?userToken&nickName: sets
     * the fields sent. sex must be "0" or "1", a hospital, department, title, education, major or
     * school id must be one of the dictionary's.
     */
    private Object updateInfo(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        JsonObject doctor = req.doctor;
        String sex = req.get("sex");
        if (sex != null && !sex.equals("0") && !sex.equals("1")) {
            return fail("性别不正确");
        }
        String wrong = unknown("hospitals", req.get("hospitalId"), "医院")
                + unknown("departments", req.get("departmentId"), "科室")
                + unknown("titles", req.get("title"), "职称")
                + unknown("educations", req.get("educationBackground"), "学历")
                + unknown("majors", req.get("specialty"), "专业")
                + unknown("schools", req.get("university"), "学校");
        if (!wrong.isEmpty()) {
            return fail(wrong);
        }
        for (String field : PROFILE_FIELDS) {
            String value = req.get(field);
            if (value != null) {
                doctor.addProperty(field, value);
            }
        }
        if (sex != null) {
            doctor.addProperty("sex", Integer.parseInt(sex));
        }
        if (req.get("title") != null) {
            doctor.addProperty("title", nameOf("titles", "titleName", req.get("title")));
        }
        return ok(null, "修改成功");
    }

    private String unknown(String list, String id, String what) {
        return id == null || nameOf(list, "id", id) != null ? "" : what + "不存在";
    }

    /** The profile as PersonInfoActivity reads it: names for the chosen ids. */
    private Object own(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        JsonObject doctor = req.doctor;
        JsonObject data = new JsonObject();
        data.addProperty("name", str(doctor, "name"));
        data.addProperty("goodAt", str(doctor, "goodAt"));
        data.addProperty("personalProfilepersonalProfile", str(doctor, "personalProfilepersonalProfile"));
        data.addProperty("hospitalName", nameOf("hospitals", "hospitalName", str(doctor, "hospitalId")));
        data.addProperty("departmentName", nameOf("departments", "departmentName", str(doctor, "departmentId")));
        data.addProperty("titleName", str(doctor, "title"));
        data.addProperty("universityName", nameOf("schools", "schoolName", str(doctor, "university")));
        data.addProperty("specialtyName", nameOf("majors", "majorName", str(doctor, "specialty")));
        data.addProperty("educationBackgroundName", nameOf("educations", "educationName", str(doctor, "educationBackground")));
        data.addProperty("certificationStatus", num(doctor, "certificationStatus"));
        data.addProperty("headIngUrl", str(doctor, "headIngUrl"));
        data.addProperty("sex", num(doctor, "sex"));
        return ok(data);
    }

    /** Multipart "file": the new head picture; answers its address. */
    private Object headPicture(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        String url = keep(req.files.get("file"));
        if (url == null) {
            return fail("请选择图片");
        }
        req.doctor.addProperty("headIngUrl", url);
        return ok(url, "修改成功");
    }

    // ------------------------------------------------------------------ certification

    /** Multipart "file": a certification picture; answers its address. */
    private Object uploadFile(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        String url = keep(req.files.get("file"));
        return url == null ? fail("请选择图片") : ok(url, "上传成功");
    }

    /**
     * JSON telCode, telNum, idCard and the five picture addresses, each needed (the pictures must
     * be uploads kept here); a certified doctor can't apply again. The state becomes 2 (in review).
     */
    private Object authentication(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        JsonObject doctor = req.doctor;
        if (num(doctor, "certificationStatus") == 1) {
            return fail("您已完成认证");
        }
        for (String field : AUTH_FIELDS) {
            String value = req.get(field);
            if (value == null || value.trim().isEmpty()) {
                return fail("认证资料不完整");
            }
            if (field.endsWith("Url") || field.startsWith("licensePic")) {
                if (!value.contains("name=") || !mFiles.containsKey(value.substring(value.indexOf("name=") + 5))) {
                    return fail("图片未上传");
                }
            }
        }
        for (String field : AUTH_FIELDS) {
            doctor.addProperty(field, req.get(field).trim());
        }
        doctor.addProperty("certificationStatus", 2);
        return ok(null, "提交成功");
    }

    // ------------------------------------------------------------------ doctor code

    /**
     * The doctor's code picture (made on first request and kept) and the doctor: title and
     * department as names; hospitalId carries the hospital's name, which is what the screen shows.
     */
    private Object doctorCode(Request req) throws IOException {
        if (req.doctor == null) {
            return expired();
        }
        JsonObject doctor = req.doctor;
        if (!doctor.has("codeUrl")) {
            doctor.addProperty("codeUrl", keep(new Request.Upload("file", "code.png", "image/png", codePicture(doctor))));
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", str(doctor, "id"));
        info.addProperty("name", str(doctor, "name"));
        info.addProperty("title", str(doctor, "title"));
        info.addProperty("departmentName", nameOf("departments", "departmentName", str(doctor, "departmentId")));
        info.addProperty("hospitalId", nameOf("hospitals", "hospitalName", str(doctor, "hospitalId")));
        info.addProperty("headIngUrl", str(doctor, "headIngUrl"));
        JsonObject data = new JsonObject();
        data.addProperty("code", str(doctor, "codeUrl"));
        data.add("doctor", info);
        return ok(data);
    }

    /** A 200x200 PNG whose pattern of squares comes from the doctor's id. */
    private static byte[] codePicture(JsonObject doctor) throws IOException {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 200);
        g.setColor(Color.BLACK);
        int bits = str(doctor, "id").hashCode();
        for (int i = 0; i < 100; i++) {
            if (((bits >>> (i % 31)) ^ i * 7) % 3 == 0) {
                g.fillRect(i % 10 * 20, i / 10 * 20, 20, 20);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ services and appointment times

    /** The five statuses and weekdays, the days (0 Sunday .. 6) that have an open time slot. */
    private Object searchService(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        JsonObject doctor = req.doctor;
        JsonObject data = new JsonObject();
        for (String service : SERVICES) {
            data.addProperty(service, num(doctor, service));
        }
        JsonArray weekdays = new JsonArray();
        for (Map.Entry<String, JsonElement> day : times(doctor).entrySet()) {
            if (day.getValue().getAsJsonArray().size() > 0) {
                weekdays.add(Integer.parseInt(day.getKey()));
            }
        }
        data.add("weekdays", weekdays);
        return ok(data);
    }

    /** JSON with one of the five statuses, "1" or "0". */
    private Object serviceState(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        JsonObject doctor = req.doctor;
        for (String service : SERVICES) {
            String value = req.get(service);
            if (value != null) {
                if (!value.equals("0") && !value.equals("1")) {
                    return fail("状态不正确");
                }
                doctor.addProperty(service, Integer.parseInt(value));
                return ok(null);
            }
        }
        return fail("请选择服务");
    }

    /** JSON weekDay ("0" Sunday .. "6"): every time slot, flag true for the doctor's open ones. */
    private Object timePhases(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        String day = req.get("weekDay");
        if (!validDay(day)) {
            return fail("请选择星期");
        }
        JsonArray open = times(req.doctor).has(day) ? times(req.doctor).getAsJsonArray(day) : new JsonArray();
        JsonArray slots = new JsonArray();
        for (JsonElement e : list("timePhases")) {
            JsonObject slot = e.getAsJsonObject().deepCopy();
            slot.addProperty("flag", open.contains(slot.get("id")));
            slots.add(slot);
        }
        return ok(slots);
    }

    /** JSON weekDay, timePhaseId, removed ("0" opens the slot, "1" closes it). */
    private Object updateTime(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        String day = req.get("weekDay");
        String phase = req.get("timePhaseId");
        String removed = req.get("removed");
        if (!validDay(day) || phase == null || nameOf("timePhases", "startTime", phase) == null) {
            return fail("时间段不存在");
        }
        if (!"0".equals(removed) && !"1".equals(removed)) {
            return fail("状态不正确");
        }
        JsonObject times = times(req.doctor);
        Set<String> ids = new TreeSet<>();
        if (times.has(day)) {
            for (JsonElement e : times.getAsJsonArray(day)) {
                ids.add(e.getAsString());
            }
        }
        if (removed.equals("0")) {
            ids.add(phase);
        } else {
            ids.remove(phase);
        }
        JsonArray list = new JsonArray();
        for (String id : ids) {
            list.add(id);
        }
        times.add(day, list);
        return ok(null);
    }

    private static JsonObject times(JsonObject doctor) {
        if (!doctor.has("appointTimes")) {
            doctor.add("appointTimes", new JsonObject());
        }
        return doctor.getAsJsonObject("appointTimes");
    }

    private static boolean validDay(String day) {
        return day != null && day.matches("[0-6]");
    }

    // ------------------------------------------------------------------ uploads and helpers

    /** Keeps the file and returns its address; null when there is no file or it is empty. */
    String keep(Request.Upload upload) {
        if (upload == null || upload.bytes.length == 0) {
            return null;
        }
        String name = (mNextFile++) + "_" + (upload.fileName == null ? "file" : upload.fileName.replaceAll("[^A-Za-z0-9._-]", ""));
        mFiles.put(name, upload);
        return StandInServer.baseUrl() + FILE + "?name=" + name;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
