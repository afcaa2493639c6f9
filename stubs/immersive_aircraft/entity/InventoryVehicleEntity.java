package immersive_aircraft.entity;

import immersive_aircraft.entity.inventory.VehicleInventoryDescription;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

/** Stand-in for Immersive Aircraft's InventoryVehicleEntity: an inventory of boiler, upgrade and cargo slots. */
public abstract class InventoryVehicleEntity extends VehicleEntity {

    /**
     * Every vehicle gets the same nine slots, where Immersive Aircraft sizes each inventory from
     * that vehicle's own description.
     */
    private final class_1277 inventory = new class_1277(VehicleInventoryDescription.SIZE);

    protected InventoryVehicleEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public class_1277 getInventory() {
        return inventory;
    }

    /** The stacks in the slots of one type. */
    public List<class_1799> getSlots(String type) {
        List<class_1799> out = new ArrayList<>();
        for (int slot : VehicleInventoryDescription.slots(type)) out.add(inventory.getStack(slot));
        return out;
    }
}
