// Stand-in for the game's registry type; only used to type registry keys.
package net.minecraft.core;

public interface Registry<T> {
}
