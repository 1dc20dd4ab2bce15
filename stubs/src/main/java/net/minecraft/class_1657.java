// Stand-in for Minecraft's PlayerEntity: a named player with an inventory; its hands are the selected slot and slot 40.
package net.minecraft;

import java.util.UUID;

public class class_1657 extends class_1309 {
    protected final class_1661 inventory = new class_1661();

    public class_1657(class_1937 world, String name, UUID uuid, int id) {
        super(world, id, 0.6f, 1.8f, 20);
        this.name = name;
        this.uuid = uuid;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_1799 method_6047() {
        return inventory.method_5438(inventory.selected);
    }

    @Override
    public class_1799 method_6079() {
        return inventory.method_5438(40);
    }

    @Override
    public void method_6007() {
        method_6125(0.1f);
        super.method_6007();
    }

    public void method_7353(class_2561 message, boolean overlay) {
    }
}
