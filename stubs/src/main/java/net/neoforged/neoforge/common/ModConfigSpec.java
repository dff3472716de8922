// Stand-in for the host (NeoForge 21.1): ModConfigSpec, a typed config kept in a TOML file (night-config).
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import net.neoforged.fml.config.IConfigSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads a TOML file into the defined values, correcting missing, mistyped or out-of-range ones,
 * and rewrites the file when any was corrected or the file's leaf count differs; here the spec
 * reads and writes its own file through loadFrom and save, whereas NeoForge's loader does the file
 * handling and correction for a ModConfigSpec.
 */
public class ModConfigSpec implements IConfigSpec {

    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private Path file; // set once loaded

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Map.copyOf(sectionComments);
    }

    /** Host-side: reads the TOML file, corrects missing or bad values and writes it back. */
    @Override
    public synchronized void loadFrom(Path path) {
        CommentedConfig read = null;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                read = new TomlParser().parse(reader);
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("Config file {} could not be read ({}); writing the defaults", path, e.toString());
            }
        }
        boolean rewrite = read == null || countLeaves(read) != values.size();
        for (ConfigValue<?> value : values) {
            Object raw = read == null ? null : read.get(value.path);
            if (!value.load(raw)) {
                if (read != null) {
                    LOGGER.warn("Config {}: corrected {} (was {}, now {})", path.getFileName(), String.join(".", value.path),
                            raw, value.get());
                }
                rewrite = true;
            }
        }
        this.file = path;
        if (rewrite) {
            save();
        }
    }

    /** Host-side: writes the current values with their comments to the loaded file. */
    public synchronized void save() {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            for (int i = 1; i < value.path.size(); i++) {
                List<String> section = value.path.subList(0, i);
                if (!out.contains(section)) {
                    out.set(section, TomlFormat.newConfig(LinkedHashMap::new));
                    setComment(out, section, sectionComments.getOrDefault(section, ""));
                }
            }
            out.set(value.path, value.get());
            setComment(out, value.path, value.comment);
        }
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                new TomlWriter().write(out, writer);
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not write config " + file, e);
        }
    }

    private static void setComment(CommentedConfig config, List<String> path, String comment) {
        if (!comment.isEmpty()) {
            config.setComment(path, " " + comment.replace("\n", "\n "));
        }
    }

    private static int countLeaves(UnmodifiableConfig config) {
        int n = 0;
        for (UnmodifiableConfig.Entry e : config.entrySet()) {
            n += e.getValue() instanceof UnmodifiableConfig sub ? countLeaves(sub) : 1;
        }
        return n;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String pendingComment = "";

        public Builder comment(String comment) {
            pendingComment = pendingComment.isEmpty() ? comment : pendingComment + "\n" + comment;
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            sectionComments.put(List.copyOf(currentPath), takeComment());
            return this;
        }

        public Builder pop() {
            currentPath.removeLast();
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue, takeComment()));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, min, max, takeComment()));
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Missing pop() for " + String.join(".", currentPath));
            }
            return new ModConfigSpec(values, sectionComments);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (values.stream().anyMatch(v -> v.path.equals(value.path))) {
                throw new IllegalArgumentException("Config value " + String.join(".", value.path) + " defined twice");
            }
            values.add(value);
            return value;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            return List.copyOf(full);
        }

        private String takeComment() {
            String c = pendingComment;
            pendingComment = "";
            return c;
        }
    }

    /** One value of the spec; get() gives the default until the file is loaded. */
    public abstract static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final String comment;
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /**
         * Before the config is loaded this stub gives the default, whereas NeoForge's
         * ConfigValue.get throws an IllegalStateException.
         */
        @Override
        public T get() {
            return value != null ? value : defaultValue;
        }

        /** Takes a raw file value; false when it had to be corrected (missing, wrong type, out of range). */
        boolean load(Object raw) {
            T corrected = raw == null ? null : correct(raw);
            value = corrected != null ? corrected : defaultValue;
            return corrected != null && same(corrected, raw);
        }

        /** The value as this type (clamped into range), or null when it can't be one. */
        abstract T correct(Object raw);

        boolean same(T corrected, Object raw) {
            return corrected.equals(raw);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }

        @Override
        Boolean correct(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, (comment.isEmpty() ? "" : comment + "\n") + "Range: " + min + " ~ " + max);
            this.min = min;
            this.max = max;
        }

        @Override
        Double correct(Object raw) {
            return raw instanceof Number n && !Double.isNaN(n.doubleValue()) ? Math.clamp(n.doubleValue(), min, max) : null;
        }

        @Override
        boolean same(Double corrected, Object raw) {
            return ((Number) raw).doubleValue() == corrected; // "hud_scale = 1" is a fine 1.0
        }
    }
}
