/*
 * Stand-in for the school's servers, which can't be had here: the directory service
 * (GET customer?customercode=) and the school's own API (every endpoint of the app's
 * retrofit/APIService.java, plus GET api/teacher/downloadfile). One small HTTP server on the
 * loopback, on the JDK's com.sun.net.httpserver with Gson, working from its data file
 * (/schoolserver/school-data.json on the class path) and keeping in memory what is posted.
 * The directory answers this same server's url() as the school's server URL.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolServer {

    private static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final Pattern RELATIVE_DAY = Pattern.compile("T([+-]\\d+)");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();   // token -> parentId
    private Path files;                                            // posted files

    public SchoolServer(int port) throws IOException {
        try (InputStream in = SchoolServer.class.getResourceAsStream("/schoolserver/school-data.json")) {
            data = resolveDays(gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public void start() throws IOException {
        files = Files.createTempDirectory("schoolserver");
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        try {
            if (files != null) {
                try (java.util.stream.Stream<Path> s = Files.list(files)) {
                    for (Path p : (Iterable<Path>) s::iterator) Files.deleteIfExists(p);
                }
                Files.deleteIfExists(files);
            }
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = new SchoolServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println(server.url());
    }

    /** An answer other than 200, with its body ({"message": ...} unless given). */
    private static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final JsonObject body;

        Refusal(int code, String message) {
            this(code, message("message", message));
        }

        Refusal(int code, JsonObject body) {
            super(body.toString());
            this.code = code;
            this.body = body;
        }
    }

    // ---------------------------------------------------------------- request handling

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object answer;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").toLowerCase();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            boolean get = ex.getRequestMethod().equals("GET");
            JsonObject body = get ? new JsonObject() : body(ex);
            if (path.equals("api/teacher/downloadfile")) {
                // Fetched by image views and the browser, which send no token.
                String name = q.getOrDefault("filename", "");
                byte[] bytes = file(name);
                type = name.endsWith(".png") ? "image/png" : name.endsWith(".txt") ? "text/plain" : "image/jpeg";
                answer = bytes;
            } else if (path.equals("customer") && get) {
                answer = customer(q.get("customercode"));
            } else if (path.equals("api/token") && !get) {
                answer = token(body);
            } else {
                if (!path.startsWith("api/")) throw new Refusal(404, "No such endpoint");
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String parentId = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
                if (parentId == null) throw new Refusal(401, "Authorization has been denied for this request.");
                answer = api(path, get, q, body, parentId);
            }
        } catch (Refusal r) {
            code = r.code;
            answer = r.body;
        } catch (RuntimeException e) {
            code = 400;
            JsonObject o = new JsonObject();
            o.addProperty("message", "Bad request: " + e);
            answer = o;
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer : gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement api(String path, boolean get, Map<String, String> q, JsonObject b, String parentId) {
        switch ((get ? "GET " : "POST ") + path) {
            case "POST api/register/savedeviceid": return saveDevice(parentId, b);
            case "POST api/register/unregister": return unregister(parentId, b);
            case "GET api/student/siblings": return siblings(parentId, q.get("parentid"));
            case "GET api/school/about": return about();
            case "GET api/student/profile": return student(parentId, q.get("studentid")).get("profile").getAsJsonObject().deepCopy();
            case "POST api/student/profilephoto": return profilePhoto(parentId, b);
            case "POST api/globalapp/changepassword": return changePassword(parentId, b);
            case "GET api/classroom/subjects": return subjects(student(parentId, q.get("studentid")));
            case "GET api/classroom/videos": return videos(student(parentId, q.get("studentid")), q.get("subjectid"));
            case "GET api/classroom/videonotes": return lesson(q.get("topicid")).get("attachments");
            case "GET api/classroom/attendance": return watched(student(parentId, q.get("studentid")), q.get("topicid"));
            case "GET api/classroom/quiz": return quiz(student(parentId, q.get("studentid")), q.get("topicid"));
            case "POST api/classroom/quizanswer": return quizAnswer(student(parentId, str(b, "studentid")), b);
            case "GET api/student/homework": return homework(student(parentId, q.get("studentid")), day(q.get("date")));
            case "POST api/student/homeworksubmission": return submitHomework(student(parentId, str(b, "studentid")), b);
            case "GET api/student/attendancebydate": return attendanceByDate(student(parentId, q.get("studentid")), day(q.get("tdate")));
            case "GET api/student/attendancebymonth": return attendanceByMonth(student(parentId, q.get("studentid")), day(q.get("month")));
            case "GET api/student/feedetails": return fee(student(parentId, q.get("studentid")));
            case "GET api/student/payemntdetails": return invoice(student(parentId, q.get("studentid")), q.get("invoiceno"));
            case "GET api/student/feeinstallmentdetails": return installment(student(parentId, q.get("studentid")), q.get("installmentmasterid"));
            case "GET api/pg/getorderid": return orderId(parentId, q);
            case "POST api/pg/paymentrequest": return paymentRequest(parentId, b);
            default: throw new Refusal(404, "No such endpoint");
        }
    }

    /** Query or form fields, names in lower case. */
    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /**
     * A JSON object or a form body, as its Content-Type says, as a JsonObject with lower-case
     * names.
     */
    private JsonObject body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(buf);
        String text = buf.toString(StandardCharsets.UTF_8).trim();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject o = new JsonObject();
        if (type != null && type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> e : gson.fromJson(text, JsonObject.class).entrySet()) {
                o.add(e.getKey().toLowerCase(), e.getValue());
            }
        } else {
            params(text).forEach(o::addProperty);
        }
        return o;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String name) {
        return o.get(name).getAsDouble();
    }

    private static JsonObject message(String name, Object value) {
        JsonObject o = new JsonObject();
        o.add(name, value instanceof Boolean ? new JsonPrimitive((Boolean) value)
                : value instanceof Number ? new JsonPrimitive((Number) value) : new JsonPrimitive(value.toString()));
        return o;
    }

    // ---------------------------------------------------------------- dates

    /** Replaces every "T-n" / "T+n" (values and names) by the ISO date n days from today. */
    private static JsonElement resolveDays(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                o.add(resolveDay(m.getKey()), resolveDays(m.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolveDays(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) return new JsonPrimitive(resolveDay(e.getAsString()));
        return e;
    }

    private static String resolveDay(String s) {
        Matcher m = RELATIVE_DAY.matcher(s);
        return m.matches() ? LocalDate.now().plusDays(Integer.parseInt(m.group(1))).toString() : s;
    }

    /** A day as the app sends it: yyyy-MM-dd or dd-MM-yyyy (either separator), time ignored. */
    private static LocalDate day(String s) {
        if (s == null) throw new Refusal(400, "Date is required");
        String d = s.trim().replace('/', '-');
        if (d.length() > 10) d = d.substring(0, 10);
        if (d.matches("\\d{4}-\\d{2}-\\d{2}")) return LocalDate.parse(d);
        if (d.matches("\\d{2}-\\d{2}-\\d{4}")) return LocalDate.parse(d, SHOW);
        throw new Refusal(400, "Invalid date: " + s);
    }

    private static String show(String isoDay) {
        return LocalDate.parse(isoDay).format(SHOW);
    }

    // ---------------------------------------------------------------- data look-ups

    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            JsonElement k = e.getAsJsonObject().get(key);
            if (k != null && value != null && k.getAsString().equalsIgnoreCase(value.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject parent(String parentId) {
        return find("parents", "parentId", parentId);
    }

    /** The student, who must be a child of the logged-in parent. */
    private JsonObject student(String parentId, String studentId) {
        JsonObject s = find("students", "studentId", studentId);
        if (s == null || !parent(parentId).getAsJsonArray("children").contains(s.get("studentId"))) {
            throw new Refusal(404, "Student not found");
        }
        return s;
    }

    private static String classOf(JsonObject student) {
        return student.getAsJsonObject("profile").get("class").getAsString();
    }

    private JsonObject lesson(String topicId) {
        JsonObject l = find("lessons", "topicId", topicId);
        if (l == null) throw new Refusal(404, "Topic not found");
        return l;
    }

    /** The lesson, whose subject must be taught in the student's class. */
    private JsonObject lessonFor(JsonObject student, String topicId) {
        JsonObject l = lesson(topicId);
        JsonObject subject = find("subjects", "id", l.get("subjectId").getAsString());
        if (!subject.get("class").getAsString().equals(classOf(student))) throw new Refusal(404, "Topic not found");
        return l;
    }

    // ---------------------------------------------------------------- directory and login

    private JsonElement customer(String code) {
        JsonObject c = find("customers", "code", code);
        if (c == null) return JsonNull.INSTANCE;   // the app reads a null body as an invalid code
        JsonObject o = new JsonObject();
        o.add("customerId", c.get("customerId"));
        o.addProperty("url", url());
        return o;
    }

    private JsonElement token(JsonObject b) {
        if (!"password".equals(str(b, "grant_type"))) throw new Refusal(400, message("error", "unsupported_grant_type"));
        JsonObject p = find("parents", "username", str(b, "username"));
        if (p == null || !p.get("password").getAsString().equals(str(b, "password"))) {
            JsonObject o = new JsonObject();
            o.addProperty("error", "invalid_grant");
            o.addProperty("error_description", "The user name or password is incorrect.");
            throw new Refusal(400, o);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, p.get("parentId").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "bearer");
        o.add("parentId", p.get("parentId"));
        return o;
    }

    private void ownParent(String parentId, String asked) {
        if (asked != null && !asked.equals(parentId)) throw new Refusal(403, "Parent does not match the login");
    }

    private JsonElement saveDevice(String parentId, JsonObject b) {
        ownParent(parentId, str(b, "parentid"));
        if (!data.has("devices")) data.add("devices", new JsonArray());
        JsonArray devices = data.getAsJsonArray("devices");
        String deviceId = str(b, "deviceid");
        int id = 0;
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            id = Math.max(id, d.get("id").getAsInt());
            if (d.get("parentId").getAsString().equals(parentId) && d.get("deviceId").getAsString().equals(deviceId)) {
                return message("registerdDeviceId", d.get("id").getAsInt());
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", id + 1);
        d.addProperty("parentId", parentId);
        d.addProperty("deviceId", deviceId);
        devices.add(d);
        return message("registerdDeviceId", id + 1);
    }

    private JsonElement unregister(String parentId, JsonObject b) {
        ownParent(parentId, str(b, "parentid"));
        String deviceId = str(b, "deviceid");
        JsonArray devices = data.has("devices") ? data.getAsJsonArray("devices") : new JsonArray();
        for (int i = 0; i < devices.size(); i++) {
            JsonObject d = devices.get(i).getAsJsonObject();
            if (d.get("parentId").getAsString().equals(parentId) && d.get("deviceId").getAsString().equals(deviceId)) {
                devices.remove(i);
                return new JsonPrimitive("Device unregistered");
            }
        }
        return new JsonPrimitive("Device not registered");
    }

    private JsonElement changePassword(String parentId, JsonObject b) {
        JsonObject p = parent(parentId);
        String userId = str(b, "userid");
        if (userId != null && !userId.equals(parentId) && !userId.equals(p.get("username").getAsString())) {
            throw new Refusal(403, "User does not match the login");
        }
        JsonObject o = new JsonObject();
        String newPassword = str(b, "newpassword");
        if (!p.get("password").getAsString().equals(str(b, "currentpassword"))) {
            o.addProperty("status", false);
            o.addProperty("message", "Current password is incorrect!");
        } else if (newPassword == null || newPassword.isEmpty() || !newPassword.equals(str(b, "confirmpassword"))) {
            o.addProperty("status", false);
            o.addProperty("message", "New password and confirm password do not match!");
        } else {
            p.addProperty("password", newPassword);
            o.addProperty("status", true);
            o.addProperty("message", "Password changed successfully!");
        }
        return o;
    }

    // ---------------------------------------------------------------- school, children, profile

    private JsonElement about() {
        JsonObject s = data.getAsJsonObject("school");
        JsonObject o = new JsonObject();
        o.add("title", s.get("title"));
        o.add("applogo", s.get("applogo"));
        return o;
    }

    private JsonElement siblings(String parentId, String asked) {
        ownParent(parentId, asked);
        JsonArray a = new JsonArray();
        for (JsonElement id : parent(parentId).getAsJsonArray("children")) {
            JsonObject s = find("students", "studentId", id.getAsString());
            JsonObject p = s.getAsJsonObject("profile");
            JsonObject c = new JsonObject();
            c.add("studentId", s.get("studentId"));
            for (String k : new String[]{"admissionNo", "name", "class", "div", "photo"}) c.add(k, p.get(k));
            c.addProperty("unRead", false);
            a.add(c);
        }
        return a;
    }

    private JsonElement profilePhoto(String parentId, JsonObject b) {
        JsonObject s = student(parentId, str(b, "studentid"));
        String photo = str(b, "photo");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(photo == null ? "" : photo);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) return message("error", "Invalid photo!");
        String clean = Base64.getEncoder().encodeToString(bytes);
        s.getAsJsonObject("profile").addProperty("photo", clean);
        JsonObject o = new JsonObject();
        o.addProperty("photo", clean);
        o.add("error", JsonNull.INSTANCE);
        return o;
    }

    // ---------------------------------------------------------------- classroom

    private JsonElement subjects(JsonObject student) {
        JsonArray a = new JsonArray();
        JsonArray watched = student.getAsJsonArray("watched");
        for (JsonElement e : data.getAsJsonArray("subjects")) {
            JsonObject sub = e.getAsJsonObject();
            if (!sub.get("class").getAsString().equals(classOf(student))) continue;
            boolean unwatched = false;
            for (JsonElement l : data.getAsJsonArray("lessons")) {
                JsonObject lesson = l.getAsJsonObject();
                if (lesson.get("subjectId").equals(sub.get("id")) && !watched.contains(lesson.get("topicId"))) unwatched = true;
            }
            JsonObject o = new JsonObject();
            o.add("id", sub.get("id"));
            o.add("subject", sub.get("subject"));
            o.add("image", sub.get("image"));
            o.addProperty("new", unwatched);
            a.add(o);
        }
        return wrap("subjects", a);
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    private JsonElement videos(JsonObject student, String subjectId) {
        JsonObject sub = find("subjects", "id", subjectId);
        if (sub == null || !sub.get("class").getAsString().equals(classOf(student))) throw new Refusal(404, "Subject not found");
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonElement l : data.getAsJsonArray("lessons")) {
            if (l.getAsJsonObject().get("subjectId").equals(sub.get("id"))) lessons.add(l.getAsJsonObject());
        }
        lessons.sort(Comparator.comparing((JsonObject l) -> l.get("date").getAsString()).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject l : lessons) {
            JsonObject o = new JsonObject();
            o.add("topicId", l.get("topicId"));
            o.add("title", l.get("title"));
            o.add("subject", sub.get("subject"));
            o.addProperty("date", show(l.get("date").getAsString()));
            o.add("videoUrl", l.get("videoUrl"));
            o.add("notes", l.has("notes") ? l.get("notes") : JsonNull.INSTANCE);
            o.addProperty("downloadLink", l.get("downloadLink").getAsString().replace("{url}", url()));
            a.add(o);
        }
        return wrap("latest", a);
    }

    private JsonElement watched(JsonObject student, String topicId) {
        JsonObject l = lessonFor(student, topicId);
        JsonArray watched = student.getAsJsonArray("watched");
        if (!watched.contains(l.get("topicId"))) watched.add(l.get("topicId"));
        return message("status", true);
    }

    private JsonElement quiz(JsonObject student, String topicId) {
        JsonArray a = new JsonArray();
        for (JsonElement e : lessonFor(student, topicId).getAsJsonArray("quiz")) {
            JsonObject q = new JsonObject();
            q.add("question", e.getAsJsonObject().get("question"));
            q.add("options", e.getAsJsonObject().get("options"));   // the right answer is not sent
            a.add(q);
        }
        return wrap("quiz", a);
    }

    private JsonElement quizAnswer(JsonObject student, JsonObject b) {
        JsonArray questions = lessonFor(student, str(b, "topicid")).getAsJsonArray("quiz");
        Set<Integer> chosen = new HashSet<>();
        if (b.has("selectedoptions")) {
            for (JsonElement e : b.getAsJsonArray("selectedoptions")) chosen.add(e.getAsInt());
        }
        int correct = 0;
        for (JsonElement q : questions) {
            if (chosen.contains(q.getAsJsonObject().get("answer").getAsInt())) correct++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("correct", correct);
        o.addProperty("incorrect", questions.size() - correct);
        return o;
    }

    // ---------------------------------------------------------------- homework and files

    private JsonElement homework(JsonObject student, LocalDate day) {
        JsonObject profile = student.getAsJsonObject("profile");
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("homework")) {
            JsonObject h = e.getAsJsonObject();
            if (!h.get("date").getAsString().equals(day.toString()) || !h.get("class").equals(profile.get("class"))
                    || !h.get("div").equals(profile.get("div"))) continue;
            JsonArray own = new JsonArray();
            boolean checked = false;
            for (JsonElement se : h.getAsJsonArray("submissions")) {
                JsonObject s = se.getAsJsonObject();
                if (!s.get("studentId").equals(student.get("studentId"))) continue;
                checked |= s.get("checked").getAsBoolean();
                JsonObject o = new JsonObject();
                o.add("homeWorkId", h.get("homeWorkId"));
                o.add("submissionId", s.get("submissionId"));
                o.add("studentId", s.get("studentId"));
                o.add("studentName", profile.get("name"));
                o.add("description", s.get("description"));
                o.add("attachments", s.get("attachments"));
                own.add(o);
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"homeWorkId", "class", "div", "teacher", "subject", "subjectId", "topicHeader", "description", "filePath"}) {
                o.add(k, h.get(k));
            }
            o.addProperty("date", show(h.get("date").getAsString()));
            o.addProperty("submitDate", show(h.get("submitDate").getAsString()));
            o.addProperty("submitted", own.size() > 0);
            o.addProperty("checkedByTeacher", checked);
            o.add("submissions", own);
            a.add(o);
        }
        return a;
    }

    private JsonElement submitHomework(JsonObject student, JsonObject b) {
        JsonObject h = find("homework", "homeWorkId", str(b, "homeworkid"));
        JsonObject profile = student.getAsJsonObject("profile");
        JsonObject o = new JsonObject();
        if (h == null || !h.get("class").equals(profile.get("class")) || !h.get("div").equals(profile.get("div"))) {
            o.addProperty("status", false);
            o.addProperty("error", "Homework not found!");
            return o;
        }
        String description = str(b, "description") == null ? "" : str(b, "description");
        List<byte[]> images = new ArrayList<>();
        try {
            if (b.has("attachments") && b.get("attachments").isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray("attachments")) images.add(Base64.getMimeDecoder().decode(e.getAsString()));
            }
        } catch (IllegalArgumentException e) {
            o.addProperty("status", false);
            o.addProperty("error", "Invalid image!");
            return o;
        }
        if (images.isEmpty() && description.trim().isEmpty()) {
            o.addProperty("status", false);
            o.addProperty("error", "Nothing to submit!");
            return o;
        }
        int submissionId = 0;
        for (JsonElement e : data.getAsJsonArray("homework")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("submissions")) {
                submissionId = Math.max(submissionId, s.getAsJsonObject().get("submissionId").getAsInt());
            }
        }
        submissionId++;
        String stem = "submission-" + h.get("homeWorkId").getAsInt() + "-" + student.get("studentId").getAsInt() + "-" + submissionId;
        JsonArray names = new JsonArray();
        try {
            Files.write(files.resolve(stem + ".txt"), description.getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < images.size(); i++) {
                String name = stem + "-" + (i + 1) + ".jpg";
                Files.write(files.resolve(name), images.get(i));
                names.add(name);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject s = new JsonObject();
        s.addProperty("submissionId", submissionId);
        s.add("studentId", student.get("studentId"));
        s.addProperty("description", description);
        s.add("attachments", names);
        s.addProperty("checked", false);
        h.getAsJsonArray("submissions").add(s);
        o.addProperty("status", true);
        o.add("error", JsonNull.INSTANCE);
        return o;
    }

    /** A posted file (temp directory) or one named in the data. */
    private byte[] file(String name) throws IOException {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")) throw new Refusal(400, "Invalid file name");
        Path p = files.resolve(name);
        if (Files.isRegularFile(p)) return Files.readAllBytes(p);
        JsonObject stored = data.getAsJsonObject("files");
        if (stored.has(name)) return Base64.getMimeDecoder().decode(stored.get(name).getAsString());
        throw new Refusal(404, "File not found");
    }

    // ---------------------------------------------------------------- attendance

    /** The hours of one day; empty when attendance was not taken (outside the records, Sundays). */
    private JsonArray hours(JsonObject student, LocalDate day) {
        JsonObject att = student.getAsJsonObject("attendance");
        JsonArray a = new JsonArray();
        if (day.isBefore(LocalDate.parse(att.get("from").getAsString())) || day.isAfter(LocalDate.parse(att.get("to").getAsString()))
                || day.getDayOfWeek() == DayOfWeek.SUNDAY) return a;
        JsonArray names = data.getAsJsonArray("hours");
        JsonArray subjects = data.getAsJsonObject("timetable").getAsJsonArray(classOf(student));
        JsonArray absent = att.getAsJsonObject("absent").has(day.toString()) ? att.getAsJsonObject("absent").getAsJsonArray(day.toString()) : new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("date", day.format(SHOW));
            o.addProperty("hourNo", i + 1);
            o.add("hourName", names.get(i));
            o.addProperty("isPresent", !absent.contains(new JsonPrimitive(i + 1)));
            o.add("subjectName", subjects.get(i));
            a.add(o);
        }
        return a;
    }

    private JsonElement attendanceByDate(JsonObject student, LocalDate day) {
        return hours(student, day);
    }

    private JsonElement attendanceByMonth(JsonObject student, LocalDate anyDay) {
        JsonArray a = new JsonArray();
        for (LocalDate d = anyDay.withDayOfMonth(1); d.getMonth() == anyDay.getMonth(); d = d.plusDays(1)) {
            JsonArray hours = hours(student, d);
            if (hours.size() == 0) continue;
            JsonArray list = new JsonArray();
            for (JsonElement e : hours) {
                JsonObject h = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("date", h.get("date"));
                o.add("hour", h.get("hourName"));
                o.add("hourNo", h.get("hourNo"));
                o.add("isPresent", h.get("isPresent"));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("date", d.format(SHOW));
            o.add("attendancebyMonths", list);
            a.add(o);
        }
        return a;
    }

    // ---------------------------------------------------------------- fees

    private static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }

    /** What the student's invoices paid towards an installment, or towards one fee of it. */
    private static double paid(JsonObject fees, JsonElement installmentMasterId, String feeMaster) {
        double sum = 0;
        for (JsonElement i : fees.getAsJsonArray("invoices")) {
            for (JsonElement e : i.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (installmentMasterId.equals(item.get("installmentMasterId"))
                        && (feeMaster == null || feeMaster.equals(item.get("feeMaster").getAsString()))) sum += num(item, "amount");
            }
        }
        return round(sum);
    }

    private static double amount(JsonObject installment) {
        double sum = 0;
        for (JsonElement e : installment.getAsJsonArray("feeMasters")) sum += num(e.getAsJsonObject(), "amount");
        return round(sum);
    }

    private static double total(JsonObject invoice) {
        double sum = 0;
        for (JsonElement e : invoice.getAsJsonArray("items")) sum += num(e.getAsJsonObject(), "amount");
        return round(sum);
    }

    private JsonElement fee(JsonObject student) {
        JsonObject fees = student.getAsJsonObject("fees");
        JsonObject school = data.getAsJsonObject("school");
        JsonObject o = new JsonObject();
        List<JsonObject> invoices = new ArrayList<>();
        for (JsonElement e : fees.getAsJsonArray("invoices")) invoices.add(0, e.getAsJsonObject());
        invoices.sort(Comparator.comparing((JsonObject i) -> i.get("date").getAsString()).reversed());   // newest first
        JsonArray history = new JsonArray();
        for (JsonObject i : invoices) {
            JsonObject h = new JsonObject();
            h.addProperty("date", show(i.get("date").getAsString()));
            h.add("invoiceNo", i.get("invoiceNo"));
            h.addProperty("amount", total(i));
            h.add("paymentMode", i.get("paymentMode"));
            h.add("paymentId", i.get("paymentId"));
            history.add(h);
        }
        JsonArray installments = new JsonArray();
        JsonObject next = null;
        double nextBalance = 0.0;
        for (JsonElement e : fees.getAsJsonArray("installments")) {
            JsonObject in = e.getAsJsonObject();
            double amount = amount(in);
            double paid = paid(fees, in.get("installmentMasterId"), null);
            JsonObject o2 = new JsonObject();
            o2.addProperty("dueDate", show(in.get("dueDate").getAsString()));
            o2.add("installmentName", in.get("installmentName"));
            o2.add("installmentMasterId", in.get("installmentMasterId"));
            o2.addProperty("amount", amount);
            o2.addProperty("paid", paid);
            o2.addProperty("status", paid >= amount ? "Paid" : paid > 0 ? "Partially Paid" : "Unpaid");
            o2.addProperty("tax", 0.0);
            installments.add(o2);
            if (next == null && paid < amount) {
                next = o2;
                nextBalance = round(amount - paid);
            }
        }
        o.add("paymentHistory", history);
        o.add("installments", installments);
        o.addProperty("lastPaidDate", invoices.isEmpty() ? "" : show(invoices.get(0).get("date").getAsString()));
        o.addProperty("lastPaidAmount", invoices.isEmpty() ? 0.0 : total(invoices.get(0)));
        o.addProperty("lastPaidInvoiceNo", invoices.isEmpty() ? "" : invoices.get(0).get("invoiceNo").getAsString());
        o.add("nextInstallment", next == null ? new JsonPrimitive("") : next.get("installmentName"));
        o.add("nextInstallmentDate", next == null ? new JsonPrimitive("") : next.get("dueDate"));
        o.addProperty("nextInstallmentAmount", nextBalance);
        o.add("currency", school.get("currency"));
        o.add("pgEnabled", school.get("pgEnabled"));
        o.add("taxEnabled", school.get("taxEnabled"));
        return o;
    }

    private JsonObject installmentOf(JsonObject fees, JsonElement installmentMasterId) {
        for (JsonElement e : fees.getAsJsonArray("installments")) {
            if (e.getAsJsonObject().get("installmentMasterId").equals(installmentMasterId)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonElement invoice(JsonObject student, String invoiceNo) {
        JsonObject fees = student.getAsJsonObject("fees");
        for (JsonElement e : fees.getAsJsonArray("invoices")) {
            JsonObject i = e.getAsJsonObject();
            if (!i.get("invoiceNo").getAsString().equals(invoiceNo)) continue;
            JsonArray items = new JsonArray();
            for (JsonElement ie : i.getAsJsonArray("items")) {
                JsonObject item = ie.getAsJsonObject();
                JsonObject in = item.has("installmentMasterId") ? installmentOf(fees, item.get("installmentMasterId")) : null;
                JsonObject o = new JsonObject();
                o.addProperty("feeMaster", (in == null ? "" : in.get("installmentName").getAsString() + " - ") + item.get("feeMaster").getAsString());
                o.addProperty("amount", num(item, "amount"));
                items.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("totatAmount", total(i));
            o.add("payemntDetailItems", items);
            return o;
        }
        throw new Refusal(404, "Invoice not found");
    }

    private JsonElement installment(JsonObject student, String installmentMasterId) {
        JsonObject in = installmentOf(student.getAsJsonObject("fees"), new JsonPrimitive(Integer.parseInt(installmentMasterId)));
        if (in == null) throw new Refusal(404, "Installment not found");
        JsonObject o = new JsonObject();
        o.addProperty("dueDate", show(in.get("dueDate").getAsString()));
        o.addProperty("fineDate", show(in.get("fineDate").getAsString()));
        o.add("feeMasters", in.get("feeMasters"));
        return o;
    }

    private JsonElement orderId(String parentId, Map<String, String> q) {
        ownParent(parentId, q.get("parentid"));
        JsonObject student = student(parentId, q.get("studentid"));
        JsonObject pg = data.getAsJsonObject("pg");
        int id = pg.get("nextOrderId").getAsInt();
        pg.addProperty("nextOrderId", id + 1);
        if (!data.has("orders")) data.add("orders", new JsonArray());
        JsonObject order = new JsonObject();
        order.addProperty("pgOrderId", id);
        order.add("studentId", student.get("studentId"));
        order.addProperty("used", false);
        data.getAsJsonArray("orders").add(order);
        JsonObject o = new JsonObject();
        o.addProperty("pgOrderId", id);
        for (String k : new String[]{"key", "mid", "description", "transactionType"}) o.add(k, pg.get(k));
        o.add("currency", data.getAsJsonObject("school").get("currency"));
        return o;
    }

    /**
     * Records a payment reported from the gateway's result: statusCode "S" is success, and
     * Amount is in paise as sent to the gateway. The amount goes to the unpaid fees of the
     * installments in their order; anything left over is kept as an advance.
     */
    private JsonElement paymentRequest(String parentId, JsonObject b) {
        ownParent(parentId, str(b, "parentid"));
        JsonObject student = student(parentId, str(b, "studentid"));
        JsonObject order = data.has("orders") ? find("orders", "pgOrderId", str(b, "pgorderid")) : null;
        if (order == null || !order.get("studentId").equals(student.get("studentId")) || order.get("used").getAsBoolean()) {
            return message("message", "Invalid order id!");   // the screen shows only a 200's message
        }
        order.addProperty("used", true);
        if (!"S".equalsIgnoreCase(str(b, "statuscode"))) {
            String desc = str(b, "statusdesc");
            return message("message", "Payment failed!" + (desc == null || desc.isEmpty() ? "" : " " + desc));
        }
        double remaining = round(Double.parseDouble(str(b, "amount")) / 100);
        double received = remaining;
        JsonObject fees = student.getAsJsonObject("fees");
        JsonArray items = new JsonArray();
        JsonObject invoice = new JsonObject();
        fees.getAsJsonArray("invoices").add(invoice);   // counted by paid() as items are added
        invoice.add("items", items);
        for (JsonElement e : fees.getAsJsonArray("installments")) {
            JsonObject in = e.getAsJsonObject();
            for (JsonElement f : in.getAsJsonArray("feeMasters")) {
                String name = f.getAsJsonObject().get("feeMaster").getAsString();
                double due = round(num(f.getAsJsonObject(), "amount") - paid(fees, in.get("installmentMasterId"), name));
                double pay = Math.min(due, remaining);
                if (pay <= 0) continue;
                JsonObject item = new JsonObject();
                item.add("installmentMasterId", in.get("installmentMasterId"));
                item.addProperty("feeMaster", name);
                item.addProperty("amount", pay);
                items.add(item);
                remaining = round(remaining - pay);
            }
        }
        if (remaining > 0) {
            JsonObject item = new JsonObject();
            item.addProperty("feeMaster", "Advance");
            item.addProperty("amount", remaining);
            items.add(item);
        }
        int invoiceNo = 0, paymentId = 0;
        for (JsonElement s : data.getAsJsonArray("students")) {
            for (JsonElement i : s.getAsJsonObject().getAsJsonObject("fees").getAsJsonArray("invoices")) {
                JsonObject inv = i.getAsJsonObject();
                if (!inv.has("invoiceNo")) continue;
                invoiceNo = Math.max(invoiceNo, Integer.parseInt(inv.get("invoiceNo").getAsString().replaceAll("\\D", "")));
                paymentId = Math.max(paymentId, inv.get("paymentId").getAsInt());
            }
        }
        invoice.addProperty("invoiceNo", "INV" + (invoiceNo + 1));
        invoice.addProperty("paymentId", paymentId + 1);
        invoice.addProperty("date", LocalDate.now().toString());
        invoice.addProperty("paymentMode", "Online");
        invoice.add("pgOrderId", order.get("pgOrderId"));
        invoice.addProperty("pgRefNo", str(b, "pgrefno"));
        return message("message", String.format("Payment of %s %.2f received. Invoice No: INV%d",
                data.getAsJsonObject("school").get("currency").getAsString(), received, invoiceNo + 1));
    }
}
