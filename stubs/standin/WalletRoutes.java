// Part of the stand-in for the app's server (stubs/standin): wallet, withdrawal, statements, records, patient detail.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.StandInServer.expired;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

/**
 * The wallet area, per signed-in doctor (seeded from {@code wallet.json}): income rows (booked or
 * not yet booked), withdrawals (paid out or under review), and the orders that make each patient's
 * visits. Routes of DoctorIncomeActivity, DoctorDrawCashActivity, DoctorDrawStatementFragment,
 * DoctorRecordActivity and PatientManagerDetailActivity. The records are the doctor's finished
 * orders of the orders area ({@link OrderRoutes}), read live; a patient is one of the doctor's
 * patients of the main area's seed ({@code main.json}), and a visit shows its order's time and tags.
 *
 * <p>The wallet's figures are worked out from the rows: total = all income, month / yesterday =
 * income dated this month / yesterday, balance = booked income less every withdrawal (under review
 * too). A withdrawal is listed under review afterwards and lowers the balance. Lists are paged by
 * {@code number} (from 0) and {@code size}, newest first.
 */
public class WalletRoutes implements Area {

    static final String WALLET = "/service/doctorwallet/wallet";
    static final String WITH_DRAW = "/service/doctorwallet/withdrawDeposit";
    static final String DETAILS = "/service/doctorwallet/getDoctorWalletDetails";
    static final String NOT_SUCCESS = "/service/doctorwallet/getDoctorWalletNotSuccess";
    static final String DOCTOR_RECORD = "/service/order/patientRecords";
    static final String PATIENT_RECORD = "/service/patient/management/getPatientRecords";

    /** Each doctor's wallet and records, by doctor id; made empty on first use for a doctor without a seed. */
    private final Map<String, Book> mBooks = new HashMap<>();
    private int mNextDraw;
    /** The main area's patients by doctor id. */
    private JsonObject mPatients = new JsonObject();

    private static class Book {
        /** Rows {orderNum, date, price, state}, newest first. */
        final List<JsonObject> income = new ArrayList<>();
        final List<JsonObject> withdrawals = new ArrayList<>();
        /** Order ids by patient id. */
        final Map<String, List<String>> visits = new HashMap<>();
    }

    @Override
    public String name() {
        return "wallet";
    }

