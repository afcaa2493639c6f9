/*
 * Defines the flight computer item. Its only behaviour beyond the base item is adding two
 * translated tooltip lines, each with its own formatting, after whatever the tooltip already
 * holds.
 */
package dev.eml.compat.aircraft;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * The flight computer item, with a two-line tooltip.
 */
public class FlightComputerItem extends class_1792 {

    public FlightComputerItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        // The stack, context and flag are ignored, so every stack shows the same two lines.
        tooltip.add(class_2561.method_43471("item.emlcompat.flight_computer.tooltip").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.emlcompat.flight_computer.tooltip.pocket").method_27692(class_124.field_1063));
    }
}
