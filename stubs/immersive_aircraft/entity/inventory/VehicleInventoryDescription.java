package immersive_aircraft.entity.inventory;

/** Stand-in for Immersive Aircraft's VehicleInventoryDescription: slots 0-1 are boilers, 2-5 upgrades, 6-8 cargo. */
public final class VehicleInventoryDescription {

    public static final String BOILER = "boiler";
    public static final String UPGRADE = "upgrade";
    public static final int SIZE = 9;

    private VehicleInventoryDescription() {}

    /**
     * Any other type string gets cargo slots 6-8, and every vehicle shares this layout.
     */
    public static int[] slots(String type) {
        return switch (type) {
            case BOILER -> new int[]{0, 1};
            case UPGRADE -> new int[]{2, 3, 4, 5};
            default -> new int[]{6, 7, 8};
        };
    }
}
