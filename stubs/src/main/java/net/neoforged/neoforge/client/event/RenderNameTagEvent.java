// Stand-in for the host (NeoForge 21.1): RenderNameTagEvent, decides whether and what name tag an entity shows.
package net.neoforged.neoforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class RenderNameTagEvent extends EntityEvent {

    private Component content;
    private TriState canRender = TriState.DEFAULT;

    /** Host-side: content is the name tag the renderer would show (e.g. the custom name). */
    public RenderNameTagEvent(Entity entity, Component content, float partialTick) {
        super(entity);
        this.content = content;
    }

    public Component getContent() {
        return content;
    }

    public void setContent(Component content) {
        this.content = content;
    }

    /** TRUE: always shown, FALSE: never, DEFAULT: the renderer's own rule. */
    public TriState canRender() {
        return canRender;
    }

    public void setCanRender(TriState canRender) {
        this.canRender = canRender;
    }
}
