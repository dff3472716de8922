/*
 * Builds the /wolvcraft command tree with Brigadier when NeoForge fires the command-registration
 * event, and routes each branch to a private static handler in this class. Most handlers read the
 * calling player's pack attachment to get a pack id. They then find that pack's data, either by
 * scanning DenBlockEntity.TRACKED_DENS against the caller's current level or by looking it up in
 * the level's PackTerritoryData. Finally they either print state lines to the command source or
 * hand off to the alpha-order, morale, age, territory and morph systems. Several debug handlers
 * switch ZenratraDebug into debug mode before they act. Every handler returns 1 or 0, and that
 * number is the command's result.
 */
package com.zenratra.neoforge121.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.zenratra.common.block.DenBlock;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.player.AlphaMode;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.system.AlphaOrderSystem;
import com.zenratra.common.system.AlphaOrderType;
import com.zenratra.common.system.BiomeTerritoryModifier;
import com.zenratra.common.system.DenGuiOpener;
import com.zenratra.common.system.MoraleSystem;
import com.zenratra.common.system.MorphIntegrationBridge;
import com.zenratra.common.system.PackReputationSystem;
import com.zenratra.common.system.ai.GammaHuntState;
import com.zenratra.common.system.ai.PackWolfMemory;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.util.BoundaryStoneHelper;
import com.zenratra.common.util.PackNameGenerator;
import com.zenratra.common.util.TerritoryDebugHelper;
import com.zenratra.common.util.debug.ZenratraDebug;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.UuidArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "wolvcraft")
public final class ZenratraCommand {

    /**
     * The private constructor keeps the class a holder of static methods. Nothing in this class
     * creates an instance.
     */
    private ZenratraCommand() { }

    /**
     * The whole tree is built inside one register call, so every subcommand hangs off the single
     * "wolvcraft" literal and shares its dispatcher.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The debug and admin branches each require permission level 2. The nested requires on
        // morale reset, age set, simulate_hunt and simulate_injury repeat that same level. The
        // alpha, order, morph, howl, version, territory and pack branches have no permission gate.
        // In those branches the handlers return 0 for sources that are not players. A bare "debug"
        // with no further word runs executeDebug with "all".
        event.getDispatcher().register(
            Commands.literal("wolvcraft")
                .then(Commands.literal("debug")
                    .requires(s -> s.hasPermission(2))
                    .then(Commands.argument("system", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // These suggestions only feed tab completion. The word argument
                            // accepts any single word, and executeDebug passes that word on
                            // unchanged.
                            builder.suggest("all");
                            builder.suggest("pack");
                            // Brigadier prefers an exact literal child over a sibling argument. So
                            // "debug den" and "debug territory" run the literal den and territory
                            // handlers declared further down, not executeDebug with that word.
                            builder.suggest("den");
                            builder.suggest("territory");
                            builder.suggest("ai");
                            return builder.buildFuture();
                        })
                        .executes(ctx -> executeDebug(
                            ctx, StringArgumentType.getString(ctx, "system")))
                        )
                    .then(Commands.literal("entity")
                        .then(Commands.argument("target", EntityArgument.entity())
                            .executes(ctx -> executeDebugEntity(
                                ctx, EntityArgument.getEntity(ctx, "target")))
                            )
                        )
                    .then(Commands.literal("wolf")
                        .then(Commands.argument("target", EntityArgument.entity())
                            .executes(ctx -> executeDebugEntity(
                                ctx, EntityArgument.getEntity(ctx, "target")))
                            )
                        )
                    .then(Commands.literal("morale")
                        .then(Commands.literal("simulate")
                            .executes(ZenratraCommand::executeDebugMoraleSimulate)
                            )
                        .then(Commands.literal("reset").requires(s -> s.hasPermission(2))
                            .executes(ZenratraCommand::executeDebugMoraleReset)
                            )
                        )
                    .then(Commands.literal("age")
                        .then(Commands.literal("set").requires(s -> s.hasPermission(2))
                            .then(Commands.argument("target", EntityArgument.entity())
                                .then(Commands.argument("value", IntegerArgumentType.integer(0, 100))
                                    .executes(ctx -> executeDebugAgeSet(
                                        ctx,
                                        EntityArgument.getEntity(ctx, "target"),
                                        IntegerArgumentType.getInteger(ctx, "value")))
                                    )
                                )
                            )
                        )
                    .then(Commands.literal("roles")
                        .executes(ZenratraCommand::executeDebugRoles)
                        )
                    .then(Commands.literal("simulate_hunt")
                        .requires(s -> s.hasPermission(2))
                        .executes(ZenratraCommand::executeDebugSimulateHunt)
                        )
                    .then(Commands.literal("simulate_injury")
                        .requires(s -> s.hasPermission(2))
                        .then(Commands.argument("target", EntityArgument.entity())
                            .executes(ctx -> executeDebugSimulateInjury(
                                ctx, EntityArgument.getEntity(ctx, "target")))
                            )
                        )
                    .then(Commands.literal("player")
                        .executes(ZenratraCommand::executeDebugPlayer)
                        )
                    .then(Commands.literal("den")
                        .executes(ZenratraCommand::executeDebugDen)
                        )
                    .then(Commands.literal("territory")
                        .executes(ZenratraCommand::executeDebugTerritory)
                        )
                    .then(Commands.literal("conflicts")
                        .executes(ZenratraCommand::executeDebugConflicts)
                        )
                    .then(Commands.literal("intrusion")
                        .then(Commands.literal("simulate")
                            .executes(ZenratraCommand::executeDebugIntrusionSimulate)
                        )
                    )
                    // ── Alpha / morph debug ─────────────────────────────────
                    .then(Commands.literal("alpha")
                        .executes(ZenratraCommand::executeDebugAlpha)
                    )
                    .then(Commands.literal("orders")
                        .executes(ZenratraCommand::executeDebugOrders)
                    )
                    .then(Commands.literal("instincts")
                        .executes(ZenratraCommand::executeDebugInstincts)
                    )
                    .then(Commands.literal("morph")
                        .executes(ZenratraCommand::executeDebugMorph)
                    )
                    .executes(ctx -> executeDebug(ctx, "all"))
                    )
                // ── Alpha system ──────────────────────────────
                .then(Commands.literal("alpha")
                    .then(Commands.literal("status")
                        .executes(ZenratraCommand::executeAlphaStatus)
                    )
                    .then(Commands.literal("wolf")
                        .executes(ctx -> executeAlphaMode(ctx, AlphaMode.WOLF))
                    )
                    .then(Commands.literal("human")
                        .executes(ctx -> executeAlphaMode(ctx, AlphaMode.HUMAN))
                    )
                )
                .then(Commands.literal("order")
                    .then(Commands.literal("gather")
                        .executes(ctx -> executeOrder(ctx, AlphaOrderType.GATHER))
                    )
                    .then(Commands.literal("defend")
                        .executes(ctx -> executeOrder(ctx, AlphaOrderType.DEFEND))
                    )
                    .then(Commands.literal("hunt")
                        .executes(ctx -> executeOrder(ctx, AlphaOrderType.HUNT))
                    )
                    .then(Commands.literal("patrol")
                        .executes(ctx -> executeOrder(ctx, AlphaOrderType.PATROL))
                    )
                    .then(Commands.literal("stay")
                        .executes(ctx -> executeOrder(ctx, AlphaOrderType.STAY))
                    )
                    .then(Commands.literal("cancel")
                        .then(Commands.literal("all")
                            .executes(ZenratraCommand::executeOrderCancelAll)
                        )
                        .then(Commands.argument("type", StringArgumentType.word())
                            .executes(ctx -> executeOrderCancel(ctx,
                                StringArgumentType.getString(ctx, "type")))
                        )
                    )
                )
                .then(Commands.literal("morph")
                    .then(Commands.literal("sync")
                        .then(Commands.literal("on")
                            .executes(ctx -> executeMorphSync(ctx, true))
                        )
                        .then(Commands.literal("off")
                            .executes(ctx -> executeMorphSync(ctx, false))
                        )
                    )
                )
                .then(Commands.literal("howl")
                    .executes(ZenratraCommand::executeHowl)
                )
                .then(Commands.literal("version")
                    .executes(ZenratraCommand::executeVersion)
                )
                .then(Commands.literal("territory")
                    .then(Commands.literal("show")
                        .executes(ZenratraCommand::executeTerritoryShow)
                    )
                    .then(Commands.literal("info")
                        .executes(ZenratraCommand::executeTerritoryInfo)
                    )
                    .then(Commands.literal("mark")
                        .executes(ZenratraCommand::executeTerritoryMark)
                    )
                )
                // ── PACK ADMIN ───────────────────────────────────────────────
                .then(Commands.literal("pack")
                    .then(Commands.literal("info")
                        .executes(ZenratraCommand::executePackInfo)
                    )
                    .then(Commands.literal("list")
                        .executes(ZenratraCommand::executePackList)
                    )
                )
                .then(Commands.literal("admin")
                    .requires(s -> s.hasPermission(2))
                    .then(Commands.literal("listpacks")
                        .executes(ZenratraCommand::executeAdminListPacks)
                    )
                    .then(Commands.literal("dissolve")
                        .then(Commands.argument("packId", UuidArgument.uuid())
                            .executes(ctx -> executeAdminDissolve(
                                ctx, UuidArgument.getUuid(ctx, "packId")))
                        )
                    )
                )
        );
    }

    /**
     * Debug mode is switched on globally whatever word is given. The word only chooses which
     * status text ZenratraDebug.getSystemStatus returns, and the result is 1 even for a word it
     * does not know.
     */
    private static int executeDebug(CommandContext<CommandSourceStack> ctx, String system) {
        ZenratraDebug.setDebugMode(true);
        String status = ZenratraDebug.getSystemStatus(system);
        // The Supplier form of sendSuccess builds the component only if it is delivered. The false
        // flag keeps the message out of other operators' broadcast feed, and every handler here
        // passes false except dissolve and intrusion simulate.
        ctx.getSource().sendSuccess(
            () -> Component.literal("§6[Zenratra]§r Debug activé pour le système : §e" + system),
            false
        );
        ctx.getSource().sendSuccess(
            () -> Component.literal("§7" + status),
            false
        );
        return 1;
    }

