/*
 * Replacement of the app's back-end server, which can't be had: a small HTTP server written from the app's calls,
 * with its state in memory, run on loopback. Every reply is HTTP 200 with
 * {"resMsg":{"code","message"},"datas"}; 1000 = done, 1002 = token invalid, 1001 = refused. Times are epoch seconds,
 * day/month filters use the JVM's default time zone. Each company has one department and one rule set, both numbered
 * like the company (deptID = ruleMainID = groupID); a company's account is its administrator's phone.
 */
package kq.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Serves the app's JSON API from memory. serve merges the query and any form body into one map
 * whose keys ignore case, finds the handler by the lowercased path in routes, and runs it under
 * this object's lock, so handlers never interleave on the pool's threads. Handlers for a signed-in
 * user call auth against the token that login issued, read parameters through req, num, intOr and
 * decOr0, and throw Refuse to stop with a code that serve wraps in the reply envelope.
 * Applications move between states through audit and forwardingSend. An approved retroactive
 * application adds a Sign to its user, which getSigns then lists by day.
 */
public class KqServer {
    private static final String DEPT_NAME = "默认部门";
    private static final String RULE_MAIN_NAME = "默认考勤规则";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /**
     * Rules are numbered from 1 by their place in rules; createCompany gives each company exactly
     * two.
     */
    private static class Company { String id, name, account; List<Rule> rules = new ArrayList<>(); }
    private static class Rule { String id, name, hour; }
    private static class Sign { long time; String ruleName, address; }
    /**
     * token stays null until the first login and is replaced by each later login, so only the
     * newest session passes auth; power marks a user who may approve.
     */
    private static class User {
        String id, phone, password, name, position, sex = "保密", token;
        Company company;
        boolean power;
        List<Sign> signs = new ArrayList<>();
    }
    /**
     * type is 1 retroactive, 2 leave or 3 go-out; state is 1 filed, 2 forwarded, 3 approved or 0
     * refused. approvers holds the ids that may act, and handled holds those that already did, so
     * an approver stays in approvers after acting.
     */
    private static class Apply {
        String id, reason, address = "", leaveType = "";
        User user;
        Rule rule;
        int type, state = 1;
        long applyDate, auditTime, retroactiveDay, startTime, endTime;
        double hour;
        Set<String> approvers = new LinkedHashSet<>(), handled = new HashSet<>();
    }
    /**
     * Thrown by handlers to end a request with a reply. The code is 1001 unless one is given, as
     * auth gives 1002. serve catches it before the general RuntimeException branch, so its message
     * reaches the client.
     */
    private static class Refuse extends RuntimeException {
        final int code;
        Refuse(int code, String message) { super(message); this.code = code; }
        Refuse(String message) { this(1001, message); }
    }

    // IDs are list positions + 1 (nothing is ever deleted)
    private final List<Company> companies = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final List<Apply> applies = new ArrayList<>();
    /**
     * Keeps only the latest code sent to each phone. Each new request overwrites it, and a check
     * leaves it in place.
     */
    private final Map<String, Integer> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * Keys are lowercase paths without a trailing slash, matching how serve normalizes the request
     * path.
     */
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private KqServer(int port) throws IOException {
        routes.put("/app/login", this::login);
        routes.put("/app/smsvalida", this::smsValida);
        routes.put("/app/createcompany", this::createCompany);
        routes.put("/app/joincompanyapplyfor", this::joinCompany);
        routes.put("/app/getuserinfo", this::getUserInfo);
        routes.put("/app/edituserinfo", this::editUserInfo);
        routes.put("/app/getsigns", this::getSigns);
        routes.put("/app/getrules", this::getRules);
        routes.put("/app/getruleretroactive", this::getRuleRetroactive);
        routes.put("/app/retroactive", this::retroactive);
        // Leave and go-out share period, told apart by the application type passed here.
        routes.put("/app/leave", p -> period(p, 2));
        routes.put("/app/goout", p -> period(p, 3));
        routes.put("/app/getapplys", this::getApplys);
        routes.put("/app/getauditlist", this::getAuditList);
        routes.put("/app/getapplydetail", this::getApplyDetail);
        routes.put("/app/audit", this::audit);
        routes.put("/app/auditforwardinguser", this::forwardingUser);
        routes.put("/app/auditforwardingsend", this::forwardingSend);
        // Binds to loopback only, so only the same host can reach it; a backlog of 0 lets the
        // system choose its default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        // Without this executor, HttpServer would handle every exchange on its single dispatcher
        // thread.
        http.setExecutor(pool);
    }

