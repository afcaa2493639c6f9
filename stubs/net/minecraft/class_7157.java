package net.minecraft;

/** Stand-in for Minecraft's CommandRegistryAccess. */
public final class class_7157 {
}
