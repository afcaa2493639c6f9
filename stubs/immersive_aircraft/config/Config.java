package immersive_aircraft.config;

/** Stand-in for Immersive Aircraft's config: how fast engines burn fuel (0 turns fuel off). */
public final class Config {

    private static final Config INSTANCE = new Config();

    public float fuelConsumption = 1.0f;

    public static Config getInstance() {
        return INSTANCE;
    }
}
