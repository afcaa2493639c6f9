package dan200.computercraft.api.lua;

/** Stand-in for CC:Tweaked's LuaException: an error that Lua code sees with this message. */
public class LuaException extends Exception {

    public LuaException(String message) {
        super(message);
    }
}
