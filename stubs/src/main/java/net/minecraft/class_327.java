// Stand-in for Minecraft's TextRenderer (intermediary class_327, Yarn TextRenderer): a fixed-width font
// of 6 px per character (formatting codes take none), so widths are deterministic.
package net.minecraft;

public class class_327 {
    public static final int CHAR_WIDTH = 6;
    public final int fontHeight = 9;

    public int method_1727(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) i++;
            else if (!Character.isLowSurrogate(text.charAt(i))) width += CHAR_WIDTH;
        }
        return width;
    }

    /** The longest start of the text that fits in maxWidth. */
    public String method_27523(String text, int maxWidth) {
        if (text == null) return "";
        int end = 0;
        while (end < text.length()) {
            int next = end + Character.charCount(text.codePointAt(end));
            if (text.charAt(end) == '\u00a7' && end + 1 < text.length()) next = end + 2;
            if (method_1727(text.substring(0, next)) > maxWidth) break;
            end = next;
        }
        return text.substring(0, end);
    }
}
