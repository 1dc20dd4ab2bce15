// Stand-in for Minecraft's TypedActionResult: SUCCESS, PASS or FAIL with a value.
package net.minecraft;

public class class_1271<T> {
    /**
     * The result is a string here, not Minecraft's ActionResult.
     */
    public final String result;
    public final T value;

    private class_1271(String result, T value) {
        this.result = result;
        this.value = value;
    }

    public static <T> class_1271<T> method_22427(T value) {
        return new class_1271<>("SUCCESS", value);
    }

    public static <T> class_1271<T> method_22430(T value) {
        return new class_1271<>("PASS", value);
    }

    public static <T> class_1271<T> method_22431(T value) {
        return new class_1271<>("FAIL", value);
    }
}
