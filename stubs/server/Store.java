// Stands in for the app's server (the backend cannot be had): its data, kept in memory per collection, first
// filled from the seed files (stubs/server/seed*.json: {"collection": [item, ...], ...}), and the uploaded files.
// Fields whose name starts with "_" (owner, password, token...) stay on the server and are never answered.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store {
    private final Map<String, List<JsonObject>> mCollections = new HashMap<String, List<JsonObject>>();
    private final Map<String, byte[]> mFiles = new HashMap<String, byte[]>();
    private int mNextId = 1;

    Store(File[] seeds) throws Exception {
        for (File seed : seeds) {
            Reader reader = new InputStreamReader(new FileInputStream(seed), "UTF-8");
            try {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                    for (JsonElement item : entry.getValue().getAsJsonArray()) {
                        save(entry.getKey(), item.getAsJsonObject());
                    }
                }
            } finally {
                reader.close();
            }
        }
    }

    List<JsonObject> all(String collection) {
        List<JsonObject> list = mCollections.get(collection);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            mCollections.put(collection, list);
        }
        return list;
    }

    /** 字段值(按文本比较)与 filter 全部相同的条目;键 "a.b" 指嵌套字段,键尾的 "~" 表示包含该文本即可 */
    List<JsonObject> find(String collection, Map<String, String> filter) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonObject item : all(collection)) {
            if (matches(item, filter)) {
                result.add(item);
            }
        }
        return result;
    }

    JsonObject first(String collection, String field, String value) {
        Map<String, String> filter = new HashMap<String, String>();
        filter.put(field, value);
        List<JsonObject> list = find(collection, filter);
        return list.isEmpty() ? null : list.get(0);
    }

    /** 新条目没有 id、uuid、ctime 时补上 */
    JsonObject save(String collection, JsonObject item) {
        if (!item.has("id")) {
            item.addProperty("id", mNextId);
        }
        mNextId++;
        if (!item.has("uuid")) {
            item.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
        }
        if (!item.has("ctime")) {
            item.addProperty("ctime", System.currentTimeMillis());
        }
        all(collection).add(item);
        return item;
    }

    void remove(String collection, JsonObject item) {
        all(collection).remove(item);
    }

    String putFile(byte[] content) {
        String id = UUID.randomUUID().toString().replace("-", "");
        mFiles.put(id, content);
        return id;
    }

    byte[] file(String id) {
        return mFiles.get(id);
    }

    static boolean matches(JsonObject item, Map<String, String> filter) {
        for (Map.Entry<String, String> entry : filter.entrySet()) {
            boolean contains = entry.getKey().endsWith("~");
            JsonElement value = item;
            for (String name : entry.getKey().replace("~", "").split("\\.")) {
                value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(name) : null;
            }
            if (value == null || !value.isJsonPrimitive() || !(contains ? value.getAsString().contains(entry.getValue())
                    : value.getAsString().equals(entry.getValue()))) {
                return false;
            }
        }
        return true;
    }

    /** 去掉只留在服务端的 "_" 字段后的副本 */
    static JsonElement visible(JsonElement element) {
        if (element == null || !element.isJsonObject() && !element.isJsonArray()) {
            return element;
        }
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) {
                array.add(visible(e));
            }
            return array;
        }
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                copy.add(entry.getKey(), visible(entry.getValue()));
            }
        }
        return copy;
    }
}
