package immersive_aircraft;

import immersive_aircraft.entity.EngineVehicle;

import net.minecraft.class_1299;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Stand-in for Immersive Aircraft's entity types: one aircraft, immersive_aircraft:biplane. */
public final class Entities {

    private Entities() {}

    public static class_1299<EngineVehicle> register() {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("immersive_aircraft", "biplane"),
                new class_1299<>(EngineVehicle::new));
    }
}
