package dan200.computercraft.api.pocket;

import net.minecraft.class_1799;

/** Stand-in for CC:Tweaked's AbstractPocketUpgrade: an upgrade made from its adjective and item, which nothing here shows. */
public abstract class AbstractPocketUpgrade implements IPocketUpgrade {

    /**
     * Keeps neither the adjective nor the item, where CC:Tweaked's class holds both for its
     * getters.
     */
    protected AbstractPocketUpgrade(String adjective, class_1799 stack) {}
}
