/*
 * Routes each HTTP request through handle. The APK download is answered straight from the file,
 * and if the file is absent the reply is 404. Any other path first has its body read; then
 * failStatus is checked, and only after that does call choose an answer by path. A body starting
 * with "{" is parsed as JSON, and any other body is parsed as a URL-encoded form. The exact paths,
 * such as /users/create or /jobs/types, are tested before the /users/{id} and /jobs/{id} patterns,
 * so those exact paths win. handle and the public lookups synchronize on this instance, which
 * guards the codes, users and appointments state.
 */
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's back end, the HTTP API that InterfaceApi calls at Constants.BASE_URL
 * (see ../shared/API.md). Users, captchas and appointments live in memory; companies, jobs, the
 * job-type tree and the benefits come from stubs/backend/seed.json, city names from the app's
 * src/main/assets/city.json (both read relative to the working directory, the project root).
 * Every call is a POST answered with {code, message, data}: code 0 success, 1 failure.
 * session/captcha prints the code on the console in place of the SMS gateway.
 *
 * /jobs/ search criteria (JSON SearchJobBeanPost); an empty or absent criterion filters nothing:
 * - city: the job's city id equals it (0 = any city).
 * - search: the text occurs in the job name or in the company name.
 * - benifit: the job has ALL of the listed benefits.
 * - education: the job's education label is one of the listed labels (exact match).
 * - salary: each entry is a band, and a job matches when its range [salary_low, salary_high]
 *   (yuan) overlaps at least one band. "3000以下" = 0..2999, "3000-4999" = 3000..4999,
 *   "10000以上" = 10000 and up, a bare number "3000" = 3000 and up (so salary_high >= 3000).
 * - sort: keys applied in order, each one breaking the ties of the one before:
 *   "distance" nearest first, "salary" highest salary_high first; other ties keep seed order.
 */
public class BackendServer implements HttpHandler {
    public static final String CITY_FILE = "src/main/assets/city.json";
    public static final String SEED_FILE = "stubs/backend/seed.json";

    /** A stored user; Gson writes it as the user JSON the app reads. */
    public static class User {
        public int userid;
        public String id, mobile, invitecode;
        public String name = "", sex = "0", birth = "", education = "", cityname = "";
        public int account;
        public JobObjective jobObjective = new JobObjective();
        public List<Invite> invites = new ArrayList<Invite>();
        public transient boolean registered;
    }

    public static class JobObjective {
        public String id, salary = "";
        public int cityId, jobTypeId;
    }

    public static class Invite {
        public int id, userid, sex, cityid;
        public String name, cityname, education;
        public long time;
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final int port;
    /** The app version this server offers (its own setting). */
    public volatile String offeredVersion;
    /** When not 0, every API call answers this HTTP status with no body (a failing server). */
    public volatile int failStatus;
    private final File apkFile;
    private final JsonObject seed;
    private final Map<Integer, String> cities = new HashMap<Integer, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final List<String> appointments = new ArrayList<String>();
    private int nextUserId = 1, nextInviteId = 1;
    private HttpServer server;

