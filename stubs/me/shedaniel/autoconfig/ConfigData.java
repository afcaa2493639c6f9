package me.shedaniel.autoconfig;

/** Stand-in for Cloth Config's ConfigData: a config class, checked after each load. */
public interface ConfigData {

    default void validatePostLoad() {}
}
