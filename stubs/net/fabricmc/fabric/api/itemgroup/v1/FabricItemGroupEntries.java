package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1935;

/** Stand-in for Fabric's FabricItemGroupEntries: the items of a group, in order. */
public final class FabricItemGroupEntries {

    public final List<class_1792> items = new ArrayList<>();

    public void method_45421(class_1935 item) {
        items.add(item.method_8389());
    }
}
