/*
 * Fills a role-to-provider table once and hands out the provider for a wolf's role, falling back
 * to Omega's provider. init is guarded by a flag, so repeated calls do not recreate providers.
 * register keys by the provider's own getRole, so a later registration replaces any earlier one
 * for the same role.
 */
package com.zenratra.common.system.ai;

import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.system.ai.providers.AlphaGoalProvider;
import com.zenratra.common.system.ai.providers.BetaGoalProvider;
import com.zenratra.common.system.ai.providers.DeltaGoalProvider;
import com.zenratra.common.system.ai.providers.EpsilonGoalProvider;
import com.zenratra.common.system.ai.providers.GammaGoalProvider;
import com.zenratra.common.system.ai.providers.OmegaGoalProvider;
import com.zenratra.common.system.ai.providers.PupGoalProvider;
import com.zenratra.common.system.ai.providers.ZetaGoalProvider;

import java.util.EnumMap;
import java.util.Map;

/**
 * Static registry mapping {@link WolfRole} to {@link IRoleGoalProvider}.
 */
public final class RoleGoalRegistry {
    /**
     * At most one provider per role; the EnumMap key is whatever the provider reports as its role.
     */
    private static final Map<WolfRole, IRoleGoalProvider> PROVIDERS = new EnumMap<>(WolfRole.class);
    private static boolean initialized;

    private RoleGoalRegistry() {}

    public static void init() {
        if (initialized) {
            return;
        }
        register(new OmegaGoalProvider());
        register(new ZetaGoalProvider());
        register(new BetaGoalProvider());
        register(new GammaGoalProvider());
        register(new DeltaGoalProvider());
        register(new EpsilonGoalProvider());
        register(new AlphaGoalProvider());
        register(new PupGoalProvider());
        initialized = true;
    }

    public static void register(IRoleGoalProvider provider) {
        PROVIDERS.put(provider.getRole(), provider);
    }

    public static IRoleGoalProvider get(WolfRole role) {
        // Roles without a provider get Omega's. If no Omega provider is registered, such as before
        // init, the result is null.
        return PROVIDERS.getOrDefault(role, PROVIDERS.get(WolfRole.OMEGA));
    }
}
