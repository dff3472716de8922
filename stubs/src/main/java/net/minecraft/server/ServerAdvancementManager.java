// Stand-in for the host (Minecraft 1.21.1): ServerAdvancementManager, the advancements loaded from data/<ns>/advancement/.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Loads data/<ns>/advancement/**.json from the class path; a bad advancement is logged and left out. */
public class ServerAdvancementManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServerAdvancementManager.class);

    private Map<ResourceLocation, AdvancementHolder> advancements;

    public AdvancementHolder get(ResourceLocation id) {
        return getAll().get(id);
    }

    public Collection<AdvancementHolder> getAllAdvancements() {
        return getAll().values();
    }

    private synchronized Map<ResourceLocation, AdvancementHolder> getAll() {
        // Loads lazily on first access; the game fills its advancements during a data pack reload
        // instead.
        if (advancements == null) {
            reload();
        }
        return advancements;
    }

    /** Host-side: (re)reads the advancements from the class path (also done on first use); returns how many loaded. */
    public synchronized int reload() {
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        for (Path root : dataRoots()) {
            collect(root, files);
        }
        return load(files);
    }

    /** Host-side: decodes the given advancement files (by id), replacing what was loaded. */
    public synchronized int load(Map<ResourceLocation, JsonElement> files) {
        Map<ResourceLocation, AdvancementHolder> decoded = new LinkedHashMap<>();
        files.forEach((id, json) -> {
            try {
                decoded.put(id, new AdvancementHolder(id, decode(json)));
            } catch (RuntimeException e) {
                LOGGER.error("Parsing error loading custom advancement {}: {}", id, e.getMessage());
            }
        });
        boolean changed = true;
        while (changed) { // removing one may orphan another
            changed = false;
            for (AdvancementHolder h : List.copyOf(decoded.values())) {
                Optional<ResourceLocation> parent = h.value().parent();
                if (parent.isPresent() && !decoded.containsKey(parent.get())) {
                    LOGGER.error("Couldn't load advancement {}: parent {} is missing", h.id(), parent.get());
                    decoded.remove(h.id());
                    changed = true;
                }
            }
        }
        advancements = Collections.unmodifiableMap(decoded);
        LOGGER.info("Loaded {} advancements", decoded.size());
        return decoded.size();
    }

    /**
     * Decodes by hand rather than with the game's advancement codec: rewards are ignored, and
     * display reads only frame, title and announce_to_chat and needs no icon or description, while
     * the game requires icon, title and description and also reads background, show_toast and
     * hidden.
     */
    private static Advancement decode(JsonElement json) {
        JsonObject obj = json.getAsJsonObject();
        Optional<ResourceLocation> parent = obj.has("parent") ? Optional.of(parseId(obj.get("parent").getAsString())) : Optional.empty();
        JsonObject criteriaJson = obj.has("criteria") ? obj.getAsJsonObject("criteria") : new JsonObject();
        if (criteriaJson.isEmpty()) {
            throw new IllegalArgumentException("Advancement criteria cannot be empty");
        }
        Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        criteriaJson.entrySet().forEach(e -> criteria.put(e.getKey(), decodeCriterion(e.getKey(), e.getValue().getAsJsonObject())));

        List<List<String>> requirements = new ArrayList<>();
        if (obj.has("requirements")) {
            Set<String> unused = new LinkedHashSet<>(criteria.keySet());
            for (JsonElement group : obj.getAsJsonArray("requirements")) {
                List<String> names = new ArrayList<>();
                for (JsonElement name : group.getAsJsonArray()) {
                    if (!criteria.containsKey(name.getAsString())) {
                        throw new IllegalArgumentException("Unknown criterion '" + name.getAsString() + "' in requirements");
                    }
                    names.add(name.getAsString());
                    unused.remove(name.getAsString());
                }
                requirements.add(names);
            }
            if (!unused.isEmpty()) {
                throw new IllegalArgumentException("Criteria not in any requirement: " + unused);
            }
        } else {
            criteria.keySet().forEach(name -> requirements.add(List.of(name)));
        }

        Optional<DisplayInfo> display = Optional.empty();
        if (obj.has("display")) {
            JsonObject d = obj.getAsJsonObject("display");
            AdvancementType type = AdvancementType.valueOf(d.has("frame") ? d.get("frame").getAsString().toUpperCase() : "TASK");
            display = Optional.of(new DisplayInfo(d.has("title") ? component(d.get("title")) : Component.empty(), type,
                    !d.has("announce_to_chat") || d.get("announce_to_chat").getAsBoolean()));
        }
        return new Advancement(parent, display, criteria, requirements);
    }

    private static Criterion<?> decodeCriterion(String name, JsonObject json) {
        if (!json.has("trigger")) {
            throw new IllegalArgumentException("Criterion '" + name + "' has no trigger");
        }
        String triggerId = json.get("trigger").getAsString();
        CriterionTrigger<?> trigger = BuiltInRegistries.TRIGGER_TYPES.get(parseId(triggerId));
        if (trigger == null) {
            throw new IllegalArgumentException("Criterion '" + name + "': unknown trigger " + triggerId);
        }
        return decodeWith(trigger, json.has("conditions") ? json.get("conditions") : new JsonObject(), name);
    }

    private static <T extends CriterionTriggerInstance> Criterion<T> decodeWith(CriterionTrigger<T> trigger,
            JsonElement conditions, String name) {
        DataResult<T> result = trigger.codec().parse(JsonOps.INSTANCE, conditions);
        T instance = result.result().orElseThrow(() -> new IllegalArgumentException("Criterion '" + name
                + "': bad conditions: " + result.error().map(err -> err.message()).orElse("?")));
        return new Criterion<>(trigger, instance);
    }

    /** A text component in JSON: a string, {"text": ...} or {"translate": ...}, with "extra". */
    private static Component component(JsonElement json) {
        if (json.isJsonPrimitive()) {
            return Component.literal(json.getAsString());
        }
        JsonObject obj = json.getAsJsonObject();
        MutableComponent out = obj.has("translate") ? Component.translatable(obj.get("translate").getAsString())
                : Component.literal(obj.get("text").getAsString());
        if (obj.has("extra")) {
            obj.getAsJsonArray("extra").forEach(e -> out.append(component(e)));
        }
        return out;
    }

    private static ResourceLocation parseId(String id) {
        int colon = id.indexOf(':');
        // A leading colon keeps an empty namespace here, whereas the game's id parsing maps it to
        // minecraft, as ResourceLocation.parse does.
        return colon < 0 ? ResourceLocation.withDefaultNamespace(id)
                : ResourceLocation.fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1));
    }

    /** The class path roots (directories or jars) holding a data/ folder. */
    private static Set<Path> dataRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            for (URL url : Collections.list(ServerAdvancementManager.class.getClassLoader().getResources("data"))) {
                if ("file".equals(url.getProtocol())) {
                    roots.add(Paths.get(url.toURI()).getParent());
                } else if ("jar".equals(url.getProtocol())) {
                    roots.add(Paths.get(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()));
                }
            }
        } catch (Exception e) {
            LOGGER.error("Could not scan the class path for advancements", e);
        }
        return roots;
    }

    private static void collect(Path root, Map<ResourceLocation, JsonElement> out) {
        try {
            if (Files.isDirectory(root)) {
                Path data = root.resolve("data");
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                        ResourceLocation id = idOf(data.relativize(file).toString().replace(java.io.File.separatorChar, '/'));
                        // Keeps the first file found for an id across class path roots; the game
                        // takes each id from the highest-priority data pack.
                        if (id != null && !out.containsKey(id)) {
                            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                                read(id, r, out);
                            }
                        }
                    }
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        ResourceLocation id = entry.getName().startsWith("data/") ? idOf(entry.getName().substring(5)) : null;
                        if (id != null && !out.containsKey(id)) {
                            try (Reader r = new InputStreamReader(jar.getInputStream(entry), StandardCharsets.UTF_8)) {
                                read(id, r, out);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.error("Could not read advancements under {}", root, e);
        }
    }

    /** "<ns>/advancement/<path>.json" -> ns:path, else null. */
    private static ResourceLocation idOf(String relative) {
        String[] parts = relative.split("/", 3);
        if (parts.length < 3 || !parts[1].equals("advancement") || !parts[2].endsWith(".json")) {
            return null;
        }
        return ResourceLocation.fromNamespaceAndPath(parts[0], parts[2].substring(0, parts[2].length() - 5));
    }

    private static void read(ResourceLocation id, Reader reader, Map<ResourceLocation, JsonElement> out) {
        try {
            out.put(id, JsonParser.parseReader(reader));
        } catch (RuntimeException e) {
            LOGGER.error("Couldn't parse advancement {}: {}", id, e.getMessage());
        }
    }
}