    /**
     * Prints a many-line dump of one PackWolfEntity: identity, stats, memory, role-specific AI
     * state, den and health, then its goals. Any other entity type gets a failure message and
     * result 0.
     */
    private static int executeDebugEntity(CommandContext<CommandSourceStack> ctx, Entity target) {
        CommandSourceStack source = ctx.getSource();
        if (!(target instanceof PackWolfEntity wolf)) {
            source.sendFailure(Component.literal("§c[Zenratra] Cible non valide : ce n'est pas un PackWolf."));
            return 0;
        }

        source.sendSuccess(() -> Component.literal("§6══ PackWolf Debug ══"), false);
        source.sendSuccess(() -> Component.literal(
            "§aNom: §f" + wolf.getWolfName()
            + "  §aUUID: §f" + wolf.getUUID()
            + "  §aPackId: §f" + wolf.getPackId()),
            false);
        // AgeSystem.stage turns the raw age stat into a stage. Both are shown, with the raw number
        // in brackets, so a stage boundary can be checked against the stat.
        var stage = com.zenratra.common.system.AgeSystem.stage(wolf.getAgeStat());
        source.sendSuccess(() -> Component.literal(
            "§aRôle: §f" + wolf.getRole()
            + "  §aGenre: §f" + wolf.getGender()
            + "  §aStade: §f" + stage + " §7(" + wolf.getAgeStat() + ")"),
            false);
        source.sendSuccess(() -> Component.literal(
            "§aForce: §f" + wolf.getForce()
            + "  §aVitesse: §f" + wolf.getSpeedStat()),
            false);
        // Hunger and morale are printed against 100. The morale delta comes from MoraleSystem's
        // last recorded change for this wolf's UUID, not from the wolf itself.
        source.sendSuccess(() -> Component.literal(
            "§aFaim: §f" + wolf.getHunger() + "/100"
            + "  §aMoral: §f" + wolf.getMorale() + "/100"
            + "  §aΔ moral: §f" + MoraleSystem.getLastDelta(wolf.getUUID())
            + "  §aBlessé: §f" + wolf.isInjured()
            + "  §aRallié: §f" + wolf.isRallied()),
            false);
        // The short-term threat may be null. In that case a dash is printed instead of the entity
        // type's description id, which avoids dereferencing null.
        PackWolfMemory mem = wolf.getMemory();
        source.sendSuccess(() -> Component.literal(
            "§aMémoire CT: §fmenace=" + (mem.getLastSeenThreat() != null ? mem.getLastSeenThreat().getType().getDescriptionId() : "—")
            + " §arestDen=" + mem.isRestingNearDen()),
            false);
        source.sendSuccess(() -> Component.literal(
            "§aMémoire LT: §fkills=" + mem.getTotalKills()
            + " patrol=" + mem.getTotalPatrolDistance()
            + " heals=" + mem.getHealingsDone()
            + " bonds=" + mem.getBondCount()),
            false);
        // Only ZETA wolves print mentor data. The mentor is looked up by UUID in the server level.
        // If the id is null, the level is not a ServerLevel, the mentor is not loaded, or the
        // mentor is not a PackWolfEntity, the name stays a dash.
        if (wolf.getRole() == WolfRole.ZETA) {
            var mentorId = wolf.getMentorUUID();
            String mentorName = "—";
            if (mentorId != null && wolf.level() instanceof ServerLevel sl) {
                var mentor = sl.getEntity(mentorId);
                if (mentor instanceof PackWolfEntity mw) mentorName = mw.getWolfName();
            }
            // The lambda below can capture only effectively final locals. mentorName is reassigned
            // above, so it is copied into a final variable first.
            String finalMentorName = mentorName;
            source.sendSuccess(() -> Component.literal(
                "§aZeta: §fmentor=" + finalMentorName
                + " hints=" + wolf.getPromotionHints()),
                false);
        }
        // OMEGA wolves add one line with their ready-hint flag. Every other role skips it.
        if (wolf.getRole() == WolfRole.OMEGA) {
            source.sendSuccess(() -> Component.literal(
                "§aOmega: §fshownReadyHint=" + wolf.isShownReadyHint()),
                false);
        }
        // The role AI is fetched once and reused by the switch below. Only BETA, GAMMA, DELTA and
        // EPSILON print a role line; other roles fall through to the empty default.
        var ai = wolf.getRoleAi();
        // The reputation score picks a translation key through PackReputationSystem.titleKey.
        // getString() resolves that key here on the server into the text that is sent, followed by
        // the raw score out of 100.
        source.sendSuccess(() -> Component.literal(
            "§aRep: §f"
            + Component.translatable(PackReputationSystem.titleKey(wolf.getMemory().getReputationScore())).getString()
            + " (" + wolf.getMemory().getReputationScore() + "/100)"),
            false);
        switch (wolf.getRole()) {
            case BETA ->
                source.sendSuccess(() -> Component.literal(
                    "§aBeta: §fcombat=" + ai.getCombatState() + " guard=" + ai.getGuardPos()),
                    false);
            // The current prey may be null while the wolf is not hunting, so it is guarded the
            // same way as the memory threat above.
            case GAMMA ->
                source.sendSuccess(() -> Component.literal(
                    "§aGamma: §f" + ai.getHuntState() + " meat=" + ai.getMeatCarried()
                    + " prey=" + (ai.getCurrentPrey() != null ? ai.getCurrentPrey().getType().getDescriptionId() : "—")),
                    false);
            case DELTA ->
                source.sendSuccess(() -> Component.literal(
                    "§aDelta: §f" + ai.getScoutState() + " threats=" + ai.getDiscoveredThreats().size()),
                    false);
            case EPSILON ->
                source.sendSuccess(() -> Component.literal(
                    "§aEpsilon: §fhealTicks=" + ai.getHealingTicks() + "/1200 patient=" + ai.getHealingPatientId()),
                    false);
            default -> {}
        }
        source.sendSuccess(() -> Component.literal(
            "§aTanière: §f" + wolf.getDenPos()
            + "  §aMort: §f" + wolf.isPackWolfDead()
            + "  §aErrant: §f" + wolf.isWandering()),
            false);
        // String.format without a locale uses the JVM default locale. On some servers the decimals
        // therefore appear with a comma. Health is shown to one decimal, attack to two, and armor
        // to one; for example, health 12.345 prints as 12.3.
        source.sendSuccess(() -> Component.literal(
            "§aHP: §f" + String.format("%.1f", wolf.getHealth()) + "/" + String.format("%.1f", wolf.getMaxHealth())
            + "  §aAttaque: §f" + String.format("%.2f", wolf.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE))
            + "  §aArmure: §f" + String.format("%.1f", wolf.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ARMOR))),
            false);
        // Running goals are listed first, sorted by ascending priority number. The registered list
        // below includes every goal again, so a running goal appears in both lists.
        source.sendSuccess(() -> Component.literal("§aGoals (running) :"), false);
        wolf.goalSelector.getAvailableGoals().stream()
            .filter(WrappedGoal::isRunning)
            .sorted(java.util.Comparator.comparingInt(
                WrappedGoal::getPriority))
            .forEach(wg -> source.sendSuccess(
                () -> Component.literal("  §7[" + wg.getPriority() + "] §f"
                    + wg.getGoal().getClass().getSimpleName()),
                false));
        source.sendSuccess(() -> Component.literal("§aGoals (registered) :"), false);
        // The same goal set is streamed a second time without the isRunning filter. The darker
        // colour code marks these lines as the full registry.
        wolf.goalSelector.getAvailableGoals().stream()
            .sorted(java.util.Comparator.comparingInt(
                WrappedGoal::getPriority))
            .forEach(wg -> source.sendSuccess(
                () -> Component.literal("  §8[" + wg.getPriority() + "] §f"
                    + wg.getGoal().getClass().getSimpleName()),
                false));
        // The result is 1 whenever the target is a PackWolfEntity, whatever was printed.
        return 1;
    }

    /**
     * The caller must be a player standing in a server level and must have a pack id. Each missing
     * piece gives its own failure message and result 0.
     */
    private static int executeDebugMoraleSimulate(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        if (!(source.getEntity() instanceof ServerPlayer player) || !(player.level() instanceof ServerLevel level)) {
            source.sendFailure(Component.literal("§c[Zenratra] Player only."));
            return 0;
        }
        java.util.UUID packId = player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId();
        if (packId == null) {
            source.sendFailure(Component.literal("§c[Zenratra] No pack."));
            return 0;
        }
        ZenratraDebug.setDebugMode(true);
        // The command source is handed to MoraleSystem.simulatePack, and the count it returns is
        // reported as the number of wolves simulated.
        int n = MoraleSystem.simulatePack(level, packId, source);
        source.sendSuccess(() -> Component.literal(
            "§6[Zenratra] Morale simulation: §f" + n + " wolves"), false);
        return 1;
    }

    /**
     * Unlike simulate, this handler returns 0 without any message for a non-player, a non-server
     * level or a missing pack id.
     */
    private static int executeDebugMoraleReset(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        if (!(source.getEntity() instanceof ServerPlayer player)) return 0;
        if (!(player.level() instanceof ServerLevel level)) return 0;
        java.util.UUID packId = player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId();
        if (packId == null) return 0;
        // Every wolf of the pack is reset through MoraleSystem to the fixed value 50, and the
        // confirmation message states that same number.
        MoraleSystem.resetPackMorale(level, packId, 50);
        source.sendSuccess(() -> Component.literal("§6[Zenratra] Pack morale reset to 50."), false);
        return 1;
    }

    /**
     * Wolves are found by scanning the player's bounding box grown by 256 blocks on every side,
     * filtered by pack id. Wolves that are farther away or not loaded are not listed, and an empty
     * pack still returns 1 after the header.
     */
    private static int executeDebugRoles(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        if (!(source.getEntity() instanceof ServerPlayer player)) return 0;
        if (!(player.level() instanceof ServerLevel level)) return 0;
        java.util.UUID packId = player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId();
        if (packId == null) return 0;
        source.sendSuccess(() -> Component.literal("§6— Pack Role Status —"), false);
        int n = 0;
        for (PackWolfEntity w : level.getEntitiesOfClass(PackWolfEntity.class,
            player.getBoundingBox().inflate(256), x -> packId.equals(x.getPackId()))) {
            // n counts from 1 for the printed numbering. num copies it because the lambda cannot
            // capture the changing counter.
            n++;
            int num = n;
            String state = w.getRoleAi().getDisplayAiState(w.getRole());
            source.sendSuccess(() -> Component.literal(String.format(
                "§8%d. §e%s §f%s §7| State: §f%s | Morale: §f%d | Rep: §f%s",
                num, w.getRole().name(), w.getWolfName(), state,
                w.getMorale(),
                Component.translatable(PackReputationSystem.titleKey(w.getMemory().getReputationScore())).getString())), false);
        }
        return 1;
    }

    private static int executeDebugSimulateHunt(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        if (!(source.getEntity() instanceof ServerPlayer player)) return 0;
        if (!(player.level() instanceof ServerLevel level)) return 0;
        java.util.UUID packId = player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId();
        // The null check inside the predicate matters here. A player without a pack yields an
        // empty list and the "No Gamma" failure instead of a NullPointerException, because there
        // is no earlier packId check in this handler. The search radius is 128 blocks, half that
        // of the roles listing.
        java.util.List<PackWolfEntity> gammas = level.getEntitiesOfClass(PackWolfEntity.class,
            player.getBoundingBox().inflate(128), w -> packId != null && packId.equals(w.getPackId()) && w.getRole() == WolfRole.GAMMA);
        if (gammas.isEmpty()) {
            source.sendFailure(Component.literal("§cNo Gamma in pack."));
            return 0;
        }
        // The Gamma is picked at random with the player's RNG. For example, with three Gammas,
        // nextInt(3) returns 0, 1 or 2.
        PackWolfEntity g = gammas.get(player.getRandom().nextInt(gammas.size()));
        // The force flag is set before the state change, so the hunt AI sees the debug override
        // when it enters SEARCHING. The wolf's name and the "debug_cmd" tag are passed along with
        // the new state.
        g.getRoleAi().setForceHuntDebug(true);
        g.getRoleAi().setHuntState(GammaHuntState.SEARCHING, g.getWolfName(), "debug_cmd");
        source.sendSuccess(() -> Component.literal(
            "§e[WOLVCRAFT DEBUG] Forcing " + g.getWolfName() + " into hunt mode."), false);
        return 1;
    }

    private static int executeDebugSimulateInjury(CommandContext<CommandSourceStack> ctx, Entity target) {
        CommandSourceStack source = ctx.getSource();
        if (!(target instanceof PackWolfEntity wolf)) {
            source.sendFailure(Component.literal("§cNot a PackWolf."));
            return 0;
        }
        // The wolf is flagged as injured and its health is also lowered to 30 percent of maximum.
        // For example, a max of 20 gives 6.0.
        wolf.setInjured(true);
        wolf.setHealth(wolf.getMaxHealth() * 0.3F);
        source.sendSuccess(() -> Component.literal(
            "§e[WOLVCRAFT DEBUG] " + wolf.getWolfName() + " injured (30% HP)."), false);
        return 1;
    }

    /**
     * Brigadier already limits value to 0 to 100 through IntegerArgumentType.integer(0, 100), so
     * AgeSystem.setAge gets only values in that range from here. A non-server level returns 0
     * without a message.
     */
    private static int executeDebugAgeSet(CommandContext<CommandSourceStack> ctx, Entity target, int value) {
        CommandSourceStack source = ctx.getSource();
        if (!(target instanceof PackWolfEntity wolf)) {
            source.sendFailure(Component.literal("§c[Zenratra] Not a PackWolf."));
            return 0;
        }
        if (!(wolf.level() instanceof ServerLevel level)) return 0;
        com.zenratra.common.system.AgeSystem.setAge(wolf, level, value);
        source.sendSuccess(() -> Component.literal(
            "§6[Zenratra] Age set to §f" + value
            + " §7(stage " + com.zenratra.common.system.AgeSystem.stage(value) + ")"), false);
        return 1;
    }

    private static int executeDebugPlayer(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        // getPlayer() returns null for console or command-block sources, and that is the only case
        // rejected here. A player without a pack prints "null" as the pack id.
        Player player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.literal("§c[Zenratra] Cette commande nécessite d'être un joueur."));
            return 0;
        }
        var data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        source.sendSuccess(() -> Component.literal("§6══ PackPlayerData Debug ══"), false);
        source.sendSuccess(() -> Component.literal("§aPackId: §f" + data.getPackId()), false);
        source.sendSuccess(() -> Component.literal(
            "§aIsAlpha: §f" + data.isAlpha() + "  §aOrderActive: §f" + data.isAlphaOrderActive()), false);
        return 1;
    }

    private static int executeDebugDen(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        Player player = source.getPlayer();
        if (player == null || !(player.level() instanceof ServerLevel level)) {
            source.sendFailure(Component.literal("§c[Zenratra] Player only."));
            return 0;
        }
        // The pick reaches up to 6 blocks along the player's look direction, with partial tick 0,
        // and ignores fluids.
        HitResult hit = player.pick(6.0D, 0.0F, false);
        if (!(hit instanceof BlockHitResult blockHit)) {
            source.sendFailure(Component.literal("§c[Zenratra] Look at a Heart of the Pack block."));
            return 0;
        }
        BlockPos pos = blockHit.getBlockPos();
        // The block entity, not the block state, decides whether a den is here. Any other block or
        // block entity under the crosshair gives a failure.
        if (!(level.getBlockEntity(pos) instanceof DenBlockEntity den)) {
            source.sendFailure(Component.literal("§c[Zenratra] No den BlockEntity at targeted block."));
            return 0;
        }
        // The owner's name is resolved only from online players. An owner who is offline shows the
        // same dash as a den with no owner.
        String ownerName;
        if (den.getOwnerUUID() != null) {
            ServerPlayer owner = level.getServer().getPlayerList().getPlayer(den.getOwnerUUID());
            ownerName = owner != null ? owner.getName().getString() : "—";
        } else {
            ownerName = "—";
        }
        // ACTIVE is read only when the state has that property, because getValue throws for a
        // property the state lacks. Such a state reports false instead.
        BlockState state = level.getBlockState(pos);
        boolean active = state.hasProperty(DenBlock.ACTIVE)
            && state.getValue(DenBlock.ACTIVE);
        source.sendSuccess(() -> Component.literal("§6— Debug Tanière —"), false);
        source.sendSuccess(() -> Component.literal("§7PackId : §f" + den.getPackId()), false);
        source.sendSuccess(() -> Component.literal("§7Propriétaire : §f" + ownerName), false);
        source.sendSuccess(() -> Component.literal("§7Nom de meute : §f" + PackNameGenerator.displayName(den.getPackName())), false);
        // The count of registered wolf UUIDs is printed against the den's maximum pack size. For
        // example, "4/6".
        source.sendSuccess(() -> Component.literal(
            "§7Loups enregistrés : §f" + den.getWolfUUIDs().size() + "§7/§f" + den.getMaxPackSize()), false);
        source.sendSuccess(() -> Component.literal(
            "§7Stock viande : §f" + den.getMeatStock()), false);
        source.sendSuccess(() -> Component.literal(
            "§7Moral moyen (cache) : §f" + den.getCachedAverageMorale()), false);
        source.sendSuccess(() -> Component.literal(
            "§7Rayon territoire : §f" + den.getTerritoryRadius()), false);
        source.sendSuccess(() -> Component.literal(
            "§7Lueur active : §f" + active), false);
        return 1;
    }

    /**
     * Lists every territory in this dimension's PackTerritoryData, and then the caller's own
     * territory in detail if one exists. Showing the detail also starts a TerritoryDebugHelper
     * session for that player.
     */
    private static int executeDebugTerritory(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            source.sendFailure(Component.literal("§c[Zenratra] Player only."));
            return 0;
        }
        if (!(player.level() instanceof ServerLevel level)) return 0;
        // Debug mode is enabled for everyone even when the caller has no pack or territory.
        ZenratraDebug.setDebugMode(true);
        PackTerritoryData data = PackTerritoryData.get(level);
        java.util.UUID packId = player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId();

        source.sendSuccess(() -> Component.literal(
            "§7Territoire actif : §f" + data.getTerritoryCount() + " §7meutes dans cette dimension"), false);
        for (var entry : data.getAllTerritories()) {
            var c = entry.centerPos();
            source.sendSuccess(() -> Component.literal("§8• §f" + PackNameGenerator.displayName(entry.ownerName())
                + " §7centre: §f" + c.getX() + "," + c.getY() + "," + c.getZ()
                + " §7rayon: §f" + entry.radius()), false);
        }
        // A player without a pack, or whose pack has no territory in this level, sees only the
        // list above. The result is still 1.
        if (packId != null) {
            var mine = data.getTerritory(packId);
            if (mine != null) {
                TerritoryDebugHelper.startSession(player, mine);
                source.sendSuccess(() -> Component.literal("§6— Territoire debug —"), false);
                source.sendSuccess(() -> Component.literal("§7Menace : §f" + mine.threatLevel()
                    + " §7| Dernière intrusion : §f" + mine.lastIntruderTime()), false);
                // The marker count is printed against a fixed 8, then each marker position is
                // listed on its own line.
                source.sendSuccess(() -> Component.literal("§7Pierres : §f" + mine.borderMarkers().size()
                    + "§7/8 §7| Biome : §f" + mine.biomeType()), false);
                for (var m : mine.borderMarkers()) {
                    source.sendSuccess(() -> Component.literal("§8  • §f" + m.getX() + ", " + m.getY() + ", " + m.getZ()), false);
                }
                source.sendSuccess(() -> Component.literal("§7Effet biome : §f"
                    + BiomeTerritoryModifier.effectDescription(mine.biomeType())), false);
            }
        }
        return 1;
    }

    /**
     * The territory entry is sent to the caller's client through TerritorySync. If the pack has no
     * territory in this level nothing is sent, yet the result is still 1.
     */
    private static int executeTerritoryShow(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        java.util.UUID packId = player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId();
        if (packId == null) {
            ctx.getSource().sendFailure(
                Component.literal("§8[§6Zenratra§8] §7Tu n'as pas encore de territoire."));
            return 0;
        }
        if (player.level() instanceof ServerLevel sl) {
            var entry = PackTerritoryData.get(sl).getTerritory(packId);
            // The caller's client starts the overlay when this territory reaches it.
            if (entry != null) com.zenratra.common.network.TerritorySync.sendToPlayer(player, entry);
        }
        return 1;
    }

    /**
     * Prints the caller's territory in readable form. It returns 0 without a message when the
     * caller is not a player, is not in a server level, or has no territory entry.
     */
    private static int executeTerritoryInfo(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null || !(player.level() instanceof ServerLevel level)) return 0;
        java.util.UUID packId = player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId();
        if (packId == null) {
            ctx.getSource().sendFailure(
                Component.literal("§8[§6Zenratra§8] §7Tu n'as pas encore de territoire."));
            return 0;
        }
        var entry = PackTerritoryData.get(level).getTerritory(packId);
        if (entry == null) return 0;
        // A lastIntruderTime of 0 or less means no intrusion yet and gives -1, which prints as
        // "jamais". Otherwise elapsed game ticks are divided by 1200, the ticks in one minute at
        // 20 ticks per second. For example, game time 50000 and last intrusion 26000 give 24000 /
        // 1200 = 20 min.
        long elapsed = entry.lastIntruderTime() > 0L
            ? (level.getGameTime() - entry.lastIntruderTime()) / 1200L : -1L;
        ctx.getSource().sendSuccess(() ->
            Component.literal("§6— Territoire de la " + PackNameGenerator.displayName(entry.ownerName()) + " —"), false);
        var c = entry.centerPos();
        ctx.getSource().sendSuccess(() ->
            Component.literal("§7Centre : §f" + c.getX() + " " + c.getY() + " " + c.getZ()), false);
        ctx.getSource().sendSuccess(() ->
            Component.literal("§7Rayon : §f" + entry.radius() + " blocs"), false);
        ctx.getSource().sendSuccess(() ->
            Component.literal("§7Pierres de Marque : §f" + entry.borderMarkers().size() + "§7/8"), false);
        ctx.getSource().sendSuccess(() ->
            Component.literal("§7Niveau de menace : §f" + entry.threatLevel()), false);
        ctx.getSource().sendSuccess(() ->
            Component.literal(elapsed >= 0
                ? "§7Dernière intrusion : §f" + elapsed + " min" : "§7Dernière intrusion : §fjamais"), false);
        ctx.getSource().sendSuccess(() ->
            Component.literal("§7Total intrusions : §f" + entry.intruderCount()), false);
        ctx.getSource().sendSuccess(() ->
            Component.literal("§7Biome : §f" + entry.biomeType()
                + " §8— " + BiomeTerritoryModifier.effectDescription(entry.biomeType())), false);
        return 1;
    }

    private static int executeTerritoryMark(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null || !(player.level() instanceof ServerLevel level)) return 0;
        // blockPosition() is the block holding the player's feet, so below() is the block they
        // stand on. That block is the target for the boundary stone.
        BlockPos ground = player.blockPosition().below();
        // BoundaryStoneHelper decides whether the stone can be placed there, and its boolean
        // becomes the command result.
        return BoundaryStoneHelper.tryPlace(player, level, ground) ? 1 : 0;
    }

    private static int executePackInfo(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null || !(player.level() instanceof ServerLevel level)) return 0;
        java.util.UUID packId = player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId();
        if (packId == null) return 0;
        // TRACKED_DENS holds positions only. Each one is checked against the caller's current
        // level, so a den in another dimension is not found from here.
        for (var pos : DenBlockEntity.TRACKED_DENS) {
            if (level.getBlockEntity(pos) instanceof DenBlockEntity den
                && packId.equals(den.getPackId())) {
                // The first den whose pack id matches opens its GUI for the player, and the search
                // stops.
                DenGuiOpener.open(player, den, level);
                return 1;
            }
        }
        ctx.getSource().sendFailure(
            Component.literal("§7Tanière introuvable."));
        return 0;
    }

    private static int executePackList(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null || !(player.level() instanceof ServerLevel level)) return 0;
        java.util.UUID packId = player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId();
        if (packId == null) return 0;
        DenBlockEntity den = null;
        // This is the same den search as pack info, but it keeps the den instead of opening a GUI.
        // If no den is found, the result is 0 with no message.
        for (var pos : DenBlockEntity.TRACKED_DENS) {
            if (level.getBlockEntity(pos) instanceof DenBlockEntity d
                && packId.equals(d.getPackId())) { den = d; break; }
        }
        if (den == null) return 0;
        int n = 0;
        for (java.util.UUID uuid : den.getWolfUUIDs()) {
            // The counter advances for every registered UUID, even for wolves not loaded in this
            // level. So an unloaded second wolf leaves a gap, and the numbering shown is 1, 3.
            n++;
            int idx = n;
            // level.getEntity finds only loaded entities. Wolves that are not loaded are skipped
            // silently, after they have already been counted.
            if (level.getEntity(uuid) instanceof PackWolfEntity wolf) {
                ctx.getSource().sendSuccess(() -> Component.literal(
                    String.format("§8%d. §6%s §f%s §7F:%d V:%d Faim:%d Moral:%d",
                        idx, wolf.getRole().name(), wolf.getWolfName(),
                        wolf.getForce(), wolf.getSpeedStat(), wolf.getHunger(), wolf.getMorale())), false);
            }
        }
        return 1;
    }

    /**
     * Works on the level of the command source, so only that dimension's territories and dens are
     * listed. Each territory rescans all tracked dens to find its own.
     */
    private static int executeAdminListPacks(CommandContext<CommandSourceStack> ctx) {
        if (!(ctx.getSource().getLevel() instanceof ServerLevel level)) return 0;
        for (var entry : PackTerritoryData.get(level).getAllTerritories()) {
            String owner = "—";
            int wolves = 0;
            // The wolf count stays 0, and the owner a dash, when no tracked den for that pack is found
            // in this level. As in debug den, the owner's name shows only while that player is online.
            for (var pos : DenBlockEntity.TRACKED_DENS) {
                if (level.getBlockEntity(pos) instanceof DenBlockEntity den
                    && entry.packId().equals(den.getPackId())) {
                    // A den with no owner UUID skips the player-list lookup and leaves the owner
                    // as a dash.
                    ServerPlayer denOwner = den.getOwnerUUID() != null
                        ? level.getServer().getPlayerList().getPlayer(den.getOwnerUUID()) : null;
                    if (denOwner != null) owner = denOwner.getName().getString();
                    // The loop stops at the first matching den. Only that den's wolf count is
                    // used, even if another tracked den has the same pack id.
                    wolves = den.getWolfUUIDs().size(); break;
                }
            }
            var c = entry.centerPos();
            // Each territory becomes one plain line: the pack's display name, owner, wolf count,
            // and the centre as x,y,z.
            String line = PackNameGenerator.displayName(entry.ownerName()) + " | Owner: " + owner
                + " | Loups: " + wolves + " | Centre: " + c.getX() + "," + c.getY() + "," + c.getZ();
            ctx.getSource().sendSuccess(
                () -> Component.literal(line), false);
        }
        return 1;
    }

    /**
     * Finds the first tracked den in the source's level whose pack id matches, then dissolves the
     * pack and removes the den block.
     */
    private static int executeAdminDissolve(CommandContext<CommandSourceStack> ctx, java.util.UUID packId) {
        if (!(ctx.getSource().getLevel() instanceof ServerLevel level)) return 0;
        for (var pos : DenBlockEntity.TRACKED_DENS) {
            if (level.getBlockEntity(pos) instanceof DenBlockEntity den
                && packId.equals(den.getPackId())) {
                // dissolvePack runs before the block is removed, so the den block entity still
                // exists while the pack is dissolved.
                den.dissolvePack(level);
                // removeBlock with isMoving false removes the den block at that position in the
                // usual way.
                level.removeBlock(pos, false);
                // Passing true broadcasts the confirmation to other operators, because this change
                // cannot be undone by the command.
                ctx.getSource().sendSuccess(
                    () -> Component.literal(
                        "§e[ZENRATRA] Meute dissoute (admin)."), true);
                // Returning right after the removal ends the loop, so iteration does not continue
                // past the den that was just removed.
                return 1;
            }
        }
        ctx.getSource().sendFailure(
            Component.literal("§cMeute introuvable."));
        return 0;
    }

    /**
     * Injects a fake intrusion into the caller's territory through
     * PackTerritoryData.recordIntruder. It returns 0 silently when the caller is not a player, is
     * not in a server level, or has no pack or territory.
     */
    private static int executeDebugIntrusionSimulate(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null || !(player.level() instanceof ServerLevel level)) return 0;
        java.util.UUID packId = player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId();
        if (packId == null) return 0;
        var entry = PackTerritoryData.get(level).getTerritory(packId);
        if (entry == null) return 0;
        // EntityType.create builds the zombie without adding it to the level, so no mob ever
        // appears in the world. It can return null, which ends the command with 0.
        net.minecraft.world.entity.monster.Zombie z =
            net.minecraft.world.entity.EntityType.ZOMBIE.create(level);
        if (z == null) return 0;
        // The +0.5 on X and Z places the zombie at the middle of the territory's centre block
        // instead of at its corner.
        z.moveTo(entry.centerPos().getX() + 0.5, entry.centerPos().getY(), entry.centerPos().getZ() + 0.5);
        // The intruder is recorded at the territory centre with the current game time. The info
        // command then reports it as 0 minutes ago.
        PackTerritoryData.get(level).recordIntruder(packId, z, entry.centerPos(), level.getGameTime());
        // The zombie is discarded as soon as it has been recorded, since it was only needed as the
        // intruder argument.
        z.discard();
        ctx.getSource().sendSuccess(
            () -> Component.literal(
                "§e[ZENRATRA DEBUG] Intrusion simulée injectée dans " + PackNameGenerator.displayName(entry.ownerName()) + "."), true);
        return 1;
    }

    /**
     * Asks PackTerritoryData for pairs of overlapping territories in the source's level. Each pair
     * is printed by display name and centre position.
     */
    private static int executeDebugConflicts(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        if (!(source.getLevel() instanceof ServerLevel level)) return 0;
        ZenratraDebug.setDebugMode(true);
        var conflicts = PackTerritoryData.get(level).findOverlappingTerritories();
        // Finding no overlap is still a success and returns 1, with its own message.
        if (conflicts.isEmpty()) {
            source.sendSuccess(() -> Component.literal("§a[ZENRATRA DEBUG] Aucun conflit de territoire détecté."), false);
            return 1;
        }
        source.sendSuccess(() -> Component.literal("§e[ZENRATRA DEBUG] " + conflicts.size() + " chevauchement(s) détecté(s):"), false);
        for (var pair : conflicts) {
            source.sendSuccess(() -> Component.literal("§8• §f" + PackNameGenerator.displayName(pair.first().ownerName())
                + " §7↔ §f" + PackNameGenerator.displayName(pair.second().ownerName())
                + " §7(centres " + pair.first().centerPos() + " / " + pair.second().centerPos() + ")"), false);
        }
        return 1;
    }

    /**
     * Prints a fixed text and always returns 1. It reads nothing at run time.
     */
    private static int executeVersion(CommandContext<CommandSourceStack> ctx) {
        ctx.getSource().sendSuccess(
            () -> Component.literal("§6[Wolvcraft]§r Version §ewolvcraft§r — NeoForge §e1.21.1"),
            false
        );
        return 1;
    }

    // ── Alpha system ────────────────────────────────────────────────────────────

    private static int executeAlphaStatus(CommandContext<CommandSourceStack> ctx) {
        // Each status line is sent as a translation key with arguments, so the player's client
        // renders it in their language. A non-player source gets 0 and nothing else.
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        ctx.getSource().sendSuccess(
            () -> Component.translatable("command.wolvcraft.alpha.status_title"), false);
        ctx.getSource().sendSuccess(
            () -> Component.translatable("command.wolvcraft.alpha.mode",
                data.getAlphaMode().name()), false);
        ctx.getSource().sendSuccess(
            () -> Component.translatable("command.wolvcraft.alpha.morph_sync",
                data.morphSyncActive()), false);
        ctx.getSource().sendSuccess(
            () -> Component.translatable("command.wolvcraft.alpha.sense",
                data.getSenseRadius()), false);
        // canHowl picks between a ready line and a cooldown line that shows the seconds left from
        // howlCooldownSecondsRemaining.
        if (data.canHowl()) {
            ctx.getSource().sendSuccess(
                () -> Component.translatable("command.wolvcraft.alpha.howl_ready"), false);
        } else {
            ctx.getSource().sendSuccess(
                () -> Component.translatable("command.wolvcraft.alpha.howl_cooldown",
                    data.howlCooldownSecondsRemaining()), false);
        }
        if (data.getActiveOrders().isEmpty()) {
            ctx.getSource().sendSuccess(
                () -> Component.translatable("command.wolvcraft.alpha.orders_none"), false);
        } else {
            // The names of active order types are joined with ", ". For example, GATHER and DEFEND
            // give "GATHER, DEFEND". The orElse("") cannot be reached here, because this branch
            // runs only when the list is not empty.
            String orders = data.getActiveOrders().stream()
                .map(o -> o.type().name())
                .reduce((a, b) -> a + ", " + b).orElse("");
            ctx.getSource().sendSuccess(
                () -> Component.translatable("command.wolvcraft.alpha.orders", orders), false);
        }
        return 1;
    }

    private static int executeAlphaMode(CommandContext<CommandSourceStack> ctx, AlphaMode mode) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        // Switching alpha mode goes entirely through MorphIntegrationBridge, and the result is 1
        // whatever that call does.
        MorphIntegrationBridge.setAlphaModeCommand(player, mode);
        return 1;
    }

    private static int executeOrder(CommandContext<CommandSourceStack> ctx, AlphaOrderType type) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        // Whether the order is accepted is decided by AlphaOrderSystem.issueOrder, and its boolean
        // becomes 1 or 0.
        return AlphaOrderSystem.issueOrder(player, type) ? 1 : 0;
    }

    private static int executeOrderCancel(CommandContext<CommandSourceStack> ctx, String typeName) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        try {
            // Any word except the literal "all" is uppercased and matched against the enum names.
            // For example, "hunt" becomes HUNT. A name that matches none makes valueOf throw
            // IllegalArgumentException, which is caught below.
            AlphaOrderType type = AlphaOrderType.valueOf(typeName.toUpperCase());
            return AlphaOrderSystem.cancelOrder(player, type) ? 1 : 0;
        } catch (IllegalArgumentException e) {
            // An unknown order name gives a failure message and result 0. cancelOrder is not
            // called in that case.
            ctx.getSource().sendFailure(Component.literal("§cType d'ordre inconnu."));
            return 0;
        }
    }

    private static int executeOrderCancelAll(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        // Cancelling all orders always reports 1, even when no order was active.
        AlphaOrderSystem.cancelAllOrders(player);
        return 1;
    }

    private static int executeMorphSync(CommandContext<CommandSourceStack> ctx, boolean on) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        // The morph-sync flag is stored on the player's attachment first. The chat message then
        // confirms the new value through ZenratraI18n.chat.
        player.getData(ZenratraAttachments.PACK_PLAYER_DATA).setMorphSyncActive(on);
        player.sendSystemMessage(ZenratraI18n.chat(on
            ? "message.wolvcraft.morph.sync_on"
            : "message.wolvcraft.morph.sync_off"));
        return 1;
    }

    private static int executeHowl(CommandContext<CommandSourceStack> ctx) {
        // Howling issues a GATHER order
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        // The result mirrors issueOrder exactly, as for "/wolvcraft order gather".
        return AlphaOrderSystem.issueOrder(player, AlphaOrderType.GATHER) ? 1 : 0;
    }

    // ── Alpha / morph debug commands ────────────────────────────────────────────

    private static int executeDebugAlpha(CommandContext<CommandSourceStack> ctx) {
        // Debug mode is switched on even when the source is not a player, although the status call
        // that follows then returns 0.
        ZenratraDebug.setDebugMode(true);
        // Enables debug mode, then prints the regular alpha status
        return executeAlphaStatus(ctx);
    }

    private static int executeDebugOrders(CommandContext<CommandSourceStack> ctx) {
        // A non-player source returns 0 before debug mode is touched. This differs from the alpha,
        // morph and conflicts debug handlers, which switch debug mode on first.
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        ZenratraDebug.setDebugMode(true);
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        // Each active order prints its type, its start game time and its remaining seconds,
        // measured against the player's current level time. With no active orders nothing is
        // printed, yet the result is 1.
        for (var order : data.getActiveOrders()) {
            ctx.getSource().sendSuccess(() -> Component.literal("§7"
                + order.type() + " start=" + order.startGameTime()
                + " rem=" + order.remainingSeconds(player.level().getGameTime()) + "s"), false);
        }
        return 1;
    }

    private static int executeDebugInstincts(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        ZenratraDebug.setDebugMode(true);
        // After debug mode is enabled, the test is started through AlphaInstinctSystem for this
        // player. The result is 1 whatever the test does.
        com.zenratra.common.system.AlphaInstinctSystem.startDebugTest(player);
        return 1;
    }

    private static int executeDebugMorph(CommandContext<CommandSourceStack> ctx) {
        ZenratraDebug.setDebugMode(true);
        // When the morph bridge is a no-op, only that notice is sent, and the player is never
        // looked up.
        if (com.zenratra.common.morph.MorphBridges.isNoOp()) {
            ctx.getSource().sendSuccess(
                () -> Component.translatable("debug.wolvcraft.morph_no_op"), false);
        } else {
            // A non-player source reaches this branch and gets no message, yet the result is still
            // 1.
            ServerPlayer player = ctx.getSource().getPlayer();
            if (player != null) {
                // The active instincts come from the current morph bridge for this player. The
                // list is sent as its toString form inside a translatable line.
                java.util.List<String> instincts =
                    com.zenratra.common.morph.MorphBridges.get().getActiveInstincts(player);
                ctx.getSource().sendSuccess(
                    () -> Component.translatable("debug.wolvcraft.morph_instincts",
                        instincts.toString()), false);
            }
        }
        return 1;
    }
}
