/*
 * Declares the mod's common config and builds it into SPEC, which the Shinyfossils constructor
 * registers as a COMMON config. The config holds one master loot switch, three per-source
 * switches, and a Shiny and an IVMax chance for each of chests, fishing and archaeology. When this
 * spec's config event fires, onLoad reads every value, clamps the chances to [0, 1] and stores
 * them here. It then copies them into Shinyfossils' runtime fields, which the /shinyfossils
 * command may change for the session, so each reload replaces any value set by command.
 */
package com.daldavel.shinyfossils;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = Shinyfossils.MODID, bus = EventBusSubscriber.Bus.MOD)
public class Config {

    /**
     * Every define call below adds to this one builder, and static initializers run top to bottom,
     * so all entries must stay above the SPEC line or build() would leave them out.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * A dotted key such as loot.enable places the entry in a nested loot section of the file; the
     * chance keys nest one level deeper.
     */
    private static final ModConfigSpec.BooleanValue ENABLE_LOOT = BUILDER
            .comment("Enable/disable all fossil loot injections from this mod.")
            .define("loot.enable", true);

    private static final ModConfigSpec.BooleanValue ENABLE_CHEST_LOOT = BUILDER
            .comment("Enable fossil injection into mineshaft/shipwreck chests.")
            .define("loot.enable_chest", true);

    private static final ModConfigSpec.BooleanValue ENABLE_FISHING_LOOT = BUILDER
            .comment("Enable fossil injection into fishing loot.")
            .define("loot.enable_fishing", true);

    private static final ModConfigSpec.BooleanValue ENABLE_ARCHAEOLOGY_LOOT = BUILDER
            .comment("Enable fossil injection into archaeology loot.")
            .define("loot.enable_archaeology", true);

    // -------- Chest tuning --------
    private static final ModConfigSpec.DoubleValue CHEST_SHINY_CHANCE = BUILDER
            .comment("Chance (0.0\u20111.0) for a Shiny Fossil to be added to supported chest loot tables.",
                     "By default set to match the rarity of an enchanted golden apple in a mineshaft chest (\u22481.4%).")
           .defineInRange("loot.chest.shiny_chance", 0.014, 0.0, 1.0);
    /**
     * defineInRange keeps the stored value between 0.0 and 1.0; the default 0.028 is twice the
     * Shiny default of 0.014.
     */
    private static final ModConfigSpec.DoubleValue CHEST_IVMAX_CHANCE = BUILDER
            .comment("Chance (0.0\u20111.0) for an IVMax Fossil to be added to supported chest loot tables.",
                     "By default twice as common as the Shiny Fossil (\u22482.8% in mineshaft chests).")
           .defineInRange("loot.chest.ivmax_chance", 0.028, 0.0, 1.0);

    // -------- Fishing tuning --------
    private static final ModConfigSpec.DoubleValue FISHING_SHINY_CHANCE = BUILDER
            .comment("Chance (0.0\u20111.0) for a Shiny Fossil to be added to fishing loot.",
                     "Fossils are treated as rare treasure. Default \u22480.278% for Shiny (1/3 of a treasure item).")
           .defineInRange("loot.fishing.shiny_chance", 0.00278, 0.0, 1.0);
    /**
     * The fishing defaults keep the same one-to-two ratio: 0.00278 for Shiny and 0.00556 for
     * IVMax.
     */
    private static final ModConfigSpec.DoubleValue FISHING_IVMAX_CHANCE = BUILDER
            .comment("Chance (0.0\u20111.0) for an IVMax Fossil to be added to fishing loot.",
                     "Fossils are treated as rare treasure. Default \u22480.556% for IVMax (2/3 of a treasure item).")
           .defineInRange("loot.fishing.ivmax_chance", 0.00556, 0.0, 1.0);

    // -------- Archaeology tuning --------
    private static final ModConfigSpec.DoubleValue ARCH_SHINY_CHANCE = BUILDER
            .comment("Chance (0.0\u20111.0) for a Shiny Fossil to be added to archaeology loot.",
                     "Defaults to mineshaft chest rarity (\u22481.4%). Adjust as desired in the config.")
           .defineInRange("loot.archaeology.shiny_chance", 0.014, 0.0, 1.0);
    private static final ModConfigSpec.DoubleValue ARCH_IVMAX_CHANCE = BUILDER
            .comment("Chance (0.0\u20111.0) for an IVMax Fossil to be added to archaeology loot.",
                     "Defaults to twice the Shiny fossil chance (\u22482.8%). Adjust as desired.")
           .defineInRange("loot.archaeology.ivmax_chance", 0.028, 0.0, 1.0);

    /**
     * Built after every define above; onLoad compares incoming configs against this instance by
     * identity.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    // Read-out values (populated on load/reload)
    public static boolean enableLoot;
    /**
     * These plain fields hold false or 0.0 until the first onLoad for this spec has run.
     */
    public static boolean enableChestLoot;
    public static boolean enableFishingLoot;
    public static boolean enableArchaeologyLoot;

    public static double chestShinyChance;
    public static double chestIvmaxChance;
    public static double fishingShinyChance;
    public static double fishingIvmaxChance;
    public static double archaeologyShinyChance;
    public static double archaeologyIvmaxChance;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Other configs of the same mod would reach this handler too, so any event whose spec is
        // not this one is ignored.
        if (event.getConfig().getSpec() != Config.SPEC) return;

        enableLoot              = ENABLE_LOOT.get();
        enableChestLoot         = ENABLE_CHEST_LOOT.get();
        enableFishingLoot       = ENABLE_FISHING_LOOT.get();
        enableArchaeologyLoot   = ENABLE_ARCHAEOLOGY_LOOT.get();

        // clamp01 is a second guard on top of the spec's range; 1.5 would become 1.0 and -0.2
        // would become 0.0.
        chestShinyChance        = clamp01(CHEST_SHINY_CHANCE.get());
        chestIvmaxChance        = clamp01(CHEST_IVMAX_CHANCE.get());

        fishingShinyChance      = clamp01(FISHING_SHINY_CHANCE.get());
        fishingIvmaxChance      = clamp01(FISHING_IVMAX_CHANCE.get());

        archaeologyShinyChance  = clamp01(ARCH_SHINY_CHANCE.get());
        archaeologyIvmaxChance  = clamp01(ARCH_IVMAX_CHANCE.get());

        // Sync runtime flags with config
        Shinyfossils.lootEnabledRuntime           = enableLoot;
        // Writing the runtime flags here means a reload discards any enable or disable issued by
        // command during the session.
        Shinyfossils.chestEnabledRuntime          = enableChestLoot;
        Shinyfossils.fishingEnabledRuntime        = enableFishingLoot;
        Shinyfossils.archaeologyEnabledRuntime    = enableArchaeologyLoot;

        // Push current chances to runtime so commands can read/override them
        Shinyfossils.chestShinyChance        = chestShinyChance;
        // Chances set with a /shinyfossils set command are likewise overwritten by the file's
        // values on the next load.
        Shinyfossils.chestIvmaxChance        = chestIvmaxChance;
        Shinyfossils.fishingShinyChance      = fishingShinyChance;
        Shinyfossils.fishingIvmaxChance      = fishingIvmaxChance;
        Shinyfossils.archaeologyShinyChance  = archaeologyShinyChance;
        Shinyfossils.archaeologyIvmaxChance  = archaeologyIvmaxChance;
    }

    /**
     * Returns v when it lies in [0, 1], otherwise the nearer bound.
     */
    private static double clamp01(double v) {
        if (v < 0.0) return 0.0;
        if (v > 1.0) return 1.0;
        return v;
    }
}
