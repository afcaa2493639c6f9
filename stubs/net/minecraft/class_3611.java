package net.minecraft;

/** Stand-in for Minecraft's Fluid; {@link class_7923#field_41173} names them. */
public class class_3611 {
}
