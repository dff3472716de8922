// Stand-in for the host (NeoForge 21.1): TriState, true/false or leave it to the default.
package net.neoforged.neoforge.common.util;

public enum TriState {
    TRUE,
    DEFAULT,
    FALSE
}
