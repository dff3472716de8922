// Stand-in for the host (NeoForge 21.1): IConfigSpec, a config description the loader can load from a file.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {

    /** Host-side: reads the file (writing it with the defaults when missing or incomplete). */
    void loadFrom(Path file);
}
