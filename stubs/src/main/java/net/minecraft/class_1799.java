// Stand-in for Minecraft's ItemStack: an item with an optional NBT compound; EMPTY holds air.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_2378.method_10230(class_7923.field_41178,
            new class_2960("air"), new class_1792(new class_1792.class_1793())));
    private final class_1792 item;
    private class_2487 nbt;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_7985() {
        return nbt != null;
    }

    public class_2487 method_7969() {
        return nbt;
    }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    public void setNbt(class_2487 nbt) {
        this.nbt = nbt;
    }

    /**
     * Only air is empty; stacks here have no count, which Minecraft also checks.
     */
    public boolean isEmpty() {
        return item == field_8037.item;
    }

    @Override
    public String toString() {
        return class_7923.field_41178.getId(item) + (nbt == null ? "" : " " + nbt);
    }
}
