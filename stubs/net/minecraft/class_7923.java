package net.minecraft;

/** Stand-in for Minecraft's Registries: the registries the mod touches, all in the root registry. */
public final class class_7923 {

    public static final class_2378<class_2378<?>> field_41167 = new class_2378<>();
    public static final class_2378<class_1792> field_41178 = create("item");
    public static final class_2378<class_1299<?>> field_41177 = create("entity_type");
    public static final class_2378<class_3611> field_41173 = create("fluid");

    static {
        // Only water and lava are registered here, while Minecraft's fluid registry also holds
        // empty, flowing_water and flowing_lava.
        class_2378.method_10230(field_41173, class_2960.method_60655("minecraft", "water"), new class_3611());
        class_2378.method_10230(field_41173, class_2960.method_60655("minecraft", "lava"), new class_3611());
    }

    private class_7923() {}

    private static <T> class_2378<T> create(String name) {
        return class_2378.method_10230(field_41167, class_2960.method_60655("minecraft", name), new class_2378<T>());
    }
}
