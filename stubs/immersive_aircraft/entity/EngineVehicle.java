package immersive_aircraft.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;

/** Stand-in for Immersive Aircraft's EngineVehicle, the aircraft the stand-in registers: a throttle target. */
public class EngineVehicle extends InventoryVehicleEntity {

    /**
     * Always 0, where a real Immersive Aircraft vehicle's engine target follows its throttle.
     */
    private final float engineTarget = 0;

    public EngineVehicle(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public float getEngineTarget() {
        return engineTarget;
    }
}
