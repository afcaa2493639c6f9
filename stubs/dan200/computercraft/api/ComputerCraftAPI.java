package dan200.computercraft.api;

import dan200.computercraft.api.network.Packet;
import dan200.computercraft.api.network.PacketNetwork;
import dan200.computercraft.api.network.PacketReceiver;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_243;
import net.minecraft.server.MinecraftServer;

/** Stand-in for CC:Tweaked's ComputerCraftAPI: one wireless network per server. */
public final class ComputerCraftAPI {

    private static final Map<MinecraftServer, PacketNetwork> NETWORKS = new WeakHashMap<>();

    private ComputerCraftAPI() {}

    public static synchronized PacketNetwork getWirelessNetwork(MinecraftServer server) {
        return NETWORKS.computeIfAbsent(server, s -> new WirelessNetwork());
    }

    /**
     * Hands a packet to the receivers in the sender's level within range, or at any distance when sent across
     * dimensions, when receivers in other levels that are interdimensional hear it too. A sender doesn't hear itself.
     */
    private static final class WirelessNetwork implements PacketNetwork {

        private final Set<PacketReceiver> receivers = ConcurrentHashMap.newKeySet();

        @Override
        public void addReceiver(PacketReceiver receiver) {
            receivers.add(receiver);
        }

        @Override
        public void removeReceiver(PacketReceiver receiver) {
            receivers.remove(receiver);
        }

        @Override
        public void transmitSameDimension(Packet packet, double range) {
            send(packet, range, false);
        }

        @Override
        public void transmitInterdimensional(Packet packet) {
            send(packet, Double.POSITIVE_INFINITY, true);
        }

        private void send(Packet packet, double range, boolean interdimensional) {
            for (PacketReceiver receiver : receivers) {
                if (receiver == packet.sender()) continue;
                // Distance is checked only against the sender's range here. CC:Tweaked's network
                // uses the larger of that range and the receiver's own range, and lets
                // interdimensional receivers hear any transmission, from any level.
                if (receiver.getLevel() == packet.sender().getLevel()) {
                    class_243 delta = receiver.getPosition().method_1020(packet.sender().getPosition());
                    double distance = delta.method_1033();
                    if (distance <= range) receiver.receiveSameDimension(packet, distance);
                } else if (interdimensional && receiver.isInterdimensional()) {
                    receiver.receiveDifferentDimension(packet);
                }
            }
        }
    }
}
