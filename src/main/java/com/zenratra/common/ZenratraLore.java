/*
 * Builds chat strings for the mod by joining a shared bracketed prefix, a section-sign formatting
 * code and the message text. The grave, happy, order, info and warn helpers each pass their own
 * primary code to msg, and the den names are kept in two languages.
 */
package com.zenratra.common;

public final class ZenratraLore {
    public static final String PREFIX = "§8[§6Wolvcraft§8] §r";

    public static final String HAPPY_PRIMARY = "§a";
    public static final String HAPPY_SECONDARY = "§f";

    public static final String GRAVE_PRIMARY = "§c";
    public static final String GRAVE_SECONDARY = "§7";

    public static final String ORDER_PRIMARY = "§6";
    public static final String ORDER_SECONDARY = "§f";

    public static final String INFO_PRIMARY = "§b";
    public static final String INFO_SECONDARY = "§7";

    public static final String WARN_PRIMARY = "§e";
    public static final String WARN_SECONDARY = "§7";

    public static final String DEN_NAME_FR = "Cœur de la Meute";
    public static final String DEN_NAME_EN = "Heart of the Pack";

    private ZenratraLore() {
    }

    /**
     * The result is plain concatenation, so a formatting code inside text takes over from
     * colorCode after that point.
     */
    public static String msg(String colorCode, String text) {
        return PREFIX + colorCode + text;
    }

    public static String grave(String text) {
        return msg(GRAVE_PRIMARY, text);
    }

    public static String happy(String text) {
        return msg(HAPPY_PRIMARY, text);
    }

    public static String order(String text) {
        return msg(ORDER_PRIMARY, text);
    }

    public static String info(String text) {
        return msg(INFO_PRIMARY, text);
    }

    public static String warn(String text) {
        return msg(WARN_PRIMARY, text);
    }
}
