// Stand-in for the host (DataFixerUpper): a value of type A inside the type constructor F (type witness only).
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
