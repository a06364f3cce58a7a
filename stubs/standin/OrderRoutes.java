// Part of the stand-in for the app's server (stubs/standin): orders, order detail and advice, chat, follow-up questions, notices and diagnosis tags.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.StandInServer.expired;
import static standin.StandInServer.fail;
import static standin.StandInServer.intOf;
import static standin.StandInServer.ok;
import static standin.StandInServer.page;

/**
 * The orders area (seeded from {@code orders.json}): the orders of the four kinds ("1" phone, "2"
 * appointment, "3" text-and-picture, "4" report reading) with their state ({@code orderStatus} /
 * {@code businessStatus}: 2/1 waiting, 2/2 to call back or to reply, 2/3 advice to write, 4/x
 * finished), the conversation of each order, the doctor's notices and the diagnosis tags.
 *
 * <p>Accepting moves a waiting order to 2/2 (to call back / to reply), grabbing gives an unassigned
 * type 3 order to the doctor, contacting the patient moves it to 2/3, the advice finishes it (4/1)
 * and so does ending a consultation (4/2). A sent message is added to the conversation, a voice's
 * file is kept by {@link ProfileRoutes}. The follow-up questions are the finished orders that have
 * a conversation, answered when the doctor spoke last.
 */
public class OrderRoutes implements Area {

    static final String WAIT_REPEAT = "/service/order/find/orders";
    static final String WAIT_TW = "/service/order/graphic/graphicOrders";
    static final String WAIT_CALL = "/service/order/find/replys";
    static final String WAIT_WRITE = "/service/order/find/waitAdvices";
    static final String FINISH = "/service/order/find/completes";
    static final String GRAB = "/service/order/graphic/grabSingle";
    static final String DETAIL = "/service/order/find/orderDetails";
    static final String CONFIRM = "/service/order/receipt/orders";
    static final String CONTACT = "/service/order/touchParents";
    static final String ADVICE = "/service/order/save/advice";
    static final String QUESTIONS = "/service/order/get/answerList";
    static final String NOTICES = "/service/doctorHomePage/getNotice";
    static final String TALK = "/service/order/get/talk";
    static final String ANSWER = "/service/order/doctor/answer";
    static final String STOP = "/service/order/graphic/doctorStopOrders";
    static final String TAG_LIST = "/service/tagDictionary/getPageList";
    static final String ADD_TAG = "/service/tagDictionary/saveTag";
    static final String DEL_TAG = "/service/tagDictionary/delTag";

    private final List<JsonObject> mOrders = new ArrayList<>();
    /** Messages by orderNum, oldest first. */
    private final Map<String, List<JsonObject>> mTalks = new LinkedHashMap<>();
    private final List<JsonObject> mNotices = new ArrayList<>();
    private final List<JsonObject> mTags = new ArrayList<>();
    private String mDoctorHead = "";
    private String mUserHead = "";
    private int mNextTagId;

    // ------------------------------------------------------------------ for tests

    /** The order (the live object) with this id, or null. */
    public static JsonObject order(String orderId) {
        synchronized (StandInServer.LOCK) {
            return StandInServer.area(OrderRoutes.class).find(orderId);
        }
    }

    /** The orders (the live objects), for the wallet area's records; call it under StandInServer.LOCK. */
    static List<JsonObject> orders() {
        return StandInServer.area(OrderRoutes.class).mOrders;
    }

