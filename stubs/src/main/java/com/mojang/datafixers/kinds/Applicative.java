// Stand-in for the host (DataFixerUpper): combines several boxed values into one with a function.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F, Mu> {

    /** Combines the boxed values in order; the function receives their unboxed values in the same order. */
    <R> App<F, R> apN(List<? extends App<F, ?>> values, Function<Object[], R> function);
}
