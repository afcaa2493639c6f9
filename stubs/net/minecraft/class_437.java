package net.minecraft;

/** Stand-in for Minecraft's Screen (client): a titled screen. */
public class class_437 {

    protected final class_2561 title;

    public class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() {
        return title;
    }
}
