package dan200.computercraft.api.network;

import net.minecraft.class_1937;
import net.minecraft.class_243;

/** Stand-in for CC:Tweaked's PacketReceiver. */
public interface PacketReceiver {

    class_1937 getLevel();

    class_243 getPosition();

    boolean isInterdimensional();

    double getRange();

    void receiveSameDimension(Packet packet, double distance);

    void receiveDifferentDimension(Packet packet);
}
