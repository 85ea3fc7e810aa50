// Stand-in for the river-inspection server (the "other server" whose addresses come from the
// organisation's config: signin_url_*, signin_relate_url2, signin_inspect_trace_url,
// common_dialog_placeadjust_areadata_url). A loopback HTTP server that keeps what it is sent
// (inspections, paths, files, problems, finish and delete records) and answers from that and from
// its data file of reaches, areas and the flow config (-Dinspect.server.data, default
// stubs/signin-server/data.json).
//
// Start: InspectServer.start() listens on a free port of 127.0.0.1; signinConfig() gives the URL
// keys pointing at it, pointConfig(json) puts them into an organisation's signin_config;
// mount(server) serves the same under /signin/ of another com.sun.net.httpserver server instead.
// Read back: inspections(), paths(), files(), problems(), finishes(), deletes(), requests().
// Answers: {"data": ...} on success, {"error": {"code", "message"}} on failure, a JSON array of
// {"id", "name"} for an uploaded file.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class InspectServer implements HttpHandler {
    /** The organisation config keys served here, with their paths under the base address. */
    private static final String[][] KEYS = {
            {"signin_url_flow_config", "/signin/flow_config?username=@username@"},
            {"signin_url_get_inspect_id", "/signin/get_inspect_id?username=@username@&start_time=@start_time@"},
            {"signin_url_insert_new_inspect", "/signin/insert_new_inspect"},
            {"signin_url_path_upload", "/signin/path_upload"},
            {"signin_url_upload_file", "/signin/upload_file"},
            {"signin_url_problem_upload", "/signin/problem_upload"},
            {"signin_url_finish_inspect", "/signin/finish_inspect"},
            {"signin_url_inspect_delete", "/signin/inspect_delete?inspect_id=@inspect_id@&username=@username@"},
            {"signin_url_issue_flow", "/signin/issue_flow?eleId=@eleId@"},
            {"signin_relate_url2", "/signin/reaches?lgtd=@lgtd@&lttd=@lttd@&username=@username@"},
            {"signin_inspect_trace_url", "/signin/trace?id=@id@"},
            {"common_dialog_placeadjust_areadata_url", "/signin/areas?id=@id@&read_current=@read_current@"},
    };

    private final JSONObject mData;
    private final Path mFileDir;
    private HttpServer mServer;
    private String mBaseUrl;
    private int mNextInspectId = 1001, mNextFileId = 1, mNextProblemId = 1;
    private final Map<Integer, JSONObject> mInspections = new LinkedHashMap<>();
    private final List<JSONObject> mPaths = new ArrayList<>();
    private final List<JSONObject> mFiles = new ArrayList<>();
    private final List<JSONObject> mProblems = new ArrayList<>();
    private final List<JSONObject> mFinishes = new ArrayList<>();
    private final List<JSONObject> mDeletes = new ArrayList<>();
    private final List<String> mRequests = new ArrayList<>();

    private InspectServer() throws IOException {
        String file = System.getProperty("inspect.server.data", "stubs/signin-server/data.json");
        try {
            mData = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad data file " + file, e);
        }
        mFileDir = Files.createTempDirectory("inspect-server-files");
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static InspectServer start() throws IOException {
        return start(0);
    }

    public static InspectServer start(int port) throws IOException {
        InspectServer handler = new InspectServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 16);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "inspect-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/signin/", handler);
        server.start();
        handler.mServer = server;
        handler.mBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return handler;
    }

    /** Serves /signin/ on a server started elsewhere; baseUrl is the address the app uses for it. */
    public static InspectServer mount(HttpServer server, String baseUrl) throws IOException {
        InspectServer handler = new InspectServer();
        server.createContext("/signin/", handler);
        handler.mBaseUrl = baseUrl;
        return handler;
    }

    public void stop() {
        if (mServer != null) mServer.stop(0);
        mServer = null;
    }

    public String baseUrl() {
        return mBaseUrl;
    }

    /** The organisation config keys (signin_url_* and the like) pointing at this server. */
    public JSONObject signinConfig() {
        JSONObject config = new JSONObject();
        try {
            for (String[] key : KEYS) config.put(key[0], mBaseUrl + key[1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return config;
    }

    /** Puts the keys of signinConfig() into an organisation's signin_config object; returns it. */
    public JSONObject pointConfig(JSONObject signinConfig) throws JSONException {
        JSONObject mine = signinConfig();
        for (Iterator<String> it = mine.keys(); it.hasNext(); ) {
            String key = it.next();
            signinConfig.put(key, mine.get(key));
        }
        return signinConfig;
    }

    public synchronized List<JSONObject> inspections() {
        return new ArrayList<>(mInspections.values());
    }

    /** Each path upload as sent: {inspect_id, path: [points]}. */
    public synchronized List<JSONObject> paths() {
        return new ArrayList<>(mPaths);
    }

    /** Each uploaded file: {id, name, filename, content_type, size, path (the stored copy)}. */
    public synchronized List<JSONObject> files() {
        return new ArrayList<>(mFiles);
    }

    /** Each problem (issue) as sent, with the "problem_id" given to it. */
    public synchronized List<JSONObject> problems() {
        return new ArrayList<>(mProblems);
    }

    public synchronized List<JSONObject> finishes() {
        return new ArrayList<>(mFinishes);
    }

    public synchronized List<JSONObject> deletes() {
        return new ArrayList<>(mDeletes);
    }

    /** "METHOD path" of every request, in order of arrival. */
    public synchronized List<String> requests() {
        return new ArrayList<>(mRequests);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        synchronized (this) {
            mRequests.add(exchange.getRequestMethod() + " " + path);
        }
        String contentType = "application/json; charset=utf-8";
        String reply;
        try {
            String name = path.substring("/signin/".length());
            if (name.startsWith("trace/")) {
                query.put("id", name.substring("trace/".length()));
                name = "trace";
            }
            switch (name) {
                case "flow_config":
                    reply = data(mData.optJSONArray("flow_config"));
                    break;
                case "get_inspect_id":
                    reply = getInspectId(query.get("username"), query.get("start_time"));
                    break;
                case "insert_new_inspect":
                    reply = insertNewInspect(new JSONObject(utf8(body)));
                    break;
                case "path_upload":
                    reply = pathUpload(new JSONObject(utf8(body)));
                    break;
                case "upload_file":
                    reply = uploadFile(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    break;
                case "problem_upload":
                    reply = problemUpload(new JSONArray(utf8(body)));
                    break;
                case "finish_inspect":
                    reply = finishInspect(new JSONObject(utf8(body)));
                    break;
                case "inspect_delete":
                    reply = deleteInspect(query.get("inspect_id"), query.get("username"));
                    break;
                case "reaches":
                    reply = reaches(query.get("lttd"), query.get("lgtd"));
                    break;
                case "trace":
                    reply = trace(query.get("id"));
                    break;
                case "areas":
                    reply = areas(query.get("id"), "true".equals(query.get("read_current")));
                    break;
                case "issue_flow":
                    contentType = "text/html; charset=utf-8";
                    reply = issueFlowPage(query.get("eleId"));
                    break;
                default:
                    reply = error(404, "no such address: " + path);
            }
        } catch (JSONException e) {
            reply = error(400, "bad request: " + e.getMessage());
        }
        LoginServer.answer(exchange, contentType, reply);
    }

    private synchronized String getInspectId(String username, String startTime) throws JSONException {
        String day = startTime == null || startTime.length() < 10 ? "" : startTime.substring(0, 10);
        JSONArray found = new JSONArray();
        List<JSONObject> list = new ArrayList<>(mInspections.values());
        Collections.reverse(list);
        for (JSONObject inspect : list) {
            if (inspect.optBoolean("finished") || inspect.optBoolean("deleted")) continue;
            if (!inspect.optString("username").equals(username) || !inspect.optString("begin_time").startsWith(day)) continue;
            found.put(new JSONObject().put("inspect_id", inspect.getInt("inspect_id"))
                    .put("activity_id", inspect.optString("activity_id"))
                    .put("activity_name", inspect.optString("activity_name"))
                    .put("activity_areacode", inspect.optString("activity_areacode"))
                    .put("is_locale", inspect.optBoolean("is_locale", true))
                    .put("begin_time", inspect.optString("begin_time")));
        }
        return data(found);
    }

    private synchronized String insertNewInspect(JSONObject body) throws JSONException {
        if (body.optString("username").isEmpty() || body.optString("begin_time").isEmpty()) {
            return error(400, "username and begin_time are needed");
        }
        int id = mNextInspectId++;
        JSONObject reach = reach(body.optString("activity_id"));
        JSONObject inspect = new JSONObject(body.toString()).put("inspect_id", id)
                .put("activity_name", reach == null ? "" : reach.optString("name"))
                .put("activity_areacode", reach == null ? "" : reach.optString("areacode"))
                .put("finished", false).put("deleted", false).put("path", new JSONArray());
        mInspections.put(id, inspect);
        return data(new JSONObject().put("inspect_id", id));
    }

    private JSONObject known(String inspectId) {
        try {
            return mInspections.get(Integer.parseInt(inspectId.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private synchronized String pathUpload(JSONObject body) throws JSONException {
        JSONObject inspect = known(body.optString("inspect_id"));
        if (inspect == null) return error(404, "巡查不存在: " + body.optString("inspect_id"));
        JSONArray points = body.optJSONArray("path");
        if (points == null) return error(400, "path is needed");
        mPaths.add(body);
        for (int i = 0; i < points.length(); i++) inspect.getJSONArray("path").put(points.get(i));
        return data(new JSONObject().put("count", points.length()));
    }

    private synchronized String finishInspect(JSONObject body) throws JSONException {
        JSONObject inspect = known(body.optString("inspect_id"));
        if (inspect == null) return error(404, "巡查不存在: " + body.optString("inspect_id"));
        mFinishes.add(body);
        inspect.put("finished", true);
        for (String key : new String[]{"end_time", "spend_time", "distance", "begin_lat", "begin_lng", "end_lat", "end_lng"}) {
            if (body.has(key)) inspect.put(key, body.get(key));
        }
        return data(new JSONObject().put("inspect_id", inspect.getInt("inspect_id")));
    }

    private synchronized String problemUpload(JSONArray problems) throws JSONException {
        for (int i = 0; i < problems.length(); i++) {
            if (known(problems.getJSONObject(i).optString("inspect_id")) == null) {
                return error(404, "巡查不存在: " + problems.getJSONObject(i).optString("inspect_id"));
            }
        }
        JSONArray ids = new JSONArray();
        for (int i = 0; i < problems.length(); i++) {
            JSONObject problem = problems.getJSONObject(i).put("problem_id", mNextProblemId++);
            mProblems.add(problem);
            ids.put(problem.getInt("problem_id"));
        }
        return data(new JSONObject().put("problem_ids", ids));
    }

    private synchronized String deleteInspect(String inspectId, String username) throws JSONException {
        JSONObject inspect = inspectId == null ? null : known(inspectId);
        if (inspect == null) return error(404, "巡查不存在: " + inspectId);
        if (username != null && !username.equals(inspect.optString("username"))) return error(403, "不是该用户的巡查");
        inspect.put("deleted", true);
        mDeletes.add(new JSONObject().put("inspect_id", inspect.getInt("inspect_id")).put("username", username == null ? "" : username));
        return data(new JSONObject().put("inspect_id", inspect.getInt("inspect_id")));
    }

    /** multipart/form-data: every part with a file name is kept as a file. */
    private String uploadFile(String contentType, byte[] body) throws JSONException, IOException {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return error(400, "multipart/form-data is needed");
        String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        JSONArray answer = new JSONArray();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4, contentEnd = next - 2; // the CRLF before the delimiter
            String name = headerParam(headers, "name"), filename = headerParam(headers, "filename");
            if (filename != null) {
                byte[] content = java.util.Arrays.copyOfRange(body, contentStart, Math.max(contentStart, contentEnd));
                synchronized (this) {
                    int id = mNextFileId++;
                    Path copy = mFileDir.resolve(id + "_" + new File(filename).getName());
                    Files.write(copy, content);
                    String type = "";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                    }
                    JSONObject file = new JSONObject().put("id", id).put("name", name).put("filename", filename)
                            .put("content_type", type).put("size", content.length).put("path", copy.toString());
                    mFiles.add(file);
                    answer.put(new JSONObject().put("id", id).put("name", filename));
                }
            }
            pos = next;
        }
        if (answer.length() == 0) return error(400, "no file in the request");
        return answer.toString();
    }

    private static String headerParam(String headers, String param) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(param + "=")) {
                    String value = part.substring(param.length() + 1);
                    return value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2 ? value.substring(1, value.length() - 1) : value;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private JSONObject reach(String id) {
        JSONArray reaches = mData.optJSONArray("reaches");
        for (int i = 0; reaches != null && i < reaches.length(); i++) {
            if (reaches.optJSONObject(i).optString("id").equals(id)) return reaches.optJSONObject(i);
        }
        return null;
    }

    /** The reaches with a trace point within near_radius_m of the point, nearest first; all without a point. */
    private String reaches(String lat, String lng) throws JSONException {
        JSONArray reaches = mData.optJSONArray("reaches");
        double radius = mData.optDouble("near_radius_m", 20000);
        List<Object[]> found = new ArrayList<>();
        for (int i = 0; reaches != null && i < reaches.length(); i++) {
            JSONObject reach = reaches.getJSONObject(i);
            double nearest = 0;
            if (lat != null && !lat.isEmpty() && lng != null && !lng.isEmpty()) {
                double y = Double.parseDouble(lat), x = Double.parseDouble(lng);
                nearest = Double.MAX_VALUE;
                JSONArray lines = reach.optJSONArray("trace");
                for (int l = 0; lines != null && l < lines.length(); l++) {
                    JSONArray line = lines.getJSONArray(l);
                    for (int p = 0; p < line.length(); p++) {
                        JSONObject point = line.getJSONObject(p);
                        nearest = Math.min(nearest, distance(y, x, point.getDouble("lat"), point.getDouble("lng")));
                    }
                }
                if (nearest > radius) continue;
            }
            JSONObject item = new JSONObject(reach.toString());
            item.remove("trace");
            found.add(new Object[]{nearest, item});
        }
        Collections.sort(found, (a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        JSONArray answer = new JSONArray();
        for (Object[] f : found) answer.put(f[1]);
        return data(answer);
    }

    private String trace(String id) throws JSONException {
        JSONObject reach = id == null ? null : reach(id);
        JSONArray answer = new JSONArray();
        if (reach != null) {
            answer.put(new JSONObject().put("id", reach.optString("id")).put("type", reach.optString("type"))
                    .put("name", reach.optString("name")).put("data", reach.optJSONArray("trace")));
        }
        return data(answer);
    }

    /** The children of an area, the area itself first when readCurrent. */
    private String areas(String id, boolean readCurrent) throws JSONException {
        JSONArray areas = mData.optJSONArray("areas");
        JSONArray answer = new JSONArray();
        for (int i = 0; readCurrent && areas != null && i < areas.length(); i++) {
            if (areas.getJSONObject(i).optString("id").equals(id)) answer.put(area(areas.getJSONObject(i)));
        }
        for (int i = 0; areas != null && i < areas.length(); i++) {
            if (areas.getJSONObject(i).optString("parent").equals(id == null ? "" : id)) answer.put(area(areas.getJSONObject(i)));
        }
        return data(answer);
    }

    private static JSONObject area(JSONObject a) throws JSONException {
        return new JSONObject().put("id", a.optString("id")).put("name", a.optString("name"))
                .put("lat", a.optDouble("lat")).put("lng", a.optDouble("lng"));
    }

    /** A page listing the actors of flow entry 100; each links back to the app with ?result=<actor>. */
    private String issueFlowPage(String issueUuid) throws JSONException {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>流转指派</title></head><body>");
        page.append("<h3>流转指派</h3><p>").append(issueUuid == null ? "" : escape(issueUuid)).append("</p><ul>");
        JSONArray flow = mData.optJSONArray("flow_config");
        for (int i = 0; flow != null && i < flow.length(); i++) {
            if (flow.getJSONObject(i).optInt("id") != 100) continue;
            JSONArray groups = flow.getJSONObject(i).optJSONArray("data");
            for (int g = 0; groups != null && g < groups.length(); g++) {
                JSONArray actors = groups.getJSONObject(g).optJSONArray("data");
                for (int a = 0; actors != null && a < actors.length(); a++) {
                    JSONObject actor = actors.getJSONObject(a);
                    String link;
                    try {
                        link = "telrolia.hzy://transfer?result=" + URLEncoder.encode(actor.toString(), "UTF-8");
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                    page.append("<li><a href=\"").append(escape(link)).append("\">")
                            .append(escape(groups.getJSONObject(g).optString("actor_name"))).append(" · ")
                            .append(escape(actor.optString("name"))).append("</a></li>");
                }
            }
        }
        return page.append("</ul></body></html>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((b - a) / 2), 2)
                + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static String data(Object data) throws JSONException {
        return new JSONObject().put("data", data == null ? new JSONArray() : data).toString();
    }

    private static String error(int code, String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String utf8(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }
}
