// Stand-in for the host (Brigadier): a text that can be shown to a command's user.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
