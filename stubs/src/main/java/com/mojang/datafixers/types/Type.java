// Stand-in for the host (DataFixerUpper): a data-fixer type description (only passed around, never inspected here).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
