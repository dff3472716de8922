/*
 * Registers the mod's advancement criterion triggers in the game's trigger-type registry under the
 * "wolvcraft" namespace. Each public holder field is created by a register call on the one shared
 * deferred register during class initialization, so every entry is queued before the body of
 * register(bus) runs. Gameplay code calls get() on a holder once the registry is populated, then
 * calls trigger on the returned instance, for example passing the alpha player along with "PUP"
 * and "ZETA" for a role change. Holders are grouped by game area, and the string passed to each
 * register call is the id that advancement criteria refer to.
 */
package com.zenratra.common.registry;

import com.zenratra.common.criterion.AllRolesFilledTrigger;
import com.zenratra.common.criterion.AlphaModeChangedTrigger;
import com.zenratra.common.criterion.AssignRoleTrigger;
import com.zenratra.common.criterion.BetaRepelledTrigger;
import com.zenratra.common.criterion.BoundaryStonePlacedTrigger;
import com.zenratra.common.criterion.DeltaReportTrigger;
import com.zenratra.common.criterion.EpsilonHealedTrigger;
import com.zenratra.common.criterion.GammaHuntSuccessTrigger;
import com.zenratra.common.criterion.HowlResponseTrigger;
import com.zenratra.common.criterion.InstinctPackBuffTrigger;
import com.zenratra.common.criterion.IntrusionDetectedTrigger;
import com.zenratra.common.criterion.JournalOpenedTrigger;
import com.zenratra.common.criterion.LoreBookReceivedTrigger;
import com.zenratra.common.criterion.MorphSyncTrigger;
import com.zenratra.common.criterion.OrderIssuedTrigger;
import com.zenratra.common.criterion.PackMoraleTrigger;
import com.zenratra.common.criterion.PackNamedTrigger;
import com.zenratra.common.criterion.RoleTransitionTrigger;
import com.zenratra.common.criterion.TerritoryClaimedTrigger;
import com.zenratra.common.criterion.ThreatLevelTrigger;
import com.zenratra.common.criterion.UseAlphaFangOnWolfTrigger;
import com.zenratra.common.criterion.WolfAgeReachedTrigger;
import com.zenratra.common.criterion.WolfLeftPackTrigger;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All mod-specific advancement triggers, registered via DeferredRegister.
 */
public final class ZenratraTriggers {

    /**
     * Private constructor, since the class holds only static registry state.
     */
    private ZenratraTriggers() {}

