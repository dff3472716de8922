// Stand-in for the host (Minecraft 1.21.1): Entity, anything that lives in a level with a position.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder implements SyncedDataHolder, CommandSource {

    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;

    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private RemovalReason removalReason;
    private Component customName;
    private boolean customNameVisible;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        this.dimensions = type.getDimensions();
        this.eyeHeight = dimensions.eyeHeight();
        this.bb = dimensions.makeBoundingBox(0, 0, 0);
        refreshDimensions();
    }

    // ---- synced data and saving ----

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    /** Host-side: position, rotation, UUID, custom name, attachments, then the subclass data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Flat PosX and Yaw keys and a plain-text custom name here; Minecraft writes Pos, Motion
        // and Rotation lists, the name as JSON, and more fields.
        tag.putDouble("PosX", x);
        tag.putDouble("PosY", y);
        tag.putDouble("PosZ", z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putUUID("UUID", uuid);
        if (customName != null) {
            tag.putString("CustomName", customName.getString());
        }
        if (customNameVisible) {
            tag.putBoolean("CustomNameVisible", true);
        }
        if (noGravity) {
            tag.putBoolean("NoGravity", true);
        }
        CompoundTag attachments = serializeAttachments();
        if (attachments != null) {
            tag.put("neoforge:attachments", attachments);
        }
        addAdditionalSaveData(tag);
        return tag;
    }

    /** Host-side: reads what {@link #saveWithoutId} wrote. */
    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"), tag.getFloat("Yaw"),
                tag.getFloat("Pitch"));
        if (tag.hasUUID("UUID")) {
            uuid = tag.getUUID("UUID");
        }
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
        customNameVisible = tag.getBoolean("CustomNameVisible");
        noGravity = tag.getBoolean("NoGravity");
        if (tag.contains("neoforge:attachments")) {
            deserializeAttachments(tag.getCompound("neoforge:attachments"));
        }
        readAdditionalSaveData(tag);
    }

    // ---- identity ----

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        // One set shared by all entities here; Minecraft returns the level's damageSources().
        return DAMAGE_SOURCES;
    }

    // ---- ticking and removal ----

    /** One game tick; the level calls this and must not count tickCount itself. */
    public void tick() {
        baseTick();
    }

    public void baseTick() {
        // This stub counts tickCount here; in Minecraft the level increments it before calling
        // tick(), and baseTick does not.
        tickCount++;
        if (!level.isClientSide && y < level.getMinBuildHeight() - 64) {
            onBelowWorld();
        }
    }

    protected void onBelowWorld() {
        discard();
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void kill() {
        remove(RemovalReason.KILLED);
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public void setRemoved(RemovalReason reason) {
        // Only the reason is recorded here; Minecraft's setRemoved also makes riders and the
        // ridden entity dismount and tells the level callback.
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // ---- position ----

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) {
            this.yRot = yRot;
        }
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) {
            // Clamped to -90..90 here; Minecraft's setXRot keeps any finite pitch as given.
            this.xRot = Math.clamp(xRot % 360.0F, -90.0F, 90.0F);
        }
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        // Minecraft's setPos also updates the cached block and chunk position and reports the move
        // to the level callback.
        this.bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void moveTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setYRot(yRot);
        setXRot(xRot);
        setPos(x, y, z);
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** In a water block (at the feet or the eyes). */
    public boolean isInWater() {
        // Looks for the water block at two spots; Minecraft tracks contact with water fluid over
        // the bounding box, waterlogged blocks included, once per tick.
        return level.getBlockState(blockPosition()).is(Blocks.WATER)
                || level.getBlockState(new BlockPos((int) Math.floor(x), (int) Math.floor(getEyeY()), (int) Math.floor(z)))
                        .is(Blocks.WATER);
    }

    /** Falls toward the ground and climbs out of solid blocks, a step per tick (no physics). */
    protected void applyGravity() {
        // Moves the position directly; Minecraft's applyGravity only lowers the downward velocity
        // by the gravity value and leaves the move to the movement code.
        if (noGravity) {
            return;
        }
        BlockPos feet = blockPosition();
        if (blocksMotion(feet)) {
            if (!blocksMotion(feet.above())) {
                setPos(x, feet.getY() + 1.0, z);
            }
            return;
        }
        double below = y - 1.0E-3;
        BlockPos under = new BlockPos(feet.getX(), (int) Math.floor(below), feet.getZ());
        if (blocksMotion(under) || y <= level.getMinBuildHeight()) {
            return;
        }
        double newY = y - (isInWater() ? 0.02 : 0.5);
        BlockPos landing = new BlockPos(feet.getX(), (int) Math.floor(newY), feet.getZ());
        if (blocksMotion(landing)) {
            newY = landing.getY() + 1.0;
        }
        setPos(x, newY, z);
    }

    protected boolean blocksMotion(BlockPos pos) {
        return level.getBlockState(pos).blocksMotion();
    }

    // ---- distances ----

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    // ---- size ----

    public AABB getBoundingBox() {
        return bb;
    }

    public final float getBbWidth() {
        return dimensions.width();
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public void refreshDimensions() {
        this.dimensions = getDimensions(pose);
        this.eyeHeight = dimensions.eyeHeight();
        this.bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void setPose(Pose pose) {
        if (this.pose != pose) {
            this.pose = pose;
            refreshDimensions();
        }
    }

    public final double getEyeY() {
        return y + eyeHeight;
    }

    public final Vec3 getEyePosition() {
        return new Vec3(x, y + eyeHeight, z);
    }

    public Vec3 getLookAngle() {
        return calculateViewVector(xRot, yRot);
    }

    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public Direction getDirection() {
        int quarter = Math.floorMod((int) Math.floor(yRot / 90.0F + 0.5), 4);
        return switch (quarter) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    // ---- ray casts ----

    /** The first block along the look vector within the distance (water only when fluids), else a miss. */
    public HitResult pick(double distance, float partialTicks, boolean fluids) {
        Vec3 from = getEyePosition();
        Vec3 look = getLookAngle();
        Vec3 to = new Vec3(from.x + look.x * distance, from.y + look.y * distance, from.z + look.z * distance);
        // Steps of 0.05 against whole blocks here; Minecraft clips against each block's outline
        // shape, so partial blocks such as slabs are hit differently.
        return clipBlocks(level, from, to, fluids);
    }

    /** Host-side: {@link #clipBlocks(Level, Vec3, Vec3, boolean)} passing through water. */
    public static BlockHitResult clipBlocks(Level level, Vec3 from, Vec3 to) {
        return clipBlocks(level, from, to, false);
    }

    /** Host-side: walks from one point to another in small steps and reports the first non-air block. */
    public static BlockHitResult clipBlocks(Level level, Vec3 from, Vec3 to, boolean fluids) {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        int steps = Math.max(1, (int) Math.ceil(length / 0.05));
        BlockPos previous = blockAt(from.x, from.y, from.z);
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            double px = from.x + dx * t;
            double py = from.y + dy * t;
            double pz = from.z + dz * t;
            BlockPos pos = blockAt(px, py, pz);
            if (i > 0 && pos.equals(previous)) {
                continue;
            }
            BlockState state = level.getBlockState(pos);
            if (!state.isAir() && (fluids || !state.is(Blocks.WATER))) {
                return new BlockHitResult(new Vec3(px, py, pz), enteredFace(previous, pos, dx, dy, dz), pos, i == 0);
            }
            previous = pos;
        }
        return BlockHitResult.miss(to, facing(-dx, -dy, -dz), blockAt(to.x, to.y, to.z));
    }

    private static BlockPos blockAt(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** The face of {@code pos} through which the ray came from {@code previous}. */
    private static Direction enteredFace(BlockPos previous, BlockPos pos, double dx, double dy, double dz) {
        if (previous.getY() != pos.getY()) {
            return previous.getY() > pos.getY() ? Direction.UP : Direction.DOWN;
        }
        if (previous.getX() != pos.getX()) {
            return previous.getX() > pos.getX() ? Direction.EAST : Direction.WEST;
        }
        if (previous.getZ() != pos.getZ()) {
            return previous.getZ() > pos.getZ() ? Direction.SOUTH : Direction.NORTH;
        }
        return facing(-dx, -dy, -dz);
    }

    private static Direction facing(double dx, double dy, double dz) {
        double ax = Math.abs(dx);
        double ay = Math.abs(dy);
        double az = Math.abs(dz);
        if (ay >= ax && ay >= az) {
            return dy >= 0 ? Direction.UP : Direction.DOWN;
        }
        if (ax >= az) {
            return dx >= 0 ? Direction.EAST : Direction.WEST;
        }
        return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // ---- names and messages ----

    public Component getName() {
        return customName != null ? customName : getTypeName();
    }

    protected Component getTypeName() {
        return type.getDescription();
    }

    public Component getDisplayName() {
        // Just the name here; Minecraft also applies team formatting and adds a hover event and a
        // UUID click insertion.
        return getName();
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public String getScoreboardName() {
        return uuid.toString();
    }

    /** Chat to this entity; only players receive it. */
    @Override
    public void sendSystemMessage(Component message) {
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
        // The stub also switches the pose; Minecraft's setShiftKeyDown only sets a synced flag,
        // and players choose their crouching pose during their own tick.
        if (pose == Pose.STANDING || pose == Pose.CROUCHING) {
            setPose(shiftKeyDown ? Pose.CROUCHING : Pose.STANDING);
        }
    }

    public boolean isSpectator() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + String.format("%.2f", x)
                + ", y=" + String.format("%.2f", y) + ", z=" + String.format("%.2f", z) + "]";
    }

    /**
     * Two reasons here; Minecraft's enum also has unloading and dimension-change reasons.
     */
    public enum RemovalReason {
        KILLED,
        DISCARDED
    }
}
