/*
 * Answers every request on these ports from its own in-memory state. handle reads a Req (the query
 * string, then a JSON or form body) and routes it while holding the server's lock, so the store,
 * flags, sessions and settings change one request at a time. Any JSON reply goes out with HTTP
 * 200, whatever its status field says, and a thrown exception becomes a 500 in the r2 shape.
 * Handlers that write their own response (files, pages, the login redirect) return null. Login
 * adds entries to the tokens list, which the node and object calls then check.
 */
package com.evrolix.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's back ends, which cannot be had: the auth/org-tree service and its object
 * store, the news and comment service, the statisticsTask service (search tags, warnings, subjects,
 * websites, analysis cases, messages, latest-data tasks), the full-text search, the opinion web pages
 * (single login), the upgrade check and plain files (PDFs, pages, images, the APK).
 * One HTTPS server on 127.0.0.1, ports 443, 30000 and 11002, routes by path (see config.ApiUrls and the
 * literal URLs of the app). Every answer is computed from an in-memory store filled by its caller: a
 * test through add/setting/putFile, or a JSON data file given to main (README, "Stand-in server").
 * The store is a map of named lists of JSON objects in the wire shape of the app's entities, plus
 * "settings" (appKey/appSecret of the tenant, loginKeys, searchTokens, openKeys).
 */
public class StubServer implements HttpHandler {
    private static final int[] PORTS = {443, 30000, 11002};
    private static final char[] STORE_PASS = "changeit".toCharArray();

    private final Map<String, List<JsonObject>> store = new HashMap<String, List<JsonObject>>();
    private JsonObject settings = new JsonObject();
    /** per-user marks: "read:msg:id:user", "del:msg:id:user", "read:warn:id:user", "praise:id:user", "like:id:user" */
    private final Set<String> flags = new HashSet<String>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    private final Gson gson = new Gson();
    private File baseDir = new File(".");

    public StubServer() {
    }

