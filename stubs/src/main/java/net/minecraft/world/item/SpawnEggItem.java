// Stand-in for the host (Minecraft 1.21.1): SpawnEggItem, spawns its entity type where it is used.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class SpawnEggItem extends Item {

    private final EntityType<?> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor,
            Properties properties) {
        super(properties);
        this.defaultType = defaultType;
    }

    /** The type this egg spawns (NeoForge's DeferredSpawnEggItem overrides this). */
    public EntityType<?> getType(ItemStack stack) {
        return defaultType;
    }

    /** Spawns the entity on the clicked face (on top of the block for a top click) and uses up one egg. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = context.getItemInHand();
        BlockPos clicked = context.getClickedPos();
        BlockPos pos = level.getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(context.getClickedFace());
        EntityType<?> type = getType(stack);
        if (type == null) {
            return InteractionResult.FAIL;
        }
        Entity entity = type.spawn(serverLevel, pos, MobSpawnType.SPAWN_EGG);
        if (entity != null) {
            Component custom = stack.get(net.minecraft.core.component.DataComponents.CUSTOM_NAME);
            if (custom != null) {
                entity.setCustomName(custom);
            }
            Player player = context.getPlayer();
            if (player == null || !player.isCreative()) {
                stack.shrink(1);
            }
        }
        return InteractionResult.CONSUME;
    }
}
