// Stand-in for the host (Minecraft 1.21.1): key codes (GLFW numbering).
package com.mojang.blaze3d.platform;

import java.util.Locale;

public final class InputConstants {
    /** Host-side: a key's code by name (escape, enter, tab, space, backspace, arrows, f1-f12, a-z, 0-9), or -1. */
    public static int keyCode(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        switch (n) {
            case "escape", "esc": return 256;
            case "enter", "return": return 257;
            case "tab": return 258;
            case "backspace": return 259;
            case "space": return 32;
            case "right": return 262;
            case "left": return 263;
            case "down": return 264;
            case "up": return 265;
            default: break;
        }
        if (n.length() == 1 && (Character.isLetterOrDigit(n.charAt(0)) && n.charAt(0) < 128)) {
            return Character.toUpperCase(n.charAt(0));
        }
        if (n.matches("f([1-9]|1[0-2])")) {
            return 289 + Integer.parseInt(n.substring(1));
        }
        return -1;
    }
}
