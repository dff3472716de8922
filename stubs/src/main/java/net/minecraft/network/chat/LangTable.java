// Stand-in for the host (Minecraft 1.21.1): the en_us translations, merged from every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

final class LangTable {
    private static final Pattern LANG_ENTRY = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static volatile Map<String, String> table;

    /**
     * Loads once, on first use, and never reloads; the host replaces its table when the language
     * or resource packs change.
     */
    static String get(String key) {
        Map<String, String> t = table;
        if (t == null) {
            synchronized (LangTable.class) {
                if (table == null) {
                    table = load();
                }
                t = table;
            }
        }
        return t.get(key);
    }

    /**
     * On a duplicate key the file read last wins, in class-path order rather than the host's
     * resource pack priority.
     */
    private static Map<String, String> load() {
        Map<String, String> out = new HashMap<>();
        Set<String> seen = new LinkedHashSet<>();
        try {
            // Class-path roots seen by the class loader (also works for manifest-only jars, e.g. under surefire).
            ClassLoader loader = LangTable.class.getClassLoader();
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    scanDirectory(Paths.get(url.toURI()).getParent(), out, seen);
                } else if (url.getProtocol().equals("jar")) {
                    URLConnection c = url.openConnection();
                    if (c instanceof JarURLConnection jc) {
                        scanJar(new File(jc.getJarFileURL().toURI()), out, seen);
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("[host] cannot list class-path assets: " + e);
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) {
                continue;
            }
            File f = new File(entry);
            try {
                if (f.isDirectory()) {
                    scanDirectory(f.toPath(), out, seen);
                } else if (f.isFile() && f.getName().endsWith(".jar")) {
                    scanJar(f, out, seen);
                }
            } catch (IOException e) {
                System.err.println("[host] cannot read " + f + ": " + e);
            }
        }
        return out;
    }

    private static void scanDirectory(Path root, Map<String, String> out, Set<String> seen) throws IOException {
        Path assets = root.resolve("assets");
        if (!Files.isDirectory(assets)) {
            return;
        }
        try (Stream<Path> namespaces = Files.list(assets)) {
            for (Path ns : namespaces.toList()) {
                Path file = ns.resolve("lang").resolve("en_us.json");
                if (Files.isRegularFile(file) && seen.add(file.toAbsolutePath().normalize().toString())) {
                    try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                        read(r, out);
                    }
                }
            }
        }
    }

    private static void scanJar(File jar, Map<String, String> out, Set<String> seen) throws IOException {
        try (JarFile jf = new JarFile(jar)) {
            Enumeration<JarEntry> entries = jf.entries();
            while (entries.hasMoreElements()) {
                JarEntry e = entries.nextElement();
                if (LANG_ENTRY.matcher(e.getName()).matches()
                        && seen.add(jar.getAbsolutePath() + "!" + e.getName())) {
                    try (InputStream in = jf.getInputStream(e)) {
                        read(new InputStreamReader(in, StandardCharsets.UTF_8), out);
                    }
                }
            }
        }
    }

    private static void read(Reader reader, Map<String, String> out) {
        JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            // Values are kept as written; the host's loader rewrites %d and %f-style conversions
            // in lang values to %s, which MutableComponent here treats as a broken format.
            out.put(e.getKey(), e.getValue().getAsString());
        }
    }
}