    /**
     * Every entry registered here gets the "wolvcraft" namespace, so "assign_role" below becomes
     * the criterion trigger id "wolvcraft:assign_role".
     */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGER_TYPES =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "wolvcraft");

    /**
     * Must be called once with the mod event bus during mod construction. Holders stay unbound
     * until the bus fires the registry event, so calling get() on any of them before that point
     * fails.
     */
    public static void register(IEventBus bus) {
        TRIGGER_TYPES.register(bus);
    }

    // ── Pack triggers ──────────────────────────────────────────────────────────

    public static final DeferredHolder<CriterionTrigger<?>, UseAlphaFangOnWolfTrigger> USE_ALPHA_FANG_ON_WOLF =
            TRIGGER_TYPES.register("use_alpha_fang_on_wolf", UseAlphaFangOnWolfTrigger::new);

    /**
     * Each holder's second type parameter is the concrete trigger class, so get() returns that
     * type and its own trigger method can be called without a cast.
     */
    public static final DeferredHolder<CriterionTrigger<?>, AssignRoleTrigger> ASSIGN_ROLE =
            TRIGGER_TYPES.register("assign_role", AssignRoleTrigger::new);

    public static final DeferredHolder<CriterionTrigger<?>, HowlResponseTrigger> HOWL_RESPONSE =
            TRIGGER_TYPES.register("howl_response", HowlResponseTrigger::new);

    public static final DeferredHolder<CriterionTrigger<?>, TerritoryClaimedTrigger> TERRITORY_CLAIMED =
            TRIGGER_TYPES.register("territory_claimed", TerritoryClaimedTrigger::new);

    public static final DeferredHolder<CriterionTrigger<?>, PackNamedTrigger> PACK_NAMED =
            TRIGGER_TYPES.register("pack_named", PackNamedTrigger::new);

    public static final DeferredHolder<CriterionTrigger<?>, LoreBookReceivedTrigger> LORE_BOOK_RECEIVED =
            TRIGGER_TYPES.register("lore_book_received", LoreBookReceivedTrigger::new);

    // ── Borderlands triggers ───────────────────────────────────────────────────

    public static final DeferredHolder<CriterionTrigger<?>, BoundaryStonePlacedTrigger> BOUNDARY_STONE_PLACED =
            TRIGGER_TYPES.register("boundary_stone_placed", BoundaryStonePlacedTrigger::new);

    /**
     * The constant name and the registry id differ here, and criteria must use the id
     * "intrusion_detected".
     */
    public static final DeferredHolder<CriterionTrigger<?>, IntrusionDetectedTrigger> FIRST_INTRUSION_DETECTED =
            TRIGGER_TYPES.register("intrusion_detected", IntrusionDetectedTrigger::new);

    /**
     * Registered under the id "threat_level"; the constant name does not appear in that id.
     */
    public static final DeferredHolder<CriterionTrigger<?>, ThreatLevelTrigger> THREAT_HIGH =
            TRIGGER_TYPES.register("threat_level", ThreatLevelTrigger::new);

    /**
     * The trigger class is JournalOpenedTrigger, while the registry id follows the constant name,
     * "territory_journal_read".
     */
    public static final DeferredHolder<CriterionTrigger<?>, JournalOpenedTrigger> TERRITORY_JOURNAL_READ =
            TRIGGER_TYPES.register("territory_journal_read", JournalOpenedTrigger::new);

    /**
     * Registered under the id "alpha_mode_changed", which is wider than the constant name
     * ALPHA_MODE_WOLF suggests.
     */
    public static final DeferredHolder<CriterionTrigger<?>, AlphaModeChangedTrigger> ALPHA_MODE_WOLF =
            TRIGGER_TYPES.register("alpha_mode_changed", AlphaModeChangedTrigger::new);

    // ── Combat triggers ────────────────────────────────────────────────────────

    public static final DeferredHolder<CriterionTrigger<?>, OrderIssuedTrigger> FIRST_ORDER_ISSUED =
            TRIGGER_TYPES.register("order_issued", OrderIssuedTrigger::new);

    /** No conditions — fires once per player (first receives instinct-granted pack buff). */
    public static final DeferredHolder<CriterionTrigger<?>, InstinctPackBuffTrigger> INSTINCT_PACK_BUFF =
            TRIGGER_TYPES.register("instinct_pack_buff", InstinctPackBuffTrigger::new);

    // ── Progression triggers ───────────────────────────────────────────────────

    public static final DeferredHolder<CriterionTrigger<?>, MorphSyncTrigger> MORPH_SYNC_FIRST =
            TRIGGER_TYPES.register("morph_sync_first", MorphSyncTrigger::new);

    /** Fired with the previous and the new role name. */
    public static final DeferredHolder<CriterionTrigger<?>, RoleTransitionTrigger> ROLE_TRANSITION =
            TRIGGER_TYPES.register("role_transition", RoleTransitionTrigger::new);

    /**
     * Registered under the id "wolf_left_pack", not under the constant name.
     */
    public static final DeferredHolder<CriterionTrigger<?>, WolfLeftPackTrigger> WOLF_ABANDONED =
            TRIGGER_TYPES.register("wolf_left_pack", WolfLeftPackTrigger::new);

    /**
     * The registry id keeps the "_high" suffix, while the trigger class is the general
     * PackMoraleTrigger.
     */
    public static final DeferredHolder<CriterionTrigger<?>, PackMoraleTrigger> PACK_MORALE_HIGH =
            TRIGGER_TYPES.register("pack_morale_high", PackMoraleTrigger::new);

    /** No conditions — fires when a wolf reaches age 80 (ELDER stage). */
    public static final DeferredHolder<CriterionTrigger<?>, WolfAgeReachedTrigger> WOLF_AGE_ELDER =
            TRIGGER_TYPES.register("wolf_age_reached", WolfAgeReachedTrigger::new);

    // ── Role-specific triggers ─────────────────────────────────────────────────

    public static final DeferredHolder<CriterionTrigger<?>, GammaHuntSuccessTrigger> GAMMA_HUNT_SUCCESS =
            TRIGGER_TYPES.register("gamma_hunt_success", GammaHuntSuccessTrigger::new);

    /**
     * The registry ids in this group are the lowercased constant names.
     */
    public static final DeferredHolder<CriterionTrigger<?>, DeltaReportTrigger> DELTA_REPORT =
            TRIGGER_TYPES.register("delta_report", DeltaReportTrigger::new);

    public static final DeferredHolder<CriterionTrigger<?>, EpsilonHealedTrigger> EPSILON_HEALED =
            TRIGGER_TYPES.register("epsilon_healed", EpsilonHealedTrigger::new);

    public static final DeferredHolder<CriterionTrigger<?>, BetaRepelledTrigger> BETA_REPELLED =
            TRIGGER_TYPES.register("beta_repelled", BetaRepelledTrigger::new);

    // ── Integrity triggers ─────────────────────────────────────────────────────

    public static final DeferredHolder<CriterionTrigger<?>, AllRolesFilledTrigger> ALL_ROLES_FILLED =
            TRIGGER_TYPES.register("all_roles_filled", AllRolesFilledTrigger::new);
}
