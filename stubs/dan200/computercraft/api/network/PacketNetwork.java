package dan200.computercraft.api.network;

/** Stand-in for CC:Tweaked's PacketNetwork. */
public interface PacketNetwork {

    void addReceiver(PacketReceiver receiver);

    void removeReceiver(PacketReceiver receiver);

    void transmitSameDimension(Packet packet, double range);

    void transmitInterdimensional(Packet packet);
}
