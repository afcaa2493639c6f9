package net.minecraft;

/** Stand-in for Minecraft's RaycastContext: a segment to cast along. */
public record class_3959(class_243 start, class_243 end, class_3960 shape, class_242 fluid, class_3726 context) {

    /** Stand-in for RaycastContext.ShapeType. */
    public enum class_3960 { field_17558 }

    /** Stand-in for RaycastContext.FluidHandling. */
    public enum class_242 { field_1347 }
}
