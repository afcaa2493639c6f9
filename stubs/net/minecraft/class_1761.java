package net.minecraft;

/** Stand-in for Minecraft's ItemGroup, named by the keys in {@link class_7706}. */
public final class class_1761 {
}