    /** The messages of the order with this number, oldest first (copies). */
    public static List<JsonObject> talk(String orderNum) {
        synchronized (StandInServer.LOCK) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : StandInServer.area(OrderRoutes.class).talkOf(orderNum)) {
                list.add(m.deepCopy());
            }
            return list;
        }
    }

    // ------------------------------------------------------------------ Area

    @Override
    public String name() {
        return "orders";
    }

    @Override
    public void load(JsonObject seed) {
        mOrders.clear();
        mTalks.clear();
        mNotices.clear();
        mTags.clear();
        // the seed's files are served by ProfileRoutes, on this server's base
        seed = JsonParser.parseString(seed.toString().replace("\"" + ProfileRoutes.FILE,
                "\"" + StandInServer.baseUrl() + ProfileRoutes.FILE)).getAsJsonObject();
        mDoctorHead = seed.has("doctorHeadUrl") ? seed.get("doctorHeadUrl").getAsString() : "";
        mUserHead = seed.has("userHeadUrl") ? seed.get("userHeadUrl").getAsString() : "";
        for (JsonObject o : objects(seed, "orders")) {
            mOrders.add(o);
        }
        if (seed.has("conversations")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("conversations").entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement m : e.getValue().getAsJsonArray()) {
                    list.add(m.getAsJsonObject().deepCopy());
                }
                mTalks.put(e.getKey(), list);
            }
        }
        mNotices.addAll(objects(seed, "notices"));
        mNextTagId = 1;
        for (JsonObject t : objects(seed, "tags")) {
            mTags.add(t);
            mNextTagId = Math.max(mNextTagId, Integer.parseInt(t.get("id").getAsString()) + 1);
        }
    }

    @Override
    public void register(StandInServer server) {
        server.route(WAIT_REPEAT, r -> list(r, "2", "1", false));
        server.route(WAIT_TW, r -> list(r, "2", "1", true));
        server.route(WAIT_CALL, r -> list(r, "2", "2", false));
        server.route(WAIT_WRITE, r -> list(r, "2", "3", false));
        server.route(FINISH, r -> list(r, "4", null, false));
        server.route(GRAB, this::grab);
        server.route(DETAIL, this::detail);
        server.route(CONFIRM, this::confirm);
        server.route(CONTACT, this::contact);
        server.route(ADVICE, this::advice);
        server.route(QUESTIONS, this::questions);
        server.route(NOTICES, this::notices);
        server.route(TALK, this::talk);
        server.route(ANSWER, this::answer);
        server.route(STOP, this::stop);
        server.route(TAG_LIST, this::tagList);
        server.route(ADD_TAG, this::addTag);
        server.route(DEL_TAG, this::delTag);
    }

    // ------------------------------------------------------------------ order lists

    /**
     * The doctor's orders of the asked type in the given state, newest first, a page at a time. With
     * {@code orUnassigned} the type 3 orders nobody has grabbed yet are listed too.
     */
    private Object list(Request r, String status, String business, boolean orUnassigned) {
        if (r.doctor == null) {
            return expired();
        }
        String type = r.get("orderType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : mOrders) {
            String doctor = s(o, "doctorId");
            boolean mine = doctor.equals(r.doctorId()) || (orUnassigned && doctor.isEmpty());
            if (mine && (type == null || type.equals(s(o, "orderType"))) && status.equals(s(o, "orderStatus"))
                    && (business == null || business.equals(s(o, "businessStatus")))) {
                found.add(o);
            }
        }
        found.sort((a, b) -> s(b, "orderTime").compareTo(s(a, "orderTime")));
        JsonObject data = new JsonObject();
        data.add("result", page(found, r));
        return ok(data);
    }

    /** Gives an unassigned type 3 order to the doctor; "抢单失败" when another doctor has it. */
    private Object grab(Request r) {
        if (r.doctor == null) {
            return expired();
        }
        JsonObject o = find(r.get("id"));
        if (o == null || !"3".equals(s(o, "orderType"))) {
            return fail("订单不存在");
        }
        if (!s(o, "doctorId").isEmpty() || !"2".equals(s(o, "orderStatus")) || !"1".equals(s(o, "businessStatus"))) {
            return ok("抢单失败");
        }
        o.addProperty("doctorId", r.doctorId());
        o.addProperty("businessStatus", "2");
        notice(r.doctorId(), "抢单成功", o);
        return ok("抢单成功");
    }

    private Object detail(Request r) {
        if (r.doctor == null) {
            return expired();
        }
        JsonObject o = find(r.get("orderId"));
        if (o == null || !visible(o, r)) {
            return fail("订单不存在");
        }
        return ok(o);
    }

    /** Accepts a waiting order: it moves to 2/2 (to call back, to reply, read). */
    private Object confirm(Request r) {
        if (r.doctor == null) {
            return expired();
        }
        JsonObject o = find(r.get("orderId"));
        if (o == null || !s(o, "doctorId").equals(r.doctorId())) {
            return fail("订单不存在");
        }
        if (!"2".equals(s(o, "orderStatus")) || !"1".equals(s(o, "businessStatus"))) {
            return fail("订单已接诊");
        }
        o.addProperty("businessStatus", "2");
        return ok("接诊成功");
    }

    /** Calls the patient's parents for the doctor; the order then waits for the advice (2/3). */
    private Object contact(Request r) {
        if (r.doctor == null) {
            return expired();
        }
        JsonObject o = find(r.get("orderId"));
        if (o == null || !s(o, "doctorId").equals(r.doctorId())) {
            return fail("订单不存在");
        }
        if (!"2".equals(s(o, "orderStatus"))) {
            return fail("订单已结束");
        }
        o.addProperty("businessStatus", "3");
        return ok("已为您呼叫患者家长" + s(o, "parentsPhone") + "，请留意来电");
    }

    /** Saves the diagnosis and advice of an order waiting for it and finishes the order (4/1). */
    private Object advice(Request r) {
        if (r.doctor == null) {
            return expired();
        }
        JsonObject o = find(r.get("orderId"));
        if (o == null || !s(o, "doctorId").equals(r.doctorId())) {
            return fail("订单不存在");
        }
        String advice = r.get("advice");
        if (advice == null || advice.trim().length() < 20) {
            return fail("描述内容不能少于20字");
        }
        if (r.get("tags") == null || r.get("tags").isEmpty()) {
            return fail("请添加主要标签");
        }
        if (!"2".equals(s(o, "orderStatus")) || !"3".equals(s(o, "businessStatus"))) {
            return fail("请您与患者电话沟通");
        }
        o.addProperty("advice", advice);
        o.addProperty("tags", r.get("tags"));
        o.addProperty("secondTags", r.get("secondTags") == null ? "" : r.get("secondTags"));
        o.addProperty("orderStatus", "4");
        o.addProperty("businessStatus", "1");
        notice(r.doctorId(), "订单已完成", o);
        return ok("发送成功");
    }

    // ------------------------------------------------------------------ questions and notices

    /** The doctor's finished orders with a conversation, latest message first, a page at a time. */
    private Object questions(Request r) {
        if (r.doctor == null) {
            return expired();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : mOrders) {
            List<JsonObject> talk = mTalks.get(s(o, "orderNum"));
            if (s(o, "doctorId").equals(r.doctorId()) && "4".equals(s(o, "orderStatus")) && talk != null && !talk.isEmpty()) {
                JsonObject last = talk.get(talk.size() - 1);
                JsonObject q = new JsonObject();
                q.addProperty("orderId", s(o, "orderId"));
                q.addProperty("orderNum", s(o, "orderNum"));
                q.addProperty("patientName", s(o, "patientName"));
                q.addProperty("sex", Integer.parseInt(s(o, "patientSex")));
                q.addProperty("age", s(o, "patientAge"));
                q.addProperty("senderType", last.get("senderType").getAsInt() == 3 ? 3 : 2);
                q.addProperty("content", last.get("contentType").getAsInt() == 1 ? s(last, "content")
                        : last.get("contentType").getAsInt() == 2 ? "[图片]" : "[语音]");
                q.addProperty("sendTime", s(last, "sendTime"));
                found.add(q);
            }
        }
        found.sort((a, b) -> s(b, "sendTime").compareTo(s(a, "sendTime")));
        JsonObject data = new JsonObject();
        data.add("result", page(found, r));
        return ok(data);
    }

    /** The doctor's notices, newest first, a page at a time. */
    private Object notices(Request r) {
        if (r.doctor == null) {
            return expired();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : mNotices) {
            if (s(n, "doctorId").equals(r.doctorId())) {
                found.add(n);
            }
        }
        found.sort((a, b) -> s(b, "createAt").compareTo(s(a, "createAt")));
        return ok(page(found, r));
    }

    private void notice(String doctorId, String title, JsonObject order) {
        JsonObject n = new JsonObject();
        n.addProperty("doctorId", doctorId);
        n.addProperty("title", title);
        n.addProperty("orderNum", s(order, "orderNum"));
        n.addProperty("createAt", now());
        n.addProperty("url", "");
        mNotices.add(n);
    }

    // ------------------------------------------------------------------ chat

    /** Page {@code number} of the order's messages counted from the newest, each page oldest first. */
    private Object talk(Request r) {
        if (r.doctor == null) {
            return expired();
        }
        JsonObject o = findByNum(r.get("orderNum"));
        if (o == null || !s(o, "doctorId").equals(r.doctorId())) {
            return fail("订单不存在");
        }
        List<JsonObject> all = talkOf(s(o, "orderNum"));
        int number = intOf(r.get("number"), 0);
        int size = Math.max(1, intOf(r.get("size"), 10));
        int end = Math.max(0, all.size() - number * size);
        int start = Math.max(0, end - size);
        JsonArray items = new JsonArray();
        for (JsonObject m : all.subList(start, end)) {
            JsonObject item = m.deepCopy();
            item.addProperty("doctorHeadUrl", mDoctorHead);
            item.addProperty("userHeadUrl", mUserHead);
            if (!item.has("voiceLenght")) {
                item.addProperty("voiceLenght", 0);
            }
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("data", items);
        data.addProperty("totalPages", (all.size() + size - 1) / size);
        return ok(data);
    }

    /** A message from the doctor (text, or a voice file with its length) added to the order's conversation. */
    private Object answer(Request r) {
        if (r.doctor == null) {
            return expired();
        }
        JsonObject o = find(r.get("orderId"));
        if (o == null || !s(o, "doctorId").equals(r.doctorId())) {
            return fail("订单不存在");
        }
        int contentType = intOf(r.get("contentType"), 0);
        JsonObject m = new JsonObject();
        m.addProperty("senderType", 3);
        m.addProperty("contentType", contentType);
        m.addProperty("sendTime", now());
        JsonObject data = new JsonObject();
        if (contentType == 1) {
            String text = r.get("content");
            if (text == null || text.isEmpty()) {
                return fail("内容不能为空");
            }
            m.addProperty("content", text);
            data.addProperty("content", text);
        } else if (contentType == 3) {
            Request.Upload file = r.files.get("file");
            if (file == null || file.bytes.length == 0) {
                return fail("语音文件为空");
            }
            String url = StandInServer.area(ProfileRoutes.class).keep(file);
            int length = intOf(r.get("voiceLength"), 0);
            m.addProperty("content", url);
            m.addProperty("voiceLenght", length);
            data.addProperty("content", url);
            data.addProperty("voiceLength", String.valueOf(length));
        } else {
            return fail("不支持的消息类型");
        }
        talkOf(s(o, "orderNum")).add(m);
        return ok(data);
    }

    /** Ends a type 3 consultation the doctor is answering (4/2). */
    private Object stop(Request r) {
        if (r.doctor == null) {
            return expired();
        }
        JsonObject o = find(r.get("id"));
        if (o == null || !s(o, "doctorId").equals(r.doctorId())) {
            return fail("订单不存在");
        }
        if (!"2".equals(s(o, "orderStatus"))) {
            return fail("问诊已结束");
        }
        o.addProperty("orderStatus", "4");
        o.addProperty("businessStatus", "2");
        notice(r.doctorId(), "问诊已结束", o);
        return ok("结束成功");
    }

    // ------------------------------------------------------------------ tags

    /** The tags whose name contains the searched text. */
    private Object tagList(Request r) {
        if (r.doctor == null) {
            return expired();
        }
        String name = r.get("name") == null ? "" : r.get("name").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : mTags) {
            if (s(t, "tag").contains(name)) {
                found.add(t);
            }
        }
        JsonObject data = new JsonObject();
        data.add("result", page(found, r));
        return ok(data);
    }

    private Object addTag(Request r) {
        if (r.doctor == null) {
            return expired();
        }
        String tag = r.get("tag") == null ? "" : r.get("tag").trim();
        if (tag.isEmpty()) {
            return fail("请输入诊断名称");
        }
        for (JsonObject t : mTags) {
            if (s(t, "tag").equals(tag)) {
                return fail("该诊断已存在");
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(mNextTagId++));
        t.addProperty("tag", tag);
        mTags.add(t);
        return ok("添加成功");
    }

    private Object delTag(Request r) {
        if (r.doctor == null) {
            return expired();
        }
        JsonElement ids = r.body().get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return fail("请选择要删除的诊断");
        }
        int removed = 0;
        for (JsonElement id : ids.getAsJsonArray()) {
            for (int i = mTags.size() - 1; i >= 0; i--) {
                if (s(mTags.get(i), "id").equals(id.getAsString())) {
                    mTags.remove(i);
                    removed++;
                }
            }
        }
        return removed == 0 ? fail("诊断不存在") : ok("删除成功");
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject find(String orderId) {
        for (JsonObject o : mOrders) {
            if (s(o, "orderId").equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject findByNum(String orderNum) {
        for (JsonObject o : mOrders) {
            if (s(o, "orderNum").equals(orderNum)) {
                return o;
            }
        }
        return null;
    }

    private List<JsonObject> talkOf(String orderNum) {
        List<JsonObject> list = mTalks.get(orderNum);
        if (list == null) {
            list = new ArrayList<>();
            mTalks.put(orderNum, list);
        }
        return list;
    }

    /** An order is seen by its doctor, and by every doctor while it is a type 3 order nobody has. */
    private static boolean visible(JsonObject o, Request r) {
        return s(o, "doctorId").equals(r.doctorId()) || ("3".equals(s(o, "orderType")) && s(o, "doctorId").isEmpty());
    }

    private static List<JsonObject> objects(JsonObject seed, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                list.add(e.getAsJsonObject().deepCopy());
            }
        }
        return list;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
