package com.zenratra.common.system.ai;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.data.TerritoryLogEventType;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.registry.ZenratraParticles;
import com.zenratra.common.registry.ZenratraTriggers;
import com.zenratra.common.system.RoleCoordinationSystem;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Administra transiciones de rol entre lobos de la misma manada.
 */
public final class RoleTransitionManager {

    private RoleTransitionManager() {}

    // =========================================================================
    // CICLO DE ROL NPC
    // =========================================================================

    public static WolfRole getCycledRole(WolfRole current) {
        // Cycle order is OMEGA → GAMMA → DELTA → EPSILON → BETA → OMEGA; a ZETA (made by age) moves
        // on to BETA. Every role outside the cycle restarts at OMEGA, so the cycle never yields PUP,
        // ALPHA or ZETA.
        return switch (current) {
            case OMEGA -> WolfRole.GAMMA;
            case GAMMA -> WolfRole.DELTA;
            case DELTA -> WolfRole.EPSILON;
            case EPSILON -> WolfRole.BETA;
            case ZETA -> WolfRole.BETA;   // ZETA puede ascender
            case BETA -> WolfRole.OMEGA;  // Ciclar de vuelta a Omega
            default -> WolfRole.OMEGA;    // Para PUP y ALPHA, ir a Omega
        };
    }

    // =========================================================================
    // TRY TRANSITION
    // =========================================================================

