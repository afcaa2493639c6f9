package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for Minecraft's SimpleInventory: fixed slots that tell their listeners of every change. */
public class class_1277 implements class_1263 {

    private final class_1799[] stacks;
    private final List<class_1265> listeners = new ArrayList<>();

    public class_1277(int size) {
        stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.EMPTY);
    }

    public class_1799 getStack(int slot) {
        return stacks[slot];
    }

    public void setStack(int slot, class_1799 stack) {
        // Stores the stack as given, unlike Minecraft's SimpleInventory, which first caps its
        // count to the slot's limit.
        stacks[slot] = stack;
        for (class_1265 listener : new ArrayList<>(listeners)) listener.method_5453(this);
    }

    public void method_5489(class_1265 listener) {
        listeners.add(listener);
    }

    public void method_5488(class_1265 listener) {
        listeners.remove(listener);
    }
}
