// Stand-in for Minecraft's ClientPlayerEntity: the local player, moved by its Input.
package net.minecraft;

public class class_746 extends class_742 {
    public class_744 field_3913 = new class_744();

    public class_746(class_638 world, class_3222 of) {
        super(world, of);
    }

    @Override
    public void method_6007() {
        field_6212 = field_3913.field_3907;
        field_6250 = field_3913.field_3905;
        jumping = field_3913.field_3904;
        super.method_6007();
    }

    public boolean method_22120() {
        return field_3913.field_3905 != 0 || field_3913.field_3907 != 0;
    }
}