    public static boolean tryTransition(Player player, PackWolfEntity wolf, WolfRole target) {
        // Solo roles asignables a NPC (o ZETA) pueden cambiar de rol
        if (!wolf.getRole().isAssignableToNpc() && wolf.getRole() != WolfRole.ZETA) {
            // Precondition: the wolf's current role must be NPC-assignable or ZETA. Otherwise
            // nothing changes and no message is sent.
            return false;
        }

        // Verificar que el rol objetivo es válido: no se puede asignar PUP directamente
        if (target == WolfRole.PUP) {
            // PUP nunca se puede asignar manualmente
            return false;
        }
        
        // ALPHA no se puede transicionar desde NPCs
        if (target == WolfRole.ALPHA) {
            return false;
        }
        
        if (target == WolfRole.ZETA) {
            // No se puede asignar ZETA manualmente desde otros roles
            return false;
        }

        // Comprobar bloqueos de transición
        String blockKey = checkBlocked(wolf, target);
        // A blocked transition leaves the role untouched. Only a ServerPlayer gets the reason;
        // every caller gets the debug line.
        if (blockKey != null) {
            if (player instanceof ServerPlayer sp) {
                sp.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.role_transition_blocked",
                        Component.literal(wolf.getWolfName()),
                        ZenratraI18n.roleDisplay(target),
                        Component.translatable(blockKey)));
            }
            ZenratraDebug.log("ai", "Transition blocked {} -> {} : {}",
                    wolf.getRole(), target, blockKey);
            return false;
        }

        // The old role is captured before setRole because the trigger, the debug line and the
        // territory log all report old → new.
        WolfRole old = wolf.getRole();
        wolf.setRole(target);

        // Al convertirse en ZETA, designar mentor automáticamente
        if (target == WolfRole.ZETA && wolf.getMentorUUID() == null) {
            assignMentorOnPromotion(wolf);
        }

        // Reaplicar goals según nuevo rol
        PackGoalManager.applyGoals(wolf);

        // Goals are reapplied and stats marked dirty for every successful change, whether or not
        // the caller is a ServerPlayer.
        wolf.markStatsDirty();

        if (player instanceof ServerPlayer sp) {
            sp.sendSystemMessage(ZenratraI18n.chat("message.wolvcraft.role_assigned",
                    Component.literal(wolf.getWolfName()),
                    ZenratraI18n.roleDisplay(target)));

            ZenratraTriggers.ROLE_TRANSITION.get().trigger(
                    sp,
                    old.name(),
                    target.name()
            );

            // Advancement de cobertura completa de roles
            if (sp.level() instanceof ServerLevel sl
                    && RoleCoordinationSystem.hasAllSpecializedRoles(sl, wolf.getPackId())) {
                // The coverage check runs after setRole, so it already counts the wolf's new role.
                ZenratraTriggers.ALL_ROLES_FILLED.get().trigger(sp);
            }

            // Log de territorio
            logRoleChange(sp, wolf, old, target);
            
            // Partícula de transición
            spawnRoleParticles(wolf);
        }

        ZenratraDebug.log("ai", "Transition OK {} : {} -> {}",
                wolf.getWolfName(), old, target);
        return true;
    }

    // =========================================================================
    // BLOQUEOS DE TRANSICIÓN
    // =========================================================================

    /**
     * Devuelve la clave de traducción del motivo de bloqueo, o null si se permite.
     */
    @Nullable
    private static String checkBlocked(PackWolfEntity wolf, WolfRole target) {
        // Returns the first failing rule. Age is checked before morale, so a wolf failing both
        // reports "too_young". Roles other than OMEGA and ZETA have no limits here.
        int age     = wolf.getAgeStat();
        int morale  = wolf.getMorale();
        WolfRole from = wolf.getRole();

        // Desde OMEGA o ZETA se exigen edad y moral mínimas salvo para volver a OMEGA
        if (from == WolfRole.OMEGA || from == WolfRole.ZETA) {
            // From OMEGA or ZETA to any role but OMEGA, age must be at least 30 and morale at
            // least 40. Example: age 30 and morale 39 is blocked for low morale.
            if (target != WolfRole.OMEGA && age < 30) {
                return "message.wolvcraft.role_block.too_young";
            }
            if (target != WolfRole.OMEGA && morale < 40) {
                return "message.wolvcraft.role_block.low_morale";
            }
            // EPSILON necesita más moral
            if (target == WolfRole.EPSILON && morale < 50) {
                // EPSILON raises the morale floor to 50. Example: morale 45 passes the 40 check
                // but is blocked here.
                return "message.wolvcraft.role_block.low_morale";
            }
        }

        // ZETA necesita además más edad
        if (from == WolfRole.ZETA && target != WolfRole.OMEGA) {
            // ZETA needs age 40, not 30. Example: a ZETA aged 35 with morale 60 passes the earlier
            // checks but is blocked here.
            if (age < 40) {
                return "message.wolvcraft.role_block.too_young";
            }
        }

        return null; // permitido
    }

    // =========================================================================
    // MENTOR AUTOMÁTICO
    // =========================================================================

    /**
     * Asigna un mentor cuando un lobo asciende a ZETA.
     * El mentor es el adulto de la misma manada con el vínculo más fuerte.
     */
    public static void assignMentorOnPromotion(PackWolfEntity zeta) {
        // Runs only on the server. If no candidate is found, the mentor UUID stays unset and no
        // bond is added.
        if (!(zeta.level() instanceof ServerLevel level)) return;
        PackWolfEntity mentor = findBestMentor(zeta, level);
        if (mentor != null) {
            // The new mentor also gets an immediate bond strengthening of 30.
            zeta.setMentorUUID(mentor.getUUID());
            // Aumentar vínculo inmediato con el mentor asignado
            zeta.getMemory().strengthenBond(mentor.getUUID(), 30);
        }
    }

    @Nullable
    public static PackWolfEntity findNewMentor(PackWolfEntity zeta, ServerLevel level) {
        // An existing mentor is replaced only when a candidate exists. On null, the previous
        // mentor UUID is kept.
        PackWolfEntity m = findBestMentor(zeta, level);
        if (m != null) zeta.setMentorUUID(m.getUUID());
        return m;
    }

    @Nullable
    private static PackWolfEntity findBestMentor(PackWolfEntity zeta, ServerLevel level) {
        UUID packId = zeta.getPackId();
        // A wolf without a pack never gets a mentor.
        if (packId == null) return null;

        // Candidates share the pack, are within 128 blocks of the wolf's box, are not the wolf
        // itself, and are neither PUP nor ZETA.
        List<PackWolfEntity> adults = level.getEntitiesOfClass(PackWolfEntity.class,
                zeta.getBoundingBox().inflate(128),
                w -> packId.equals(w.getPackId())
                     && w != zeta
                     && w.getRole() != WolfRole.PUP
                     && w.getRole() != WolfRole.ZETA);

        // The strongest pack bond recorded in the ZETA's memory decides the mentor.
        if (adults.isEmpty()) return null;

        // Elegir el adulto con mayor vínculo de manada hacia este ZETA
        return adults.stream()
                .max(Comparator.comparingInt(w ->
                        zeta.getMemory().getPackBondStrength(w.getUUID())))
                .orElse(adults.getFirst());
    }

    // =========================================================================
    // LOG DE TERRITORIO
    // =========================================================================

    private static void logRoleChange(ServerPlayer player, PackWolfEntity wolf,
                                       WolfRole oldRole, WolfRole newRole) {
        UUID packId = wolf.getPackId();
        if (packId == null) return;

        if (player.level() instanceof ServerLevel level) {
            // Only the first tracked den of the same pack gets the entry, then the search stops. A
            // wolf without a pack logs nothing.
            for (BlockPos pos : DenBlockEntity.TRACKED_DENS) {
                if (level.getBlockEntity(pos) instanceof DenBlockEntity den
                        && packId.equals(den.getPackId())) {
                    den.getTerritoryLog().add(
                            level.getGameTime(),
                            TerritoryLogEventType.ROLE_CHANGED,
                            wolf.getWolfName() + ": " + oldRole.name() + " → " + newRole.name()
                    );
                    return;
                }
            }
        }
    }

    // =========================================================================
    // PARTÍCULAS
    // =========================================================================

    private static void spawnRoleParticles(PackWolfEntity wolf) {
        if (wolf.level() instanceof ServerLevel level) {
            // 10 particles, half a block above the feet, spread 0.3/0.2/0.3, speed 0.02.
            level.sendParticles(
                    ZenratraParticles.DEN_ACTIVE.get(),
                    wolf.getX(), wolf.getY() + 0.5, wolf.getZ(),
                    10, 0.3, 0.2, 0.3, 0.02
            );
        }
    }
}
