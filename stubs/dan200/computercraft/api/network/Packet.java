package dan200.computercraft.api.network;

/** Stand-in for CC:Tweaked's Packet. */
public record Packet(int channel, int replyChannel, Object payload, PacketSender sender) {
}
