package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Fabric's AttachmentType: saved with its entity when it has a codec. */
public record AttachmentType<A>(class_2960 identifier, @Nullable Codec<A> persistenceCodec) {
}
