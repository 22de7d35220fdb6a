package com.daldavel.shinyfossils;

import com.mojang.logging.LogUtils;
import com.daldavel.shinyfossils.item.ShinyFossilItem;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * Mod entry point. FML calls the constructor and supplies the mod event bus and the container.
 */
@Mod(Shinyfossils.MODID)
public class Shinyfossils {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "shinyfossils";
    private static final Logger LOGGER = LogUtils.getLogger();

    // ========= Runtime Overrides =========
    // These are initialized in Config.onLoad(...) each time the config is (re)loaded,
    // and can be modified by /shinyfossils commands to override the current running session.
    public static boolean lootEnabledRuntime = true;
    /**
     * These flags start true, matching the config defaults. The chances below start at 0.0 until
     * Config.onLoad fills them in.
     */
    public static boolean chestEnabledRuntime = true;
    public static boolean fishingEnabledRuntime = true;
    public static boolean archaeologyEnabledRuntime = true;

    // Chances are [0..1]; start at 0.0 and will be set from config on load.
    public static double chestShinyChance = 0.0;
    public static double chestIvmaxChance = 0.0;
    public static double fishingShinyChance = 0.0;
    public static double fishingIvmaxChance = 0.0;
    public static double archaeologyShinyChance = 0.0;
    public static double archaeologyIvmaxChance = 0.0;

    // Create a Deferred Register to hold Items which will all be registered under the "shinyfossils" namespace
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    // Create a Deferred Register to hold CreativeModeTabs which will all be registered under the "shinyfossils" namespace
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    // Creates a new item with the ID "shinyfossils:shiny_fossil", combining the namespace and path
    public static final DeferredItem<ShinyFossilItem> SHINY_FOSSIL = ITEMS.registerItem("shiny_fossil", properties -> new ShinyFossilItem(properties.stacksTo(16)));
    /**
     * The legendary fossil stacks to 1, while the shiny and IVMax fossils stack to 16.
     */
    public static final DeferredItem<ShinyFossilItem> LEGENDARY_FOSSIL = ITEMS.registerItem("legendary_fossil", properties -> new ShinyFossilItem(properties.stacksTo(1)));
    public static final DeferredItem<ShinyFossilItem> IVMAX_FOSSIL = ITEMS.registerItem("ivmax_fossil", properties -> new ShinyFossilItem(properties.stacksTo(16)));

    // Creates a creative tab with the id "shinyfossils:tab" for the fossil items
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = CREATIVE_MODE_TABS.register("tab", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.shinyfossils")) // The language key for the title of your CreativeModeTab
            .withTabsBefore(CreativeModeTabs.COMBAT)
            .icon(() -> SHINY_FOSSIL.get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                // Items appear in the creative tab in the order they are accepted here.
                output.accept(SHINY_FOSSIL.get());
                output.accept(LEGENDARY_FOSSIL.get());
                output.accept(IVMAX_FOSSIL.get());
            }).build());

    // FML will recognize some parameter types like IEventBus or ModContainer and pass them in automatically.
    public Shinyfossils(IEventBus modEventBus, ModContainer modContainer) {

    	// Register our items, creative tab, etc.
        ITEMS.register(modEventBus);
        // Both registers must be attached to the mod bus in the constructor, before the registry
        // events fire. Otherwise their entries are never registered. The COMMON config registered
        // next is what later triggers Config.onLoad.
        CREATIVE_MODE_TABS.register(modEventBus);
        
        // Register the common config spec
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        LOGGER.info("ShinyFossils loaded");
    }

    /**
     * Dist.CLIENT limits this subscriber to the client, so the Minecraft client class it uses is
     * not loaded on a dedicated server.
     */
    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LOGGER.info("HELLO FROM CLIENT SETUP");
            // Logs the name of the logged-in client user once, at client setup.
            LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
        }
    }
}