    @Override
    public void load(JsonObject seed) {
        mBooks.clear();
        mNextDraw = 1;
        JsonObject main = StandInServer.seed("main");
        mPatients = main.has("patients") ? main.getAsJsonObject("patients") : new JsonObject();
        if (!seed.has("doctors")) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("doctors").entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            Book book = new Book();
            dated(s, "income", book.income);
            dated(s, "withdrawals", book.withdrawals);
            if (s.has("visits")) {
                for (Map.Entry<String, JsonElement> v : s.getAsJsonObject("visits").entrySet()) {
                    List<String> ids = new ArrayList<>();
                    for (JsonElement id : v.getValue().getAsJsonArray()) {
                        ids.add(id.getAsString());
                    }
                    book.visits.put(v.getKey(), ids);
                }
            }
            mBooks.put(e.getKey(), book);
        }
    }

    @Override
    public void register(StandInServer server) {
        server.route(WALLET, this::wallet);
        server.route(WITH_DRAW, this::withdraw);
        server.route(DETAILS, req -> statement(req, true));
        server.route(NOT_SUCCESS, req -> statement(req, false));
        server.route(DOCTOR_RECORD, this::records);
        server.route(PATIENT_RECORD, this::patientRecords);
    }

    // ------------------------------------------------------------------ routes

    /** GET: data {monthIncome, totalIncome, yesterdayIncome, remainIncome} as texts with two decimals. */
    private Object wallet(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        Book book = book(req.doctorId());
        String today = day(0);
        String yesterday = day(1);
        String month = today.substring(0, 7);
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal monthSum = BigDecimal.ZERO;
        BigDecimal yesterdaySum = BigDecimal.ZERO;
        for (JsonObject row : book.income) {
            BigDecimal price = row.get("price").getAsBigDecimal();
            String date = row.get("date").getAsString();
            total = total.add(price);
            if (date.startsWith(month)) {
                monthSum = monthSum.add(price);
            }
            if (date.startsWith(yesterday)) {
                yesterdaySum = yesterdaySum.add(price);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("monthIncome", money(monthSum));
        data.addProperty("totalIncome", money(total));
        data.addProperty("yesterdayIncome", money(yesterdaySum));
        data.addProperty("remainIncome", money(balance(book)));
        return ok(data);
    }

    /** POST JSON {type:2, amount}: a withdrawal under review; refused above the balance or at 0 or less. */
    private Object withdraw(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        Book book = book(req.doctorId());
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.get("amount").trim());
        } catch (RuntimeException e) {
            return fail("请输入正确的提现金额");
        }
        if (amount.signum() <= 0) {
            return fail("提现金额须大于0元");
        }
        if (amount.compareTo(balance(book)) > 0) {
            return fail("可提现余额不足");
        }
        JsonObject row = new JsonObject();
        row.addProperty("orderNum", "TX" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date())
                + String.format(Locale.US, "%04d", mNextDraw++));
        row.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new java.util.Date()));
        row.addProperty("price", amount.setScale(2, BigDecimal.ROUND_DOWN));
        row.addProperty("state", "review");
        book.withdrawals.add(0, row);
        return ok(null, "提现申请已提交");
    }

    /**
     * POST JSON {number, size, type}: type 2 lists withdrawals (paid out when {@code done}, else under
     * review), any other type income (booked when {@code done}, else not yet booked). Rows carry
     * orderNum, date, price and flag ("1" money in, "0" money out).
     */
    private Object statement(Request req, boolean done) {
        if (req.doctor == null) {
            return expired();
        }
        Book book = book(req.doctorId());
        boolean draws = "2".equals(req.get("type"));
        String state = draws ? (done ? "done" : "review") : (done ? "in" : "pending");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : draws ? book.withdrawals : book.income) {
            if (state.equals(row.get("state").getAsString())) {
                JsonObject out = new JsonObject();
                out.add("orderNum", row.get("orderNum"));
                out.add("date", row.get("date"));
                out.addProperty("price", money(row.get("price").getAsBigDecimal()));
                out.addProperty("flag", draws ? "0" : "1");
                rows.add(out);
            }
        }
        return ok(page(req, rows, new JsonObject()));
    }

    /** POST JSON {number, size}: the doctor's finished orders (orderStatus 4), newest first. */
    private Object records(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : OrderRoutes.orders()) {
            if (req.doctorId().equals(text(order, "doctorId")) && "4".equals(text(order, "orderStatus"))) {
                JsonObject out = new JsonObject();
                for (String field : new String[]{"orderId", "orderNum", "orderTime", "orderType",
                        "patientName", "patientSex", "patientAge", "price"}) {
                    out.addProperty(field, text(order, field));
                }
                rows.add(out);
            }
        }
        rows.sort((a, b) -> text(b, "orderTime").compareTo(text(a, "orderTime")));
        return ok(page(req, rows, new JsonObject()));
    }

    /**
     * POST JSON {number, size, patientId}: data {patient {name, age, sex}, result (a page of visits
     * {orderId, createdAt, tags}, newest first)}.
     */
    private Object patientRecords(Request req) {
        if (req.doctor == null) {
            return expired();
        }
        String id = req.get("patientId");
        JsonObject patient = null;
        if (mPatients.has(req.doctorId())) {
            for (JsonElement p : mPatients.getAsJsonArray(req.doctorId())) {
                if (text(p.getAsJsonObject(), "id").equals(id)) {
                    patient = p.getAsJsonObject();
                }
            }
        }
        if (patient == null) {
            return fail("患者不存在");
        }
        JsonObject head = new JsonObject();
        head.addProperty("id", id);
        head.addProperty("name", text(patient, "name"));
        head.addProperty("age", text(patient, "age"));
        head.addProperty("sex", patient.get("sex").getAsInt());
        List<JsonObject> rows = new ArrayList<>();
        List<String> visits = book(req.doctorId()).visits.get(id);
        for (String orderId : visits == null ? new ArrayList<String>() : visits) {
            JsonObject order = OrderRoutes.order(orderId);
            if (order != null) {
                JsonObject out = new JsonObject();
                out.addProperty("orderId", orderId);
                out.addProperty("createdAt", text(order, "orderTime"));
                out.addProperty("tags", text(order, "tags"));
                rows.add(out);
            }
        }
        rows.sort((a, b) -> text(b, "createdAt").compareTo(text(a, "createdAt")));
        JsonObject data = new JsonObject();
        data.add("patient", head);
        return ok(page(req, rows, data));
    }

    // ------------------------------------------------------------------ helpers

    private Book book(String doctorId) {
        Book book = mBooks.get(doctorId);
        if (book == null) {
            book = new Book();
            mBooks.put(doctorId, book);
        }
        return book;
    }

    private static BigDecimal balance(Book book) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject row : book.income) {
            if ("in".equals(row.get("state").getAsString())) {
                sum = sum.add(row.get("price").getAsBigDecimal());
            }
        }
        for (JsonObject row : book.withdrawals) {
            sum = sum.subtract(row.get("price").getAsBigDecimal());
        }
        return sum;
    }

    /** Puts the asked page of {@code rows} into data as {@code result}. */
    private static JsonObject page(Request req, List<JsonObject> rows, JsonObject data) {
        data.add("result", StandInServer.page(rows, req));
        return data;
    }

    /** Turns the seed's {daysAgo, time} into {date} ("yyyy-MM-dd HH:mm"), newest first. */
    private static void dated(JsonObject seed, String key, List<JsonObject> into) {
        if (!seed.has(key)) {
            return;
        }
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            int daysAgo = row.remove("daysAgo").getAsInt();
            row.addProperty("date", day(daysAgo) + " " + row.remove("time").getAsString());
            into.add(row);
        }
        into.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
    }

    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** A field as text; "" when missing or null. */
    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
