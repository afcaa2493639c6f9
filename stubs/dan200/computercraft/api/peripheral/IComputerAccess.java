package dan200.computercraft.api.peripheral;

/** Stand-in for CC:Tweaked's IComputerAccess. */
public interface IComputerAccess {

    void queueEvent(String event, Object... arguments);
}
