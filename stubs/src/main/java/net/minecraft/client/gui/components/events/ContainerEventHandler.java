// Stand-in for the host (Minecraft 1.21.1): input handling for something that holds child widgets.
package net.minecraft.client.gui.components.events;

import java.util.List;

/**
 * Focus moves only by clicks here; Minecraft's interface also moves it with Tab and arrow keys and
 * forwards typed characters to the focused child.
 */
public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    boolean isDragging();

    void setDragging(boolean dragging);

    GuiEventListener getFocused();

    void setFocused(GuiEventListener focused);

    /** The child under the mouse, the last added first (drawn on top); null if none. */
    default GuiEventListener childAt(double mouseX, double mouseY) {
        List<? extends GuiEventListener> children = children();
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).isMouseOver(mouseX, mouseY)) {
                return children.get(i);
            }
        }
        return null;
    }

    /** The child under the mouse takes the click and the focus (and a left drag). */
    @Override
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        GuiEventListener hit = childAt(mouseX, mouseY);
        if (hit != null && hit.mouseClicked(mouseX, mouseY, button)) {
            setFocused(hit);
            if (button == 0) {
                setDragging(true);
            }
            return true;
        }
        return false;
    }

    @Override
    default boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            setDragging(false);
        }
        GuiEventListener focused = getFocused();
        return focused != null && focused.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    default boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        GuiEventListener focused = getFocused();
        return focused != null && isDragging() && button == 0 && focused.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        GuiEventListener hit = childAt(mouseX, mouseY);
        return hit != null && hit.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        GuiEventListener focused = getFocused();
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }
}
