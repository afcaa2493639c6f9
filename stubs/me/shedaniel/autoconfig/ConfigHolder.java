package me.shedaniel.autoconfig;

/** Stand-in for Cloth Config's ConfigHolder: the loaded config. */
public interface ConfigHolder<T extends ConfigData> {

    T getConfig();

    /** Reads the file again; false, keeping the old values, when it can't be read. */
    boolean load();
}
