// Stand-in for Minecraft's NbtCompound: named numbers and compounds; missing keys read as 0, false or an empty compound.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    public final Map<String, Object> map = new LinkedHashMap<>();

    public Set<String> method_10541() {
        return map.keySet();
    }

    public int method_10550(String key) {
        return map.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public void method_10569(String key, int value) {
        map.put(key, value);
    }

    public boolean method_10577(String key) {
        return method_10550(key) != 0;
    }

    public void method_10556(String key, boolean value) {
        map.put(key, (byte) (value ? 1 : 0));
    }

    public class_2487 method_10562(String key) {
        return map.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2520 method_10566(String key, class_2520 value) {
        return map.put(key, value) instanceof class_2520 old ? old : null;
    }

    @Override
    public String toString() {
        // Prints as {key=value} in insertion order; Minecraft's compound prints SNBT.
        return map.toString();
    }
}