    /** Fills the store from a data file: {"settings": {...}, "<collection>": [ {...}, ... ], ...}. */
    public static StubServer load(File file) throws IOException {
        StubServer server = new StubServer();
        server.baseDir = file.getAbsoluteFile().getParentFile();
        InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                if (e.getKey().equals("settings")) {
                    server.settings = e.getValue().getAsJsonObject();
                } else {
                    for (JsonElement item : e.getValue().getAsJsonArray()) {
                        server.list(e.getKey()).add(item.getAsJsonObject());
                    }
                }
            }
        } finally {
            reader.close();
        }
        return server;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = args.length > 0 ? load(new File(args[0])) : new StubServer();
        server.start(SSLContext.getInstance("TLS"));
        System.out.println("stand-in server on 127.0.0.1 ports " + Arrays.toString(PORTS));
    }

    /** The live list of a collection (created empty on first use). */
    public synchronized List<JsonObject> list(String name) {
        List<JsonObject> list = store.get(name);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            store.put(name, list);
        }
        return list;
    }

    /** Stores an item (a JsonObject, a Map or any bean Gson can turn into an object) and returns it. */
    public synchronized JsonObject add(String name, Object item) {
        JsonObject object = item instanceof JsonObject ? (JsonObject) item : gson.toJsonTree(item).getAsJsonObject();
        list(name).add(object);
        return object;
    }

    public synchronized void setting(String key, Object value) {
        settings.add(key, gson.toJsonTree(value));
    }

    public synchronized void putFile(String path, String type, byte[] body) {
        JsonObject file = new JsonObject();
        file.addProperty("path", path);
        file.addProperty("type", type);
        file.addProperty("base64", Base64.getEncoder().encodeToString(body));
        list("files").add(file);
    }

    /**
     * Listens with the given context, initialised here with the build's key store (system property
     * tls.keystore). Under Robolectric pass SSLContext.getInstance("TLS") made inside the test.
     */
    public void start(SSLContext context) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("tls.keystore", "target/tls/server.p12"));
        try {
            keyStore.load(in, STORE_PASS);
        } finally {
            in.close();
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore, STORE_PASS);
        context.init(factory.getKeyManagers(), null, null);
        for (int port : PORTS) {
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
            server.createContext("/", this);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            servers.add(server);
        }
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
            ((ExecutorService) server.getExecutor()).shutdownNow();
        }
        servers.clear();
    }

    // ---------------------------------------------------------------------------------- routing

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Req q = new Req(ex);
            Object reply;
            synchronized (this) {
                reply = route(q);
            }
            if (reply instanceof JsonElement) {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson((JsonElement) reply).getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(r2(500, null, String.valueOf(e))).getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    private Object route(Req q) throws IOException {
        String path = q.path;
        if (path.equals("/auth/token")) {
            return login(q);
        } else if (path.equals("/auth/node/find") || path.equals("/auth/node/get")) {
            return node(q, path.endsWith("find"));
        } else if (path.equals("/object")) {
            return objects(q);
        } else if (path.startsWith("/news/")) {
            return news(q, path.substring(6));
        } else if (path.startsWith("/statisticsTask/api/")) {
            return task(q, path.substring(20));
        } else if (path.equals("/search/search")) {
            return search(q);
        } else if (path.equals("/gz_opinion/single_login")) {
            return singleLogin(q);
        } else if (path.equals("/mobile_topic3")) {
            return topic(q);
        } else if (path.startsWith("/UserCenterAPI/system/")) {
            return upgrade(path.substring(22));
        }
        return file(q);
    }

    // ------------------------------------------------------------------------- auth and objects

    /** tokenUrl: LoginParam2, sign = md5(key + secret + timestamp + username + md5(password)). */
    private JsonObject login(Req q) {
        String key = q.s("key");
        String user = q.s("username");
        JsonObject keys = settings.has("loginKeys") ? settings.getAsJsonObject("loginKeys") : new JsonObject();
        JsonObject node = find("nodes", "username", user);
        if (key == null || !keys.has(key)) {
            return auth(false, null, "key无效");
        }
        String sign = md5(key + keys.get(key).getAsString() + q.s("timestamp") + user + md5(str(node, "password")));
        if (node == null || !sign.equals(q.s("sign"))) {
            return auth(false, null, "用户名或密码错误");
        }
        if (q.s("login_node_id") != null && !under(node, q.s("login_node_id"))) {
            return auth(false, null, "用户不属于该机构");
        }
        JsonObject token = new JsonObject();
        token.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("expires", System.currentTimeMillis() + 1000L * q.i("expires", 2592000));
        list("tokens").add(token);
        JsonObject reply = auth(true, token.get("token"), "登录成功");
        reply.addProperty("user_id", str(node, "value"));
        return reply;
    }

    /** roleUrl (query {"cond":{"value":..}}) and roleListUrl (query {"_id":..}): one org-tree node. */
    private JsonObject node(Req q, boolean byValue) {
        if (!tokenOk(q.s("token"))) {
            return auth(false, null, "token无效或已过期");
        }
        JsonObject query = parse(q.s("query"));
        if (byValue && query != null) {
            query = obj(query, "cond");
        }
        String field = byValue ? "value" : "_id";
        JsonObject node = query == null ? null : find("nodes", field, str(query, field));
        if (node == null) {
            return auth(false, null, "节点不存在");
        }
        JsonObject out = node.deepCopy();
        out.remove("username");
        out.remove("password");
        if (node.has("value")) {
            out.addProperty("value", str(node, "value"));
        }
        return auth(true, out, "success");
    }

    /** objectUrl: {"datas":[{"action":"list"|"add", "cond", "sort", "data"}], "sid", "oid"}, one reply per entry. */
    private JsonArray objects(Req q) {
        String token = q.params.containsKey("token") ? q.params.get("token") : q.ex.getRequestHeaders().getFirst("token");
        JsonArray out = new JsonArray();
        JsonObject body = q.json != null ? q.json : new JsonObject();
        if (!tokenOk(token) || !body.has("datas")) {
            out.add(auth(false, null, tokenOk(token) ? "参数错误" : "token无效或已过期"));
            return out;
        }
        for (JsonElement e : body.getAsJsonArray("datas")) {
            JsonObject d = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            if ("add".equals(str(d, "action")) && obj(d, "data") != null) {
                JsonObject o = obj(d, "data").deepCopy();
                o.addProperty("_id", nextId("objects", "_id"));
                o.addProperty("sid", str(body, "sid"));
                o.addProperty("oid", str(body, "oid"));
                if (!o.has("created")) {
                    o.addProperty("created", now());
                }
                list("objects").add(o);
                items.add(o);
            } else if ("list".equals(str(d, "action"))) {
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject o : list("objects")) {
                    if (eq(o, "sid", str(body, "sid")) && eq(o, "oid", str(body, "oid")) && matches(o, obj(d, "cond"))) {
                        found.add(o);
                    }
                }
                if (d.has("sort")) {
                    JsonArray by = d.getAsJsonArray("sort").get(0).getAsJsonArray();
                    sort(found, by.get(0).getAsString(), by.get(1).getAsInt() < 0);
                }
                items = page(found, i(d, "page", 1), i(d, "size", 0));
            } else {
                out.add(auth(false, null, "不支持的操作"));
                continue;
            }
            JsonObject result = new JsonObject();
            result.add("result", items);
            result.addProperty("pagecount", 1);
            out.add(auth(true, result, "success"));
        }
        return out;
    }

    // ------------------------------------------------------------------------ news and comments

    private JsonObject news(Req q, String op) {
        String user = q.s("UserID") != null ? q.s("UserID") : q.s("userID");
        if (op.equals("article/list")) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject a : list("articles")) {
                if (opt(a, "channel", q.s("ID"))) {
                    found.add(newsItem(a));
                }
            }
            sort(found, "time", true);
            return news(200, page(found, q.i("PageIndex", 1), q.i("PageSize", 15)), "success");
        } else if (op.equals("favorites/list")) {
            if (!isUser(user)) {
                return news(401, new JsonArray(), "请先登录");
            }
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject f : list("favorites")) {
                JsonObject a = find("articles", "id", str(f, "articleID"));
                if (eq(f, "userID", user) && a != null) {
                    JsonObject item = newsItem(a);
                    item.add("articleID", a.get("id"));
                    item.add("id", f.get("id"));
                    found.add(item);
                }
            }
            sort(found, "id", true);
            return news(200, page(found, q.i("PageIndex", 1), q.i("PageSize", 20)), "success");
        }
        String articleId = q.s("ArticleID") != null ? q.s("ArticleID") : q.s("articleID");
        JsonObject article = find("articles", "id", articleId);
        if (op.equals("article/detail")) {
            if (article == null) {
                return news(404, null, "文章不存在");
            }
            JsonObject d = article.deepCopy();
            d.remove("channel");
            d.remove("bigImage");
            d.remove("images");
            d.remove("readTime");
            d.addProperty("comments", count("comments", "articleID", articleId));
            d.addProperty("isFavorites", favourite(user, articleId) != null);
            d.addProperty("isPraise", flags.contains("like:" + articleId + ":" + user));
            d.addProperty("praises", String.valueOf(marks("like:" + articleId + ":")));
            JsonObject images = new JsonObject();
            images.add("data", article.has("images") ? article.get("images") : new JsonArray());
            images.addProperty("total", images.getAsJsonArray("data").size());
            d.add("thumbnailImage", images);
            return news(200, d, "success");
        } else if (op.equals("behavior")) {
            JsonObject b = q.json != null ? q.json.deepCopy() : new JsonObject();
            b.addProperty("created", now());
            list("behaviors").add(b);
            if (article != null) {
                article.addProperty("readTime", i(article, "readTime", 0) + i(b, "readTime", 0));
                if (user != null && "true".equals(str(b, "isLike"))) {
                    flags.add("like:" + articleId + ":" + user);
                }
            }
            return news(200, new JsonPrimitive(true), "success");
        } else if (op.equals("comment/list")) {
            int base = q.i("BaseParentID", -1);
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject c : list("comments")) {
                if (eq(c, "articleID", articleId) && i(c, "baseParentID", -1) == base) {
                    found.add(c);
                }
            }
            // the hot list: the three most praised top-level comments that have any praise
            List<JsonObject> best = new ArrayList<JsonObject>(found);
            sort(best, "praises", true);
            sort(found, "createTime", true);
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject c : found) {
                out.add(comment(c, user, base == -1 && best.indexOf(c) < 3 && i(c, "praises", 0) > 0));
            }
            // the hot ones lead page 1, most praised first: the app takes its hot list from page 1 only
            sort(out, "isBest", true);
            int hot = 0;
            while (hot < out.size() && i(out.get(hot), "isBest", 0) == 1) {
                hot++;
            }
            sort(out.subList(0, hot), "praises", true);
            return news(200, page(out, q.i("PageIndex", 1), q.i("PageSize", 10)), "success");
        } else if (op.equals("comment/praise")) {
            JsonObject c = find("comments", "id", q.s("commentID"));
            if (c == null || !isUser(user)) {
                return news(404, new JsonPrimitive(false), "评论或用户不存在");
            }
            if (flags.add("praise:" + str(c, "id") + ":" + user)) {
                c.addProperty("praises", i(c, "praises", 0) + 1);
            }
            return news(200, new JsonPrimitive(true), "success");
        }
        if (!isUser(user)) {
            return news(401, null, "请先登录");
        } else if (article == null) {
            return news(404, null, "文章不存在");
        } else if (op.equals("favorites/toggle")) {
            JsonObject f = favourite(user, articleId);
            if (q.i("id", 0) == 1) {
                list("favorites").remove(f);
            } else if (f == null) {
                f = new JsonObject();
                f.addProperty("id", nextId("favorites", "id"));
                f.addProperty("userID", user);
                f.add("articleID", article.get("id"));
                f.addProperty("categoryID", q.s("categoryID"));
                list("favorites").add(f);
            }
            return news(200, new JsonPrimitive(true), "success");
        } else if (op.equals("comment/add")) {
            String text = q.s("comment") == null ? "" : q.s("comment").trim();
            int base = q.i("baseParentID", -1);
            int parentId = q.i("parentID", -1);
            JsonObject parent = parentId == -1 ? null : find("comments", "id", String.valueOf(parentId));
            JsonObject root = base == -1 ? null : find("comments", "id", String.valueOf(base));
            if (text.length() < 1 || text.length() > 100) {
                return news(400, null, "评论内容应为1到100个字");
            } else if ((base != -1 && (root == null || !eq(root, "articleID", articleId) || i(root, "baseParentID", 0) != -1))
                    || (parentId != -1 && (parent == null || !eq(parent, "articleID", articleId)))) {
                return news(404, null, "评论不存在");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId("comments", "id"));
            c.add("articleID", article.get("id"));
            c.addProperty("baseParentID", base);
            c.addProperty("parentID", parentId);
            c.addProperty("parentName", parent == null ? "" : str(parent, "nickName"));
            c.addProperty("userID", user);
            c.addProperty("nickName", q.s("nickName") != null ? q.s("nickName") : str(find("nodes", "value", user), "alias"));
            c.addProperty("headUrl", q.s("headUrl") == null ? "" : q.s("headUrl"));
            c.addProperty("comment", text);
            c.addProperty("createTime", System.currentTimeMillis());
            c.addProperty("praises", 0);
            list("comments").add(c);
            return news(200, comment(c, user, false), "评论成功");
        }
        return news(404, null, "接口不存在");
    }

    /** A News row: thumbnailImage is the "|" list that imageType asks for, comments and praises counted. */
    private JsonObject newsItem(JsonObject a) {
        JsonObject n = a.deepCopy();
        for (String k : new String[]{"content", "images", "channel", "bigImage", "shareUrl", "readTime"}) {
            n.remove(k);
        }
        JsonArray images = a.has("images") ? a.getAsJsonArray("images") : new JsonArray();
        int type = images.size() == 0 ? 0 : "true".equals(str(a, "bigImage")) ? 3 : images.size() < 3 ? 1 : 2;
        StringBuilder thumbnails = new StringBuilder();
        for (int k = 0; k < (type == 2 ? 3 : type == 0 ? 0 : 1); k++) {
            JsonObject image = images.get(k).getAsJsonObject();
            thumbnails.append(k > 0 ? "|" : "").append(str(image, image.has("listThumbnail") ? "listThumbnail" : "contentThumbnail"));
        }
        n.addProperty("imageType", type);
        n.addProperty("thumbnailImage", thumbnails.toString());
        n.addProperty("comments", count("comments", "articleID", str(a, "id")));
        n.addProperty("praises", marks("like:" + str(a, "id") + ":"));
        return n;
    }

    private JsonObject comment(JsonObject c, String user, boolean best) {
        JsonObject out = c.deepCopy();
        out.addProperty("comments", count("comments", "baseParentID", str(c, "id")));
        out.addProperty("praises", i(c, "praises", 0));
        out.addProperty("isPraise", flags.contains("praise:" + str(c, "id") + ":" + user));
        out.addProperty("isBest", best ? 1 : 0);
        return out;
    }

    private JsonObject favourite(String user, String articleId) {
        for (JsonObject f : list("favorites")) {
            if (eq(f, "userID", user) && eq(f, "articleID", articleId)) {
                return f;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------- statisticsTask

    private JsonObject task(Req q, String op) {
        String user = q.s("userId") != null ? q.s("userId") : q.s("userIds");
        String group = q.s("groupId");
        if (op.startsWith("client/message/")) {
            return message(q, op.substring(15));
        } else if (op.equals("website/list")) {
            if (q.i("isShare", 0) == 0 && !tenant(q)) {
                return r2(1, null, "systemId或companyId错误");
            }
            // isShare 0: the tenant's system sites; 1: the sites createUserId made (the app's "my" list)
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject w : list("websites")) {
                if (i(w, "isShare", 0) == q.i("isShare", 0) && (q.i("isShare", 0) == 0 || eq(w, "createUserId", q.s("createUserId")))) {
                    found.add(w);
                }
            }
            return r2(0, toArray(found), "success");
        } else if (op.equals("prewarning/read")) {
            if (find("warns", "id", q.s("id")) == null || !isUser(user)) {
                return r2(1, null, "预警不存在");
            }
            flags.add("read:warn:" + q.s("id") + ":" + user);
            return r2(0, null, "success");
        } else if (!tenant(q)) {
            return r2(1, null, "systemId或companyId错误");
        } else if (!member(user, group)) {
            return r2(1, null, "用户或分组无效");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        if (op.equals("tag/list")) {
            for (JsonObject t : list("tags")) {
                if (opt(t, "applyRange", q.s("applyRange")) && i(t, "enabled", 1) == 1 && opt(t, "groupId", group)) {
                    found.add(t);
                }
            }
        } else if (op.equals("prewarning/tree")) {
            Set<String> types = new HashSet<String>();
            for (JsonElement t : q.json != null && q.json.has("types") ? q.json.getAsJsonArray("types") : new JsonArray()) {
                types.add(t.getAsString());
            }
            for (JsonObject g : list("warnGroups")) {
                JsonArray plans = new JsonArray();
                for (JsonElement p : g.has("prewarningPlanList") ? g.getAsJsonArray("prewarningPlanList") : new JsonArray()) {
                    if (types.size() == 0 || types.contains(str(p.getAsJsonObject(), "planType"))) {
                        plans.add(p);
                    }
                }
                if (plans.size() > 0 && opt(g, "groupId", group)) {
                    JsonObject out = g.deepCopy();
                    out.add("prewarningPlanList", plans);
                    found.add(out);
                }
            }
            return paged(found, q);
        } else if (op.equals("prewarning/list")) {
            for (JsonObject w : list("warns")) {
                JsonObject out = w.deepCopy();
                out.addProperty("isRead", flags.contains("read:warn:" + str(w, "id") + ":" + user) ? 1 : 0);
                if (opt(w, "classifyId", q.s("categoryIds")) && opt(w, "planId", q.s("planId")) && opt(w, "planType", q.s("planType"))
                        && opt(out, "isRead", q.s("isRead")) && within(str(w, "time"), q.s("startTime"), q.s("endTime"))) {
                    found.add(out);
                }
            }
            sort(found, "time", true);
            return paged(found, q);
        } else if (op.equals("subject/list")) {
            for (JsonObject g : list("subjectGroups")) {
                if (opt(g, "typeId", q.s("typeId")) && opt(g, "groupId", group)) {
                    JsonObject out = g.deepCopy();
                    JsonArray subjects = new JsonArray();
                    for (JsonElement s : g.has("nodeslist") ? g.getAsJsonArray("nodeslist") : new JsonArray()) {
                        if (opt(s.getAsJsonObject(), "type", q.s("type"))) {
                            subjects.add(s);
                        }
                    }
                    out.add("nodeslist", subjects);
                    found.add(out);
                }
            }
            sort(found, "orderId", false);
        } else if (op.equals("case/list")) {
            for (JsonObject c : list("cases")) {
                if (opt(c, "tag", q.s("tag")) && opt(c, "groupId", group)) {
                    found.add(c);
                }
            }
            sort(found, "BeginTime", true);
        } else if (op.equals("result/list")) {
            for (JsonObject t : list("tasks")) {
                if (opt(t, "groupId", group) && opt(t, "moduleId", q.s("moduleId"))) {
                    JsonObject out = new JsonObject();
                    out.add("task", t.get("task"));
                    found.add(out);
                }
            }
        } else {
            return r2(404, null, "接口不存在");
        }
        return r2(0, toArray(found), "success");
    }

    /** list (received: userId+isRead+status, sent: createUserId), delete, read, detail, reply. */
    private JsonObject message(Req q, String op) {
        if (op.equals("list")) {
            String sender = q.s("createUserId");
            String user = sender != null ? sender : q.s("userId");
            if (!member(user, q.s("groupId"))) {
                return r2(1, null, "用户或分组无效");
            }
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject m : list("messages")) {
                String id = str(m, "id");
                boolean mine = sender != null ? eq(m, "createUserId", sender)
                        : opt(m, "status", q.s("status")) && (!m.has("receiveUserId") || receiver(m, user) || receiver(m, q.s("groupId")))
                        && (q.s("isRead") == null || flags.contains("read:msg:" + id + ":" + user) == "0".equals(q.s("isRead")));
                if (mine && !flags.contains("del:msg:" + id + ":" + user) && within(str(m, "createDate"), q.s("startTime"), q.s("endTime"))
                        && (q.s("title") == null || String.valueOf(str(m, "title")).contains(q.s("title")))) {
                    found.add(m);
                }
            }
            sort(found, "createDate", true);
            return paged(found, q);
        } else if (op.equals("reply")) {
            JsonObject m = find("messages", "id", q.s("messageId"));
            String text = q.s("content") == null ? "" : q.s("content").trim();
            if (m == null || !isUser(q.s("userId")) || text.isEmpty()) {
                return r2(1, null, m == null ? "消息不存在" : "回复内容不能为空");
            }
            JsonArray replies = m.has("replyList") ? m.getAsJsonArray("replyList") : new JsonArray();
            int id = 1;
            for (JsonObject other : list("messages")) {
                for (JsonElement r : other.has("replyList") ? other.getAsJsonArray("replyList") : new JsonArray()) {
                    id = Math.max(id, i(r.getAsJsonObject(), "id", 0) + 1);
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.add("messageId", m.get("id"));
            r.addProperty("userId", q.s("userId"));
            r.addProperty("fromUserId", q.s("userId"));
            r.addProperty("userName", q.s("userName"));
            r.addProperty("content", text);
            r.addProperty("createDate", now());
            r.addProperty("updateDate", now());
            r.addProperty("enabled", 1);
            r.addProperty("isRead", 0);
            r.addProperty("isNew", 1);
            replies.add(r);
            m.add("replyList", replies);
            return r2(0, r, "success");
        }
        if (!op.equals("delete") && !op.equals("read") && !op.equals("detail")) {
            return r2(404, null, "接口不存在");
        }
        String user = op.equals("delete") ? q.s("updateUserId") : q.s("userId");
        String ids = op.equals("detail") ? q.s("id") : op.equals("read") ? q.s("messageId") : q.s("id");
        if (ids == null || !isUser(user)) {
            return r2(1, null, "参数错误");
        }
        for (String id : ids.split(",")) {
            if (find("messages", "id", id.trim()) == null) {
                return r2(1, null, "消息不存在: " + id);
            }
        }
        for (String id : op.equals("detail") ? new String[0] : ids.split(",")) {
            flags.add((op.equals("delete") ? "del:msg:" : "read:msg:") + id.trim() + ":" + user);
        }
        if (op.equals("detail")) {
            JsonObject m = find("messages", "id", ids).deepCopy();
            if (m.has("replyList")) {
                List<JsonObject> replies = toList(m.getAsJsonArray("replyList"));
                sort(replies, "createDate", q.i("sort", 0) == 1);
                m.add("replyList", toArray(replies));
            }
            return r2(0, m, "success");
        }
        return r2(0, null, "success");
    }

    private boolean receiver(JsonObject message, String id) {
        return id != null && Arrays.asList(String.valueOf(str(message, "receiveUserId")).split(",")).contains(id);
    }

    // ------------------------------------------------------------------------- full-text search

    /** search: word ("|" or, "+" and, "(..)", "[phrase]"), not, categories, siteType/siteId/Tags, time range, sort, page/rows. */
    private JsonObject search(Req q) {
        if (!contains(settings.get("searchTokens"), q.s("token"))) {
            return r2(1, null, "token无效");
        }
        long from = time(q.s("starttime"), false);
        long to = time(q.s("endtime"), true);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject d : list("documents")) {
            String all = str(d, "Title") + " " + str(d, "Content");
            String text = q.i("categories", 3) == 1 || q.i("categories", 3) == 2 ? String.valueOf(str(d, "Title")) : all;
            boolean excluded = false;
            for (String word : (q.s("not") == null ? "" : q.s("not")).split("\\|")) {
                excluded |= !word.trim().isEmpty() && all.contains(word.trim());
            }
            long t = d.has("Time") ? d.get("Time").getAsLong() : 0;
            if (excluded || t < from || t > to || !opt(d, "ID", q.s("id")) || !opt(d, "siteType", q.s("siteType_array"))
                    || !opt(d, "siteId", q.s("siteId_array")) || !tags(d, q.s("Tags_array"), true) || !tags(d, q.s("Tags_or_array"), false)
                    || (q.s("word") != null && !words(q.s("word"), new int[1], text))) {
                continue;
            }
            JsonObject out = d.deepCopy();
            if ("true".equals(q.s("shortContent")) && str(d, "Content") != null && str(d, "Content").length() > 200) {
                out.addProperty("Content", str(d, "Content").substring(0, 200));
            }
            found.add(out);
        }
        String order = q.s("sort") == null || q.s("sort").isEmpty() ? "Time desc" : q.s("sort");
        sort(found, order.split(" ")[0], !order.endsWith("asc"));
        int rows = q.i("rows", 20);
        JsonElement data = page(found, q.i("page", 1), rows);
        if ("group".equals(q.s("requestType")) || "true".equals(q.s("group"))) {
            // folded similar results (ArticleGroup / WeiboGroup): one group per value of gfield, by default
            // topicID; a document without that field stands alone; the groups are paged
            String field = q.s("gfield") != null ? q.s("gfield") : "topicID";
            Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
            for (JsonObject d : found) {
                String value = d.has(field) ? str(d, field) : "ID " + str(d, "ID");
                if (!groups.containsKey(value)) {
                    groups.put(value, new ArrayList<JsonObject>());
                }
                groups.get(value).add(d);
            }
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("groupValue", e.getKey());
                g.addProperty("numFound", e.getValue().size());
                g.add("results", page(e.getValue(), 1, rows));
                list.add(g);
            }
            JsonObject grouped = new JsonObject();
            grouped.addProperty("ngroups", groups.size());
            grouped.add("groups", page(list, q.i("page", 1), rows));
            data = grouped;
        }
        JsonObject reply = r2(0, data, "success");
        reply.addProperty("total", found.size());
        reply.addProperty("pageNumber", q.i("page", 1));
        reply.addProperty("pagesize", rows);
        reply.addProperty("qTime", 0);
        return reply;
    }

    private static boolean words(String w, int[] at, String text) {
        boolean any = wordsAnd(w, at, text);
        while (at[0] < w.length() && w.charAt(at[0]) == '|') {
            at[0]++;
            any |= wordsAnd(w, at, text);
        }
        return any;
    }

    private static boolean wordsAnd(String w, int[] at, String text) {
        boolean all = word(w, at, text);
        while (at[0] < w.length() && w.charAt(at[0]) == '+') {
            at[0]++;
            all &= word(w, at, text);
        }
        return all;
    }

    private static boolean word(String w, int[] at, String text) {
        if (at[0] < w.length() && w.charAt(at[0]) == '(') {
            at[0]++;
            boolean inner = words(w, at, text);
            if (at[0] < w.length() && w.charAt(at[0]) == ')') {
                at[0]++;
            }
            return inner;
        }
        int start = at[0];
        if (at[0] < w.length() && w.charAt(at[0]) == '[') {
            int end = w.indexOf(']', start);
            at[0] = end < 0 ? w.length() : end + 1;
            return text.contains(w.substring(start + 1, end < 0 ? w.length() : end));
        }
        while (at[0] < w.length() && "|+()[".indexOf(w.charAt(at[0])) < 0) {
            at[0]++;
        }
        return text.contains(w.substring(start, at[0]).trim());
    }

    private boolean tags(JsonObject doc, String wanted, boolean all) {
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        List<String> has = Arrays.asList(String.valueOf(str(doc, "Tags")).split(","));
        for (String tag : wanted.split(",")) {
            if (has.contains(tag) != all) {
                return !all;
            }
        }
        return all;
    }

    // ------------------------------------------------------------------ opinion pages, upgrade, files

    /**
     * single_login, form field query=base64(QueryParam) in a POST body (the app's form; a URL query is
     * read the same way): session cookie and a redirect to "next", or a failure page.
     */
    private Object singleLogin(Req q) throws IOException {
        String raw = q.params.get("query") == null ? "" : q.params.get("query");
        String b64 = raw.replace(' ', '+').replaceAll("\\s", "").replace('-', '+').replace('_', '/').replace("=", "");
        JsonObject p = null;
        try {
            p = parse(new String(Base64.getDecoder().decode(b64 + "===".substring(0, (4 - b64.length() % 4) % 4)), "UTF-8"));
        } catch (IllegalArgumentException e) {
            p = null;
        }
        JsonObject node = p == null ? null : find("nodes", "username", str(p, "username"));
        if (node == null || !contains(settings.get("openKeys"), str(p, "key")) || !md5(str(node, "password")).equals(str(p, "password"))) {
            return html(q.ex, 401, "登录失败", "用户名或密码错误");
        }
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, str(node, "username"));
        q.ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        q.ex.getResponseHeaders().add("Location", str(p, "next") == null ? "/" : str(p, "next"));
        q.ex.sendResponseHeaders(302, -1);
        return null;
    }

    /** mobile_topic3?id=: the analysis case as a page, for a session made by single_login. */
    private Object topic(Req q) throws IOException {
        String cookie = String.valueOf(q.ex.getRequestHeaders().getFirst("Cookie"));
        String sid = cookie.replaceAll(".*sid=([^;]*).*", "$1");
        JsonObject c = find("cases", "ID", q.params.get("id"));
        if (!sessions.containsKey(sid)) {
            return html(q.ex, 401, "请先登录", "会话无效");
        } else if (c == null) {
            return html(q.ex, 404, "专题不存在", "ID " + q.params.get("id"));
        }
        return html(q.ex, 200, str(c, "Name"), str(c, "BeginTime") + " " + str(c, "EvnetName") + "<p>"
                + (c.has("content") ? str(c, "content") : "") + "</p>");
    }

    /** UserCenterAPI/system/{systemId}: the newest release of that system. */
    private JsonObject upgrade(String systemId) {
        JsonObject best = null;
        for (JsonObject r : list("releases")) {
            if (eq(r, "systemId", systemId) && (best == null || i(r, "VersionCode", 0) > i(best, "VersionCode", 0))) {
                best = r;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("StatusCode", best == null ? 404 : 200);
        reply.addProperty("Message", best == null ? "系统不存在" : "success");
        if (best != null) {
            JsonObject data = best.deepCopy();
            data.remove("systemId");
            reply.add("Data", data);
        }
        return reply;
    }

    /** Any other path: a stored file (text, base64, or a file beside the data file); Range gives 206, "slow" a slow link. */
    private Object file(Req q) throws IOException {
        JsonObject f = find("files", "path", q.path);
        if (f == null) {
            send(q.ex, 404, "application/json; charset=utf-8", gson.toJson(r2(404, null, "文件不存在: " + q.path)).getBytes("UTF-8"));
            return null;
        }
        byte[] body = f.has("text") ? str(f, "text").getBytes("UTF-8") : f.has("base64")
                ? Base64.getDecoder().decode(str(f, "base64")) : Files.readAllBytes(new File(baseDir, str(f, "file")).toPath());
        String range = q.ex.getRequestHeaders().getFirst("Range");
        int code = 200;
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] ends = range.substring(6).split("-", -1);
            int first = Integer.parseInt(ends[0]);
            int last = ends[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(ends[1]), body.length - 1);
            if (first <= last) {
                q.ex.getResponseHeaders().add("Content-Range", "bytes " + first + "-" + last + "/" + body.length);
                body = Arrays.copyOfRange(body, first, last + 1);
                code = 206;
            }
        }
        if (f.has("slow")) {
            // a slow link: "slow" bytes every 50 ms
            q.ex.getResponseHeaders().set("Content-Type", f.has("type") ? str(f, "type") : "application/octet-stream");
            q.ex.sendResponseHeaders(code, body.length);
            for (int k = 0, n = i(f, "slow", body.length); k < body.length; k += n) {
                q.ex.getResponseBody().write(body, k, Math.min(n, body.length - k));
                q.ex.getResponseBody().flush();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return null;
        }
        send(q.ex, code, f.has("type") ? str(f, "type") : "application/octet-stream", body);
        return null;
    }

    // ----------------------------------------------------------------------------------- helpers

    private static class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> params = new HashMap<String, String>();
        JsonObject json;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String text = body.toString("UTF-8");
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json")) {
                json = parse(text);
            } else if (type.contains("form")) {
                form(text);
            }
        }

        private void form(String text) throws IOException {
            for (String pair : text == null ? new String[0] : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        /** A field of the JSON body, else of the form or the query. */
        String s(String key) {
            return json != null && json.has(key) && !json.get(key).isJsonNull() ? str(json, key) : params.get(key);
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int i(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (Exception e) {
            return def;
        }
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    private static boolean eq(JsonObject o, String key, String value) {
        return value != null && value.equals(str(o, key));
    }

    /** An optional filter: nothing wanted, or an item without the key, passes; else its value is in the comma list. */
    private static boolean opt(JsonObject o, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || !o.has(key) || Arrays.asList(wanted.split(",")).contains(str(o, key));
    }

    private static boolean matches(JsonObject o, JsonObject cond) {
        for (Map.Entry<String, JsonElement> e : cond == null ? new JsonObject().entrySet() : cond.entrySet()) {
            if (!eq(o, e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(JsonElement list, String value) {
        return list != null && list.isJsonArray() && value != null && list.getAsJsonArray().contains(new JsonPrimitive(value));
    }

    /** Date strings "yyyy-MM-dd..." compared by day with an inclusive range. */
    private static boolean within(String time, String start, String end) {
        String day = time == null || time.length() < 10 ? "" : time.substring(0, 10);
        return (start == null || start.isEmpty() || day.compareTo(start) >= 0) && (end == null || end.isEmpty() || day.compareTo(end) <= 0);
    }

    /** yyyyMMdd or yyyyMMddHHmm as epoch ms; the end of a range takes the whole day/minute. */
    private static long time(String value, boolean end) {
        try {
            String pattern = value.length() == 8 ? "yyyyMMdd" : "yyyyMMddHHmm";
            long t = new SimpleDateFormat(pattern).parse(value).getTime();
            return end ? t + (value.length() == 8 ? 86400000L : 60000L) - 1 : t;
        } catch (Exception e) {
            return end ? Long.MAX_VALUE : Long.MIN_VALUE;
        }
    }

    private static void sort(List<JsonObject> list, final String key, final boolean desc) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String x = String.valueOf(str(a, key));
                String y = String.valueOf(str(b, key));
                int c;
                try {
                    c = Double.compare(Double.parseDouble(x), Double.parseDouble(y));
                } catch (NumberFormatException e) {
                    c = x.compareTo(y);
                }
                return desc ? -c : c;
            }
        });
    }

    /** Page n (1-based) of size items; size 0 means all. */
    private static JsonArray page(List<JsonObject> list, int n, int size) {
        JsonArray out = new JsonArray();
        int from = size <= 0 ? 0 : Math.max(0, (n - 1) * size);
        for (int k = from; k < list.size() && (size <= 0 || k < from + size); k++) {
            out.add(list.get(k));
        }
        return out;
    }

    private JsonObject paged(List<JsonObject> found, Req q) {
        JsonObject reply = r2(0, page(found, q.i("pageNumber", 1), q.i("pageSize", 20)), "success");
        reply.addProperty("total", found.size());
        return reply;
    }

    private static List<JsonObject> toList(JsonArray array) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        return page(list, 1, 0);
    }

    private JsonObject find(String name, String key, String value) {
        for (JsonObject o : list(name)) {
            if (eq(o, key, value)) {
                return o;
            }
        }
        return null;
    }

    private int count(String name, String key, String value) {
        int n = 0;
        for (JsonObject o : list(name)) {
            n += eq(o, key, value) ? 1 : 0;
        }
        return n;
    }

    private int marks(String prefix) {
        int n = 0;
        for (String flag : flags) {
            n += flag.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    private int nextId(String name, String key) {
        int id = 1;
        for (JsonObject o : list(name)) {
            id = Math.max(id, i(o, key, 0) + 1);
        }
        return id;
    }

    private boolean tokenOk(String token) {
        JsonObject t = find("tokens", "token", token);
        return t != null && (!t.has("expires") || t.get("expires").getAsLong() > System.currentTimeMillis());
    }

    private boolean isUser(String user) {
        return find("nodes", "value", user) != null;
    }

    /** The node lies under the node with this _id (or is it). */
    private boolean under(JsonObject node, String id) {
        for (int depth = 0; node != null && depth < 100; depth++) {
            if (eq(node, "_id", id)) {
                return true;
            }
            node = find("nodes", "_id", str(node, "parentId"));
        }
        return false;
    }

    /** U is a user node and G (if sent) one of its ancestors; without U, G is a node. */
    private boolean member(String user, String group) {
        JsonObject node = user == null ? find("nodes", "_id", group) : find("nodes", "value", user);
        return node != null && (group == null || group.isEmpty() || under(node, group));
    }

    private boolean tenant(Req q) {
        return eq(settings, "appKey", q.s("systemId")) && eq(settings, "appSecret", q.s("companyId"));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** BaseResponse, auth family (status boolean). */
    private static JsonObject auth(boolean status, JsonElement data, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }

    /** BaseResponse, news family (statusCode 200). */
    private static JsonObject news(int code, JsonElement data, String message) {
        JsonObject reply = auth(code == 200, data, message);
        reply.addProperty("statusCode", code);
        return reply;
    }

    /** BaseResponse2/3 and SearchResponse (status 0). */
    private static JsonObject r2(int status, JsonElement data, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    private static Object html(HttpExchange ex, int code, String title, String body) throws IOException {
        send(ex, code, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><div>" + body + "</div></body></html>").getBytes("UTF-8"));
        return null;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
