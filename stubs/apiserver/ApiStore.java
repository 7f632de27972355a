// Stand-in for the app's back end data: the in-memory store behind ApiServer, seeded from seed.json.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the server holds. Each array at the top of the seed file is a table of JSON rows; every
 * other entry is a value (config, texts). Uploaded files are kept by key. ApiServer runs every
 * handler while holding this store's lock, so a handler sees and changes it atomically.
 */
public class ApiStore {

    public static final String SEED_NAME = "seed.json";

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonElement> values = new LinkedHashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();

    public static class StoredFile {
        public final String key;
        public final String mimeType;
        public final byte[] data;
        public final String hash;
        public final long putTime;

        public StoredFile(String key, String mimeType, byte[] data, String hash) {
            this.key = key;
            this.mimeType = mimeType;
            this.data = data;
            this.hash = hash;
            this.putTime = System.currentTimeMillis();
        }
    }

    public ApiStore(JsonObject seed) {
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject().deepCopy());
                }
                tables.put(entry.getKey(), rows);
                int max = 0;
                for (JsonObject row : rows) {
                    if (row.has("id") && row.get("id").isJsonPrimitive() && row.get("id").getAsJsonPrimitive().isNumber()) {
                        max = Math.max(max, row.get("id").getAsInt());
                    }
                }
                lastIds.put(entry.getKey(), max);
            } else {
                values.put(entry.getKey(), entry.getValue().deepCopy());
            }
        }
    }

    /**
     * The seed file: from the class path (stubs/ as a resource root) when it is there, else the
     * file named by the system property "apiserver.seed", else stubs/apiserver/seed.json under the
     * project directory (Maven's "basedir" or the working directory).
     */
    public static ApiStore fromSeed() throws IOException {
        InputStream in = ApiStore.class.getResourceAsStream(SEED_NAME);
        if (in == null) {
            in = new FileInputStream(findSeedFile());
        }
        return fromStream(in);
    }

    public static ApiStore fromStream(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new ApiStore(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    static File findSeedFile() throws IOException {
        String named = System.getProperty("apiserver.seed");
        if (named != null && !named.isEmpty()) {
            return new File(named);
        }
        String[] roots = {System.getProperty("basedir"), System.getProperty("user.dir")};
        for (String root : roots) {
            if (root == null) continue;
            File file = new File(root, "stubs/apiserver/" + SEED_NAME);
            if (file.isFile()) {
                return file;
            }
        }
        throw new IOException("seed file stubs/apiserver/" + SEED_NAME + " not found");
    }

    /** The live rows of a table; a table nobody seeded starts empty. */
    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    public JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonObject row : table(table)) {
            if (value.equals(text(row, field))) {
                return row;
            }
        }
        return null;
    }

    public List<JsonObject> findAll(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(text(row, field))) {
                found.add(row);
            }
        }
        return found;
    }

    /** Adds the row with the table's next "id" and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        int id = lastIds.getOrDefault(table, 0) + 1;
        lastIds.put(table, id);
        row.addProperty("id", id);
        table(table).add(row);
        return row;
    }

    public boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    /** A copy of a seeded value (an object, text or number), or null. */
    public JsonElement value(String name) {
        JsonElement value = values.get(name);
        return value == null ? null : value.deepCopy();
    }

    public JsonObject object(String name) {
        JsonElement value = value(name);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    public String text(String name) {
        JsonElement value = values.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    public void putValue(String name, JsonElement value) {
        values.put(name, value);
    }

    public StoredFile file(String key) {
        return files.get(key);
    }

    public void putFile(StoredFile file) {
        files.put(file.key, file);
    }

    /** A row's field as text, or null when absent or JSON null. */
    public static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        if (value == null || value.isJsonNull()) return null;
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }
}
