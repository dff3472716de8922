// Stand-in for the host (NeoForge 21.1): the launcher that loads the mod, runs the world and plays the player's actions.
package standin;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Does NeoForge's part: loads the mod, fires its events, runs the flat world with one player. */
public final class Launcher {

    public static final String PLAYER_NAME = "Dev";

    public final Path runDir;
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final List<ModContainer> mods = new ArrayList<>();
    public final Commands commands = new Commands();
    public final MinecraftServer server;
    public final ServerLevel level;
    public ServerPlayer player;
    public final Minecraft mc = Minecraft.getInstance();

    public Launcher(Path runDir) throws IOException {
        this.runDir = runDir;
        Blocks.bootstrap();
        Biomes.bootstrap();
        net.minecraft.world.item.Items.bootstrap();
        net.minecraft.world.entity.EntityType.bootstrap();
        net.minecraft.world.effect.MobEffects.bootstrap();
        net.minecraft.world.entity.ai.attributes.Attributes.bootstrap();
        NeoForgeRegistries.bootstrap();
        loadMods();
        RegisterEvent.postAll(modBus);
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.supplierMap()));
        modBus.post(new RegisterPayloadHandlersEvent());
        for (ModContainer mod : mods) mod.loadConfigs(runDir.resolve("config"));
        for (ModContainer mod : mods) {
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent(mod);
            modBus.post(setup);
            // Each mod's enqueued work runs right after its own setup event here, while FML runs
            // it after the setup events of all mods.
            setup.runEnqueuedWork();
        }
        modBus.post(new EntityRenderersEvent.RegisterRenderers());

        server = new MinecraftServer(new ServerAdvancementManager());
        level = server.overworld();
        Path world = runDir.resolve("world");
        if (Files.exists(world.resolve("level.dat"))) level.loadFromTag(NbtIo.readCompressed(world.resolve("level.dat")));
        // Only the overworld exists and gets LevelEvent.Load here; the game also loads the nether
        // and the end.
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
        server.getAdvancements().reload();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));

        NetworkRegistry.setClientPlayer(() -> mc.player);
        mc.level = new ClientLevel(level);
        Path saved = world.resolve("player.dat");
        join(PLAYER_NAME, Files.exists(saved) ? NbtIo.readCompressed(saved) : null, 0, 0);
        NetworkRegistry.runPending();
    }

    /** A player joins at (x, z) (or its saved place) and becomes the one the actions follow. */
    public ServerPlayer join(String name, CompoundTag saved, int x, int z) {
        ServerPlayer p = new ServerPlayer(server, level, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()));
        // Every player who joins gets permission level 4 here, while a server grants it only to
        // operators.
        p.setPermissionLevel(4);
        if (saved != null) p.load(saved);
        else p.moveTo(x + 0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z + 0.5);
        server.getPlayerList().addPlayer(p);
        player = p;
        mc.player = new LocalPlayer(mc, mc.level, p);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        ChunkPos center = new ChunkPos(p.blockPosition());
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // A fixed 5 by 5 square of chunks around the spawn is reported once, while the
                // game sends chunks by view distance as the player moves.
                NeoForge.EVENT_BUS.post(new ChunkWatchEvent.Sent(p, new ChunkPos(center.x + dx, center.z + dz), level));
            }
        }
        NetworkRegistry.runPending();
        return p;
    }

    /** Finds every mod on the class path by its neoforge.mods.toml and loads it as FML does. */
    private void loadMods() throws IOException {
        ClassLoader loader = Launcher.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (URL url : java.util.Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            String s = url.toString();
            String root = s.substring(0, s.length() - "META-INF/neoforge.mods.toml".length());
            if (root.startsWith("jar:")) {
                URI jar = URI.create(root.substring(0, root.length() - 2));
                try (FileSystem fs = FileSystems.newFileSystem(jar, Map.of())) {
                    scan(fs.getPath("/"), loader, classes);
                }
            } else {
                scan(Path.of(URI.create(root)), loader, classes);
            }
        }
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) continue;
            ModContainer container = new ModContainer();
            mods.add(container);
            try {
                // Only a public constructor taking (IEventBus, ModContainer) is accepted here; FML
                // also accepts other parameter lists, such as none.
                c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + mod.value(), e);
            }
        }
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
    }

    private static void scan(Path root, ClassLoader loader, List<Class<?>> out) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String rel = root.relativize(p).toString().replace('\\', '/');
                if (!rel.endsWith(".class") || rel.contains("-")) continue;
                try {
                    out.add(Class.forName(rel.substring(0, rel.length() - 6).replace('/', '.'), false, loader));
                } catch (ClassNotFoundException | LinkageError e) {
                    // a class that can't load can't hold a mod or a subscriber either
                }
            }
        }
    }

    // ---- ticks ----

    /** One game tick: the server level, its entities and block entities, the network, then the client. */
    public void tick() {
        post(new LevelTickEvent.Pre(level));
        // PlayerTickEvent wraps the whole level tick here; in the game it fires around the
        // player's own tick.
        post(new PlayerTickEvent.Pre(player));
        level.tick();
        post(new PlayerTickEvent.Post(player));
        post(new LevelTickEvent.Post(level));
        server.incrementTickCount();
        NetworkRegistry.runPending();
        clientTick();
        NetworkRegistry.runPending();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    private void clientTick() {
        mc.tick();
        // The client level gets only the Post tick event here, while NeoForge fires both Pre and
        // Post for it.
        post(new LevelTickEvent.Post(mc.level));
        nameTags.clear();
        for (Entity e : mc.level.getEntitiesOfClass(Entity.class, mc.player.getBoundingBox().inflate(64), x -> x != player)) {
            RenderNameTagEvent tag = NeoForge.EVENT_BUS.post(new RenderNameTagEvent(e, e.getDisplayName(), 0f));
            TriState show = tag.canRender();
            if (show == TriState.TRUE || show == TriState.DEFAULT && e.isCustomNameVisible()) nameTags.put(e, tag.getContent());
        }
        mc.renderFrame(hooks);
    }

    /** The name tags shown over entities in the last client tick (RenderNameTagEvent's result). */
    public final Map<Entity, Component> nameTags = new java.util.LinkedHashMap<>();

    public Minecraft.FrameHooks hooks() {
        return hooks;
    }

    /** The F3 lines of the last frame drawn with F3 on, the mod's included. */
    public List<String> debugLines() {
        return debugLines;
    }

    private final List<String> debugLines = new ArrayList<>();

    /** The client frame's event points: level stage, F3 text and the HUD. */
    private final Minecraft.FrameHooks hooks = new Minecraft.FrameHooks() {
        @Override
        public void levelStage(PoseStack pose, Camera camera) {
            // Only the AFTER_TRANSLUCENT_BLOCKS stage is posted here; the game posts
            // RenderLevelStageEvent for each of its stages.
            post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, pose, camera));
        }

        @Override
        public void debugText(GuiGraphics g, List<String> left, List<String> right) {
            post(new CustomizeGuiOverlayEvent.DebugText(mc.getWindow(), g, left, right));
            debugLines.clear();
            debugLines.addAll(left);
            debugLines.addAll(right);
        }

        @Override
        public void guiPost(GuiGraphics g) {
            post(new RenderGuiEvent.Post(g));
        }
    };

    private static void post(Event event) {
        NeoForge.EVENT_BUS.post(event);
    }

    // ---- the player's actions ----

    public int command(String line) {
        int result = commands.performPrefixedCommand(CommandSourceStack.forPlayer(player, player.getPermissionLevel()), line);
        NetworkRegistry.runPending();
        return result;
    }

    /** Right-click on the top face of a block, in the game's order. */
    public void useOn(BlockPos pos) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        // The hit is always the centre of the top face, whatever way the player faces; the game
        // takes block, face and point from the player's view.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).add(0, 0.5, 0), Direction.UP, pos, false);
        // Only cancellation is checked: NeoForge's use-block and use-item settings on this event
        // are not consulted, and the off hand is never tried.
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
        if (!event.isCanceled()) {
            ItemStack stack = player.getItemInHand(hand);
            BlockState state = level.getBlockState(pos);
            boolean skipBlock = player.isShiftKeyDown() && !stack.isEmpty();
            ItemInteractionResult itemResult = skipBlock ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                : state.useItemOn(stack, level, player, hand, hit);
            boolean done = itemResult.consumesAction();
            if (!done && itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && !skipBlock) {
                done = state.useWithoutItem(level, player, hit).consumesAction();
            }
            if (!done && !stack.isEmpty()) {
                done = stack.useOn(new UseOnContext(player, hand, hit)).consumesAction();
            }
            if (!done && !stack.isEmpty()) useInAir();
        }
        NetworkRegistry.runPending();
    }

    /** Right-click on an entity: its interact, then the item's interactLivingEntity, then the item in the air. */
    public void useOn(Entity target) {
        if (!player.interactOn(target, InteractionHand.MAIN_HAND).consumesAction() && !player.getMainHandItem().isEmpty()) {
            useInAir();
        }
        NetworkRegistry.runPending();
    }

    public void useInAir() {
        ItemStack stack = player.getMainHandItem();
        if (!stack.isEmpty()) {
            player.setItemInHand(InteractionHand.MAIN_HAND, stack.use(level, player, InteractionHand.MAIN_HAND).getObject());
        }
        NetworkRegistry.runPending();
    }

    public void attack(Entity target) {
        player.attack(target);
        NetworkRegistry.runPending();
    }

    /** Survival break: BreakEvent first (a cancelled one keeps the block), then the block goes. */
    public boolean breakBlock(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        BlockEvent.BreakEvent event = NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player));
        if (!event.isCanceled()) {
            state.getBlock().playerWillDestroy(level, pos, state, player);
            // Drops come without the game's harvest check against the held tool, and the tool
            // takes no wear.
            level.destroyBlock(pos, !player.isCreative());
        }
        NetworkRegistry.runPending();
        return !event.isCanceled();
    }

    /** Faces a point, from the eyes. */
    public void look(double x, double y, double z) {
        Vec3 eye = player.getEyePosition();
        double dx = x - eye.x, dy = y - eye.y, dz = z - eye.z;
        player.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
        player.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    public List<Component> tooltip() {
        ItemStack stack = player.getMainHandItem();
        return stack.isEmpty() ? List.of() : stack.getTooltipLines(net.minecraft.world.item.Item.TooltipContext.EMPTY, player, net.minecraft.world.item.TooltipFlag.NORMAL);
    }

    /** Writes the world and the player under the run folder's world/. */
    public void save() throws IOException {
        Path world = runDir.resolve("world");
        Files.createDirectories(world);
        NbtIo.writeCompressed(level.saveToTag(), world.resolve("level.dat"));
        // Only the followed player is saved, as player.dat, not under the game's playerdata folder
        // by UUID.
        NbtIo.writeCompressed(player.saveWithoutId(new CompoundTag()), world.resolve("player.dat"));
    }

    public static void main(String[] args) throws IOException {
        boolean verbose = List.of(args).contains("-v");
        Path run = Path.of(List.of(args).stream().filter(a -> !a.startsWith("-")).findFirst().orElse("run"));
        Files.createDirectories(run);
        new Console(new Launcher(run), verbose).run();
    }
}
