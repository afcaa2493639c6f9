package dan200.computercraft.api.upgrades;

import java.util.function.Function;

import net.minecraft.class_1799;

/** Stand-in for CC:Tweaked's UpgradeType: makes an upgrade from the item stack its data file names. */
public final class UpgradeType<T> {

    private final Function<class_1799, T> factory;

    private UpgradeType(Function<class_1799, T> factory) {
        this.factory = factory;
    }

    public static <T> UpgradeType<T> simpleWithCustomItem(Function<class_1799, T> factory) {
        return new UpgradeType<>(factory);
    }

    public T create(class_1799 stack) {
        return factory.apply(stack);
    }
}
