// Stand-in for Minecraft's MutableText (intermediary class_5250, Yarn MutableText): a text with
// formatting and appended siblings. There is no language file: a translatable text reads as its
// fallback (or its key) with the arguments filled in.
package net.minecraft;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final String fallback;
    private final Object[] args;
    private final List<class_124> formatting = new ArrayList<>();
    private final List<class_2561> siblings = new ArrayList<>();

    public class_5250(String literal, String key, String fallback, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public class_5250 method_27692(class_124 format) {
        formatting.add(format);
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, fallback, args.clone());
        copy.formatting.addAll(formatting);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public String getKey() { return key; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : translated());
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    private String translated() {
        String pattern = fallback != null ? fallback : key;
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
        try {
            // Java's String.format fills the pattern here, so conversions such as %d work, while
            // Minecraft accepts only %s, %n$s and %%; a pattern that does not fit its arguments
            // comes back unfilled.
            return String.format(pattern, plain);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
