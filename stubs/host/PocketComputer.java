package host;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.pocket.IPocketAccess;
import dan200.computercraft.api.pocket.IPocketUpgrade;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1297;

/**
 * Stand-in for a CC:Tweaked pocket computer with one upgrade: it ticks the upgrade, keeps the events queued on it, and
 * calls the peripheral's Lua functions as Lua would.
 */
public final class PocketComputer implements IPocketAccess, IComputerAccess {

    /** The events queued on this computer, as "name [args]". */
    public final List<String> events = new ArrayList<>();
    private final class_1297 holder;
    private final IPocketUpgrade upgrade;
    private final IPeripheral peripheral;

    public PocketComputer(class_1297 holder, IPocketUpgrade upgrade) {
        this.holder = holder;
        this.upgrade = upgrade;
        this.peripheral = upgrade.createPeripheral(this);
    }

    @Override
    public class_1297 getEntity() {
        return holder;
    }

    public void attach() {
        peripheral.attach(this);
    }

    public void detach() {
        peripheral.detach(this);
    }

    public void tick() {
        upgrade.update(this, peripheral);
    }

    @Override
    public void queueEvent(String event, Object... arguments) {
        // Only records the event as text in events for the host to print, where CC:Tweaked queues
        // it for the computer's Lua code to pull.
        events.add(event + " " + ExampleHost.sorted(arguments));
    }

    /** Calls a Lua function of the peripheral: missing optional arguments are empty, others must have their type. */
    public Object call(String name, List<Object> args) throws LuaException {
        for (Method m : peripheral.getClass().getMethods()) {
            // Ignores mainThread and runs every function on the caller's thread, where CC:Tweaked
            // runs mainThread functions on the server thread.
            if (!m.getName().equals(name) || !m.isAnnotationPresent(LuaFunction.class)) continue;
            Type[] params = m.getGenericParameterTypes();
            Object[] values = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                Object arg = i < args.size() ? args.get(i) : null;
                boolean optional = params[i] instanceof ParameterizedType p && p.getRawType() == Optional.class;
                Type want = optional ? ((ParameterizedType) params[i]).getActualTypeArguments()[0] : params[i];
                if (optional && arg == null) {
                    values[i] = Optional.empty();
                } else {
                    Object value = check(arg, want, i + 1);
                    values[i] = optional ? Optional.of(value) : value;
                }
            }
            try {
                return m.invoke(peripheral, values);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof LuaException lua) throw lua;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new LuaException("attempt to call a nil value (method '" + name + "')");
    }

    private static Object check(Object arg, Type want, int index) throws LuaException {
        String expected = want == double.class || want == Double.class ? "number" : want == String.class ? "string" : "boolean";
        if (expected.equals(luaType(arg))) return arg instanceof Number n ? n.doubleValue() : arg;
        throw new LuaException("bad argument #" + index + " (" + expected + " expected, got " + luaType(arg) + ")");
    }

    private static String luaType(Object value) {
        return value == null ? "nil" : value instanceof Number ? "number" : value instanceof Boolean ? "boolean"
                : value instanceof String ? "string" : "table";
    }
}
