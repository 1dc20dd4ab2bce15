// Stand-in for Minecraft's MutableText: a literal, or a key translated through the lang files with %s arguments.
package net.minecraft;

import java.util.regex.Matcher;

public class class_5250 implements class_2561 {
    private final String literal, key;
    private final Object[] args;

    class_5250(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (key == null) return literal;
        String text = LANG.getOrDefault(key, key);
        for (Object arg : args) {
            String value = arg instanceof class_2561 t ? t.getString() : String.valueOf(arg);
            // Only %s is filled here, while Minecraft also fills %1$s forms.
            text = text.replaceFirst("%s", Matcher.quoteReplacement(value));
        }
        return text;
    }
}
