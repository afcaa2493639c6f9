package dan200.computercraft.api.peripheral;

import org.jetbrains.annotations.Nullable;

/** Stand-in for CC:Tweaked's IPeripheral. */
public interface IPeripheral {

    String getType();

    default void attach(IComputerAccess computer) {}

    default void detach(IComputerAccess computer) {}

    boolean equals(@Nullable IPeripheral other);
}
