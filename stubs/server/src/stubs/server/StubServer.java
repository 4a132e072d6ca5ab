/*
 * Stand-in for the app's server (a test tool, not part of the app): a small HTTP server on this
 * machine that answers every URLInfo call from an in-memory store, loaded at start from
 * rc-server-data.json (stubs/server/data, also on the test class path). The SMS gateway's stand-in
 * writes each code to stderr ("SMS to <phone>: <code>") and keeps it.
 * Start: StubServer.start(0) (a free port), url(), stop(); or main(port).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final String DATA = "rc-server-data.json";
    private static final String CODE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    /** The app's Data tables (code, label): natures (with 机关 and 再就业服务中心) and industries. */
    private static final String[] NATURES = {"10", "企业", "20", "事业单位", "21", "全额拨款事业单位",
            "22", "差额拨款事业单位", "23", "自收自支事业单位", "30", "机关", "40", "社会团体", "50", "民办非企业单位",
            "60", "城镇个体工商户", "70", "再就业服务中心", "80", "非公外商", "90", "非公私营"};
    private static final String[] INDUSTRIES = {"1", "办公家具", "2", "体育用品", "3", "包装用品", "4", "物资专材",
            "5", "家居用品", "6", "玩具礼品", "7", "电子电工", "8", "办公文教", "9", "旅游休闲", "10", "环保绿化",
            "11", "安全防护", "12", "专业服务", "13", "服装纺织", "14", "轻工食品", "15", "机械机电", "16", "信息产业",
            "17", "交通运输", "18", "水利水电", "19", "石油化工", "20", "冶金矿产", "21", "建筑建材", "22", "医药卫生",
            "23", "农林牧渔", "24", "机构组织"};
    /** Calls that carry userid + token: 205 unless the token is the one issued at the last login. */
    private static final Set<String> WITH_TOKEN = new HashSet<>(Arrays.asList("password/change", "phone/change",
            "company/save", "company/info", "apply/state", "apply/person", "apply/person/cancel", "apply/company",
            "apply/company/cancel", "trainee/info", "dues/state", "dues/apply", "dues/records", "version",
            "reddot", "reddot/clear"));

    private final HttpServer http;
    private JsonObject db;
    private JsonArray accounts;
    private final Map<String, String> pictures = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    private StubServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        return new StubServer(port);
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the starting data: the data file reloaded, no codes, no logins. */
    public synchronized void reset() throws IOException {
        try (InputStream in = open(DATA)) {
            if (in == null) {
                throw new IOException(DATA + " not found");
            }
            db = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        accounts = db.getAsJsonArray("accounts");
        pictures.clear();
        smsCodes.clear();
        verified.clear();
    }

    /** The code drawn in the last picture for this uuid. */
    public synchronized String pictureCode(String uuid) {
        return pictures.get(uuid);
    }

    /** The last SMS code sent to this phone and not used yet. */
    public synchronized String sms(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
    }

    /** A file of the data dir: from the class path, else from stubs/server/data. */
    private static InputStream open(String name) throws IOException {
        if (name.contains("..")) {
            return null;
        }
        InputStream in = StubServer.class.getResourceAsStream("/" + name);
        if (in != null) {
            return in;
        }
        File f = new File("stubs/server/data", name);
        return f.isFile() ? new FileInputStream(f) : null;
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("code/image")) {
                send(ex, 200, "image/png", picture(q.get("uuid")));
                return;
            }
            if (path.startsWith("download/")) {
                try (InputStream in = open(path)) {
                    if (in == null) {
                        send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                    } else {
                        send(ex, 200, "application/vnd.android.package-archive", in.readAllBytes());
                    }
                }
                return;
            }
            JsonObject r = route(path, q);
            if (r == null) {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", r.toString().getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), UTF_8));
                }
            }
        }
        return q;
    }

    private JsonObject route(String path, Map<String, String> q) {
        switch (path) {
            case "login":
                return login(q);
            case "code/sms":
                return sendSms(q);
            case "code/check":
                if (!smsOk(q.get("phone"), q.get("code"))) {
                    return reply(203, "短信验证码错误");
                }
                verified.add(q.get("phone"));
                return reply(200, "验证成功");
            case "register/person":
                return registerPerson(q);
            case "register/company":
                return registerCompany(q);
            case "password/reset":
                return resetPassword(q);
            case "password/check": {
                JsonObject a = find("phone", q.get("phone"));
                if (a == null) {
                    return reply(202, "该手机号尚未注册");
                }
                return str(a, "password").equals(q.get("password")) ? reply(200, "密码验证成功") : reply(203, "密码错误");
            }
            case "document/list":
                return documents();
            case "document/detail":
                return document(q.get("id"));
            case "dues/prepay":
                return prepay(q);
        }
        if (!WITH_TOKEN.contains(path)) {
            return null;
        }
        JsonObject a = find("userid", q.get("userid"));
        if (a == null || a.get("token") == null || !str(a, "token").equals(q.get("token"))) {
            return reply(205, "登录已失效，请重新登录");
        }
        switch (path) {
            case "password/change":
                if (!str(a, "password").equals(q.get("old"))) {
                    return reply(203, "原密码错误");
                }
                a.addProperty("password", q.get("new"));
                return reply(200, "密码修改成功");
            case "phone/change":
                return changePhone(a, q);
            case "company/save":
                return saveCompany(a, q);
            case "company/info": {
                JsonObject data = new JsonObject();
                data.add("company", company(a));
                return reply(200, "获取成功", data);
            }
            case "apply/state": {
                JsonObject ap = a.getAsJsonObject("apply");
                JsonObject r = reply(200, "获取成功", ap == null ? null : ap.deepCopy());
                r.addProperty("applyStatus", String.valueOf(ap == null ? 0 : num(ap, "status")));
                return r;
            }
            case "apply/person":
            case "apply/company":
                return apply(a, path.equals("apply/company") ? 1 : 2, q);
            case "apply/person/cancel":
            case "apply/company/cancel": {
                JsonObject ap = a.getAsJsonObject("apply");
                if (ap == null || num(ap, "status") != 1) {
                    return reply(201, "没有审核中的申请");
                }
                a.remove("apply");
                return reply(200, "已取消申请");
            }
            case "trainee/info":
                return trainee(a);
            case "dues/state": {
                JsonObject d = a.getAsJsonObject("dues");
                JsonObject r = reply(200, "获取成功", d == null ? new JsonObject() : d.deepCopy());
                r.addProperty("DFstatus", d == null ? 0 : num(d, "status"));
                return r;
            }
            case "dues/apply":
                return duesApply(a, q.get("date"));
            case "dues/records":
                return records(a, q);
            case "version":
                return version(q.get("version"));
            case "reddot": {
                JsonObject red = a.getAsJsonObject("red");
                JsonObject data = new JsonObject();
                for (String k : new String[]{"dfStatus", "grStatus", "qyStatus"}) {
                    data.addProperty(k, red == null ? 0 : num(red, k));
                }
                return reply(200, "获取成功", data);
            }
            case "reddot/clear":
                a.remove("red");
                return reply(200, "已查看");
        }
        return null;
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject login(Map<String, String> q) {
        JsonObject a = find("phone", q.get("phone"));
        if (a == null) {
            return reply(202, "该手机号尚未注册");
        }
        if (!str(a, "password").equals(q.get("password"))) {
            return reply(203, "密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        a.addProperty("token", token);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        JsonObject r = reply(200, "登录成功", data);
        int type = num(a, "type");
        r.addProperty("type", type);
        if (type == 2) {
            JsonObject archive = archive(a);
            JsonObject user = new JsonObject();
            user.addProperty("userid", str(a, "userid"));
            user.addProperty("idcard", str(a, "idcard"));
            for (String k : new String[]{"aac003", "aac004", "birthday", "nation", "relation", "graduate",
                    "education", "degree", "major", "natives", "recordStatus"}) {
                user.add(k, archive.get(k));
            }
            data.add("user", user);
        } else {
            r.addProperty("iswanshan", num(a, "iswanshan"));
            data.add("company", company(a));
        }
        return r;
    }

    private JsonObject sendSms(Map<String, String> q) {
        String want = pictures.get(q.get("uuid"));
        if (want == null || !want.equalsIgnoreCase(q.get("image"))) {
            return reply(203, "图形验证码错误");
        }
        String phone = q.get("phone");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        verified.remove(phone);
        System.err.println("SMS to " + phone + ": " + code);
        return reply(200, "验证码已发送");
    }

    private boolean smsOk(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** A code is used once: registering, resetting or changing to a phone ends it. */
    private void smsUsed(String phone) {
        smsCodes.remove(phone);
        verified.remove(phone);
    }

    /** Person registration sends no code: the phone's current code must have been checked. */
    private JsonObject registerPerson(Map<String, String> q) {
        String phone = q.get("phone");
        String idcard = q.get("idcard") == null ? "" : q.get("idcard").toUpperCase();
        if (find("phone", phone) != null) {
            return reply(201, "该手机号已注册");
        }
        if (!verified.contains(phone)) {
            return reply(203, "请先验证手机号");
        }
        if (!db.getAsJsonObject("archives").has(idcard)) {
            return reply(202, "未查到该身份证号的档案");
        }
        if (find("idcard", idcard) != null) {
            return reply(201, "该身份证号已注册");
        }
        newAccount(2, phone, q.get("password")).addProperty("idcard", idcard);
        smsUsed(phone);
        return reply(200, "注册成功");
    }

    private JsonObject registerCompany(Map<String, String> q) {
        String phone = q.get("phone");
        if (find("phone", phone) != null) {
            return reply(201, "该手机号已注册");
        }
        if (!smsOk(phone, q.get("code"))) {
            return reply(203, "短信验证码错误");
        }
        JsonObject a = newAccount(1, phone, q.get("password"));
        a.addProperty("iswanshan", 2);
        JsonObject c = new JsonObject();
        for (String k : new String[]{"name", "code", "industry", "nature", "detail", "address", "phone", "contact",
                "fax", "email"}) {
            c.addProperty(k, "");
        }
        a.add("company", c);
        smsUsed(phone);
        return reply(200, "注册成功");
    }

    private JsonObject newAccount(int type, String phone, String password) {
        int max = 0;
        for (JsonElement e : accounts) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "type") == type) {
                max = Math.max(max, Integer.parseInt(str(o, "userid")));
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("type", type);
        a.addProperty("userid", String.valueOf(max > 0 ? max + 1 : type == 2 ? 10001 : 20001));
        a.addProperty("phone", phone);
        a.addProperty("password", password);
        accounts.add(a);
        return a;
    }

    private JsonObject resetPassword(Map<String, String> q) {
        JsonObject a = find("phone", q.get("phone"));
        if (a == null) {
            return reply(202, "该手机号尚未注册");
        }
        if (!smsOk(q.get("phone"), q.get("code"))) {
            return reply(203, "短信验证码错误");
        }
        a.addProperty("password", q.get("password"));
        smsUsed(q.get("phone"));
        return reply(200, "密码已重置");
    }

    private JsonObject changePhone(JsonObject a, Map<String, String> q) {
        String phone = q.get("phone");
        if (find("phone", phone) != null) {
            return reply(201, "该手机号已注册");
        }
        if (!smsOk(phone, q.get("code"))) {
            return reply(203, "短信验证码错误");
        }
        a.addProperty("phone", phone);
        smsUsed(phone);
        return reply(200, "手机号修改成功");
    }

    private byte[] picture(String uuid) throws IOException {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        pictures.put(uuid, code.toString());
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 240, 250));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
            g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(90), random.nextInt(90), 60 + random.nextInt(90)));
            g.drawString(String.valueOf(code.charAt(i)), 8 + i * 22, 29 + random.nextInt(5));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- company data

    /*
     * The company screen shows eNTITYINDUSTRY in its nature row and eNTITYNATURE in its industry
     * row, and sends the nature row's code as "industry" and the industry row's as "nature"
     * (Activity_CompanyPerfectInformation). The store keeps the true industry and nature; these
     * two places cross them the same way, so the screen gets back what it sent.
     */
    private static JsonObject company(JsonObject a) {
        JsonObject c = a.getAsJsonObject("company");
        JsonObject e = new JsonObject();
        e.addProperty("userid", str(a, "userid"));
        String[][] names = {{"eNTITYNAME", "name"}, {"eNTITYCODE", "code"}, {"eNTITYADDRESS", "address"},
                {"eNTITYEMAIL", "email"}, {"eNTITYCONTACT", "contact"}, {"eNTITYPHONE", "phone"}, {"eNTITYFAX", "fax"},
                {"eNTITYINDUSTRY", "nature"}, {"eNTITYNATURE", "industry"}, {"eNTITYDETAIL", "detail"}};
        for (String[] n : names) {
            e.addProperty(n[0], str(c, n[1]));
        }
        return e;
    }

    private JsonObject saveCompany(JsonObject a, Map<String, String> q) {
        String nature = label(NATURES, q.get("industry"));
        String industry = label(INDUSTRIES, q.get("nature"));
        if (nature == null || industry == null) {
            return reply(203, "请选择所属行业和机构性质");
        }
        JsonObject c = a.getAsJsonObject("company");
        for (String k : new String[]{"name", "code", "detail", "address", "phone"}) {
            c.addProperty(k, q.get(k));
        }
        c.addProperty("industry", industry);
        c.addProperty("nature", nature);
        a.addProperty("iswanshan", 1);
        return reply(200, "保存成功");
    }

    private static String label(String[] table, String code) {
        for (int i = 0; i < table.length; i += 2) {
            if (table[i].equals(code)) {
                return table[i + 1];
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- trainee applications

    /** 0 none, 1 under review, 2 approved, 3 refused; staff do the reviewing (in the data file). */
    private JsonObject apply(JsonObject a, int type, Map<String, String> q) {
        if (num(a, "type") != type) {
            return reply(202, type == 1 ? "仅企业用户可申请见习单位" : "仅个人用户可申请见习");
        }
        JsonObject old = a.getAsJsonObject("apply");
        int status = old == null ? 0 : num(old, "status");
        if (status == 1 || status == 2) {
            return reply(201, status == 1 ? "申请正在审核中" : "已通过审核，无需再次申请");
        }
        JsonObject ap = new JsonObject();
        ap.addProperty("status", 1);
        ap.addProperty("applyDate", LocalDate.now().toString());
        if (type == 1) {
            for (String k : new String[]{"name", "emploeeNum", "contact", "fax", "email", "wordAddress", "workContent",
                    "educationStatus", "major", "hireJxcounts"}) {
                ap.addProperty(k, q.get(k));
            }
        }
        a.add("apply", ap);
        JsonObject r = reply(200, "申请已提交");
        r.addProperty("applyDate", str(ap, "applyDate"));
        return r;
    }

    private JsonObject trainee(JsonObject a) {
        JsonObject ap = a.getAsJsonObject("apply");
        int type = num(a, "type");
        if (ap == null || num(ap, "status") != 2) {
            return reply(202, type == 1 ? "尚未成为见习单位" : "尚未成为见习人");
        }
        if (type == 2) {
            JsonObject co = find("userid", str(ap, "company"));
            JsonObject jx = new JsonObject();
            if (co == null || num(co, "type") != 1) {
                jx.addProperty("name", "");
            } else {
                JsonObject c = co.getAsJsonObject("company");
                JsonObject cap = co.getAsJsonObject("apply");
                jx.addProperty("name", str(c, "name"));
                jx.addProperty("entityindustry", str(c, "industry"));
                jx.addProperty("entitynature", str(c, "nature"));
                jx.addProperty("detail", str(c, "detail"));
                jx.addProperty("phone", str(c, "phone"));
                jx.addProperty("wordAddress", cap == null ? str(c, "address") : str(cap, "wordAddress"));
                jx.addProperty("workContent", cap == null ? str(c, "detail") : str(cap, "workContent"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("JXbeginDate", str(ap, "beginDate"));
            data.addProperty("JXendDate", str(ap, "endDate"));
            data.add("JXcompany", jx);
            JsonObject r = reply(200, "获取成功", data);
            r.addProperty("applyStatus", "2");
            return r;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : accounts) {
            JsonObject p = e.getAsJsonObject();
            JsonObject pa = p.getAsJsonObject("apply");
            if (num(p, "type") == 2 && pa != null && num(pa, "status") == 2
                    && str(a, "userid").equals(str(pa, "company"))) {
                JsonObject t = new JsonObject();
                t.addProperty("name", str(archive(p), "aac003"));
                t.addProperty("beginDate", str(pa, "beginDate"));
                t.addProperty("endDate", str(pa, "endDate"));
                list.add(t);
            }
        }
        JsonObject r = reply(200, "获取成功");
        r.add("data", list);
        r.addProperty("name", str(a.getAsJsonObject("company"), "name"));
        r.addProperty("applyDate", str(ap, "applyDate"));
        r.addProperty("aab029", String.valueOf(list.size()));
        return r;
    }

    // ---------------------------------------------------------------- documents

    private JsonObject documents() {
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("documents")) {
            JsonObject d = new JsonObject();
            d.addProperty("id", str(e.getAsJsonObject(), "id"));
            d.addProperty("title", str(e.getAsJsonObject(), "title"));
            list.add(d);
        }
        return reply(200, "获取成功", list);
    }

    private JsonObject document(String id) {
        for (JsonElement e : db.getAsJsonArray("documents")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return reply(200, "获取成功", e.getAsJsonObject().get("text"));
            }
        }
        return reply(202, "文档不存在");
    }

    // ---------------------------------------------------------------- party dues

    /** Dues application: 1 under review, 2 approved (to pay), 3 refused; months are yyyy-MM. */
    private JsonObject duesApply(JsonObject a, String date) {
        JsonObject archive = archive(a);
        if (archive == null || num(archive, "recordStatus") != 2) {
            return reply(202, "您还不是党员");
        }
        JsonObject old = a.getAsJsonObject("dues");
        int status = old == null ? 0 : num(old, "status");
        if (status == 1 || status == 2) {
            return reply(201, status == 1 ? "上一笔申请正在审核中" : "请先缴纳已审核的党费");
        }
        YearMonth end;
        try {
            end = YearMonth.parse(date, DateTimeFormatter.ofPattern("yyyyMM"));
        } catch (Exception e) {
            return reply(203, "缴费月份有误");
        }
        YearMonth begin = null; // the month after the last one paid for, else this month
        JsonArray records = a.has("records") ? a.getAsJsonArray("records") : new JsonArray();
        for (JsonElement e : records) {
            YearMonth next = YearMonth.parse(str(e.getAsJsonObject(), "endDate")).plusMonths(1);
            begin = begin == null || next.isAfter(begin) ? next : begin;
        }
        begin = begin == null ? YearMonth.now() : begin;
        if (end.isBefore(begin)) {
            return reply(203, "缴费月份不能早于" + begin);
        }
        JsonObject d = new JsonObject();
        d.addProperty("status", 1);
        d.addProperty("beginDate", begin.toString());
        d.addProperty("endDate", end.toString());
        d.addProperty("applyDate", LocalDate.now().toString());
        d.addProperty("pay", (ChronoUnit.MONTHS.between(begin, end) + 1) * archive.get("monthlyDues").getAsFloat());
        a.add("dues", d);
        return reply(200, "申请已提交，请等待审核");
    }

    /** A WeChat prepay order for the approved application; the billing stand-in never pays it. */
    private JsonObject prepay(Map<String, String> q) {
        JsonObject a = find("userid", q.get("userid"));
        JsonObject d = a == null ? null : a.getAsJsonObject("dues");
        if (d == null || num(d, "status") != 2) {
            return reply(203, "没有待支付的党费");
        }
        try {
            if (!str(d, "endDate").replace("-", "").equals(q.get("date"))
                    || Float.parseFloat(q.get("pay")) != d.get("pay").getAsFloat()) {
                return reply(203, "订单信息不符");
            }
        } catch (RuntimeException e) {
            return reply(203, "订单信息不符");
        }
        String prepayId = "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%010d", random.nextInt(1000000000));
        d.addProperty("prepayId", prepayId);
        JsonObject wx = db.getAsJsonObject("wxpay");
        JsonObject r = reply(200, "下单成功");
        r.addProperty("appid", str(wx, "appid"));
        r.addProperty("mch_id", str(wx, "mch_id"));
        r.addProperty("prepay_id", prepayId);
        r.addProperty("nonce_str", q.get("nonce"));
        return r;
    }

    /** Paid records, newest first, pageSize a page; 206 past the last. */
    private JsonObject records(JsonObject a, Map<String, String> q) {
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        int size = Integer.parseInt(q.getOrDefault("pageSize", "10"));
        JsonArray all = a.has("records") ? a.getAsJsonArray("records") : new JsonArray();
        int from = (page - 1) * size;
        if (page < 1 || size < 1 || from >= all.size()) {
            return reply(206, page == 1 ? "暂无缴费记录" : "没有更多了");
        }
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(from + size, all.size()); i++) {
            data.add(all.get(i));
        }
        JsonObject r = reply(200, "获取成功", data);
        r.addProperty("pageNum", page);
        return r;
    }

    // ---------------------------------------------------------------- version

    private JsonObject version(String appVersion) {
        JsonObject v = db.getAsJsonObject("version");
        JsonObject data = new JsonObject();
        data.addProperty("update", compare(str(v, "version"), appVersion) > 0 ? 1 : 0);
        data.addProperty("version", str(v, "version"));
        data.addProperty("modify", str(v, "modify"));
        data.addProperty("url", str(v, "url"));
        return reply(200, "获取成功", data);
    }

    private static int compare(String a, String b) {
        List<String> x = Arrays.asList(a.split("\\.")), y = Arrays.asList((b == null ? "0" : b).split("\\."));
        for (int i = 0; i < Math.max(x.size(), y.size()); i++) {
            int c = Integer.compare(i < x.size() ? Integer.parseInt(x.get(i)) : 0,
                    i < y.size() ? Integer.parseInt(y.get(i)) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- store helpers

    private JsonObject find(String key, String value) {
        for (JsonElement e : accounts) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject archive(JsonObject a) {
        return db.getAsJsonObject("archives").getAsJsonObject(str(a, "idcard"));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static JsonObject reply(int status, String message) {
        return reply(status, message, null);
    }

    private static JsonObject reply(int status, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }
}
