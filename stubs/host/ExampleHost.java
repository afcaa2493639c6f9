package host;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonArray;
import blue.endless.jankson.JsonElement;
import blue.endless.jankson.JsonObject;
import blue.endless.jankson.JsonPrimitive;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.pocket.IPocketUpgrade;
import dan200.computercraft.api.upgrades.UpgradeType;

import immersive_aircraft.Entities;
import immersive_aircraft.entity.EngineVehicle;
import immersive_aircraft.entity.inventory.VehicleInventoryDescription;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2168;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * The example host, a stand-in for the game: it loads the mods through the stand-in Fabric Loader, starts a server
 * with an overworld and a nether, puts the aircraft Kestrel, its pilot with an avionics pocket computer and ground
 * computer #1 in it, and then follows the lines it reads (see the README) until the input ends.
 */
public final class ExampleHost implements AutoCloseable {

    /** The first upgrade slot, where the Flight Computer goes. */
    public static final int FLIGHT_COMPUTER_SLOT = VehicleInventoryDescription.slots(VehicleInventoryDescription.UPGRADE)[0];

    private static boolean booted;
    private static class_1299<EngineVehicle> aircraftType;

    public final MinecraftServer server;
    public final class_3218 overworld;
    public final class_3218 nether;
    public final class_1792 flightComputer;
    public EngineVehicle aircraft;
    public class_3222 pilot;
    public PocketComputer pocket;
    public GroundComputer ground;
    private final PrintStream out;

    /** Loads the mods once per process, with the given other mods present, and starts a server. */
    public ExampleHost(PrintStream out, Path gameDir, String... presentMods) throws Exception {
        this.out = out;
        boot(gameDir, Set.of(presentMods));
        server = new MinecraftServer();
        overworld = new class_3218(server, class_2960.method_60655("minecraft", "overworld"), -64, 320, 64.0);
        nether = new class_3218(server, class_2960.method_60655("minecraft", "the_nether"), 0, 256, 32.0);
        flightComputer = class_7923.field_41178.method_10223(class_2960.method_60655("emlcompat", "flight_computer"));
        if (aircraftType != null) {
            aircraft = aircraftType.create(overworld);
            aircraft.setUuid(UUID.nameUUIDFromBytes("Kestrel".getBytes()));
            aircraft.setCustomName(class_2561.method_43470("Kestrel"));
            aircraft.setPos(new class_243(0, 120, 0));
            if (flightComputer != null) aircraft.getInventory().setStack(FLIGHT_COMPUTER_SLOT, new class_1799(flightComputer, 1));
            overworld.spawn(aircraft);
            pilot = new class_3222(overworld, new GameProfile(UUID.nameUUIDFromBytes("Pilot".getBytes()), "Pilot"));
            pilot.setPos(aircraft.method_19538());
            pilot.startRiding(aircraft);
            overworld.spawn(pilot);
        }
        if (FabricLoader.getInstance().isModLoaded("computercraft")) {
            ground = new GroundComputer(1, overworld, new class_243(0, 65, 0), false, out, Set.of(4200, 4201));
            if (pilot != null && flightComputer != null) {
                pocket = new PocketComputer(pilot, upgrade("/data/emlcompat/computercraft/pocket_upgrade/avionics.json"));
                pocket.attach();
                server.tickers.add(pocket::tick);
            }
        }
    }

