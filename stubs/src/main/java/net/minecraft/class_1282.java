// Stand-in for Minecraft's DamageSource: a name and its damage type tags.
package net.minecraft;

import java.util.List;

public class class_1282 {
    private final String name;
    private final List<class_6862> tags;

    public class_1282(String name, class_6862... tags) {
        this.name = name;
        this.tags = List.of(tags);
    }

    public String method_5525() {
        return name;
    }

    public boolean method_48789(class_6862 tag) {
        return tags.contains(tag);
    }
}