    /**
     * The constructor already binds the port, but nothing is served until http.start runs.
     */
    public static KqServer start(int port) throws IOException {
        KqServer server = new KqServer(port);
        server.http.start();
        return server;
    }

    /**
     * Stops at once, with no grace period for exchanges in flight, then interrupts the pool's
     * threads.
     */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        // Uses port 18080 unless the first argument gives one; a non-numeric argument ends main
        // with NumberFormatException.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("KqServer listening on http://127.0.0.1:" + port);
    }

    /** Test hook: gives an existing user approval rights. */
    public synchronized void grantApplyPower(String phone) {
        // Runs under the same instance lock that serve holds around handlers, so it cannot
        // interleave with a request.
        User u = byPhone(phone);
        if (u == null) throw new IllegalArgumentException("no user " + phone);
        u.power = true;
    }

    /** Test hook: renames a rule of the company of that account; an empty name is kept as it is. */
    public synchronized void nameRule(String account, int index, String name) {
        // Changes every company whose account matches. Index 0 is the rule with id 1, and an index
        // past the company's rules throws IndexOutOfBoundsException.
        for (Company c : companies) if (c.account.equals(account)) c.rules.get(index).name = name;
    }

    /** Test hook: the last SMS code issued for this phone, or null. */
    public synchronized String smsCode(String phone) {
        Integer code = smsCodes.get(phone);
        return code == null ? null : code.toString();
    }

    // ---- transport ----

    private void serve(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            // Lowercasing lets any capitalization of a route match. Dropping one trailing slash
            // maps /app/login/ to /app/login, while the root path / stays whole.
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            // case-insensitive keys: groupID/groupId/GroupID, ID/id, Reason
            Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            // The query goes in first, so a body field with the same name, compared without case,
            // replaces the query's value.
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // Only a url-encoded body is read, with or without a charset suffix. Any other content
            // type leaves the body unread, so only the query counts.
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            }
            Function<Map<String, String>, JsonObject> action = routes.get(path);
            // An unknown path is still answered with HTTP 200 and code 1001, like every other
            // refusal.
            if (action == null) throw new Refuse("接口不存在");
            // The pool runs exchanges on four threads, but this lock lets only one handler touch
            // the shared lists and maps at a time.
            synchronized (this) {
                reply = action.apply(p);
            }
        } catch (Refuse e) {
            reply = reply(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = reply(1001, "服务器内部错误", null);
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is the byte count after UTF-8 encoding, not the character count, since the
        // Chinese messages take several bytes per character.
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) return;
        // Example: a=1&b&=x gives a→1 and b→empty text, and the pair with an empty key is skipped;
        // a=1=2 keeps 1=2 as the value because only the first '=' splits.
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) p.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            // URLDecoder also turns each '+' into a space, as form encoding requires.
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s; // a stray '%' from an unencoded GET comment: keep the text as it came
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads 4 KiB at a time until read returns -1 at the end of the body.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * datas becomes JSON null when absent: obj turns null into JsonNull, and serializeNulls keeps
     * it in the output instead of dropping the key.
     */
    private static JsonObject reply(int code, String message, JsonElement datas) {
        return obj("resMsg", obj("code", code, "message", message), "datas", datas);
    }

    private static JsonObject ok(String message, JsonElement datas) {
        return reply(1000, message, datas);
    }

    /** A JSON object from key/value pairs (strings, numbers, JSON elements, null). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // kv alternates key and value: ("a", 1, "b", null) gives a→1 and b→null. Values pass
        // through Gson, so a JsonElement stays as it is, a long becomes a number and a String a
        // string. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    // ---- parameters, lookups, time ----

    private static String req(Map<String, String> p, String key) {
        // A missing or blank value is refused with code 1001 naming the key. The value comes back
        // trimmed, so " 5 " reads as 5.
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Refuse("参数错误：" + key);
        return v.trim();
    }

    private static long num(Map<String, String> p, String key) {
        try {
            // A decimal such as 1.5, or a value past long range, gets the same parameter refusal
            // as a missing key.
            return Long.parseLong(req(p, key));
        } catch (NumberFormatException e) {
            throw new Refuse("参数错误：" + key);
        }
    }

    private static int intOr(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        // A blank value gives def. A present one goes through num and is cast to int, so it wraps
        // past int range: 4294967297 becomes 1.
        return v == null || v.trim().isEmpty() ? def : (int) num(p, key);
    }

    private static double decOr0(Map<String, String> p, String key) {
        String v = p.get(key);
        try {
            // Unlike num, accepts decimals such as 0.5, and a blank value counts as 0.
            return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new Refuse("参数错误：" + key);
        }
    }

    private static <T> T byId(List<T> list, String id) {
        try {
            // Ids are 1-based, so "1" is index 0. Text that is not an integer, or is out of range,
            // gives null rather than throwing, and the caller chooses the refusal.
            int i = Integer.parseInt(id.trim()) - 1;
            return i >= 0 && i < list.size() ? list.get(i) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private User byPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    private User auth(Map<String, String> p) {
        // String.valueOf turns a missing userId into the text null, which byId fails to parse, so
        // the request is refused with 1002. A missing token also fails, since equals(null) is
        // false.
        User u = byId(users, String.valueOf(p.get("userId")));
        if (u == null || u.token == null || !u.token.equals(p.get("token"))) throw new Refuse(1002, "登录已失效");
        return u;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static boolean inMonth(long seconds, int year, int month) {
        LocalDate d = day(seconds);
        return d.getYear() == year && d.getMonthValue() == month;
    }

    private static <T extends JsonElement> JsonArray page(List<T> all, int page, int size) {
        JsonArray out = new JsonArray();
        // page is 1-based: page 2 with size 15 copies indices 15 to 29. Page 0 or below, or size
        // 0, yields nothing because the end bound page*size is at most 0. Long arithmetic keeps
        // page*size from overflowing int.
        for (long i = (long) Math.max(page - 1, 0) * size; i < all.size() && i < (long) page * size; i++) {
            out.add(all.get((int) i));
        }
        return out;
    }

    // ---- accounts ----

    private User addUser(Company c, String phone, String password, String name, String position, boolean power) {
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.company = c;
        u.phone = phone;
        u.password = password;
        u.name = name;
        u.position = position;
        u.power = power;
        users.add(u);
        return u;
    }

    private JsonObject profile(User u) {
        return obj("userName", u.name, "positionName", u.position, "companyName", u.company.name,
                "deptName", DEPT_NAME, "mobileNo", u.phone, "sex", u.sex);
    }

    private JsonObject login(Map<String, String> p) {
        User u = byPhone(req(p, "phone"));
        // The password is compared without regard to case. An unknown phone and a wrong password
        // give the same refusal.
        if (u == null || !u.password.equalsIgnoreCase(req(p, "password"))) throw new Refuse("账号或密码错误");
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        // 16 random bytes become 32 lowercase hex characters; storing them in u.token ends any
        // earlier session of this user.
        for (byte b : bytes) token.append(String.format("%02x", b));
        u.token = token.toString();
        JsonObject datas = profile(u);
        datas.addProperty("token", u.token);
        datas.addProperty("userID", u.id);
        datas.addProperty("groupID", u.company.id);
        datas.addProperty("deptID", u.company.id);
        // The approval right is sent as the string 1 or 0, not as a JSON boolean.
        datas.addProperty("hasApplyPower", u.power ? "1" : "0");
        return ok("登录成功", datas);
    }

    private JsonObject smsValida(Map<String, String> p) {
        // Always six digits: 100000 plus 0 to 899999 gives 100000 to 999999.
        int code = 100000 + random.nextInt(900000);
        String phone = req(p, "phone");
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code); // the console stands in for the phone's SMS
        return ok("验证码已发送", null);
    }

    /** Checks the SMS code sent with a registration against the last one issued for that phone. */
    private void checkSmsCode(Map<String, String> p, String phone) {
        Integer code = smsCodes.get(phone);
        // The sent value must equal the code's digits exactly, untrimmed; a phone that was never
        // sent a code always fails.
        if (code == null || !code.toString().equals(p.get("SMSValida"))) throw new Refuse("验证码输入有误，请重新输入");
    }

    private JsonObject createCompany(Map<String, String> p) {
        String name = req(p, "groupName"), phone = req(p, "phone"), password = req(p, "password");
        // The code is checked before the phone's uniqueness, so a wrong code is reported even for
        // a phone already registered.
        checkSmsCode(p, phone);
        if (byPhone(phone) != null) throw new Refuse("该手机号已注册");
        Company c = new Company();
        c.id = String.valueOf(companies.size() + 1);
        c.name = name;
        c.account = phone;
        // These two default rules get ids 1 and 2. Their hour later sets the time of a retroactive
        // sign, so it must stay in HH:mm form for LocalTime.parse in audit.
        String[][] rules = {{"上班", "09:00"}, {"下班", "18:00"}};
        for (String[] r : rules) {
            Rule rule = new Rule();
            rule.id = String.valueOf(c.rules.size() + 1);
            rule.name = r[0];
            rule.hour = r[1];
            c.rules.add(rule);
        }
        companies.add(c);
        // The creator becomes the company's first user with approval rights, named after the
        // company plus a fixed suffix.
        addUser(c, phone, password, name + "管理员", "管理员", true);
        return ok("注册成功", null);
    }

    private JsonObject joinCompany(Map<String, String> p) {
        String account = req(p, "account"), name = req(p, "username"), phone = req(p, "phone");
        String password = req(p, "password");
        Company c = null;
        // At most one company matches: createCompany refuses a phone that already has a user, and
        // it registers each account phone as a user.
        for (Company each : companies) if (each.account.equals(account)) c = each;
        if (c == null) throw new Refuse("公司账号不存在");
        // Unlike createCompany, the company is looked up before the SMS code is checked.
        checkSmsCode(p, phone);
        if (byPhone(phone) != null) throw new Refuse("该手机号已注册");
        addUser(c, phone, password, name, "员工", false);
        return ok("加入成功", null);
    }

    private JsonObject getUserInfo(Map<String, String> p) {
        return ok("获取成功", profile(auth(p)));
    }

    private JsonObject editUserInfo(Map<String, String> p) {
        User u = auth(p);
        String newPassword = req(p, "newPassWord");
        // newPassWord is required before the old password is checked, so a missing new one is
        // reported even when the old one is wrong.
        if (!u.password.equalsIgnoreCase(req(p, "password"))) throw new Refuse("原密码错误");
        u.password = newPassword;
        return ok("修改成功", null);
    }

    // ---- signs and rules ----

    private JsonObject getSigns(Map<String, String> p) {
        User u = auth(p);
        // day 0, the default, keeps the whole month; any other value keeps only that day of the
        // month.
        int year = (int) num(p, "year"), month = (int) num(p, "month"), dayOfMonth = intOr(p, "day", 0);
        // Reverse order puts the newest day first; the signs inside a day are then sorted oldest
        // first.
        TreeMap<LocalDate, List<Sign>> groups = new TreeMap<>(Comparator.reverseOrder());
        for (Sign s : u.signs) {
            LocalDate d = day(s.time);
            if (d.getYear() == year && d.getMonthValue() == month && (dayOfMonth == 0 || d.getDayOfMonth() == dayOfMonth)) {
                groups.computeIfAbsent(d, k -> new ArrayList<>()).add(s);
            }
        }
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<LocalDate, List<Sign>> group : groups.entrySet()) {
            JsonArray signs = new JsonArray();
            group.getValue().sort(Comparator.comparingLong(s -> s.time));
            for (Sign s : group.getValue()) signs.add(obj("time", s.time, "address", s.address, "ruleName", s.ruleName));
            // getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday, so minus 1 indexes
            // the seven weekday characters, and Sunday picks index 6.
            String weeks = "星期" + "一二三四五六日".charAt(group.getKey().getDayOfWeek().getValue() - 1);
            all.add(obj("date", group.getKey().toString(), "weeks", weeks, "signs", signs));
        }
        // indexSize defaults to 999, so an unpaged request returns up to 999 days, more than any
        // month has.
        return ok("获取成功", page(all, intOr(p, "indexPage", 1), intOr(p, "indexSize", 999)));
    }

    /**
     * withHour adds ruleHour for getRules, and the retroactive list leaves it out.
     */
    private static JsonArray ruleList(Company c, boolean withHour) {
        JsonArray out = new JsonArray();
        for (Rule r : c.rules) {
            JsonObject o = obj("ruleID", r.id, "ruleName", r.name);
            if (withHour) o.addProperty("ruleHour", r.hour);
            out.add(o);
        }
        return out;
    }

    private JsonObject getRules(Map<String, String> p) {
        Company c = auth(p).company;
        return ok("获取成功", obj("ruleMainID", c.id, "ruleMainName", RULE_MAIN_NAME, "ruleList", ruleList(c, true)));
    }

    private JsonObject getRuleRetroactive(Map<String, String> p) {
        Company c = auth(p).company;
        // Parsed only to refuse a missing or non-numeric retroactiveDay.
        num(p, "retroactiveDay"); // every day has the same rules
        return ok("获取成功", ruleList(c, false));
    }

    // ---- applications ----

    private Apply newApply(User u, int type, String reason) {
        Apply a = new Apply();
        a.id = String.valueOf(applies.size() + 1);
        a.user = u;
        a.type = type;
        a.applyDate = now();
        a.reason = reason;
        // Approvers are fixed when the application is filed: every other user of the company who
        // has approval rights at that moment. The applicant is never among them, and later
        // additions come only through forwardingSend.
        for (User o : users) if (o.company == u.company && o.power && o != u) a.approvers.add(o.id);
        applies.add(a);
        return a;
    }

    private JsonObject retroactive(Map<String, String> p) {
        User u = auth(p);
        Rule rule = byId(u.company.rules, req(p, "ruleID"));
        if (rule == null) throw new Refuse("请选择补签类型");
        String reason = req(p, "Reason");
        // The submitted time is cut to the start of its local day, so any second within that day
        // names the same day.
        long day = day(num(p, "retroactiveDay")).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        Apply a = newApply(u, 1, reason);
        a.rule = rule;
        a.retroactiveDay = day;
        return ok("提交成功", null);
    }

    /** Leave (type 2) and GoOut (type 3): a period with a duration of day × 8 + hour hours. */
    private JsonObject period(Map<String, String> p, int type) {
        User u = auth(p);
        long start = num(p, "startTime"), end = num(p, "endTime");
        // Checked before the reason, so a reversed or empty period is reported first.
        if (end <= start) throw new Refuse("结束时间必须晚于开始时间");
        String reason = req(p, "Reason");
        String address = type == 3 ? req(p, "address") : "";
        // Hours are rounded to two decimals: day 1.5 with hour 2 gives 1.5 × 8 + 2 = 14, and day 0
        // with hour 0.333 gives 0.33.
        double hour = Math.round((decOr0(p, "day") * 8 + decOr0(p, "hour")) * 100) / 100.0;
        if (hour <= 0) throw new Refuse("请填写时长");
        Apply a = newApply(u, type, reason);
        a.startTime = start;
        a.endTime = end;
        a.address = address;
        a.leaveType = type == 2 ? req(p, "leaveType") : "";
        a.hour = hour;
        return ok("提交成功", null);
    }

    private JsonObject item(Apply a) {
        // hour goes out as an integer when it is whole, 14 rather than 14.0, and as a decimal
        // otherwise. Unset times stay 0, and an application without a rule has an empty ruleName.
        return obj("ID", a.id, "applyType", a.type, "leaveState", a.state, "applyDate", a.applyDate,
                "auditTime", a.auditTime, "retroactiveDay", a.retroactiveDay, "ruleName", a.rule == null ? "" : a.rule.name,
                "startTime", a.startTime, "endTime", a.endTime, "hour", a.hour == Math.rint(a.hour) ? (Object) (long) a.hour : a.hour,
                "reason", a.reason, "address", a.address, "leaveType", a.leaveType, "applyUser", a.user.name);
    }

    /** Items kept by the filter whose applyDate falls in the month, newest first. */
    private List<JsonObject> items(Predicate<Apply> keep, Map<String, String> p) {
        int year = (int) num(p, "year"), month = (int) num(p, "month");
        List<JsonObject> out = new ArrayList<>();
        // Walks from the end of the list because applications are appended as they are filed, so
        // the newest comes first.
        for (int i = applies.size() - 1; i >= 0; i--) {
            Apply a = applies.get(i);
            if (keep.test(a) && inMonth(a.applyDate, year, month)) out.add(item(a));
        }
        return out;
    }

    private static boolean pending(Apply a) {
        // States 1 (filed) and 2 (forwarded) still await a decision; 3 and 0 are final.
        return a.state == 1 || a.state == 2;
    }

    private JsonObject getApplys(Map<String, String> p) {
        User u = auth(p);
        // applyType 999 means any type. leaveState 1 keeps pending applications, 2 keeps decided
        // ones, and any other value keeps all.
        int type = intOr(p, "applyType", 999), state = intOr(p, "leaveState", 0);
        List<JsonObject> all = items(a -> a.user == u && (type == 999 || a.type == type)
                && (state != 1 && state != 2 || pending(a) == (state == 1)), p);
        return ok("获取成功", page(all, intOr(p, "indexPage", 1), intOr(p, "indexSize", 15)));
    }

    private JsonObject getAuditList(Map<String, String> p) {
        User u = auth(p);
        // menuType 1 lists what this user may still act on. Any other number lists what they
        // already handled, whatever the outcome.
        boolean waiting = num(p, "menuType") == 1;
        List<JsonObject> all = items(a -> waiting
                ? a.approvers.contains(u.id) && !a.handled.contains(u.id) && pending(a)
                : a.handled.contains(u.id), p);
        return ok("获取成功", page(all, intOr(p, "pageIndex", 1), intOr(p, "pageSize", 15)));
    }

    /** The application named by ID/id, if the user may see it. */
    private Apply findApply(Map<String, String> p, User u) {
        Apply a = byId(applies, req(p, "ID"));
        if (a == null) throw new Refuse("申请不存在");
        // The applicant always sees it. Anyone else must be in the same company and either hold
        // approval rights or be one of its approvers.
        if (a.user != u && (a.user.company != u.company || !u.power && !a.approvers.contains(u.id))) {
            throw new Refuse("无权查看该申请");
        }
        return a;
    }

    private static void checkMyTurn(Apply a, User u) {
        if (!pending(a)) throw new Refuse("该申请已审批完成");
        // A user acts at most once per application; after forwarding, they are in handled and
        // cannot audit it.
        if (!a.approvers.contains(u.id) || a.handled.contains(u.id)) throw new Refuse("您无权审批该申请");
    }

    private JsonObject getApplyDetail(Map<String, String> p) {
        User u = auth(p);
        return ok("获取成功", item(findApply(p, u)));
    }

    private JsonObject audit(Map<String, String> p) {
        User u = auth(p);
        Apply a = findApply(p, u);
        String isOk = req(p, "isOk");
        // Only the exact strings 1 and 0 are accepted, and this is checked before the turn check.
        if (!isOk.equals("1") && !isOk.equals("0")) throw new Refuse("参数错误：isOk");
        checkMyTurn(a, u);
        // One decision ends the application for every approver: approval sets 3, refusal sets 0,
        // and pending then fails for all of them.
        a.state = isOk.equals("1") ? 3 : 0;
        a.auditTime = now();
        a.handled.add(u.id);
        if (a.state == 3 && a.type == 1) {
            Sign s = new Sign();
            // The sign's time is the rule's hour on the stored day, in the server's zone. A 09:00
            // rule on a stored day gives that day at 09:00 local time.
            s.time = day(a.retroactiveDay).atTime(LocalTime.parse(a.rule.hour)).atZone(ZoneId.systemDefault()).toEpochSecond();
            s.ruleName = a.rule.name;
            s.address = "补签";
            a.user.signs.add(s);
        }
        return ok("审批成功", null);
    }

    /** The company's other approvers, who an application can be forwarded to. */
    private List<User> forwardTargets(Apply a, User u) {
        List<User> out = new ArrayList<>();
        // Leaves out the caller and the applicant; an approver already on the application is still
        // offered.
        for (User o : users) if (o.company == u.company && o.power && o != u && o != a.user) out.add(o);
        return out;
    }

    private JsonObject forwardingUser(Map<String, String> p) {
        User u = auth(p);
        JsonArray out = new JsonArray();
        for (User o : forwardTargets(findApply(p, u), u)) out.add(obj("ID", o.id, "name", o.name));
        return ok("获取成功", out);
    }

    private JsonObject forwardingSend(Map<String, String> p) {
        User u = auth(p);
        Apply a = findApply(p, u);
        checkMyTurn(a, u);
        List<User> targets = forwardTargets(a, u);
        List<String> ids = new ArrayList<>();
        // Each listed id must be a current target, or the whole request is refused before anything
        // changes. Example: users=3,5 where 5 is not a target adds nobody.
        for (String id : req(p, "users").split(",")) {
            User o = byId(users, id);
            if (o == null || !targets.contains(o)) throw new Refuse("转发人有误");
            ids.add(o.id);
        }
        // approvers is a LinkedHashSet, so a repeated id is added once and the earlier order is
        // kept.
        a.approvers.addAll(ids);
        a.handled.add(u.id);
        // State 2 keeps the application pending for the forwarded users and for any approver who
        // has not yet acted.
        a.state = 2;
        return ok("转发成功", null);
    }
}