    private static synchronized void boot(Path gameDir, Set<String> presentMods) throws Exception {
        // Runs once per process, so a later host ignores its own gameDir and presentMods and keeps
        // the mods of the first boot.
        if (booted) return;
        booted = true;
        FabricLoader loader = FabricLoader.launch(gameDir, presentMods);
        if (loader.isModLoaded("computercraft")) {
            class_2378.method_10230(class_7923.field_41167, IPocketUpgrade.typeRegistry().method_29177(), new class_2378<>());
        }
        if (loader.isModLoaded("immersive_aircraft")) aircraftType = Entities.register();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    /** The pocket upgrade a data file describes: its type from the registry, made with a stack of its item. */
    @SuppressWarnings("unchecked")
    private static IPocketUpgrade upgrade(String resource) throws Exception {
        try (InputStream in = ExampleHost.class.getResourceAsStream(resource)) {
            JsonObject definition = Jankson.builder().build().load(in);
            var types = (class_2378<UpgradeType<?>>) class_7923.field_41167.method_10223(IPocketUpgrade.typeRegistry().method_29177());
            UpgradeType<?> type = types.method_10223(class_2960.parse(definition.get(String.class, "type")));
            class_1792 item = class_7923.field_41178.method_10223(class_2960.parse(definition.get(String.class, "item")));
            return (IPocketUpgrade) type.create(new class_1799(item, 1));
        }
    }

    public static void main(String[] args) throws Exception {
        try (ExampleHost host = new ExampleHost(System.out, Path.of("."), "computercraft", "immersive_aircraft")) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) host.handle(line);
        }
    }

    /** Follows one line of input. */
    public void handle(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 4);
        if (w[0].isEmpty() || w[0].startsWith("#")) return;
        if (w[0].startsWith("/")) {
            command(line.trim().substring(1));
            return;
        }
        switch (w[0]) {
            case "tick" -> fly(0, 0, 0, Integer.parseInt(w[1]));
            case "fly" -> {
                String[] f = line.trim().split("\\s+");
                fly(Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]), Integer.parseInt(f[4]));
            }
            case "transmit" -> ground.transmit(Integer.parseInt(w[1]), Integer.parseInt(w[2]),
                    plain(Jankson.builder().build().load(w[3])));
            case "call" -> call(line.trim().split("\\s+"));
            case "weather" -> overworld.setWeather(!w[1].equals("clear"), w[1].equals("thunder"));
            case "unfit" -> aircraft.getInventory().setStack(FLIGHT_COMPUTER_SLOT, class_1799.EMPTY);
            case "fit" -> aircraft.getInventory().setStack(FLIGHT_COMPUTER_SLOT, new class_1799(flightComputer, 1));
            case "config" -> out.println(FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0)
                    .getModConfigScreenFactory().create(new class_437(class_2561.method_43470("Mods"))));
            case "tooltip" -> {
                List<class_2561> tooltip = new ArrayList<>();
                flightComputer.method_7851(new class_1799(flightComputer, 1), class_1792.class_9635.DEFAULT, tooltip, class_1836.BASIC);
                tooltip.forEach(t -> out.println(t.getString()));
            }
            default -> out.println("unknown: " + line);
        }
    }

    private void command(String command) {
        class_2168 console = new class_2168(4, text -> out.println(text.getString()));
        try {
            out.println("result " + server.runCommand(console, command));
        } catch (CommandSyntaxException e) {
            out.println("error: " + e.getMessage());
        }
    }

    /** Moves the aircraft by the step before each of the ticks, then prints what players and the pocket got. */
    private void fly(double dx, double dy, double dz, int ticks) {
        for (int i = 0; i < ticks; i++) {
            if (aircraft != null) aircraft.setPos(aircraft.method_19538().method_1031(dx, dy, dz));
            server.tick();
            if (pilot != null) {
                pilot.inbox.forEach(m -> out.println("[Pilot] " + m));
                pilot.inbox.clear();
            }
            if (pocket != null) {
                pocket.events.forEach(e -> out.println("[pocket] event " + e));
                pocket.events.clear();
            }
        }
    }

    private void call(String[] words) {
        List<Object> args = new ArrayList<>();
        for (String a : Arrays.asList(words).subList(2, words.length)) {
            Object value = a.equals("nil") ? null : a.equals("true") || a.equals("false") ? (Object) Boolean.valueOf(a) : a;
            try {
                value = Double.parseDouble(a);
            } catch (NumberFormatException notANumber) {
                // Stays a string, boolean or nil.
            }
            args.add(value);
        }
        try {
            out.println("[pocket] " + words[1] + " -> " + sorted(pocket.call(words[1], args)));
        } catch (LuaException e) {
            out.println("[pocket] " + words[1] + " error: " + e.getMessage());
        }
    }

    /** A JSON value as a Lua table reaches Java: maps, numbers as Doubles, arrays keyed 1, 2, 3... */
    static Object plain(JsonElement json) {
        if (json instanceof JsonObject o) {
            Map<String, Object> map = new LinkedHashMap<>();
            o.forEach((k, v) -> map.put(k, plain(v)));
            return map;
        }
        if (json instanceof JsonArray a) {
            Map<Double, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < a.size(); i++) map.put(i + 1.0, plain(a.get(i)));
            return map;
        }
        return json instanceof JsonPrimitive p ? (p.getValue() instanceof Number n ? (Object) n.doubleValue() : p.getValue()) : null;
    }

    /** Maps with sorted keys, arrays as lists and null as nil, for printing. */
    static Object sorted(Object value) {
        if (value instanceof Object[] array) return Arrays.stream(array).map(ExampleHost::sorted).toList();
        if (!(value instanceof Map<?, ?> map)) return value == null ? "nil" : value;
        Map<String, Object> out = new TreeMap<>();
        map.forEach((k, v) -> out.put(String.valueOf(k), sorted(v)));
        return out;
    }

    @Override
    public void close() {
        if (pocket != null) pocket.detach();
        server.stop();
    }
}
