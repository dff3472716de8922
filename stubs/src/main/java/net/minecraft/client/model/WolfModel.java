// Stand-in for the host (Minecraft 1.21.1): the wolf model.
package net.minecraft.client.model;

import net.minecraft.world.entity.animal.Wolf;

public class WolfModel<T extends Wolf> extends EntityModel<T> {
    public WolfModel() {
        super(0.6f, 0.85f);
    }
}
