package net.minecraft;

/** Stand-in for Minecraft's RegistryKey: the identifier of a registered thing of type T. */
public record class_5321<T>(class_2960 value) {

    public class_2960 method_29177() {
        return value;
    }
}
