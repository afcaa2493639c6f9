package net.minecraft;

/** Stand-in for Minecraft's StringHelper. */
public final class class_3544 {

    private class_3544() {}

    /** Drops the section sign, control characters and DEL. */
    public static String method_57180(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c != '§' && c >= ' ' && c != 127) sb.append(c);
        }
        return sb.toString();
    }
}
