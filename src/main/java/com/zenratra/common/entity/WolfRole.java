/*
 * Defines the pack roles with their chat color, translation keys, HUD letter and Greek symbol, and
 * maps stored role names back to constants. parse is the lenient reader: it never throws and falls
 * back to OMEGA.
 */
package com.zenratra.common.entity;

import net.minecraft.ChatFormatting;

public enum WolfRole {
    ALPHA(ChatFormatting.GOLD),
    BETA(ChatFormatting.RED),
    GAMMA(ChatFormatting.GOLD),
    DELTA(ChatFormatting.AQUA),
    EPSILON(ChatFormatting.GREEN),
    ZETA(ChatFormatting.YELLOW),
    OMEGA(ChatFormatting.GRAY),
    PUP(ChatFormatting.WHITE);

    /**
     * Holds five roles in this order; ALPHA, ZETA and PUP are not in it.
     */
    public static final WolfRole[] ASSIGNABLE_WHEEL = new WolfRole[]{
            BETA, GAMMA, DELTA, EPSILON, OMEGA
    };

    private final ChatFormatting color;

    WolfRole(ChatFormatting color) {
        this.color = color;
    }

    public ChatFormatting getColor() {
        return color;
    }

    /**
     * For example, BETA yields role.wolvcraft.beta, and the two methods below append .description
     * or .interaction to it.
     */
    public String translationId() {
        return "role.wolvcraft." + name().toLowerCase();
    }

    public String descriptionTranslationId() {
        return translationId() + ".description";
    }

    public String interactionTranslationId() {
        return translationId() + ".interaction";
    }

    /**
     * True for the six roles other than ALPHA and PUP.
     */
    public boolean isAssignableToNpc() {
        return this != ALPHA && this != PUP;
    }

    public char hudLetter() {
        return switch (this) {
            case ALPHA -> 'A';
            case BETA -> 'B';
            case GAMMA -> 'G';
            case DELTA -> 'D';
            case EPSILON -> 'E';
            case ZETA -> 'Z';
            case OMEGA -> 'O';
            case PUP -> 'P';
        };
    }

    public char greekSymbol() {
        return switch (this) {
            case ALPHA -> '\u03B1';
            case BETA -> '\u03B2';
            case GAMMA -> '\u03B3';
            case DELTA -> '\u03B4';
            case EPSILON -> '\u03B5';
            case ZETA -> '\u03B6';
            case OMEGA -> '\u03C9';
            case PUP -> '\u03C0';
        };
    }

    /**
     * Exact constant names match first and are case-sensitive. HUNTER maps to GAMMA and SCOUT to
     * DELTA, and anything else becomes OMEGA, including null, empty and lowercase names such as
     * beta.
     */
    public static WolfRole parse(String name) {
        if (name == null || name.isEmpty()) {
            return OMEGA;
        }
        try {
            return WolfRole.valueOf(name);
        } catch (IllegalArgumentException ignored) {
            return switch (name) {
                case "HUNTER" -> GAMMA;
                case "SCOUT" -> DELTA;
                default -> OMEGA;
            };
        }
    }
}
