package host;

import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.minecraft.class_1792;
import net.minecraft.class_3611;

/** Stand-in for an item that holds fluid: one tank, its fluid and amount and capacity in droplets (81,000 a bucket). */
public final class TankItem extends class_1792 implements StorageView<FluidVariant> {

    private final FluidVariant fluid;
    private final long amount;
    private final long capacity;

    public TankItem(class_3611 fluid, long amount, long capacity) {
        super(new class_1792.class_1793().method_7889(1));
        this.fluid = FluidVariant.of(fluid);
        this.amount = amount;
        this.capacity = capacity;
        Storage<FluidVariant> storage = () -> List.<StorageView<FluidVariant>>of(this).iterator();
        // Every stack of this item, in any context, reports the same single tank, since the fluid
        // and amount belong to the item and not to the stack.
        FluidStorage.ITEM.registerForItems((stack, context) -> storage, this);
    }

    @Override
    public FluidVariant getResource() {
        return fluid;
    }

    @Override
    public long getAmount() {
        return amount;
    }

    @Override
    public long getCapacity() {
        return capacity;
    }

    @Override
    public boolean isResourceBlank() {
        return fluid.isBlank();
    }
}
