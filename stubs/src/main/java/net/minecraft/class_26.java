// Stand-in for Minecraft's PersistentStateManager: reads data/<name>.dat on first use, writes dirty states on save (JSON).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final Map<String, class_18> states = new HashMap<>();
    private final Path dir;

    public class_26(Path dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> read, Supplier<T> create, String name) {
        return (T) states.computeIfAbsent(name, n -> {
            Path file = dir.resolve(n + ".dat");
            try {
                // Unreadable files throw here; Minecraft logs the error and creates a fresh state.
                return Files.exists(file) ? read.apply(nbt(JsonParser.parseString(Files.readString(file)).getAsJsonObject())) : create.get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() throws IOException {
        Files.createDirectories(dir);
        for (Map.Entry<String, class_18> e : states.entrySet()) {
            if (!e.getValue().dirty) continue;
            // Writes plain JSON text, unlike Minecraft, which writes gzip-compressed NBT holding
            // the compound under a "data" key.
            Files.writeString(dir.resolve(e.getKey() + ".dat"), json(e.getValue().method_75(new class_2487())).toString());
            e.getValue().dirty = false;
        }
    }

    private static JsonElement json(Object value) {
        if (value instanceof class_2487 c) {
            JsonObject o = new JsonObject();
            c.map.forEach((k, v) -> o.add(k, json(v)));
            return o;
        }
        return value instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive(String.valueOf(value));
    }

    private static class_2487 nbt(JsonObject o) {
        class_2487 c = new class_2487();
        o.entrySet().forEach(e -> c.map.put(e.getKey(), e.getValue().isJsonObject() ? nbt(e.getValue().getAsJsonObject())
                : e.getValue().getAsJsonPrimitive().isNumber() ? e.getValue().getAsNumber() : e.getValue().getAsString()));
        return c;
    }
}
