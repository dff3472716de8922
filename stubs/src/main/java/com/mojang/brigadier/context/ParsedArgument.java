// Stand-in for the host (Brigadier): an argument's parsed value and where it stood in the input.
package com.mojang.brigadier.context;

public class ParsedArgument<S, T> {
    private final T result;

    public ParsedArgument(int start, int end, T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
