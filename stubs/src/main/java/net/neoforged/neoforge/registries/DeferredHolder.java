// Stand-in for NeoForge's deferred holder: the entry once its register is attached.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    final ResourceLocation id;
    private T value;

    /**
     * Keyed by id alone, while NeoForge's holder takes a resource key naming its registry too.
     */
    DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    void bind(R value) {
        this.value = (T) value;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Register of " + id + " was never attached to a bus");
        }
        return value;
    }
}
