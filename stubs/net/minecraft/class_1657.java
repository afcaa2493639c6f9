package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's PlayerEntity: keeps the chat and action-bar lines it gets in {@link #inbox}. */
public class class_1657 extends class_1309 {

    public final List<String> inbox = new ArrayList<>();
    private final GameProfile profile;

    public class_1657(class_1937 world, GameProfile profile) {
        // No entity type here, so method_5864 gives null, unlike Minecraft, where a player has the
        // player entity type.
        super(null, world);
        this.profile = profile;
        setUuid(profile.getId());
    }

    public GameProfile method_7334() {
        return profile;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        inbox.add((overlay ? "action bar: " : "chat: ") + message.getString());
    }

    @Override
    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }
}
