// Stand-in for the school server (school.example) and the branch server (branch.example), for tests
// only: answers from seed.json and its in-memory state, reached through the JVM's HTTP proxy setting.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer implements HttpHandler {
    private static final ObjectMapper M = new ObjectMapper();
    private static final String SCHOOL = "school.example", BRANCH = "branch.example";
    private static final List<String> SCHOOL_PATHS = Arrays.asList("/course", "/student", "/learn", "/soft", "/exam");

    private final HttpServer http;
    private final JsonNode seed;
    private final List<ObjectNode> users = new ArrayList<>();
    private final List<JsonNode> courses = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();          // phone -> last issued code
    private final Map<String, Set<String>> chosen = new HashMap<>();    // userId -> chosen courseIds
    private final List<JsonNode> records = new ArrayList<>();           // learnRecord params
    private final Random random = new Random();

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            seed = M.readTree(in);
        }
        seed.get("users").forEach(u -> users.add((ObjectNode) u));
        seed.get("courses").forEach(courses::add);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this);
        http.start();
    }

    /** Starts a server on a fresh copy of the seed and points the JVM's HTTP proxy at it. */
    public static StandInServer start() {
        StandInServer server;
        try {
            server = new StandInServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "phone / password" of the first active seed user who needs no password reset. */
    public synchronized String signInUser() {
        for (ObjectNode u : users) {
            if (u.path("active").asBoolean() && u.path("passwdStatus").asInt() == 1) {
                return u.path("userPhone").asText() + " / " + u.path("userPassword").asText();
            }
        }
        return null;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        boolean post = "POST".equals(ex.getRequestMethod());
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        JsonNode course = path.startsWith("/package/") && path.endsWith(".zip")
                ? course(path.substring(9, path.length() - 4)) : null;
        JsonNode covered = path.startsWith("/cover/") && path.endsWith(".png")
                ? course(path.substring(7, path.length() - 4)) : null;
        if (host.equals(SCHOOL) && post && SCHOOL_PATHS.contains(path)) {
            out = M.writeValueAsBytes(school(path, body));
        } else if (host.equals(BRANCH) && post
                && (path.equals("/get/verificationcode") || path.equals("/put/user/password"))) {
            out = M.writeValueAsBytes(branch(path, form(ex.getRequestURI().getRawQuery(), body)));
        } else if (host.equals(SCHOOL) && !post && course != null) {
            type = "application/zip";
            out = zip(course);
        } else if (host.equals(SCHOOL) && !post && covered != null) {
            type = "image/png";
            try (InputStream in = StandInServer.class.getResourceAsStream("cover.png")) {
                out = in.readAllBytes();
            }
        } else if (host.equals(SCHOOL) && !post && path.equals("/")) {
            type = "text/html; charset=utf-8";
            out = "<html><head><title>党校网站</title></head><body><h1>党校网站</h1><p>欢迎访问</p></body></html>"
                    .getBytes(UTF_8);
        } else {
            code = 404;
            type = "text/plain";
            out = "Not Found".getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Map<String, Object> school(String path, String body) {
        JsonNode req, p;
        try {
            req = M.readTree(body);
            String paramJson = req.path("paramJson").asText("");
            p = paramJson.isBlank() ? M.createObjectNode() : M.readTree(paramJson);
        } catch (IOException e) {
            return res(400);
        }
        String method = req.path("method").asText();
        if (p == null || !p.isObject() || !seed.path("appkey").asText().equals(req.path("appkey").asText())
                || !sign(method).equals(req.path("sign").asText())) {
            return res(400);
        }
        String userId = text(p, "userId"), courseId = text(p, "courseId");
        ObjectNode user = find(users, "userId", userId);
        JsonNode course = course(courseId);
        Set<String> mine = chosen.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        switch (path + " " + method) {
            case "/student userLogin": {
                ObjectNode u = find(users, "userPhone", text(p, "userPhone"));
                if (u == null || !u.path("active").asBoolean()) return res(502);
                if (!u.path("userPassword").asText().equals(text(p, "userPasswd"))) return res(501);
                ObjectNode copy = u.deepCopy();
                copy.remove(Arrays.asList("userPassword", "active"));
                return res(200, List.of(copy));
            }
            case "/student changePasswd":
                if (user == null) return res(502);
                if (!user.path("userPassword").asText().equals(text(p, "oldPasswd"))) return res(503);
                user.put("userPassword", text(p, "newPasswd")).put("passwdStatus", 1);
                return res(200);
            case "/student userLogout":
                return res(user == null ? 502 : 200);
            case "/student updateMyinfo":
                if (user == null) return res(502);
                for (String field : Arrays.asList("userTrueName", "userSex", "userEmail", "userPhone")) {
                    if (p.has(field)) user.set(field, p.get(field));
                }
                return res(200);
            case "/student ActivationService": {
                String phone = text(p, "userMobile");
                ObjectNode u = find(users, "userPhone", phone);
                if (u == null || !codes.containsKey(phone) || !codes.get(phone).equals(text(p, "mobileCode"))) {
                    return res(401);
                }
                u.put("active", true);
                return res(200);
            }
            case "/course getCourse": {
                int type = p.path("courseType").asInt();
                int pageStatus = p.path("pageStatus").asInt();
                long pageTime = p.path("pageTime").asLong();
                String keywords = text(p, "keywords");
                List<Object> page = courses.stream()
                        .filter(c -> type == 2 || type == 4 && !mine.contains(c.path("courseId").asText()))
                        .filter(c -> keywords.isEmpty() || c.path("title").asText().contains(keywords)
                                || c.path("desc").asText().contains(keywords))
                        .filter(c -> pageStatus == 0 || c.path("createTime").asLong() < pageTime)
                        .sorted(Comparator.comparingLong((JsonNode c) -> c.path("createTime").asLong()).reversed())
                        .limit(p.path("pageCount").asInt(10))
                        .map(StandInServer::courseJson)
                        .collect(Collectors.toList());
                return res(page.isEmpty() ? 603 : 200, page);
            }
            case "/course getDeleteCourse": {
                List<Object> ids = new ArrayList<>();
                seed.path("deleted").forEach(ids::add);
                return res(ids.isEmpty() ? 603 : 200, ids);
            }
            case "/course chooseCourse":
                if (course == null) return res(603);
                return res(mine.add(courseId) ? 200 : 601);
            case "/course someCourse": {
                List<String> ids = Arrays.stream(courseId.split(",")).map(String::trim)
                        .filter(s -> !s.isEmpty()).collect(Collectors.toList());
                if (ids.isEmpty() || ids.stream().anyMatch(id -> course(id) == null)) return res(603);
                mine.addAll(ids);
                return res(200);
            }
            case "/course deleteMyCourse":
                return res(mine.remove(courseId) ? 200 : 603);
            case "/course getAllCoursePoint":
                if (course == null) return res(603);
                return res(200, List.of(Map.of("downloadUrl", "http://" + SCHOOL + "/package/" + courseId + ".zip")));
            case "/learn judgeLeanModifyTime":
                if (course == null) return res(603);
                return res(course.path("modifyTime").asLong() > p.path("modifyTime").asLong() ? 200 : 98);
            case "/learn learnRecord":
                if (user == null || course == null) return res(400);
                records.add(p);
                return res(200);
            case "/learn sendBoxChoose":
                return res(user != null && !text(p, "boxId").isEmpty() && !text(p, "chapterId").isEmpty() ? 200 : 400);
            case "/exam sendExam":
                return res(userId.isEmpty() ? 400 : 200);
            case "/soft update":
                return res(200, List.of(seed.path("soft")));
            default:
                return res(400);
        }
    }

    private Map<String, Object> branch(String path, Map<String, String> form) {
        if (!seed.path("token").asText().equals(form.get("Token"))) return state(400, "Token错误");
        String phone = form.getOrDefault("Mobile", "");
        ObjectNode user = find(users, "userPhone", phone);
        if (user == null) return state(502, "用户不存在");
        if (path.equals("/get/verificationcode")) {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("[SMS to " + phone + "] " + code);
            return state(200, "发送成功");
        }
        if (!codes.containsKey(phone) || !codes.get(phone).equals(form.get("VreCode"))) return state(401, "验证码错误");
        user.put("userPassword", form.getOrDefault("PassWord", ""));
        return state(200, "修改成功");
    }

    /** The course package: units.json (chapters, each with two points) and a placeholder video per point. */
    private static byte[] zip(JsonNode course) throws IOException {
        String courseId = course.path("courseId").asText(), title = course.path("title").asText();
        List<Map<String, Object>> units = new ArrayList<>();
        for (int k = 1; k <= course.path("chapterCount").asInt(); k++) {
            String chapter = courseId + "-" + k;
            units.add(unit(chapter, "0", "第" + k + "章 " + title, courseId, "", "本章小结：" + title + "第" + k + "章的要点", false));
            for (int j = 1; j <= 2; j++) {
                units.add(unit(chapter + "-" + j, chapter, "第" + k + "章第" + j + "节", courseId,
                        "video/" + chapter + "-" + j + ".mp4", "", j == 2));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("units.json"));
            zip.write(M.writeValueAsBytes(units));
            for (Map<String, Object> unit : units) {
                String video = (String) unit.get("videoFile");
                if (!video.isEmpty()) {
                    zip.putNextEntry(new ZipEntry(video));
                    zip.write(("placeholder video " + unit.get("id")).getBytes(UTF_8));
                }
            }
        }
        return bytes.toByteArray();
    }

    private static Map<String, Object> unit(String id, String parentUnit, String unitName, String courseId,
            String videoFile, String boxText, boolean hasBox) {
        return Map.of("id", id, "parentUnit", parentUnit, "unitName", unitName, "courseId", courseId,
                "videoFile", videoFile, "boxText", boxText, "hasBox", hasBox);
    }

    private static Map<String, Object> courseJson(JsonNode c) {
        String courseId = c.path("courseId").asText();
        Map<String, Object> json = new HashMap<>();
        json.put("id", c.path("id").asInt());
        json.put("courseId", courseId);
        json.put("courseTitle", c.path("title").asText());
        json.put("courseDesc", c.path("desc").asText());
        json.put("courseIcover", "http://" + SCHOOL + "/cover/" + courseId + ".png");
        json.put("chapterCount", c.path("chapterCount").asInt());
        json.put("createTime", c.path("createTime").asLong());
        json.put("modifyTime", c.path("modifyTime").asLong());
        json.put("order", c.path("id").asInt());
        json.put("isSelect", 0);
        return json;
    }

    private JsonNode course(String courseId) {
        return courses.stream().filter(c -> c.path("courseId").asText().equals(courseId)).findFirst().orElse(null);
    }

    private static ObjectNode find(List<ObjectNode> nodes, String field, String value) {
        return nodes.stream().filter(n -> n.path(field).asText().equals(value)).findFirst().orElse(null);
    }

    private static String text(JsonNode p, String field) {
        return p.path(field).asText("");
    }

    private String sign(String method) {
        String secret = seed.path("secret").asText();
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((secret + method + secret).getBytes(UTF_8));
            return HexFormat.of().withUpperCase().formatHex(md5);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String... parts) {
        Map<String, String> form = new HashMap<>();
        for (String part : parts) {
            if (part == null) continue;
            for (String pair : part.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
        return form;
    }

    private static Map<String, Object> res(int status) {
        return res(status, List.of());
    }

    private static Map<String, Object> res(int status, List<?> data) {
        return Map.of("status", status, "resultdataJson", Map.of("data", data));
    }

    private static Map<String, Object> state(int code, String info) {
        return Map.of("StateCode", code, "StateInfo", info);
    }
}
