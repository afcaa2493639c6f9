package dan200.computercraft.api.network;

import net.minecraft.class_1937;
import net.minecraft.class_243;

/** Stand-in for CC:Tweaked's PacketSender. */
public interface PacketSender {

    class_1937 getLevel();

    class_243 getPosition();

    String getSenderID();
}