    public BackendServer(int port, String offeredVersion, File apkFile) throws IOException {
        this.port = port;
        this.offeredVersion = offeredVersion;
        this.apkFile = apkFile;
        seed = gson.fromJson(read(new File(SEED_FILE)), JsonObject.class);
        File cityFile = new File(CITY_FILE);
        if (cityFile.exists()) {
            for (JsonElement group : gson.fromJson(read(cityFile), JsonArray.class)) {
                for (JsonElement c : group.getAsJsonObject().getAsJsonArray("cities")) {
                    cities.put(c.getAsJsonObject().get("id").getAsInt(), c.getAsJsonObject().get("name").getAsString());
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "1.0", args.length > 2 ? new File(args[2]) : null);
        s.start();
        System.out.println("back end on " + s.getBaseUrl());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The last captcha sent to this mobile, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Recorded appointments, each as "userId/jobId". */
    public synchronized List<String> appointments() {
        return new ArrayList<String>(appointments);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/download/ly.apk")) {
            if (apkFile == null || !apkFile.exists()) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, apkFile.length());
                OutputStream out = ex.getResponseBody();
                Files.copy(apkFile.toPath(), out);
                out.close();
            }
            return;
        }
        String text = read(ex.getRequestBody());
        if (failStatus != 0) {
            ex.sendResponseHeaders(failStatus, -1);
            return;
        }
        byte[] bytes = gson.toJson(call(path, text)).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JsonObject call(String path, String text) throws UnsupportedEncodingException {
        boolean isJson = text.trim().startsWith("{");
        JsonObject in = isJson ? gson.fromJson(text, JsonObject.class) : null;
        Map<String, String> form = isJson ? new HashMap<String, String>() : parseForm(text);
        Matcher m;
        if (path.equals("/session/captcha")) {
            String mobile = form.get("mobile");
            if (mobile == null || !mobile.matches("\\d{11}")) {
                return answer(1, "请输入正确的手机号", null);
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile, code);
            System.out.println("captcha for " + mobile + ": " + code);
            return answer(0, "验证码已发送", null);
        } else if (path.equals("/session/login")) {
            String mobile = form.get("mobile");
            String code = codes.get(mobile);
            if (code == null || !code.equals(form.get("captcha"))) {
                return answer(1, "验证码错误", null);
            }
            User u = userByMobile(mobile);
            if (u == null) {
                u = new User();
                u.userid = nextUserId++;
                u.id = u.userid + "";
                u.mobile = mobile;
                u.invitecode = newInviteCode();
                u.jobObjective.id = u.id;
                users.put(u.userid, u);
            }
            JsonObject data = new JsonObject();
            data.addProperty("registered", u.registered);
            data.addProperty("sessionid", UUID.randomUUID().toString().replace("-", ""));
            data.add("user", gson.toJsonTree(u));
            return answer(0, "ok", data);
        } else if (path.equals("/users/create")) {
            JsonObject p = in.getAsJsonObject("user");
            User u = users.get(toInt(p.get("userid")));
            if (u == null) {
                return answer(1, "用户不存在", null);
            }
            update(u, p);
            u.registered = true;
            String invitecode = str(in.get("invitecode")).trim();
            for (User inviter : users.values()) {
                if (inviter != u && inviter.invitecode.equals(invitecode)) {
                    Invite i = new Invite();
                    i.id = nextInviteId++;
                    i.userid = u.userid;
                    i.name = u.name;
                    i.sex = toInt(u.sex);
                    i.cityid = u.jobObjective.cityId;
                    i.cityname = u.cityname;
                    i.education = u.education;
                    i.time = System.currentTimeMillis();
                    inviter.invites.add(i);
                }
            }
            return answer(0, "ok", u);
        } else if (path.equals("/users/update")) {
            User u = users.get(toInt(in.get("userid")));
            if (u == null) {
                return answer(1, "用户不存在", null);
            }
            update(u, in);
            return answer(0, "ok", null);
        } else if ((m = Pattern.compile("/users/([^/]+)").matcher(path)).matches()) {
            User u = users.get(toInt(m.group(1)));
            return u == null ? answer(1, "用户不存在", null) : answer(0, "ok", u);
        } else if (path.equals("/jobs/")) {
            if (!isJson) {
                return answer(0, "第" + form.get("page") + "页", null);
            }
            JsonArray content = new JsonArray();
            for (JsonObject job : search(in)) {
                content.add(job(job, false));
            }
            JsonObject data = new JsonObject();
            data.add("content", content);
            return answer(0, "ok", data);
        } else if (path.equals("/jobs/types")) {
            return answer(0, "ok", seed.get("types"));
        } else if (path.equals("/jobs/benefits")) {
            return answer(0, "ok", seed.get("benefits"));
        } else if ((m = Pattern.compile("/jobs/([^/]+)").matcher(path)).matches()) {
            JsonObject job = findJob(m.group(1));
            return job == null ? answer(1, "职位不存在", null) : answer(0, "ok", job(job, true));
        } else if (path.equals("/info/version/android")) {
            return answer(0, "ok", offeredVersion);
        } else if ((m = Pattern.compile("/([^/]+)/interviews/appoint/?").matcher(path)).matches()) {
            JsonObject job = findJob(form.get("jobId"));
            if (job == null) {
                return answer(1, "职位不存在", null);
            }
            appointments.add(m.group(1) + "/" + form.get("jobId"));
            JsonObject service = new JsonObject();
            service.add("userid", job.get("contact"));
            JsonObject data = new JsonObject();
            data.add("service", service);
            return answer(0, "ok", data);
        }
        return answer(1, "没有这个接口: " + path, null);
    }

    /** Copies the profile fields present in p (and its jobObjective) onto u. */
    private void update(User u, JsonObject p) {
        if (has(p, "mobile")) u.mobile = str(p.get("mobile"));
        if (has(p, "name")) u.name = str(p.get("name"));
        if (has(p, "sex")) u.sex = str(p.get("sex"));
        if (has(p, "birth")) u.birth = str(p.get("birth"));
        if (has(p, "education")) u.education = str(p.get("education"));
        if (has(p, "jobObjective")) {
            JsonObject j = p.getAsJsonObject("jobObjective");
            if (has(j, "id")) u.jobObjective.id = str(j.get("id"));
            if (has(j, "cityId")) u.jobObjective.cityId = toInt(j.get("cityId"));
            if (has(j, "jobTypeId")) u.jobObjective.jobTypeId = toInt(j.get("jobTypeId"));
            if (has(j, "salary")) u.jobObjective.salary = str(j.get("salary"));
        }
        String city = cities.get(u.jobObjective.cityId);
        u.cityname = city == null ? "" : city;
    }

    private List<JsonObject> search(JsonObject in) {
        int city = toInt(in.get("city"));
        String text = str(in.get("search"));
        List<String> benifit = list(in.get("benifit"));
        List<String> education = list(in.get("education"));
        List<String> salary = list(in.get("salary"));
        final List<String> sort = list(in.get("sort"));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("jobs")) {
            JsonObject job = e.getAsJsonObject();
            String company = company(job).get("name").getAsString();
            if ((city == 0 || job.get("cityId").getAsInt() == city)
                    && (job.get("name").getAsString().contains(text) || company.contains(text))
                    && list(job.get("benifits")).containsAll(benifit)
                    && (education.isEmpty() || education.contains(job.get("education").getAsString()))
                    && (salary.isEmpty() || salaryMatches(job, salary))) {
                found.add(job);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                for (String key : sort) {
                    int c = 0;
                    if (key.equals("distance")) {
                        c = Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble());
                    } else if (key.equals("salary")) {
                        c = Integer.compare(b.get("salary_high").getAsInt(), a.get("salary_high").getAsInt());
                    }
                    if (c != 0) {
                        return c;
                    }
                }
                return 0;
            }
        });
        return found;
    }

    private boolean salaryMatches(JsonObject job, List<String> bands) {
        int low = job.get("salary_low").getAsInt(), high = job.get("salary_high").getAsInt();
        for (String band : bands) {
            band = band.trim();
            int min, max = Integer.MAX_VALUE;
            if (band.endsWith("以下")) {
                min = 0;
                max = Integer.parseInt(band.substring(0, band.length() - 2)) - 1;
            } else if (band.endsWith("以上")) {
                min = Integer.parseInt(band.substring(0, band.length() - 2));
            } else if (band.contains("-")) {
                min = Integer.parseInt(band.substring(0, band.indexOf('-')));
                max = Integer.parseInt(band.substring(band.indexOf('-') + 1));
            } else {
                min = Integer.parseInt(band);
            }
            if (low <= max && high >= min) {
                return true;
            }
        }
        return false;
    }

    /** A job as the app reads it: the list fields, plus the detail fields when full. */
    private JsonObject job(JsonObject job, boolean full) {
        JsonObject o = new JsonObject();
        JsonObject company = new JsonObject();
        company.add("name", company(job).get("name"));
        for (String key : new String[]{"id", "name", "salary_low", "salary_high", "distance"}) {
            o.add(key, job.get(key));
        }
        if (full) {
            company.add("description", company(job).get("description"));
            company.add("logo", company(job).get("logo"));
            for (String key : new String[]{"interview_time", "interview_addr", "address", "requirement", "description"}) {
                o.add(key, job.get(key));
            }
        }
        o.add("company", company);
        JsonArray benifits = new JsonArray();
        for (JsonElement name : job.getAsJsonArray("benifits")) {
            JsonObject b = new JsonObject();
            b.add("name", name);
            benifits.add(b);
        }
        o.add("benifits", benifits);
        return o;
    }

    private JsonObject company(JsonObject job) {
        for (JsonElement c : seed.getAsJsonArray("companies")) {
            if (c.getAsJsonObject().get("id").equals(job.get("companyId"))) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findJob(String id) {
        for (JsonElement e : seed.getAsJsonArray("jobs")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String newInviteCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(letters.charAt(random.nextInt(letters.length())));
            }
            boolean taken = false;
            for (User u : users.values()) {
                taken |= sb.toString().equals(u.invitecode);
            }
            if (!taken) {
                return sb.toString();
            }
        }
    }

    private JsonObject answer(int code, String message, Object data) {
        JsonObject a = new JsonObject();
        a.addProperty("code", code);
        a.addProperty("message", message);
        if (data != null) {
            a.add("data", gson.toJsonTree(data));
        }
        return a;
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The number a JSON number or numeric string holds; 0 for anything else. */
    private static int toInt(JsonElement e) {
        return toInt(str(e));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    private static List<String> list(JsonElement e) {
        List<String> l = new ArrayList<String>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                l.add(item.getAsString());
            }
        }
        return l;
    }

    private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return form;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), "UTF-8");
    }
}
