// Stand-in for NeoForge's deferred register: creates and binds its entries when attached to the mod bus.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    /** Every bound entry with its id, as the game's registries hold them. */
    public static final Map<Object, ResourceLocation> REGISTERED = new LinkedHashMap<>();

    private final String namespace;
    private final Map<DeferredHolder<T, ?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    DeferredRegister(String namespace) {
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String namespace) {
        return new DeferredRegister<>(namespace);
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        return add(new DeferredHolder<>(id(name)), factory);
    }

    ResourceLocation id(String name) {
        return ResourceLocation.fromNamespaceAndPath(namespace, name);
    }

    <H extends DeferredHolder<T, ?>> H add(H holder, Supplier<? extends T> factory) {
        entries.put(holder, factory);
        return holder;
    }

    /** Creates each entry in the order it was registered and binds it to its holder. */
    public void register(IEventBus bus) {
        entries.forEach((holder, factory) -> {
            T value = factory.get();
            holder.bind(value);
            REGISTERED.put(value, holder.id);
        });
    }

    public static class Items extends DeferredRegister<Item> {
        Items(String namespace) {
            super(namespace);
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory) {
            return add(new DeferredItem<>(id(name)), () -> factory.apply(new Item.Properties()));
        }
    }
}
