// Stands in for the app's server (the backend cannot be had): a small HTTP server on 127.0.0.1 that keeps what
// the app posts (Store) and answers each endpoint of com.rennevan.visit.protocol.APIProtocol by the row of Routes
// for its path, with the JSON {status, statusText, ts, data} that NewBaseResponseBean and its subclasses read.
// Tests and the start run it in-process: Server.start(), then System.setProperty("lhjk.api.base", server.base())
// before APIProtocol loads.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {
    /** 成功:客户端只把 status == 0 当成功 */
    static final int OK = 0;
    /** 失败(密码、验证码错误等),statusText 说明原因 */
    static final int FAILED = 1;
    /** zauth 接口没有有效的 uid/token 头 */
    static final int NOT_SIGNED_IN = 401;

    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private final HttpServer mHttp;
    private final ExecutorService mExecutor;
    private final File[] mSeeds;
    private Store mStore;
    private final Crypto mCrypto = new Crypto();
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    /** 手机号 -> 最近发出的验证码 */
    private final Map<String, String> mCodes = new HashMap<String, String>();
    /** 验证码已校验通过的手机号 */
    private final Set<String> mVerified = new HashSet<String>();
    /** 调用者(用户 uuid,未登录为空串) -> 加密数据交换用的 AES 密钥 */
    private final Map<String, String> mAesKeys = new HashMap<String, String>();
    /** 正在处理的请求数与最近一次答完的时刻,供宿主判断应用是否在等网络 */
    private final java.util.concurrent.atomic.AtomicInteger mBusy = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long mLastDone;

    /** 一次请求:查询串与表单(或 multipart 文本部分)的参数、上传的文件、已登录的用户 */
    private static class Call {
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final List<byte[]> files = new ArrayList<byte[]>();
        /** b64:param 里不是单值的字段(对象、数组),save 原样存入 */
        final Map<String, JsonElement> nested = new HashMap<String, JsonElement>();
        JsonObject user;

        String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }
    }

    private Server(File[] seeds) throws Exception {
        mSeeds = seeds;
        mStore = new Store(seeds);
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "server");
                thread.setDaemon(true);
                return thread;
            }
        });
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mHttp.setExecutor(mExecutor);
        mHttp.createContext("/", exchange -> {
            mBusy.incrementAndGet();
            try {
                handle(exchange);
            } finally {
                exchange.close();
                mLastDone = System.currentTimeMillis();
                mBusy.decrementAndGet();
            }
        });
    }

    /** 在空闲端口启动,种子数据读自工作目录(项目根)下的 stubs/server/seed*.json(各区域一个文件) */
    public static Server start() throws Exception {
        File[] seeds = new File("stubs/server").listFiles((dir, name) -> name.startsWith("seed") && name.endsWith(".json"));
        java.util.Arrays.sort(seeds);
        Server server = new Server(seeds);
        server.mHttp.start();
        return server;
    }

    public void stop() {
        mHttp.stop(0);
        mExecutor.shutdownNow();
    }

    /** 例如 http://127.0.0.1:PORT/ */
    public String base() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/";
    }

    /** 回到种子数据:清掉应用存下的一切(每个测试从同一份数据开始) */
    public void reset() throws Exception {
        synchronized (this) {
            mStore = new Store(mSeeds);
            mCodes.clear();
            mVerified.clear();
            mAesKeys.clear();
        }
    }

    /** 没有请求在处理,且最近一次已答完 ms 毫秒以上 */
    public boolean quiet(long ms) {
        return mBusy.get() == 0 && System.currentTimeMillis() - mLastDone >= ms;
    }

    /** 最近发给该手机号的验证码(也打印在标准输出上) */
    public String smsCode(String mobile) {
        synchronized (this) {
            return mCodes.get(mobile);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        int httpStatus = 200;
        try {
            Call call = new Call();
            parseForm(exchange.getRequestURI().getRawQuery(), call.params, true);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, call);
            } else {
                parseForm(new String(body, "UTF-8"), call.params, false);
            }

            expandDetail(call);

            String path = exchange.getRequestURI().getPath();
            boolean auth = path.startsWith("/zauth/");
            String[] row = auth || path.startsWith("/zapi/") ? Routes.find(path.substring(auth ? 7 : 6)) : null;
            synchronized (this) {
                call.user = signedIn(exchange.getRequestHeaders());
                if (row == null) {
                    System.out.println("[server] no route: " + path);
                    httpStatus = 404;
                    answer = fail(FAILED, "接口不存在");
                } else if (auth && call.user == null) {
                    answer = fail(NOT_SIGNED_IN, "请先登录");
                } else if ("qrcode".equals(row[1])) {
                    sendImage(exchange, qrcode(call.p("id"), toInt(call.p("size"))));
                    return;
                } else if ("image".equals(row[1])) {
                    byte[] file = mStore.file(call.p("id"));
                    sendImage(exchange, file == null && "placeholder".equals(row[3]) ? placeholder(call.p("id")) : file);
                    return;
                } else {
                    answer = run(row[1], row[2], row[3], call);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpStatus = 500;
            answer = fail(FAILED, "服务器错误");
        }
        byte[] bytes = mGson.toJson(answer).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(httpStatus, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JsonObject run(String action, String collection, String argument, Call call) throws Exception {
        if (action.startsWith("enc-")) {
            // 第一步:数据经 AES 加密后放在 data.encrpt;密钥由 aeskey、prikey 两步取得
            JsonObject plain = run(action.substring(4), collection, argument, call);
            if (plain.get("status").getAsInt() != OK) {
                return plain;
            }
            JsonElement data = plain.has("data") ? plain.get("data") : JsonNull.INSTANCE;
            JsonObject encrypted = new JsonObject();
            encrypted.addProperty("encrpt", Crypto.aesEncrypt(mGson.toJson(data), aesKey(call)));
            return ok(encrypted);
        }

        Map<String, String> filter = new HashMap<String, String>();
        List<String> related = new ArrayList<String>();
        String countAs = null;
        String by = null;
        String page = null;
        String rank = null;
        String ret = null;
        Map<String, String> sets = new LinkedHashMap<String, String>();
        List<String> seqs = new ArrayList<String>();
        List<String> empties = new ArrayList<String>();
        String from = null;
        String wrap = null;
        String orderBy = null;
        String rows = null;
        Map<String, String> atMost = new HashMap<String, String>();
        for (String word : argument.split(" ")) {
            if (word.startsWith("b64:") && !call.p(word.substring(4)).isEmpty()) {
                JsonObject fields = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(call.p(word.substring(4))), "UTF-8"))
                        .getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
                    if (entry.getValue().isJsonPrimitive()) {
                        call.params.put(entry.getKey(), entry.getValue().getAsString());
                    } else {
                        call.params.put(entry.getKey(), entry.getValue().toString());
                        call.nested.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        for (String word : argument.split(" ")) {
            if (word.isEmpty() || word.startsWith("set:") || word.startsWith("b64:") || word.matches("(keep|each|path|text|mirror|objs):.*")) {
                continue;
            }
            if (word.startsWith("seq:")) {
                seqs.add(word.substring(4));
            } else if (word.startsWith("empty:")) {
                empties.add(word.substring(6));
            } else if (word.startsWith("by:")) {
                by = word.substring(3);
            } else if (word.startsWith("rows:")) {
                rows = word.substring(5);
            } else if (word.startsWith("page:")) {
                page = word.substring(5);
            } else if (word.startsWith("rank:")) {
                rank = word.substring(5);
            } else if (word.startsWith("from:")) {
                from = word.substring(5);
            } else if (word.startsWith("wrap:")) {
                wrap = word.substring(5);
            } else if (word.equals("mine")) {
                filter.put("_owner", call.user == null ? "\u0000" : uuid(call.user));
            } else if (word.startsWith("as:")) {
                countAs = word.substring(3);
            } else if (word.startsWith("order:")) {
                orderBy = word.substring(6);
            } else if (word.startsWith("self:")) {
                filter.put(word.substring(5), call.user == null ? "\u0000" : uuid(call.user));
            } else if (word.equals("replace") || word.matches("(with|count|fill|join|gather|sum|calc|tpl|tally):.*")) {
                related.add(word);
            } else if (word.startsWith("ret:")) {
                ret = word.substring(4);
            } else if (word.contains(":=")) {
                String value = word.substring(word.indexOf(":=") + 2);
                sets.put(word.substring(0, word.indexOf(":=")), value.startsWith("<") ? call.p(value.substring(1)) : value);
            } else if (word.contains("<=")) {
                atMost.put(word.substring(0, word.indexOf("<=")), word.substring(word.indexOf("<=") + 2));
            } else if (word.contains("~")) {
                String param = word.substring(word.indexOf('~') + 1);
                if (!call.p(param).isEmpty()) {
                    filter.put(word.substring(0, word.indexOf('~')) + "~", call.p(param));
                }
            } else if (word.contains("=")) {
                filter.put(word.substring(0, word.indexOf('=')), word.substring(word.indexOf('=') + 1));
            } else {
                String field = word.contains("<") ? word.substring(0, word.indexOf('<')) : word;
                String param = word.contains("<") ? word.substring(word.indexOf('<') + 1) : word;
                if (call.params.containsKey(param)) {
                    filter.put(field, call.p(param));
                }
            }
        }
        List<JsonObject> found = collection.isEmpty() ? new ArrayList<JsonObject>() : mStore.find(collection, filter);
        for (Map.Entry<String, String> limit : atMost.entrySet()) {
            // field<=param:条目的数值字段不大于请求参数的数(参数未送时不筛)
            if (call.params.containsKey(limit.getValue())) {
                List<JsonObject> kept = new ArrayList<JsonObject>();
                for (JsonObject item : found) {
                    JsonElement value = path(item, limit.getKey());
                    if (value != null && value.isJsonPrimitive()
                            && value.getAsDouble() <= Double.parseDouble(call.p(limit.getValue()))) {
                        kept.add(item);
                    }
                }
                found = kept;
            }
        }
        for (String word : related) {
            if (word.startsWith("with:")) {
                List<JsonObject> kept = new ArrayList<JsonObject>();
                for (JsonObject item : found) {
                    if (!related(word.substring(5), item, call).isEmpty()) {
                        kept.add(item);
                    }
                }
                found = kept;
            }
        }

        switch (action) {
            case "ok":
                return ok(null);
            case "list": {
                int start = Math.max(0, Math.min(found.size(), toInt(call.p("start"))));
                int size = toInt(call.p("size"));
                int end = size > 0 ? Math.min(found.size(), start + size) : found.size();
                JsonArray array = new JsonArray();
                for (JsonObject item : found.subList(start, end)) {
                    array.add(shown(withRelated(item, related, call), argument));
                }
                if (wrap != null && by != null) {
                    Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
                    for (JsonElement element : array) {
                        String value = str(element.getAsJsonObject(), by);
                        if (!groups.containsKey(value)) {
                            JsonObject group = element.getAsJsonObject().deepCopy();
                            group.add(wrap, new JsonArray());
                            groups.put(value, group);
                        }
                        groups.get(value).getAsJsonArray(wrap).add(element);
                    }
                    JsonArray grouped = new JsonArray();
                    for (JsonObject group : groups.values()) {
                        grouped.add(group);
                    }
                    return ok(grouped);
                }
                if (wrap != null) {
                    JsonObject wrapped = new JsonObject();
                    wrapped.add(wrap, array);
                    return ok(wrapped);
                }
                return ok(array);
            }
            case "detail": {
                if (ret != null) {
                    return ok(found.isEmpty() ? null : found.get(0).get(ret));
                }
                if (found.isEmpty() || page == null || !withRelated(found.get(0), related, call).getAsJsonObject().has(page)) {
                    return ok(found.isEmpty() ? null : withRelated(found.get(0), related, call));
                }
                JsonObject item = withRelated(found.get(0), related, call).getAsJsonObject();
                JsonArray all = item.getAsJsonArray(page);
                int start = Math.max(0, Math.min(all.size(), toInt(call.p("start"))));
                int size = toInt(call.p("size"));
                JsonArray part = new JsonArray();
                for (int i = start; i < (size > 0 ? Math.min(all.size(), start + size) : all.size()); i++) {
                    part.add(all.get(i));
                }
                item.add(page, part);
                return ok(item);
            }
            case "rank": {
                // 以请求的列表 param(JSON 数组)与各条目数组字段中的值相同的个数排序,一个也不同的不答
                Set<String> wanted = new HashSet<String>();
                String[] listed = rank.substring(0, rank.indexOf('>')).split("\\.");
                if (!call.p(listed[0]).isEmpty()) {
                    for (JsonElement value : JsonParser.parseString(call.p(listed[0])).getAsJsonArray()) {
                        wanted.add(value.isJsonObject() ? str(value.getAsJsonObject(), listed[listed.length - 1]) : value.getAsString());
                    }
                }
                String array = rank.substring(rank.indexOf('>') + 1, rank.lastIndexOf('.'));
                String field = rank.substring(rank.lastIndexOf('.') + 1);
                List<JsonObject> ranked = new ArrayList<JsonObject>();
                Map<JsonObject, Integer> hits = new HashMap<JsonObject, Integer>();
                for (JsonObject item : found) {
                    int n = 0;
                    for (JsonElement element : item.has(array) ? item.getAsJsonArray(array) : new JsonArray()) {
                        if (wanted.contains(str(element.getAsJsonObject(), field))) {
                            n++;
                        }
                    }
                    if (n > 0 || wanted.isEmpty()) {
                        hits.put(item, n);
                        ranked.add(item);
                    }
                }
                ranked.sort((a, b) -> hits.get(b) - hits.get(a));
                int start = Math.max(0, Math.min(ranked.size(), toInt(call.p("start"))));
                int size = toInt(call.p("size"));
                JsonArray result = new JsonArray();
                for (JsonObject item : ranked.subList(start, size > 0 ? Math.min(ranked.size(), start + size) : ranked.size())) {
                    result.add(Store.visible(item));
                }
                return ok(result);
            }
            case "group": {
                JsonObject groups = new JsonObject();
                for (JsonObject item : found) {
                    String key = str(item, by);
                    if (!groups.has(key)) {
                        groups.add(key, new JsonArray());
                    }
                    groups.getAsJsonArray(key).add(Store.visible(item));
                }
                if (rows != null) {
                    JsonArray list = new JsonArray();
                    for (Map.Entry<String, JsonElement> entry : groups.entrySet()) {
                        JsonObject row = new JsonObject();
                        row.addProperty(rows.substring(0, rows.indexOf('>')), entry.getKey());
                        row.add(rows.substring(rows.indexOf('>') + 1), entry.getValue());
                        list.add(row);
                    }
                    return ok(list);
                }
                return ok(groups);
            }
            case "count": {
                if (countAs == null) {
                    return ok(new JsonPrimitive(found.size()));
                }
                JsonObject count = new JsonObject();
                count.addProperty(countAs, found.size());
                return ok(count);
            }
            case "save": {
                JsonObject item = newItem(call, sets, seqs, found);
                for (String field : empties) {
                    if (!item.has(field)) {
                        item.add(field, new JsonArray());
                    }
                }
                saveWords(item, argument, call);
                callerWords(item, argument, call);
                if (call.user != null) {
                    item.addProperty("_owner", uuid(call.user));
                }
                for (String word : related) {
                    if (word.equals("replace")) {
                        for (JsonObject old : found) {
                            mStore.remove(collection, old);
                        }
                    } else if (word.startsWith("join:")) {
                        String[] spec = word.substring(5).split("<");
                        String joined = spec[0].substring(0, spec[0].indexOf('.'));
                        String target = spec[1].contains(">") ? spec[1].substring(spec[1].indexOf('>') + 1) : null;
                        spec[1] = target == null ? spec[1] : spec[1].substring(0, spec[1].indexOf('>'));
                        JsonObject source = mStore.first(joined, spec[0].substring(joined.length() + 1), call.p(spec[1]));
                        if (target != null) {
                            // join:coll.f<param>target:该条目整个放进新条目的 target 字段
                            item.add(target, source == null ? JsonNull.INSTANCE : Store.visible(source));
                            continue;
                        }
                        for (Map.Entry<String, JsonElement> entry : source == null ? new JsonObject().entrySet() : source.entrySet()) {
                            if (!item.has(entry.getKey()) && !entry.getKey().matches("id|ctime|_.*")) {
                                item.add(entry.getKey(), entry.getValue().deepCopy());
                            }
                        }
                    }
                }
                mStore.save(collection, item);
                compute(item, related);
                return ok(ret != null ? item.get(ret) : Store.visible(item));
            }
            case "entries": {
                // 请求参数 details(Base64 JSON)的数组 details:每个元素连同 JSON 的其他字段各按 save 存一条
                JsonObject sheet = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(call.p("details")), "UTF-8"))
                        .getAsJsonObject();
                JsonArray saved = new JsonArray();
                for (JsonElement element : sheet.has("details") ? sheet.getAsJsonArray("details") : new JsonArray()) {
                    Call one = new Call();
                    one.user = call.user;
                    one.params.putAll(call.params);
                    one.params.remove("details");
                    for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                        one.params.put(entry.getKey(), entry.getValue().getAsString());
                    }
                    saved.add(run("save", collection, argument, one).get("data"));
                }
                return ok(saved);
            }
            case "update":
            case "delete": {
                if (filter.isEmpty() || found.isEmpty()) {
                    return fail(FAILED, "没有找到该条目");
                }
                for (JsonObject item : found) {
                    if (action.equals("delete")) {
                        mStore.remove(collection, item);
                        continue;
                    }
                    for (Map.Entry<String, String> entry : call.params.entrySet()) {
                        if (!entry.getKey().startsWith("_") && !entry.getKey().equals("id") && !entry.getKey().equals("uuid")) {
                            if (call.nested.containsKey(entry.getKey())) {
                                item.add(entry.getKey(), call.nested.get(entry.getKey()).deepCopy());
                            } else {
                                item.addProperty(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                    for (Map.Entry<String, String> entry : sets.entrySet()) {
                        item.addProperty(entry.getKey(), entry.getValue());
                    }
                    for (String word : argument.split(" ")) {
                        if (word.startsWith("set:") && word.contains("=<")) {
                            // set:a.b=<param:请求参数的值(b64: 里的数组、对象照原样)
                            String param = word.substring(word.indexOf("=<") + 2);
                            if (call.nested.containsKey(param)) {
                                put(item, word.substring(4, word.indexOf('=')), call.nested.get(param).deepCopy());
                            } else if (call.params.containsKey(param)) {
                                setPath(item, word.substring(4, word.indexOf('=')), call.p(param));
                            }
                        } else if (word.startsWith("set:") && word.contains("=")) {
                            setPath(item, word.substring(4, word.indexOf('=')), word.substring(word.indexOf('=') + 1));
                        } else if (word.startsWith("objs:") && call.nested.containsKey(word.substring(5, word.indexOf('>')))) {
                            // objs:param>field.sub:数组字段 field 为参数(JSON 列表)每个值一个 {sub: 值}
                            String target = word.substring(word.indexOf('>') + 1);
                            JsonArray objects = new JsonArray();
                            for (JsonElement value : call.nested.get(word.substring(5, word.indexOf('>'))).getAsJsonArray()) {
                                JsonObject one = new JsonObject();
                                one.add(target.substring(target.indexOf('.') + 1), value);
                                objects.add(one);
                            }
                            item.add(target.substring(0, target.indexOf('.')), objects);
                        }
                    }
                }
                return ok(null);
            }
            case "sort": {
                // 找到的条目按 uuid 在请求参数(Base64 的 JSON)里出现的先后排列,占回它们原来的位置
                List<String> order = new ArrayList<String>();
                texts(JsonParser.parseString(new String(Base64.getMimeDecoder().decode(call.p(orderBy)), "UTF-8")), order);
                List<JsonObject> all = mStore.all(collection);
                List<Integer> slots = new ArrayList<Integer>();
                for (JsonObject item : found) {
                    slots.add(all.indexOf(item));
                }
                found.sort(java.util.Comparator.comparingInt(item -> order.contains(uuid(item)) ? order.indexOf(uuid(item)) : order.size()));
                for (int i = 0; i < slots.size(); i++) {
                    all.set(slots.get(i), found.get(i));
                }
                return ok(null);
            }
            case "score": {
                // 量表答卷(Base64 的 JSON answer:{result:[{qusid, optid:[...]}]})按 scalequs 中所选选项的 score 求和;
                // 和与 scales 中该量表 results 里 min 不大于它的最后一档 result 记在找到的记录上,记录即完成
                if (found.isEmpty()) {
                    return fail(FAILED, "没有找到该条目");
                }
                JsonObject record = found.get(0);
                JsonObject sheet = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(call.p("answer")), "UTF-8"))
                        .getAsJsonObject();
                int score = 0;
                int count = 0;
                for (JsonElement answered : sheet.getAsJsonArray("result")) {
                    JsonObject question = mStore.first("scalequs", "id", str(answered.getAsJsonObject(), "qusid"));
                    count += question != null && answered.getAsJsonObject().getAsJsonArray("optid").size() > 0 ? 1 : 0;
                    for (JsonElement optid : answered.getAsJsonObject().getAsJsonArray("optid")) {
                        for (JsonElement option : question == null ? new JsonArray() : question.getAsJsonArray("options")) {
                            if (str(option.getAsJsonObject(), "id").equals(optid.getAsString())) {
                                score += option.getAsJsonObject().get("score").getAsInt();
                            }
                        }
                    }
                }
                String result = "";
                JsonObject scale = mStore.first("scales", "templateid", str(record, "templateid"));
                for (JsonElement band : scale == null ? new JsonArray() : scale.getAsJsonArray("results")) {
                    if (band.getAsJsonObject().get("min").getAsInt() <= score) {
                        result = str(band.getAsJsonObject(), "result");
                    }
                }
                record.addProperty("score", score);
                record.addProperty("result", result);
                // 量表的题都答了才算完成;answered 为已答的题数
                record.addProperty("answered", count);
                record.addProperty("finishflag", count < questions(record).size() ? 0 : 1);
                record.addProperty("url", "data:text/html;charset=utf-8," + score + "分:" + result);
                return ok(null);
            }
            case "text":
                return ok(new JsonPrimitive(argument));
            case "pubkey":
                return ok(new JsonPrimitive(Crypto.text(mCrypto.login.getPublic())));
            case "sms": {
                String mobile = str(decrypt(call.p("detail")), "mobile");
                if (mobile.isEmpty()) {
                    return fail(FAILED, "手机号不能为空");
                }
                String code = Crypto.digits(6);
                mCodes.put(mobile, code);
                mVerified.remove(mobile);
                System.out.println("[server] SMS " + mobile + ": 验证码 " + code);
                return ok(null);
            }
            case "smscheck": {
                if (!codeMatches(call.p("uid"), call.p("val"))) {
                    return fail(FAILED, "验证码错误");
                }
                mVerified.add(call.p("uid"));
                return ok(null);
            }
            case "register": {
                String mobile = call.p("mobile");
                JsonObject secret = decrypt(call.p("pwd"));
                if (!mVerified.contains(mobile)) {
                    return fail(FAILED, "请先验证手机号");
                }
                if (mStore.first(collection, "mobile", mobile) != null) {
                    return fail(FAILED, "该手机号已注册");
                }
                if (str(secret, "pwd").isEmpty()) {
                    return fail(FAILED, "密码不能为空");
                }
                JsonObject user = newUser(collection, mobile, call.p("name"), str(secret, "pwd"));
                setRegdata(user, call.p("regdata"));
                return signIn(user, str(secret, "sn"));
            }
            case "login": {
                JsonObject secret = decrypt(call.p("pwd"));
                String account = call.p("mobile");
                JsonObject user = mStore.first(collection, "mobile", account);
                if (user == null) {
                    user = mStore.first(collection, "code", account);
                }
                if (user == null || str(user, "_pwd").isEmpty() || !str(user, "_pwd").equals(str(secret, "pwd"))) {
                    return fail(FAILED, "用户名或密码错误");
                }
                return signIn(user, str(secret, "sn"));
            }
            case "smslogin": {
                // 密码位置上是短信验证码;新手机号在这里开户
                JsonObject secret = decrypt(call.p("pwd"));
                String mobile = call.p("mobile");
                if (!codeMatches(mobile, str(secret, "pwd"))) {
                    return fail(FAILED, "验证码错误");
                }
                JsonObject user = mStore.first(collection, "mobile", mobile);
                if (user == null) {
                    user = newUser(collection, mobile, mobile, "");
                }
                if (!call.p("regdata").isEmpty() || !user.has("_regdata")) {
                    setRegdata(user, call.p("regdata"));
                }
                return signIn(user, str(secret, "sn"));
            }
            case "regcheck": {
                // 1:基本信息已完善
                JsonObject user = call.params.containsKey("uid") ? mStore.first(collection, "uuid", call.p("uid"))
                        : mStore.first(collection, "mobile", call.p("mobile"));
                return ok(new JsonPrimitive(user != null && user.has("_regdata") ? 1 : 0));
            }
            case "exist": {
                JsonObject user = mStore.first(collection, "mobile", call.p("mobile"));
                if (user == null) {
                    return ok(null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("uuid", uuid(user));
                return ok(data);
            }
            case "pwdreset": {
                String mobile = call.p("mobile");
                JsonObject user = mStore.first(collection, "mobile", mobile);
                String pwd = str(decrypt(call.p("pwd")), "pwd");
                if (!mVerified.contains(mobile)) {
                    return fail(FAILED, "请先验证手机号");
                }
                if (user == null) {
                    return fail(FAILED, "该手机号未注册");
                }
                if (pwd.isEmpty()) {
                    return fail(FAILED, "密码不能为空");
                }
                user.addProperty("_pwd", pwd);
                return ok(null);
            }
            case "upload": {
                if (call.files.isEmpty()) {
                    return fail(FAILED, "没有上传文件");
                }
                String id = null;
                for (byte[] file : call.files) {
                    id = mStore.putFile(file);
                }
                JsonObject data = new JsonObject();
                data.addProperty("realpath", id);
                if ("users".equals(collection)) {
                    // 头像
                    if (call.user == null) {
                        return fail(NOT_SIGNED_IN, "请先登录");
                    }
                    call.user.addProperty("realpath", id);
                    return ok(data);
                }
                for (Map.Entry<String, String> entry : call.params.entrySet()) {
                    data.addProperty(entry.getKey(), entry.getValue());
                }
                for (Map.Entry<String, String> entry : sets.entrySet()) {
                    data.addProperty(entry.getKey(), entry.getValue());
                }
                if (call.user != null) {
                    data.addProperty("_owner", uuid(call.user));
                }
                return ok(Store.visible(mStore.save(collection, data)));
            }
            case "aeskey":
                return ok(new JsonPrimitive(Crypto.rsaEncrypt(mCrypto.exchange.getPublic(), aesKey(call).getBytes("UTF-8"))));
            case "prikey":
                return ok(new JsonPrimitive(Crypto.text(mCrypto.exchange.getPrivate())));
            case "profile": {
                // 注册后选身份:uid 的用户以密码确认,参数里的 field=value 与 attribute(Base64 的 JSON)中参数点名的字段存到用户上,随即登录
                JsonObject user = mStore.first(collection, "uuid", call.p("uid"));
                JsonObject secret = decrypt(call.p("pwd"));
                if (user == null || str(user, "_pwd").isEmpty() || !str(user, "_pwd").equals(str(secret, "pwd"))) {
                    return fail(FAILED, "用户名或密码错误");
                }
                JsonObject attribute = call.p("attribute").isEmpty() ? new JsonObject()
                        : JsonParser.parseString(new String(Base64.getMimeDecoder().decode(call.p("attribute")), "UTF-8")).getAsJsonObject();
                for (String word : argument.split(" ")) {
                    if (word.contains("=")) {
                        user.addProperty(word.substring(0, word.indexOf('=')), word.substring(word.indexOf('=') + 1));
                    } else if (attribute.has(word)) {
                        user.add(word, attribute.get(word));
                    }
                }
                return signIn(user, str(secret, "sn"));
            }
            case "baseinfo": {
                JsonArray array = new JsonArray();
                for (JsonObject kind : found) {
                    JsonObject entry = new JsonObject();
                    entry.add("kind", Store.visible(kind));
                    JsonElement details = call.user == null ? null : info(call.user).get(str(kind, "kind"));
                    entry.add("details", details == null ? new JsonArray() : details);
                    array.add(entry);
                }
                return ok(array);
            }
            case "record": {
                JsonObject kind = null;
                for (String word : related) {
                    if (word.startsWith("join:")) {
                        String[] spec = word.substring(5).split("<");
                        kind = mStore.first(spec[0].substring(0, spec[0].indexOf('.')), spec[0].substring(spec[0].indexOf('.') + 1), call.p(spec[1]));
                    }
                }
                return ok(Store.visible(record(collection, kind, call)));
            }
            case "bydate":
                return ok(byDate(found));
            case "chart":
                return ok(chart(found, call));
            case "chartweek":
            case "chartmonth":
                return ok(chartPer(action.equals("chartweek") ? Calendar.WEEK_OF_YEAR : Calendar.MONTH, collection, call));
            case "level":
                return ok(level(found, from, call));
            case "latest":
                return ok(latest(found, from, call));
            case "lines": {
                // 各 coll.f~param>标题,g>标题2 词:coll 中字段 f 含请求参数 param 的条目,每条答成一组 {stitle, sdetail} 行
                JsonArray groups = new JsonArray();
                for (String word : argument.split(" ")) {
                    String[] labels = word.substring(word.indexOf('.') + 1).split(",");
                    String field = labels[0].substring(0, labels[0].indexOf('~'));
                    String param = labels[0].substring(field.length() + 1, labels[0].indexOf('>'));
                    labels[0] = field + labels[0].substring(labels[0].indexOf('>'));
                    Map<String, String> match = new HashMap<String, String>();
                    match.put(field + "~", call.p(param));
                    for (JsonObject item : mStore.find(word.substring(0, word.indexOf('.')), match)) {
                        JsonArray lines = new JsonArray();
                        for (String label : labels) {
                            String value = str(item, label.substring(0, label.indexOf('>')));
                            if (!value.isEmpty()) {
                                JsonObject line = new JsonObject();
                                line.addProperty("stitle", label.substring(label.indexOf('>') + 1));
                                line.addProperty("sdetail", value);
                                lines.add(line);
                            }
                        }
                        groups.add(lines);
                    }
                }
                int size = toInt(call.p("size"));
                int start = Math.min(groups.size(), Math.max(0, toInt(call.p("page")) - 1) * size);
                JsonArray part = new JsonArray();
                for (int i = start; i < (size > 0 ? Math.min(groups.size(), start + size) : groups.size()); i++) {
                    part.add(groups.get(i));
                }
                return ok(part);
            }
            case "top": {
                // 各 name=coll.f>g<coll2.h 词:coll 的条目按 coll2 中(所有用户的)h 等于其 f 的条目数由多到少排前五,
                // 答 {name: [{tuuid, name, onumber 名次, rnumber 条目数, udflag 近七天有新增, bcolor 前三名红色}]}
                JsonObject tops = new JsonObject();
                for (String word : argument.split(" ")) {
                    String[] spec = word.substring(word.indexOf('=') + 1).split("[>.<]");
                    List<JsonObject> items = new ArrayList<JsonObject>(mStore.all(spec[0]));
                    Map<JsonObject, List<JsonObject>> counted = new HashMap<JsonObject, List<JsonObject>>();
                    for (JsonObject item : items) {
                        counted.put(item, mStore.find(spec[3], java.util.Collections.singletonMap(spec[4], str(item, spec[1]))));
                    }
                    items.sort((a, b) -> counted.get(b).size() - counted.get(a).size());
                    JsonArray list = new JsonArray();
                    for (JsonObject item : items.subList(0, Math.min(5, items.size()))) {
                        JsonObject top = new JsonObject();
                        top.addProperty("tuuid", str(item, spec[1]));
                        top.addProperty("name", str(item, spec[2]));
                        top.addProperty("onumber", list.size() + 1);
                        top.addProperty("rnumber", counted.get(item).size());
                        boolean up = false;
                        for (JsonObject other : counted.get(item)) {
                            up |= other.has("ctime") && other.get("ctime").getAsLong() > System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
                        }
                        top.addProperty("udflag", up);
                        top.addProperty("bcolor", list.size() < 3 ? "0xffbd503b" : "0xff999999");
                        list.add(top);
                    }
                    tops.add(word.substring(0, word.indexOf('=')), list);
                }
                return ok(tops);
            }
            case "uploadlist": {
                // 上传的文件存为一条(realpath 为文件 id);答出 from: 集合的各条,各带该文件的 realpath 与调用者的 uid
                if (call.files.isEmpty()) {
                    return fail(FAILED, "没有上传文件");
                }
                JsonObject kept = new JsonObject();
                for (byte[] file : call.files) {
                    kept.addProperty("realpath", mStore.putFile(file));
                }
                if (call.user != null) {
                    kept.addProperty("_owner", uuid(call.user));
                }
                mStore.save(collection, kept);
                JsonArray answered = new JsonArray();
                for (JsonObject item : mStore.all(from)) {
                    JsonObject copy = Store.visible(item).getAsJsonObject();
                    copy.add("realpath", kept.get("realpath"));
                    copy.addProperty("uid", call.user == null ? "" : uuid(call.user));
                    answered.add(copy);
                }
                return ok(answered);
            }
            case "span":
                return ok(found.isEmpty() ? null : span(found.get(0), collection, argument, call));
            case "sheet": {
                // 一条表单记录(from:coll>param:该调用者 coll 中 uuid 为请求参数 param 的条目)按找到的各栏(如该 fkind 的
                // infokinds)答出:[{kind: 栏, details: [{kind, name: 记录里该栏 kind 字段的值}]}]
                Map<String, String> which = new HashMap<String, String>();
                which.put("_owner", call.user == null ? "\u0000" : uuid(call.user));
                which.put("uuid", call.p(from.substring(from.indexOf('>') + 1)));
                List<JsonObject> records = mStore.find(from.substring(0, from.indexOf('>')), which);
                JsonArray array = new JsonArray();
                for (JsonObject kind : found) {
                    JsonObject entry = new JsonObject();
                    entry.add("kind", Store.visible(kind));
                    JsonArray details = new JsonArray();
                    String value = records.isEmpty() ? "" : text(path(records.get(0), str(kind, "kind")));
                    if (!value.isEmpty()) {
                        JsonObject detail = new JsonObject();
                        detail.addProperty("kind", str(kind, "kind"));
                        detail.addProperty("name", value);
                        detail.addProperty("type", str(kind, "kind"));
                        details.add(detail);
                    }
                    entry.add("details", details);
                    array.add(entry);
                }
                return ok(array);
            }
            case "files": {
                // 一组文件(图片、录音):keep:param.arr(Base64 JSON 参数 param 的数组 arr,留下的 realpath)之外的 found 条目删去;
                // 每个上传的文件存为一条,带过滤词的字段值与 := 的字段,文件号记在 realpath 与各 path:field,
                // each:param.arr>field 把该数组第 i 个值记在第 i 个文件的 field;text:coll.path<param 把参数值记在 coll 里
                // 与本请求键(过滤词中的请求参数)相同的条目上(没有就建一条),mirror:coll.path 把这组现有的条目记在该条目的 path
                List<String> paths = new ArrayList<String>();
                paths.add("realpath");
                Map<String, JsonArray> each = new LinkedHashMap<String, JsonArray>();
                Set<String> kept = null;
                Map<String, String> keys = new HashMap<String, String>();
                for (String word : argument.split(" ")) {
                    if (word.startsWith("keep:")) {
                        kept = new HashSet<String>();
                        for (JsonElement path : b64Array(call, word.substring(5))) {
                            kept.add(path.getAsString());
                        }
                    } else if (word.startsWith("each:")) {
                        each.put(word.substring(word.indexOf('>') + 1), b64Array(call, word.substring(5, word.indexOf('>'))));
                    } else if (word.startsWith("path:")) {
                        paths.add(word.substring(5));
                    } else if (word.matches("\\w+") && call.params.containsKey(word)) {
                        keys.put(word, call.p(word));
                    }
                }
                if (kept != null) {
                    for (JsonObject old : found) {
                        if (!kept.contains(str(old, "realpath"))) {
                            mStore.remove(collection, old);
                        }
                    }
                }
                for (int i = 0; i < call.files.size(); i++) {
                    JsonObject item = new JsonObject();
                    for (Map.Entry<String, String> entry : filter.entrySet()) {
                        if (!entry.getKey().startsWith("_") && !entry.getKey().endsWith("~")) {
                            setPath(item, entry.getKey(), entry.getValue());
                        }
                    }
                    for (Map.Entry<String, String> entry : sets.entrySet()) {
                        item.addProperty(entry.getKey(), entry.getValue());
                    }
                    String id = mStore.putFile(call.files.get(i));
                    for (String path : paths) {
                        item.addProperty(path, id);
                    }
                    for (Map.Entry<String, JsonArray> entry : each.entrySet()) {
                        if (i < entry.getValue().size()) {
                            item.add(entry.getKey(), entry.getValue().get(i));
                        }
                    }
                    if (call.user != null) {
                        item.addProperty("_owner", uuid(call.user));
                    }
                    mStore.save(collection, item);
                }
                for (String word : argument.split(" ")) {
                    if (!word.startsWith("text:") && !word.startsWith("mirror:")) {
                        continue;
                    }
                    String spec = word.substring(word.indexOf(':') + 1);
                    String coll = spec.substring(0, spec.indexOf('.'));
                    String path = spec.substring(coll.length() + 1).split("<")[0];
                    List<JsonObject> targets = mStore.find(coll, keys);
                    JsonObject target = targets.isEmpty() ? null : targets.get(0);
                    if (target == null) {
                        target = new JsonObject();
                        for (Map.Entry<String, String> entry : keys.entrySet()) {
                            setPath(target, entry.getKey(), entry.getValue());
                        }
                        mStore.save(coll, target);
                    }
                    if (word.startsWith("text:")) {
                        setPath(target, path, call.p(spec.substring(spec.indexOf('<') + 1)));
                    } else {
                        JsonArray now = new JsonArray();
                        for (JsonObject item : mStore.find(collection, filter)) {
                            now.add(Store.visible(item));
                        }
                        put(target, path, now);
                    }
                }
                return ok(null);
            }
            case "answersheet": {
                // 答卷:found(如某 oid 的答卷)最近一条的 Base64 JSON answer {result:[{qusid, optid:[...]}]} 里答过的各题,
                // 题目取自 from 集合(按 id),所选选项的 selected 为 1、其余为 0,题目文字也作 dquscont;
                // 单选题的一项是反着记的(qusid 为选项,optid 为题目);同一题以后答的为准
                JsonArray sheet = new JsonArray();
                if (found.isEmpty() || str(found.get(found.size() - 1), "answer").isEmpty()) {
                    return ok(sheet);
                }
                JsonObject answer = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(
                        str(found.get(found.size() - 1), "answer")), "UTF-8")).getAsJsonObject();
                Map<String, Set<String>> chosen = new LinkedHashMap<String, Set<String>>();
                for (JsonElement answered : answer.has("result") ? answer.getAsJsonArray("result") : new JsonArray()) {
                    String qusid = str(answered.getAsJsonObject(), "qusid");
                    Set<String> options = new HashSet<String>();
                    JsonElement optid = answered.getAsJsonObject().get("optid");
                    for (JsonElement id : optid != null && optid.isJsonArray() ? optid.getAsJsonArray() : new JsonArray()) {
                        options.add(id.getAsString());
                    }
                    if (mStore.first(from, "id", qusid) == null && options.size() == 1) {
                        String question = options.iterator().next();
                        options = new HashSet<String>();
                        options.add(qusid);
                        qusid = question;
                    }
                    chosen.put(qusid, options);
                }
                for (Map.Entry<String, Set<String>> entry : chosen.entrySet()) {
                    JsonObject question = mStore.first(from, "id", entry.getKey());
                    if (question == null) {
                        continue;
                    }
                    JsonObject copy = Store.visible(question).getAsJsonObject();
                    for (JsonElement option : copy.has("options") ? copy.getAsJsonArray("options") : new JsonArray()) {
                        option.getAsJsonObject().addProperty("selected", entry.getValue().contains(str(option.getAsJsonObject(), "id")) ? 1 : 0);
                    }
                    if (!copy.has("dquscont")) {
                        copy.add("dquscont", copy.get("quscont"));
                    }
                    sheet.add(copy);
                }
                return ok(sheet);
            }
            default:
                break;
        }

        // 以下只对已登录用户
        JsonObject user = call.user;
        if (user == null) {
            return fail(NOT_SIGNED_IN, "请先登录");
        }
        switch (action) {
            case "userinfo": {
                JsonObject other = call.p("uid").isEmpty() ? null : mStore.first(collection, "uid", call.p("uid"));
                return ok(Store.visible(other != null ? other : user));
            }
            case "me": {
                for (Map.Entry<String, String> entry : call.params.entrySet()) {
                    String key = entry.getKey();
                    if (!key.startsWith("_") && !key.equals("id") && !key.equals("uuid") && !key.equals("uid")
                            && !key.equals("mobile") && !key.equals("isvip") && !key.equals("isbdmobile")) {
                        if (call.nested.containsKey(key)) {
                            user.add(key, call.nested.get(key).deepCopy());
                        } else {
                            user.addProperty(key, entry.getValue());
                        }
                    }
                }
                return ok(null);
            }
            case "regdata":
                setRegdata(user, call.p("regdata"));
                return ok(null);
            case "pwdupdate": {
                JsonObject pwds = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(call.p("pwds")), "UTF-8"))
                        .getAsJsonObject();
                if (!str(user, "_pwd").isEmpty() && !str(user, "_pwd").equals(str(pwds, "opwd"))) {
                    return fail(FAILED, "原密码错误");
                }
                if (str(pwds, "npwd").isEmpty()) {
                    return fail(FAILED, "新密码不能为空");
                }
                user.addProperty("_pwd", str(pwds, "npwd"));
                return ok(null);
            }
            case "mobile": {
                String mobile = call.p("mobile");
                JsonObject other = mStore.first(collection, "mobile", mobile);
                if (!mVerified.contains(mobile)) {
                    return fail(FAILED, "请先验证手机号");
                }
                if (other != null && other != user) {
                    return fail(FAILED, "该手机号已被使用");
                }
                user.addProperty("mobile", mobile);
                user.addProperty("isbdmobile", true);
                return ok(null);
            }
            case "baseinfoadd": {
                JsonObject submitted = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(call.p("detail")), "UTF-8"))
                        .getAsJsonObject();
                JsonArray details = new JsonArray();
                if (submitted.has("detail") && submitted.get("detail").isJsonArray()) {
                    for (JsonElement element : submitted.getAsJsonArray("detail")) {
                        JsonObject chosen = element.getAsJsonObject();
                        details.add(detail(user, call.p("kind"), str(chosen, "name"), str(chosen, "type")));
                    }
                }
                info(user).add(call.p("kind"), details);
                return ok(null);
            }
            case "answer": {
                // 作答:所选选项(soptuuid,或逗号分隔的 moptuuid;交卷时 answer 为 "题目uuid-选项uuid,..." 的列表)
                // 记为选项字母 uanswer,与题目的参考答案 answer.zanswer 相同为 right 1,否则 0
                List<String[]> given = new ArrayList<String[]>();
                if (call.params.containsKey("answer")) {
                    for (JsonObject old : found) {
                        mStore.remove(collection, old);
                    }
                    for (JsonElement entry : JsonParser.parseString(call.p("answer")).getAsJsonArray()) {
                        String text = entry.getAsString();
                        given.add(new String[] {text.substring(0, text.indexOf('-')), text.substring(text.indexOf('-') + 1)});
                    }
                } else {
                    given.add(new String[] {call.p("qusuuid"), call.p("soptuuid").isEmpty() ? call.p("moptuuid") : call.p("soptuuid")});
                }
                for (String[] one : given) {
                    JsonObject question = mStore.first("questions", "question.uuid", one[0]);
                    if (question == null) {
                        continue;
                    }
                    List<String> chosen = java.util.Arrays.asList(one[1].split(","));
                    StringBuilder letters = new StringBuilder();
                    for (JsonElement option : question.getAsJsonArray("options")) {
                        if (chosen.contains(str(option.getAsJsonObject(), "uuid"))) {
                            letters.append(letters.length() > 0 ? "," : "").append(str(option.getAsJsonObject(), "ozimu"));
                        }
                    }
                    for (JsonObject old : found) {
                        if (one[0].equals(str(old, "qusuuid"))) {
                            mStore.remove(collection, old);
                        }
                    }
                    JsonObject item = new JsonObject();
                    for (Map.Entry<String, String> entry : call.params.entrySet()) {
                        if (!entry.getKey().equals("detail") && !entry.getKey().equals("answer")) {
                            item.addProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    item.addProperty("qusuuid", one[0]);
                    item.addProperty("uanswer", letters.toString());
                    item.addProperty("right", letters.toString().equals(str(question.getAsJsonObject("answer"), "zanswer")) ? 1 : 0);
                    item.addProperty("_owner", uuid(user));
                    mStore.save(collection, item);
                }
                return ok(null);
            }
            case "pay": {
                // 订单只建立,状态为未支付(ostatus 0);这里没有付款
                JsonObject order = new JsonObject();
                for (Map.Entry<String, String> entry : call.params.entrySet()) {
                    order.addProperty(entry.getKey(), entry.getValue());
                }
                JsonObject product = mStore.first("products", "uuid", call.p("puuid"));
                if (product != null) {
                    order.addProperty("ptitle", str(product, "title"));
                    order.addProperty("pdetail", str(product, "detail"));
                    order.add("price", product.get("price"));
                    order.add("tprice", product.get("price"));
                    order.add("rprice", product.get("price"));
                }
                order.addProperty("oid", System.currentTimeMillis() + Crypto.digits(4));
                order.addProperty("ostatus", 0);
                for (Map.Entry<String, String> entry : sets.entrySet()) {
                    order.addProperty(entry.getKey(), entry.getValue());
                }
                order.addProperty("_owner", uuid(user));
                return ok(Store.visible(mStore.save(collection, order)));
            }
            case "tally": {
                // 答卷(参数 detail 的 Base64 JSON:{detail:[{quesid, optid}]})按 from: 集合里各题所选选项的 score,
                // 以题目的 by: 字段分组求和;和最大的一组(同分取先答到的)为 resultdesc,连同 score、url 照 save 存一条
                JsonObject sheet = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(call.p("detail")), "UTF-8"))
                        .getAsJsonObject();
                Map<String, Integer> sums = new LinkedHashMap<String, Integer>();
                for (JsonElement answered : sheet.has("detail") ? sheet.getAsJsonArray("detail") : new JsonArray()) {
                    JsonObject question = mStore.first(from, "id", str(answered.getAsJsonObject(), "quesid"));
                    for (JsonElement option : question == null ? new JsonArray() : question.getAsJsonArray("options")) {
                        if (str(option.getAsJsonObject(), "id").equals(str(answered.getAsJsonObject(), "optid"))) {
                            sums.merge(str(question, by), option.getAsJsonObject().get("score").getAsInt(), Integer::sum);
                        }
                    }
                }
                if (sums.isEmpty()) {
                    return fail(FAILED, "请先作答");
                }
                String result = null;
                for (Map.Entry<String, Integer> entry : sums.entrySet()) {
                    if (result == null || entry.getValue() > sums.get(result)) {
                        result = entry.getKey();
                    }
                }
                call.params.remove("detail");
                call.params.put("resultdesc", result);
                call.params.put("score", String.valueOf(sums.get(result)));
                call.params.put("resultflag", "1");
                call.params.put("url", "data:text/html;charset=utf-8," + result + ":" + sums.get(result) + "分");
                return run("save", collection, argument, call);
            }
            case "pictures": {
                // 一道题答案的图片:找到的条目中 realpath 不在 orealpaths(JSON {realpath:[...]})里的去掉,
                // 上传的文件各存一条(请求参数照存,realpath 为文件);答 {imgs: [新存的文件]}
                List<String> kept = new ArrayList<String>();
                if (!call.p("orealpaths").isEmpty()) {
                    texts(JsonParser.parseString(call.p("orealpaths")), kept);
                }
                for (JsonObject item : found) {
                    if (!kept.contains(str(item, "realpath"))) {
                        mStore.remove(collection, item);
                    }
                }
                JsonArray imgs = new JsonArray();
                for (byte[] file : call.files) {
                    JsonObject item = new JsonObject();
                    for (Map.Entry<String, String> entry : call.params.entrySet()) {
                        if (!entry.getKey().equals("orealpaths")) {
                            item.addProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    item.addProperty("realpath", mStore.putFile(file));
                    if (call.user != null) {
                        item.addProperty("_owner", uuid(call.user));
                    }
                    mStore.save(collection, item);
                    imgs.add(str(item, "realpath"));
                }
                JsonObject data = new JsonObject();
                data.add("imgs", imgs);
                return ok(data);
            }
            case "unanswered": {
                // 量表作答记录(见 score)还有未答的题时,答 from: 集合的第一条(提示的标题、按钮文字)加上 status -200 与
                // tip(其中的 %d 为未答的题数);都答了时答 {status: 0}
                if (found.isEmpty()) {
                    return fail(FAILED, "没有找到该条目");
                }
                int left = questions(found.get(0)).size() - toInt(str(found.get(0), "answered"));
                JsonObject check = left > 0 && !mStore.all(from).isEmpty()
                        ? Store.visible(mStore.all(from).get(0)).getAsJsonObject() : new JsonObject();
                check.addProperty("status", left > 0 ? -200 : 0);
                if (left > 0) {
                    check.addProperty("tip", String.format(str(check, "tip"), left));
                }
                return ok(check);
            }
            case "state": {
                // 各条依次为一种状态,答出第一条 _when 成立的:"coll"、"coll.f=v" 为调用者在 coll 里有(f 为 v 的)条目,前加 "!" 为没有
                for (JsonObject item : found) {
                    String when = str(item, "_when");
                    boolean not = when.startsWith("!");
                    String spec = not ? when.substring(1) : when;
                    if (spec.isEmpty()) {
                        return ok(Store.visible(item));
                    }
                    Map<String, String> mineOf = new HashMap<String, String>();
                    mineOf.put("_owner", uuid(user));
                    String coll = spec.contains(".") ? spec.substring(0, spec.indexOf('.')) : spec;
                    if (spec.contains(".") && spec.contains("=")) {
                        mineOf.put(spec.substring(coll.length() + 1, spec.indexOf('=')), spec.substring(spec.indexOf('=') + 1));
                    }
                    if (mStore.find(coll, mineOf).isEmpty() == not) {
                        return ok(Store.visible(item));
                    }
                }
                return ok(null);
            }
            case "images": {
                // 找到的(调用者的)图片中 realpath 不在 keep:param(Base64 的 JSON)所列之内的删去,上传的每个文件各存一条
                // (realpath 为文件 id,另有参数词 field=value 的定值);答出留下与新存的
                List<String> keep = new ArrayList<String>();
                for (String word : argument.split(" ")) {
                    if (word.startsWith("keep:") && !call.p(word.substring(5)).isEmpty()) {
                        texts(JsonParser.parseString(new String(Base64.getMimeDecoder().decode(call.p(word.substring(5))), "UTF-8")), keep);
                    }
                }
                JsonArray images = new JsonArray();
                for (JsonObject old : found) {
                    if (keep.contains(str(old, "realpath"))) {
                        images.add(Store.visible(old));
                    } else {
                        mStore.remove(collection, old);
                    }
                }
                for (byte[] file : call.files) {
                    JsonObject item = new JsonObject();
                    item.addProperty("realpath", mStore.putFile(file));
                    saveWords(item, argument, call);
                    item.addProperty("_owner", uuid(user));
                    images.add(Store.visible(mStore.save(collection, item)));
                }
                return ok(images);
            }
            case "zip": {
                // 找到的条目(找不到时,有 seq:field 则新存一条:参数、field:= 的定值,field 为全集合最大值加一)的数组 target
                // 逐项添上元素:zip:target<p.k>f,p2.k2>f2 —— Base64 JSON 参数 p 的数组 k 的第 i 个值为第 i 个元素的 f,p2 的 k2 为其 f2
                JsonObject item = found.isEmpty() ? null : found.get(0);
                if (item == null && seqs.isEmpty()) {
                    return fail(FAILED, "没有找到该条目");
                }
                if (item == null) {
                    item = newItem(call, sets, seqs, mStore.all(collection));
                    item.addProperty("_owner", uuid(user));
                    mStore.save(collection, item);
                }
                for (String word : argument.split(" ")) {
                    if (!word.startsWith("zip:")) {
                        continue;
                    }
                    String target = word.substring(4, word.indexOf('<'));
                    if (!item.has(target) || !item.get(target).isJsonArray()) {
                        item.add(target, new JsonArray());
                    }
                    List<String> fields = new ArrayList<String>();
                    List<JsonArray> lists = new ArrayList<JsonArray>();
                    for (String part : word.substring(word.indexOf('<') + 1).split(",")) {
                        String source = part.substring(0, part.indexOf('>'));
                        String param = source.substring(0, source.indexOf('.'));
                        JsonElement list = call.p(param).isEmpty() ? null : path(JsonParser.parseString(
                                new String(Base64.getMimeDecoder().decode(call.p(param)), "UTF-8")).getAsJsonObject(), source.substring(param.length() + 1));
                        fields.add(part.substring(part.indexOf('>') + 1));
                        lists.add(list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray());
                    }
                    for (int i = 0; i < lists.get(0).size(); i++) {
                        JsonObject element = new JsonObject();
                        for (int j = 0; j < fields.size(); j++) {
                            element.add(fields.get(j), i < lists.get(j).size() ? lists.get(j).get(i) : JsonNull.INSTANCE);
                        }
                        element.addProperty("ctime", System.currentTimeMillis());
                        item.getAsJsonArray(target).add(element);
                    }
                }
                return ok(Store.visible(ret != null ? item.get(ret) : item));
            }
            case "essay": {
                // 随笔:Base64 的 JSON essays(b64:essays 已拆成参数)的正文、标签、位置、天气,连同上传的各图片存为一条
                if (call.p("detail").isEmpty()) {
                    return fail(FAILED, "请填写内容");
                }
                JsonObject essay = new JsonObject();
                for (String[] field : new String[][] {{"content", "detail"}, {"tag", "tag"}, {"lcity", "currentcity"},
                        {"sublcity", "sublocality"}, {"thorou", "thor"}, {"subthorou", "subthor"}, {"lname", "lname"},
                        {"iurealpath", "iurealpath"}, {"wkey", "wkey"}, {"wname", "wname"}}) {
                    essay.addProperty(field[0], call.p(field[1]));
                }
                essay.add("imgs", new JsonArray());
                essay.add("voices", new JsonArray());
                essay.addProperty("_owner", uuid(user));
                mStore.save(collection, essay);
                for (byte[] file : call.files) {
                    JsonObject img = new JsonObject();
                    img.addProperty("id", essay.getAsJsonArray("imgs").size() + 1);
                    img.add("esid", essay.get("id"));
                    img.addProperty("realpath", mStore.putFile(file));
                    img.addProperty("dflag", 0);
                    img.add("ctime", essay.get("ctime"));
                    essay.getAsJsonArray("imgs").add(img);
                }
                JsonObject saved = new JsonObject();
                saved.add("essaysid", essay.get("id"));
                saved.addProperty("uid", uuid(user));
                saved.add("detail", essay.get("content"));
                for (String field : new String[] {"tag", "wkey", "wname", "iurealpath"}) {
                    saved.add(field, essay.get(field));
                }
                return ok(saved);
            }
            case "essayvoice": {
                // 随笔的语音:各上传文件连同 Base64 的 JSON vdetails 里同位置的 vlengths 记在该随笔(found)上
                if (found.isEmpty() || call.files.isEmpty()) {
                    return fail(FAILED, found.isEmpty() ? "没有找到该随笔" : "没有上传文件");
                }
                JsonObject essay = found.get(0);
                JsonObject vdetails = call.p("vdetails").isEmpty() ? new JsonObject()
                        : JsonParser.parseString(new String(Base64.getMimeDecoder().decode(call.p("vdetails")), "UTF-8")).getAsJsonObject();
                JsonArray lengths = vdetails.has("vlengths") ? vdetails.getAsJsonArray("vlengths") : new JsonArray();
                JsonArray voices = essay.getAsJsonArray("voices");
                for (int i = 0; i < call.files.size(); i++) {
                    String id = mStore.putFile(call.files.get(i));
                    JsonObject voice = new JsonObject();
                    voice.addProperty("id", voices.size() + 1);
                    voice.add("esid", essay.get("id"));
                    voice.addProperty("vrealpath", id);
                    voice.addProperty("srealpath", id);
                    voice.addProperty("vlength", i < lengths.size() ? lengths.get(i).getAsInt() : 0);
                    voice.addProperty("dflag", 0);
                    voice.addProperty("ctime", System.currentTimeMillis());
                    voices.add(voice);
                }
                return ok(null);
            }
            case "essaylist": {
                // 随笔列表的条目(日期、时间、位置、首张图片、天气、标签、语音数);by:day 时按天分组 [{dateyd, data}]
                JsonArray items = new JsonArray();
                for (JsonObject essay : found) {
                    items.add(essayItem(essay));
                }
                if (by == null) {
                    return ok(items);
                }
                JsonArray days = new JsonArray();
                JsonObject day = null;
                for (JsonElement item : items) {
                    String dateyd = str(item.getAsJsonObject(), "dateyd");
                    if (day == null || !str(day, "dateyd").equals(dateyd)) {
                        day = new JsonObject();
                        day.addProperty("dateyd", dateyd);
                        day.add("data", new JsonArray());
                        days.add(day);
                    }
                    day.getAsJsonArray("data").add(item);
                }
                return ok(days);
            }
            case "essaydetail": {
                // 一篇随笔(found 中 id 为 esid 的,step:n 时为其后第 n 篇,n 为负即其前)的明细:正文、位置、标签、图片、天气、语音
                int step = 0;
                for (String word : argument.split(" ")) {
                    if (word.startsWith("step:")) {
                        step = Integer.parseInt(word.substring(5));
                    }
                }
                int at = -1;
                for (int i = 0; i < found.size(); i++) {
                    if (str(found.get(i), "id").equals(call.p("esid"))) {
                        at = i + step;
                    }
                }
                return ok(at < 0 || at >= found.size() ? null : essayDetail(found.get(at)));
            }
            case "essayimgs": {
                // 照片墙:各天随笔的图片一组,{imgs, frealpath, eyear, emonth, eday, eweek}
                JsonArray groups = new JsonArray();
                JsonObject group = null;
                for (JsonObject essay : found) {
                    if (!essay.has("imgs") || essay.getAsJsonArray("imgs").size() == 0) {
                        continue;
                    }
                    java.util.Date date = new java.util.Date(essay.get("ctime").getAsLong());
                    String day = essayTime("yyyy-MM-dd", date);
                    if (group == null || !day.equals(str(group, "_day"))) {
                        group = new JsonObject();
                        group.addProperty("_day", day);
                        group.add("imgs", new JsonArray());
                        group.addProperty("frealpath", str(essay.getAsJsonArray("imgs").get(0).getAsJsonObject(), "realpath"));
                        group.addProperty("eyear", essayTime("yyyy", date));
                        group.addProperty("emonth", essayTime("M", date));
                        group.addProperty("eday", essayTime("d", date));
                        group.addProperty("eweek", essayTime("EEEE", date));
                        groups.add(group);
                    }
                    group.getAsJsonArray("imgs").addAll(essay.getAsJsonArray("imgs"));
                }
                return ok(Store.visible(groups));
            }
            case "duihuan": {
                // 紫钻兑换红包:请求的 dnumber 个紫钻从该用户 from 集合的 yuanbao 里扣去(多于它则拒绝),按其 dhnumber 紫钻
                // 兑 dhmoney 元折成现金 dprice,连同兑换比例记一条兑换记录
                JsonObject total = null;
                for (JsonObject item : mStore.all(from)) {
                    if (str(item, "_owner").equals(uuid(user))) {
                        total = item;
                    }
                }
                double number;
                try {
                    number = Double.parseDouble(call.p("dnumber"));
                } catch (NumberFormatException e) {
                    return fail(FAILED, "请输入紫钻兑换数量");
                }
                if (total == null || number <= 0 || number > total.get("yuanbao").getAsDouble()) {
                    return fail(FAILED, "超过可兑换最大数量");
                }
                double left = total.get("yuanbao").getAsDouble() - number;
                total.addProperty("yuanbao", left);
                total.addProperty("showyuanbao", left == Math.floor(left) ? String.valueOf((long) left) : String.valueOf(left));
                JsonObject record = new JsonObject();
                record.addProperty("dnumber", (int) number);
                record.add("cnumber", total.get("dhnumber"));
                record.add("cprice", total.get("dhmoney"));
                record.addProperty("dprice", Math.round(number * total.get("dhmoney").getAsDouble() * 100
                        / total.get("dhnumber").getAsDouble()) / 100.0);
                record.addProperty("_owner", uuid(user));
                return ok(Store.visible(mStore.save(collection, record)));
            }
            default:
                throw new IllegalStateException("unknown action " + action);
        }
    }

    /** save 的参数词:b64:param 把该参数(Base64 的 JSON)的各字段存入条目,field<param 存入参数值,field=value 存入定值 */
    private static void saveWords(JsonObject item, String argument, Call call) throws Exception {
        for (Map.Entry<String, JsonElement> entry : call.nested.entrySet()) {
            item.add(entry.getKey(), entry.getValue());
        }
        for (String word : argument.split(" ")) {
            if (word.startsWith("lift:") && item.has(word.substring(5)) && item.get(word.substring(5)).isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : item.getAsJsonObject(word.substring(5)).entrySet()) {
                    if (!item.has(entry.getKey())) {
                        item.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        for (String word : argument.split(" ")) {
            if (word.contains(":")) {
                continue;
            }
            if (word.contains("<")) {
                item.addProperty(word.substring(0, word.indexOf('<')), call.p(word.substring(word.indexOf('<') + 1)));
            } else if (word.contains("=")) {
                setPath(item, word.substring(0, word.indexOf('=')), word.substring(word.indexOf('=') + 1));
            }
        }
    }

    /** 设字段(可为嵌套的 "a.b")为定值,数字存为数字 */
    private static void setPath(JsonObject item, String path, String value) {
        String[] names = path.split("\\.");
        JsonObject at = item;
        for (int i = 0; i < names.length - 1; i++) {
            if (!at.has(names[i]) || !at.get(names[i]).isJsonObject()) {
                at.add(names[i], new JsonObject());
            }
            at = at.getAsJsonObject(names[i]);
        }
        if (value.matches("-?\\d+")) {
            at.addProperty(names[names.length - 1], Long.parseLong(value));
        } else {
            at.addProperty(names[names.length - 1], value);
        }
    }

    /**
     * 一条健康记录:Base64 的 JSON 参数 details(键 "sflag#@#kind#@#name",值 "数值_单位"、"type_name" 或文本)
     * 拆成各 kind 字段,另有 content(各值以 "/" 连接)、value(第一个数值)、unit、recorddate;
     * kind(join: 找到的条目,如该 fkind 的 recordtype、recordname、tunit)的字段一并带上
     */
    private JsonObject record(String collection, JsonObject kind, Call call) throws Exception {
        JsonObject item = new JsonObject();
        for (Map.Entry<String, String> entry : call.params.entrySet()) {
            if (!entry.getKey().equals("details") && !entry.getKey().contains("#@#")) {
                item.addProperty(entry.getKey(), entry.getValue());
            }
        }
        if (kind != null) {
            for (Map.Entry<String, JsonElement> entry : kind.entrySet()) {
                if (!entry.getKey().equals("id") && !entry.getKey().equals("uuid") && !entry.getKey().equals("ctime")) {
                    item.add(entry.getKey(), entry.getValue());
                }
            }
        }
        JsonObject details = call.p("details").isEmpty() ? new JsonObject()
                : JsonParser.parseString(new String(Base64.getMimeDecoder().decode(call.p("details")), "UTF-8")).getAsJsonObject();
        List<String> keys = new ArrayList<String>(details.keySet());
        java.util.Collections.sort(keys);
        List<String> contents = new ArrayList<String>();
        for (String key : keys) {
            String[] parts = key.split("#@#");
            String value = details.get(key).getAsString();
            int sep = value.indexOf('_');
            if (parts.length < 2) {
                continue;
            }
            if (parts[0].equals("3") && sep >= 0) {
                String number = value.substring(0, sep).replaceAll("\\.0$", "");
                Number amount = number.contains(".") ? (Number) Float.parseFloat(number) : (Number) Long.parseLong(number);
                item.addProperty(parts[1], amount);
                if (!item.has("value")) {
                    item.addProperty("value", amount);
                }
                if (!item.has("unit")) {
                    item.addProperty("unit", value.substring(sep + 1));
                }
                contents.add(number);
            } else {
                String text = (parts[0].equals("0") || parts[0].equals("1")) && sep >= 0 ? value.substring(sep + 1) : value;
                item.addProperty(parts[1], text);
                contents.add(text);
            }
        }
        item.addProperty("content", String.join("/", contents));
        item.addProperty("recorddate", System.currentTimeMillis());
        if (call.user != null) {
            item.addProperty("_owner", uuid(call.user));
        }
        return mStore.save(collection, item);
    }

    private static long time(JsonObject item) {
        JsonElement value = item.get("recorddate");
        return value == null || !value.isJsonPrimitive() ? 0 : value.getAsLong();
    }

    /** 按 recorddate 由新到旧 */
    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(items);
        sorted.sort((a, b) -> Long.compare(time(b), time(a)));
        return sorted;
    }

    /** 每天一组(由新到旧):{recorddate, srecorddate, recordtype, recordname, details: [该天的记录]} */
    private static JsonArray byDate(List<JsonObject> found) {
        JsonArray array = new JsonArray();
        JsonObject group = null;
        String day = null;
        for (JsonObject item : newestFirst(found)) {
            String itemDay = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(time(item)));
            if (!itemDay.equals(day)) {
                day = itemDay;
                group = new JsonObject();
                group.addProperty("recorddate", time(item));
                group.addProperty("srecorddate", day);
                group.add("recordtype", item.get("recordtype"));
                group.add("recordname", item.get("recordname"));
                group.add("details", new JsonArray());
                array.add(group);
            }
            group.getAsJsonArray("details").add(Store.visible(item));
        }
        return array;
    }

    private static JsonObject chartData(Call call, JsonArray categories, JsonArray series, JsonArray uuids) {
        JsonObject data = new JsonObject();
        data.addProperty("recordtype", toInt(call.p("recordtype")));
        data.addProperty("subtitle", "");
        JsonArray colors = new JsonArray();
        for (int i = 0; i < categories.size(); i++) {
            colors.add("green");
        }
        data.add("categories", categories);
        data.add("series", series);
        data.add("colors", colors);
        data.add("names", categories);
        data.add("uuids", uuids);
        return data;
    }

    /** 图表:最近 limitnumber 条记录(由旧到新),每条一柱,值为 value */
    private static JsonObject chart(List<JsonObject> found, Call call) {
        List<JsonObject> items = newestFirst(found);
        int limit = toInt(call.p("limitnumber"));
        if (limit > 0 && items.size() > limit) {
            items = items.subList(0, limit);
        }
        java.util.Collections.reverse(items);
        JsonArray categories = new JsonArray();
        JsonArray series = new JsonArray();
        JsonArray uuids = new JsonArray();
        for (JsonObject item : items) {
            categories.add(new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date(time(item))));
            series.add(item.has("value") ? item.get("value").getAsFloat() : 0f);
            uuids.add(uuid(item));
        }
        return chartData(call, categories, series, uuids);
    }

    /**
     * 周、月图表:请求的 recordtype 去掉末位数字即记录的类型前缀(100081 -> 10008...);该用户这类记录的 value
     * 按周("yyyy第w周")或月("yyyy-MM")相加,由旧到新;uuid 为各组最新一条
     */
    private JsonObject chartPer(int field, String collection, Call call) {
        String type = call.p("recordtype");
        String prefix = type.length() > 1 ? type.substring(0, type.length() - 1) : type;
        Map<String, Float> sums = new LinkedHashMap<String, Float>();
        Map<String, String> lastUuid = new HashMap<String, String>();
        List<JsonObject> items = newestFirst(mStore.all(collection));
        java.util.Collections.reverse(items);
        for (JsonObject item : items) {
            if (call.user == null || !str(item, "_owner").equals(uuid(call.user)) || !str(item, "recordtype").startsWith(prefix)) {
                continue;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setTimeInMillis(time(item));
            String key = field == Calendar.MONTH ? new java.text.SimpleDateFormat("yyyy-MM").format(calendar.getTime())
                    : calendar.getWeekYear() + "第" + calendar.get(Calendar.WEEK_OF_YEAR) + "周";
            float value = item.has("value") ? item.get("value").getAsFloat() : 0f;
            sums.put(key, sums.containsKey(key) ? sums.get(key) + value : value);
            lastUuid.put(key, uuid(item));
        }
        JsonArray categories = new JsonArray();
        JsonArray series = new JsonArray();
        JsonArray uuids = new JsonArray();
        for (Map.Entry<String, Float> entry : sums.entrySet()) {
            categories.add(entry.getKey());
            series.add(entry.getValue());
            uuids.add(lastUuid.get(entry.getKey()));
        }
        return chartData(call, categories, series, uuids);
    }

    /**
     * 一条记录(uuid = ouuid)的解析等级:from 集合里 recordtype 相同的各级 {level, min, max, levelname, jxresult...},
     * value 落在 [min, max) 的一级即其 level
     */
    private JsonObject level(List<JsonObject> found, String from, Call call) {
        JsonObject record = null;
        for (JsonObject item : found) {
            if (uuid(item).equals(call.p("ouuid"))) {
                record = item;
            }
        }
        JsonObject data = new JsonObject();
        JsonArray kinds = new JsonArray();
        float value = record != null && record.has("value") ? record.get("value").getAsFloat() : Float.NaN;
        for (JsonObject kind : mStore.all(from)) {
            if (!str(kind, "recordtype").equals(call.p("recordtype"))) {
                continue;
            }
            kinds.add(Store.visible(kind));
            if (value >= kind.get("min").getAsFloat() && value < kind.get("max").getAsFloat()) {
                data.add("level", kind.get("level"));
            }
        }
        data.add("kinds", kinds);
        return data;
    }

    /**
     * 记录页各类的最新一条:found 的各类(recordtype、title、ktype、fkind、stip...)配上 from 集合里该用户
     * 这类最新的记录,{recordtype, sdetail: {..., snumber, sunit, stime, showdataflag}}
     */
    private JsonArray latest(List<JsonObject> found, String from, Call call) {
        JsonArray array = new JsonArray();
        for (JsonObject kind : found) {
            JsonObject sdetail = Store.visible(kind).getAsJsonObject();
            JsonObject last = null;
            for (JsonObject item : mStore.all(from)) {
                if (call.user != null && str(item, "_owner").equals(uuid(call.user))
                        && str(item, "recordtype").equals(str(kind, "recordtype")) && (last == null || time(item) >= time(last))) {
                    last = item;
                }
            }
            if (last != null) {
                sdetail.addProperty("snumber", str(last, "content"));
                sdetail.addProperty("sunit", str(last, "unit"));
                sdetail.addProperty("stime", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(time(last))));
                sdetail.addProperty("showdataflag", 1);
            }
            JsonObject entry = new JsonObject();
            entry.add("recordtype", kind.get("recordtype"));
            entry.add("sdetail", sdetail);
            array.add(entry);
        }
        return array;
    }

    /** 按 uid、ts、token 头找出已登录用户:token = md5(uuid:设备号:令牌:ts) */
    private JsonObject signedIn(Headers headers) {
        String uid = headers.getFirst("uid");
        String ts = headers.getFirst("ts");
        String token = headers.getFirst("token");
        if (uid == null || ts == null || token == null) {
            return null;
        }
        JsonObject user = mStore.first("users", "uuid", uid);
        if (user == null || !user.has("_token")) {
            return null;
        }
        String expected = Crypto.md5(uid + ":" + str(user, "_sn") + ":" + str(user, "_token") + ":" + ts);
        return expected.equals(token) ? user : null;
    }

    private JsonObject signIn(JsonObject user, String sn) {
        String token = Crypto.random(32);
        user.addProperty("_token", token);
        user.addProperty("_sn", sn);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("uuid", uuid(user));
        return ok(data);
    }

    private JsonObject newUser(String collection, String mobile, String name, String pwd) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("name", name);
        user.addProperty("realpath", "");
        user.addProperty("sign", "");
        user.addProperty("sex", "");
        user.addProperty("isvip", false);
        user.addProperty("isbdmobile", true);
        user.addProperty("_pwd", pwd);
        mStore.save(collection, user);
        user.addProperty("uid", uuid(user));
        return user;
    }

    /**
     * 注册时填的基本信息:Base64 的 JSON,键为 "sflag#@#kind#@#name",值为以 "#@#" 连接的选项
     * (单选、多选、数值为 "type_name",其余为文本)。存为该用户各 kind 的基本信息。
     */
    private void setRegdata(JsonObject user, String regdata) throws Exception {
        JsonObject map = regdata.isEmpty() ? new JsonObject()
                : JsonParser.parseString(new String(Base64.getMimeDecoder().decode(regdata), "UTF-8")).getAsJsonObject();
        user.add("_regdata", map);
        for (Map.Entry<String, JsonElement> entry : map.entrySet()) {
            String[] key = entry.getKey().split("#@#");
            if (key.length < 2) {
                continue;
            }
            boolean typed = key[0].equals("0") || key[0].equals("1") || key[0].equals("3");
            JsonArray details = new JsonArray();
            for (String value : entry.getValue().getAsString().split("#@#")) {
                int sep = value.indexOf('_');
                details.add(typed && sep >= 0 ? detail(user, key[1], value.substring(sep + 1), value.substring(0, sep))
                        : detail(user, key[1], value, key[1]));
            }
            info(user).add(key[1], details);
        }
    }

    private JsonObject detail(JsonObject user, String kind, String name, String type) {
        JsonObject detail = new JsonObject();
        detail.addProperty("kind", kind);
        detail.addProperty("name", name);
        detail.addProperty("type", type);
        detail.addProperty("uid", uuid(user));
        detail.addProperty("ctime", System.currentTimeMillis());
        return detail;
    }

    /** 用户的基本信息:kind -> 所选各项 */
    private static JsonObject info(JsonObject user) {
        if (!user.has("_info")) {
            user.add("_info", new JsonObject());
        }
        return user.getAsJsonObject("_info");
    }

    /** JSON 里的全部文本,按出现的先后 */
    private static void texts(JsonElement element, List<String> out) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                texts(e, out);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                texts(entry.getValue(), out);
            }
        } else if (element.isJsonPrimitive()) {
            out.add(element.getAsString());
        }
    }

    /**
     * spec "coll.f=g" (more conditions "&h=g2", g2 the item's field or else a value): the signed-in caller's items of
     * coll whose field f equals the item's field g
     */
    private List<JsonObject> related(String spec, JsonObject item, Call call) {
        return related(spec, item, call, false);
    }

    /** anyone: items of anybody, not only the caller's */
    private List<JsonObject> related(String spec, JsonObject item, Call call, boolean anyone) {
        String[] parts = spec.split("&");
        String coll = parts[0].substring(0, parts[0].indexOf('.'));
        Map<String, String> filter = new HashMap<String, String>();
        // *coll:所有人的条目,不只调用者的
        if (!anyone && !coll.startsWith("*")) {
            filter.put("_owner", call.user == null ? "\u0000" : uuid(call.user));
        }
        JsonElement value = path(item, parts[0].substring(parts[0].indexOf('=') + 1));
        filter.put(parts[0].substring(coll.length() + 1, parts[0].indexOf('=')),
                value == null || !value.isJsonPrimitive() ? "\u0000" : value.getAsString());
        for (int i = 1; i < parts.length; i++) {
            JsonElement other = path(item, parts[i].substring(parts[i].indexOf('=') + 1));
            filter.put(parts[i].substring(0, parts[i].indexOf('=')), other != null && other.isJsonPrimitive()
                    ? other.getAsString() : parts[i].substring(parts[i].indexOf('=') + 1));
        }
        return mStore.find(coll.replace("*", ""), filter);
    }

    /** 答出的副本:count:spec>target 写入相关条目数,fill:spec>src>target 写入最近一条相关条目的 src */
    private JsonElement withRelated(JsonObject item, List<String> related, Call call) {
        JsonObject copy = Store.visible(item).getAsJsonObject();
        for (String word : related) {
            String[] spec = word.substring(word.indexOf(':') + 1).split(">");
            if (word.startsWith("count:")) {
                put(copy, spec[1], new JsonPrimitive(related(spec[0], item, call).size()));
            } else if (word.startsWith("tally:")) {
                put(copy, spec[1], new JsonPrimitive(related(spec[0], item, call, true).size()));
            } else if (word.startsWith("fill:")) {
                List<JsonObject> found = related(spec[0], item, call);
                put(copy, spec[2], found.isEmpty() ? JsonNull.INSTANCE : found.get(found.size() - 1).get(spec[1]));
            } else if (word.startsWith("sum:")) {
                put(copy, spec[2], new JsonPrimitive(sum(spec[0], spec[1], call)));
            } else if (word.startsWith("gather:")) {
                JsonArray values = new JsonArray();
                for (JsonObject other : related(spec[0], item, call)) {
                    values.add(spec[1].equals("*") ? Store.visible(other) : other.get(spec[1]));
                }
                put(copy, spec[2], values);
            }
        }
        compute(copy, related);
        return copy;
    }

    private static JsonElement path(JsonObject item, String path) {
        JsonElement value = item;
        for (String name : path.split("\\.")) {
            value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(name) : null;
        }
        return value;
    }

    private static void put(JsonObject item, String path, JsonElement value) {
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length - 1; i++) {
            if (!item.has(names[i]) || !item.get(names[i]).isJsonObject()) {
                item.add(names[i], new JsonObject());
            }
            item = item.getAsJsonObject(names[i]);
        }
        item.add(names[names.length - 1], value);
    }

    /** 参数 detail 或 details 为 Base64 的 JSON 对象时,其各字段也作请求参数(已有的不覆盖;数组、对象为其 JSON 文本) */
    private static void expandDetail(Call call) {
        for (String encoded : new String[] {"detail", "details"}) {
            try {
                JsonObject detail = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(call.p(encoded)), "UTF-8"))
                        .getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : detail.entrySet()) {
                    if (!call.params.containsKey(entry.getKey()) && !entry.getValue().isJsonNull()) {
                        call.params.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString()
                                : entry.getValue().toString());
                    }
                }
            } catch (Exception e) {
                // 不是 Base64 的 JSON 对象:照原样只作一个参数
            }
        }
    }

    private boolean codeMatches(String mobile, String code) {
        return !code.isEmpty() && code.equals(mCodes.get(mobile));
    }

    /** 用服务端私钥解开客户端以公钥加密的 JSON;解不开时为空对象 */
    private JsonObject decrypt(String base64) {
        try {
            byte[] plain = Crypto.rsaDecrypt(mCrypto.login.getPrivate(), base64);
            return JsonParser.parseString(new String(plain, "UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private String aesKey(Call call) {
        String caller = call.user == null ? "" : uuid(call.user);
        String key = mAesKeys.get(caller);
        if (key == null) {
            key = Crypto.random(16);
            mAesKeys.put(caller, key);
        }
        return key;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = fail(OK, "成功");
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return answer;
    }

    private static JsonObject fail(int status, String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("statusText", text);
        answer.addProperty("ts", System.currentTimeMillis());
        return answer;
    }

    private static String uuid(JsonObject item) {
        return str(item, "uuid");
    }

    private static String str(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 内容为 text 的二维码,size 见方的 PNG */
    private static byte[] qrcode(String text, int size) throws Exception {
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth(), matrix.getHeight(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** 没有文件的图片号的占位图:stubs/server/placeholder*.png 之一,按图片号选(空号为第一张) */
    private static byte[] placeholder(String id) throws IOException {
        File[] files = new File("stubs/server").listFiles((dir, name) -> name.startsWith("placeholder") && name.endsWith(".png"));
        java.util.Arrays.sort(files);
        return java.nio.file.Files.readAllBytes(files[Math.floorMod(id.hashCode(), files.length)].toPath());
    }

    private static void sendImage(HttpExchange exchange, byte[] image) throws IOException {
        if (image == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(image));
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, image.length);
        OutputStream out = exchange.getResponseBody();
        out.write(image);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }

    /** 查询串里的 "+" 是客户端原样拼上的(如 Base64),不当空格 */
    private static void parseForm(String text, Map<String, String> params, boolean query) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (query) {
                pair = pair.replace("+", "%2B");
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** 文本部分进参数,名为 file 的文件部分进文件列表(com.android.volley.toolbox.MultiPartStack 的格式) */
    private static void parseMultipart(byte[] body, String type, Call call) throws IOException {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = PART_NAME.matcher(head);
            if (head.contains("filename=")) {
                call.files.add(content.getBytes("ISO-8859-1"));
            } else if (name.find()) {
                call.params.put(name.group(1), new String(content.getBytes("ISO-8859-1"), "UTF-8"));
            }
        }
    }

    /** 量表作答记录所属量表(templateid)在 scalequs 中的题 */
    private List<JsonObject> questions(JsonObject record) {
        Map<String, String> filter = new HashMap<String, String>();
        filter.put("templateid", str(record, "templateid"));
        return mStore.find("scalequs", filter);
    }

    /**
     * save 的参数词:me:src>target 把已登录调用者的字段 src 存入条目的 target(如发帖人的名字、头像),
     * files:field 把这次上传的文件存下,其 id 依次作条目的数组 field
     */
    private void callerWords(JsonObject item, String argument, Call call) {
        for (String word : argument.split(" ")) {
            if (word.startsWith("me:") && word.contains(">") && call.user != null) {
                JsonElement value = call.user.get(word.substring(3, word.indexOf('>')));
                item.add(word.substring(word.indexOf('>') + 1), value == null ? JsonNull.INSTANCE : value.deepCopy());
            } else if (word.startsWith("files:")) {
                JsonArray ids = new JsonArray();
                for (byte[] file : call.files) {
                    ids.add(mStore.putFile(file));
                }
                item.add(word.substring(6), ids);
            }
        }
    }

    /** list 的 show:src>target 词:答出的条目另以 target 之名带上其字段 src */
    private static JsonElement shown(JsonElement item, String argument) {
        for (String word : argument.split(" ")) {
            if (word.startsWith("show:") && item.getAsJsonObject().has(word.substring(5, word.indexOf('>')))) {
                item.getAsJsonObject().add(word.substring(word.indexOf('>') + 1), item.getAsJsonObject().get(word.substring(5, word.indexOf('>'))));
            }
        }
        return item;
    }

    /** sum:coll.f<param>src>target:该调用者 coll 中 f 等于请求参数 param(未送时不限)的条目的 src 之和 */
    private double sum(String spec, String src, Call call) {
        String coll = spec.substring(0, spec.indexOf('.'));
        Map<String, String> filter = new HashMap<String, String>();
        filter.put("_owner", call.user == null ? "\u0000" : uuid(call.user));
        if (call.params.containsKey(spec.substring(spec.indexOf('<') + 1))) {
            filter.put(spec.substring(coll.length() + 1, spec.indexOf('<')), call.p(spec.substring(spec.indexOf('<') + 1)));
        }
        double total = 0;
        for (JsonObject other : mStore.find(coll, filter)) {
            total += number(path(other, src));
        }
        return round(total);
    }

    /**
     * calc:field=a*b/100 设字段为算式的值(由左到右算 + - * /,运算数为数或条目的字段,缺的字段为 0);
     * tpl:field=文字{f} 设字段为该文字,{f} 换成条目字段 f 的值
     */
    private static void compute(JsonObject item, List<String> words) {
        for (String word : words) {
            if (!word.startsWith("calc:") && !word.startsWith("tpl:") || !word.contains("=")) {
                continue;
            }
            String target = word.substring(word.indexOf(':') + 1, word.indexOf('='));
            String expr = word.substring(word.indexOf('=') + 1);
            if (word.startsWith("tpl:")) {
                Matcher m = Pattern.compile("\\{([^}]*)\\}").matcher(expr);
                StringBuffer out = new StringBuffer();
                while (m.find()) {
                    m.appendReplacement(out, Matcher.quoteReplacement(text(path(item, m.group(1)))));
                }
                m.appendTail(out);
                put(item, target, new JsonPrimitive(out.toString()));
                continue;
            }
            double value = 0;
            Matcher m = Pattern.compile("([-+*/]?)([^-+*/]+)").matcher(expr);
            while (m.find()) {
                double operand = m.group(2).matches("\\d+(\\.\\d+)?") ? Double.parseDouble(m.group(2)) : number(path(item, m.group(2)));
                switch (m.group(1)) {
                    case "-":
                        value -= operand;
                        break;
                    case "*":
                        value *= operand;
                        break;
                    case "/":
                        value = operand == 0 ? 0 : value / operand;
                        break;
                    default:
                        value += operand;
                        break;
                }
            }
            put(item, target, numeral(round(value)));
        }
    }

    /** 日、周(周一起)或月:span:day|week|month>起>止;该调用者与 record 同 recordtype、同一段时间的记录 */
    private JsonObject span(JsonObject record, String collection, String argument, Call call) {
        String[] span = {"day"};
        for (String word : argument.split(" ")) {
            if (word.startsWith("span:")) {
                span = word.substring(5).split(">");
            }
        }
        Calendar start = Calendar.getInstance();
        start.setFirstDayOfWeek(Calendar.MONDAY);
        start.setTimeInMillis(time(record));
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (span[0].equals("week")) {
            start.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        } else if (span[0].equals("month")) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar end = (Calendar) start.clone();
        end.add(span[0].equals("week") ? Calendar.WEEK_OF_YEAR : span[0].equals("month") ? Calendar.MONTH : Calendar.DAY_OF_MONTH, 1);
        List<JsonObject> items = new ArrayList<JsonObject>();
        Set<String> days = new HashSet<String>();
        for (JsonObject item : mStore.all(collection)) {
            if (call.user != null && str(item, "_owner").equals(uuid(call.user)) && str(item, "recordtype").equals(str(record, "recordtype"))
                    && time(item) >= start.getTimeInMillis() && time(item) < end.getTimeInMillis()) {
                items.add(item);
                days.add(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(time(item))));
            }
        }
        JsonObject answer = Store.visible(record).getAsJsonObject();
        if (span.length > 2) {
            answer.addProperty(span[1], start.getTimeInMillis());
            answer.addProperty(span[2], end.getTimeInMillis() - 1);
        }
        for (String word : argument.split(" ")) {
            String[] spec = word.substring(word.indexOf(':') + 1).split(">");
            if (word.startsWith("total:")) {
                // total:a,b 各字段之和
                for (String field : spec[0].split(",")) {
                    double total = 0;
                    for (JsonObject item : items) {
                        total += number(item.get(field));
                    }
                    answer.add(field, numeral(round(total)));
                }
            } else if (word.startsWith("most:") || word.startsWith("mean:")) {
                // most:f>t 最大值,mean:f>t 按有记录的天数的日均
                double most = 0;
                double total = 0;
                for (JsonObject item : items) {
                    most = Math.max(most, number(item.get(spec[0])));
                    total += number(item.get(spec[0]));
                }
                answer.add(spec[1], numeral(word.startsWith("most:") ? most : days.isEmpty() ? 0 : Math.round(total / days.size())));
            }
        }
        return answer;
    }

    private static double number(JsonElement value) {
        try {
            return value == null || !value.isJsonPrimitive() ? 0 : Double.parseDouble(value.getAsString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    /** 整数答成整数 */
    private static JsonPrimitive numeral(double value) {
        return value == Math.rint(value) ? new JsonPrimitive((long) value) : new JsonPrimitive(value);
    }

    private static String text(JsonElement value) {
        if (value == null || !value.isJsonPrimitive()) {
            return "";
        }
        return value.getAsJsonPrimitive().isNumber() ? numeral(value.getAsDouble()).getAsString() : value.getAsString();
    }

    private static String essayTime(String pattern, java.util.Date date) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).format(date);
    }

    /** 随笔列表的一条:日期(dateyd 分组、datedd、datehm、weekname)由 ctime 得来,位置、首张图片、天气、有无标签、语音数由随笔得来 */
    private static JsonObject essayItem(JsonObject essay) {
        java.util.Date date = new java.util.Date(essay.get("ctime").getAsLong());
        JsonObject item = new JsonObject();
        item.add("id", essay.get("id"));
        item.add("ctime", essay.get("ctime"));
        item.add("content", essay.get("content"));
        item.addProperty("dateyd", essayTime("yyyy-MM-dd", date));
        item.addProperty("datedd", Integer.parseInt(essayTime("d", date)));
        item.addProperty("datehm", essayTime("HH:mm", date));
        item.addProperty("weekname", essayTime("EEEE", date));
        item.addProperty("location", str(essay, "lcity") + str(essay, "sublcity") + str(essay, "thorou"));
        JsonArray imgs = essay.has("imgs") ? essay.getAsJsonArray("imgs") : new JsonArray();
        item.addProperty("imgrealpath", imgs.size() == 0 ? "" : str(imgs.get(0).getAsJsonObject(), "realpath"));
        item.add("wrealpath", essay.get("iurealpath"));
        item.addProperty("tagflag", !str(essay, "tag").isEmpty());
        item.addProperty("vnumber", essay.has("voices") ? essay.getAsJsonArray("voices").size() : 0);
        return item;
    }

    /** 随笔明细:detail、location、tags、imgs、wrealpath(没有天气时为空)、voices */
    private static JsonObject essayDetail(JsonObject essay) {
        java.util.Date date = new java.util.Date(essay.get("ctime").getAsLong());
        JsonObject data = new JsonObject();
        JsonObject detail = new JsonObject();
        detail.add("id", essay.get("id"));
        detail.add("content", essay.get("content"));
        detail.addProperty("dateydm", essayTime("yyyy-MM-dd HH:mm", date));
        detail.addProperty("weekname", essayTime("EEEE", date));
        detail.add("ctime", essay.get("ctime"));
        detail.addProperty("uid", str(essay, "_owner"));
        data.add("detail", detail);
        JsonObject location = new JsonObject();
        for (String field : new String[] {"lcity", "sublcity", "thorou", "subthorou", "lname"}) {
            location.add(field, essay.get(field));
        }
        location.add("esid", essay.get("id"));
        data.add("location", location);
        JsonArray tags = new JsonArray();
        if (!str(essay, "tag").isEmpty()) {
            JsonObject tag = new JsonObject();
            tag.add("esid", essay.get("id"));
            tag.add("tag", essay.get("tag"));
            tags.add(tag);
        }
        data.add("tags", tags);
        data.add("imgs", essay.has("imgs") ? essay.get("imgs").deepCopy() : new JsonArray());
        if (!str(essay, "iurealpath").isEmpty()) {
            JsonObject weather = new JsonObject();
            weather.add("esid", essay.get("id"));
            for (String field : new String[] {"iurealpath", "wkey", "wname"}) {
                weather.add(field, essay.get(field));
            }
            data.add("wrealpath", weather);
        }
        data.add("voices", essay.has("voices") ? essay.get("voices").deepCopy() : new JsonArray());
        return data;
    }

    /** "param.arr":Base64 JSON 参数 param 的数组 arr(没有时为空数组) */
    private static JsonArray b64Array(Call call, String spec) throws Exception {
        String param = spec.substring(0, spec.indexOf('.'));
        if (call.p(param).isEmpty()) {
            return new JsonArray();
        }
        JsonElement json = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(call.p(param)), "UTF-8"));
        JsonElement array = json.isJsonObject() ? json.getAsJsonObject().get(spec.substring(param.length() + 1)) : null;
        return array != null && array.isJsonArray() ? array.getAsJsonArray() : new JsonArray();
    }

    /** 新条目:请求参数、field:= 的值,seq:field 为 others 中该字段的最大值加一 */
    private static JsonObject newItem(Call call, Map<String, String> sets, List<String> seqs, List<JsonObject> others) {
        JsonObject item = new JsonObject();
        for (Map.Entry<String, String> entry : call.params.entrySet()) {
            item.addProperty(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : sets.entrySet()) {
            item.addProperty(entry.getKey(), entry.getValue());
        }
        for (String field : seqs) {
            int max = 0;
            for (JsonObject other : others) {
                max = Math.max(max, toInt(str(other, field)));
            }
            item.addProperty(field, max + 1);
        }
        return item;
    }
}
