package immersive_aircraft.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Immersive Aircraft's VehicleEntity: health, and its first living passenger flies it. */
public abstract class VehicleEntity extends class_1297 {

    /**
     * Always full at 1.0; damage never lowers it here, unlike Immersive Aircraft.
     */
    private final float health = 1.0f;

    protected VehicleEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public float getHealth() {
        return health;
    }

    @Override
    public @Nullable class_1309 method_5642() {
        for (class_1297 p : method_5685()) if (p instanceof class_1309 living) return living;
        return null;
    }
}
