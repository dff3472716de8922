package com.zenratra.common.lang;

import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.AlphaOrderType;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/** Factory pour les composants de message joueur — toujours prefixe par le prefixe du mod. */
public final class ZenratraI18n {

    /**
     * This is the translation key of the prefix, not the prefix text.
     */
    public static final String PREFIX = "message.wolvcraft.prefix";

    private ZenratraI18n() {}

    public static MutableComponent prefix() {
        return Component.translatable(PREFIX);
    }

    /** Chat standard : prefix + message traduit. */
    public static MutableComponent chat(String messageKey, Object... args) {
        // Each call builds a fresh prefix component, so appending never changes a shared one.
        return prefix().append(Component.translatable(messageKey, args));
    }

    /** Action bar : meme structure que chat(), delivre par le caller. */
    public static MutableComponent actionBar(String messageKey, Object... args) {
        // Returns exactly what chat() returns. Only the caller decides where it is shown.
        return chat(messageKey, args);
    }

    /** Nom de role colore + description courte entre parentheses (gris). */
    public static MutableComponent roleDisplay(WolfRole role) {
        // Keys come from the lowercased enum name. For example, BETA gives "role.wolvcraft.beta"
        // and "role.wolvcraft.beta.description".
        String roleId = role.name().toLowerCase();
        return Component.translatable("role.wolvcraft." + roleId)
            .withStyle(Style.EMPTY.withColor(role.getColor()))
            .append(Component.literal(" ("))
            .append(Component.translatable("role.wolvcraft." + roleId + ".description")
                    .withStyle(ChatFormatting.GRAY))
            .append(Component.literal(")"));
    }

    /** Message de mort — le nom du loup est passe en premier argument. */
    public static MutableComponent deathMessage(WolfRole role, String wolfName) {
        // Any role not listed here falls back to the generic death key.
        String key = switch (role) {
            case BETA    -> "death.wolvcraft.beta";
            case GAMMA   -> "death.wolvcraft.gamma";
            case DELTA   -> "death.wolvcraft.delta";
            case EPSILON -> "death.wolvcraft.epsilon";
            case ZETA    -> "death.wolvcraft.zeta";
            case OMEGA   -> "death.wolvcraft.omega";
            default      -> "death.wolvcraft.generic";
        };
        // The name is a literal, so it is shown as written and never translated.
        return prefix().append(Component.translatable(key, Component.literal(wolfName)));
    }

    /** Cle de traduction d'un ordre — null si l'ordre n'a pas ete emis. */
    public static String orderMessageKey(AlphaOrderType type, boolean issued) {
        // Callers must handle the null before building a component from it.
        if (!issued) return null;
        return "message.wolvcraft.order." + type.name().toLowerCase();
    }

    /** Cle de traduction d'une annulation d'ordre. */
    public static String orderCancelKey(boolean all) {
        return all ? "message.wolvcraft.order.cancel_all" : "message.wolvcraft.order.cancel_one";
    }
}
