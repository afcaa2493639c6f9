package dan200.computercraft.api.pocket;

import net.minecraft.class_1297;

import org.jetbrains.annotations.Nullable;

/** Stand-in for CC:Tweaked's IPocketAccess. */
public interface IPocketAccess {

    /** The entity holding the pocket computer, if any. */
    @Nullable class_1297 getEntity();
}
