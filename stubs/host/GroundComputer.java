package host;

import dan200.computercraft.api.ComputerCraftAPI;
import dan200.computercraft.api.network.Packet;
import dan200.computercraft.api.network.PacketNetwork;
import dan200.computercraft.api.network.PacketReceiver;
import dan200.computercraft.api.network.PacketSender;

import java.io.PrintStream;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_243;

/**
 * Stand-in for a CC:Tweaked computer with a wireless modem (an ender modem when interdimensional): it hears only its
 * open channels and prints what it hears.
 */
public final class GroundComputer implements PacketSender, PacketReceiver {

    /** A wireless modem's range at ground level. */
    private static final double RANGE = 64;

    private final int id;
    private final class_1937 level;
    private final class_243 position;
    private final boolean interdimensional;
    private final Set<Integer> open;
    private final PrintStream out;
    private final PacketNetwork network;

    public GroundComputer(int id, class_1937 level, class_243 position, boolean interdimensional, PrintStream out,
                          Set<Integer> open) {
        this.id = id;
        this.level = level;
        this.position = position;
        this.interdimensional = interdimensional;
        this.open = open;
        this.out = out;
        network = ComputerCraftAPI.getWirelessNetwork(level.method_8503());
        network.addReceiver(this);
    }

    /** Sends a table as modem.transmit does. */
    public void transmit(int channel, int replyChannel, Object payload) {
        Packet packet = new Packet(channel, replyChannel, payload, this);
        if (interdimensional) {
            network.transmitInterdimensional(packet);
        } else {
            network.transmitSameDimension(packet, RANGE);
        }
    }

    @Override
    public class_1937 getLevel() {
        return level;
    }

    @Override
    public class_243 getPosition() {
        return position;
    }

    @Override
    public String getSenderID() {
        return id + "_" + UUID.nameUUIDFromBytes(("computer " + id).getBytes());
    }

    @Override
    public boolean isInterdimensional() {
        return interdimensional;
    }

    @Override
    public double getRange() {
        return RANGE;
    }

    @Override
    public void receiveSameDimension(Packet packet, double distance) {
        // The distance is dropped, where CC:Tweaked passes it to Lua as the last argument of the
        // modem_message event.
        receiveDifferentDimension(packet);
    }

    @Override
    public void receiveDifferentDimension(Packet packet) {
        if (!open.contains(packet.channel())) return;
        out.println("[#" + id + "] heard " + packet.channel() + " reply " + packet.replyChannel() + ": "
                + ExampleHost.sorted(packet.payload()));
    }
}
