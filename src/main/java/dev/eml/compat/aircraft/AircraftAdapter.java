/*
 * Holds every direct call into Immersive Aircraft types. Aircraft are recognised as inventory
 * vehicles, and the code reads upgrade and boiler slots, health, engine state, fuel fill, fluid
 * tanks and the controlling entity. upgradeSlots, hasUpgrade, inventory and listenable cast
 * without checking, so callers must pass an entity that isAircraft accepts. health, engineOn,
 * fuel, tank and pilot return empty or null for other entities instead. Fuel and tank read item
 * fluid storage through Fabric's transfer API.
 */
package dev.eml.compat.aircraft;

import immersive_aircraft.config.Config;
import immersive_aircraft.entity.EngineVehicle;
import immersive_aircraft.entity.InventoryVehicleEntity;
import immersive_aircraft.entity.VehicleEntity;
import immersive_aircraft.entity.inventory.VehicleInventoryDescription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Access to Immersive Aircraft internals, kept in one place.
 */
public final class AircraftAdapter {

    private AircraftAdapter() {}

    // ---------------------------------------------------------------------
    // Identification.
    // ---------------------------------------------------------------------

    public static boolean isAircraft(@Nullable class_1297 entity) {
        // A null entity fails the instanceof test, so it gives false.
        return entity instanceof InventoryVehicleEntity;
    }

    // ---------------------------------------------------------------------
    // Flight Computer upgrade slots.
    // ---------------------------------------------------------------------

    public static List<class_1799> upgradeSlots(class_1297 aircraft) {
        // The cast is unchecked, so a non-aircraft entity throws ClassCastException.
        return ((InventoryVehicleEntity) aircraft).getSlots(VehicleInventoryDescription.UPGRADE);
    }

    public static boolean hasUpgrade(class_1297 aircraft, class_1792 item) {
        for (class_1799 stack : upgradeSlots(aircraft)) {
            // Stops at the first upgrade slot whose stack matches the item.
            if (stack.method_31574(item)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------------
    // Telemetry readings: health, engine, fuel, cargo.
    // ---------------------------------------------------------------------

    public static @Nullable class_1277 inventory(class_1297 aircraft) {
        return ((InventoryVehicleEntity) aircraft).getInventory();
    }

    public static OptionalDouble health(class_1297 aircraft) {
        return aircraft instanceof VehicleEntity v ? OptionalDouble.of(v.getHealth()) : OptionalDouble.empty();
    }

    /**
     * {@code null} if the airframe has no engine.
     */
    public static @Nullable Boolean engineOn(class_1297 aircraft) {
        // A tri-state result: true when the engine target is above zero, false at zero or below,
        // and null for entities without an engine.
        return aircraft instanceof EngineVehicle e ? e.getEngineTarget() > 0.0f : null;
    }

    /**
     * Mean boiler fill 0..1; empty if there are no boiler slots or fuel isn't consumed (the fuel consumption config).
     */
    public static OptionalDouble fuel(class_1297 aircraft) {
        if (!(aircraft instanceof EngineVehicle e)) return OptionalDouble.empty();
        // An exact comparison, so any non-zero consumption setting still reports fuel.
        if (Config.getInstance().fuelConsumption == 0f) return OptionalDouble.empty();
        List<class_1799> boilers = e.getSlots(VehicleInventoryDescription.BOILER);
        if (boilers.isEmpty()) return OptionalDouble.empty();
        double sum = 0;
        for (class_1799 stack : boilers) {
            // Empty slots add nothing but still count in the divisor, so they pull the mean down
            // as zero fill.
            if (stack.method_7960()) continue;
            double[] fluid = fluidFill(stack);
            // Tanks add amount over capacity, and a zero-capacity tank adds 0. Other items add
            // count over max stack size. For example, a tank at 40 500 of 81 000 plus 32 of 64
            // items gives 1.0, and 1.0 over two slots is 0.5.
            sum += fluid != null ? (fluid[1] == 0 ? 0 : fluid[0] / fluid[1]) : (double) stack.method_7947() / stack.method_7914();
        }
        return OptionalDouble.of(sum / boilers.size());
    }

    /**
     * Fluid storage of the stack as {@code {amount, capacity}}; {@code null} if it isn't a tank.
     */
    static double @Nullable [] fluidFill(class_1799 stack) {
        // The constant context only reads the stack, so the lookup here does not change it.
        Storage<FluidVariant> storage = ContainerItemContext.withConstant(stack).find(FluidStorage.ITEM);
        if (storage == null) return null;
        double amount = 0, capacity = 0;
        // All views are summed, so an item with several tanks reports one combined fill.
        for (StorageView<FluidVariant> view : storage) {
            amount += view.getAmount();
            capacity += view.getCapacity();
        }
        return new double[]{amount, capacity};
    }

    /**
     * The first upgrade slot holding a fluid storage, as fluid, amount and capacity; {@code null} if there is none.
     */
    public static @Nullable Map<String, Object> tank(class_1297 aircraft) {
        // Unlike upgradeSlots, an entity that is not an inventory vehicle gives null here instead
        // of throwing.
        if (!(aircraft instanceof InventoryVehicleEntity v)) return null;
        for (class_1799 stack : v.getSlots(VehicleInventoryDescription.UPGRADE)) {
            if (stack.method_7960()) continue;
            Storage<FluidVariant> storage = ContainerItemContext.withConstant(stack).find(FluidStorage.ITEM);
            if (storage == null) continue;
            Map<String, Object> t = new HashMap<>();
            long amount = 0, capacity = 0;
            for (StorageView<FluidVariant> view : storage) {
                // The fluid name comes from the first non-blank view that holds any amount. A tank
                // with no fluid in it has no "fluid" key.
                if (!view.isResourceBlank() && view.getAmount() > 0 && !t.containsKey("fluid")) {
                    t.put("fluid", class_7923.field_41173.method_10221(view.getResource().getFluid()).toString());
                }
                amount += view.getAmount();
                capacity += view.getCapacity();
            }
            // In mB (Fabric counts droplets, 81 000 per bucket).
            t.put("amount", amount * 1000 / 81000);
            // Multiplying before the long division keeps precision, but the result still
            // truncates: 40 500 droplets gives 500 mB, and anything under 81 droplets gives 0.
            t.put("capacity", capacity * 1000 / 81000);
            // Only the first upgrade slot that holds fluid storage is reported; later tanks are
            // ignored.
            return t;
        }
        return null;
    }

    public static @Nullable class_1309 pilot(class_1297 aircraft) {
        // Null for entities that are not a VehicleEntity.
        return aircraft instanceof VehicleEntity v ? v.method_5642() : null;
    }

    // ---------------------------------------------------------------------
    // Inventory events.
    // ---------------------------------------------------------------------

    /**
     * For the inventory listener: the same instance as {@link #inventory}.
     */
    public static @Nullable class_1263 listenable(class_1297 aircraft) {
        // Goes through inventory(), so the same unchecked-cast precondition applies.
        return inventory(aircraft);
    }
}
