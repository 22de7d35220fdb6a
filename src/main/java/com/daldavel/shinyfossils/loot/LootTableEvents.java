/*
 * Adds one extra fossil drop pool to selected vanilla loot tables as they load, provided the
 * global runtime switch on Shinyfossils is on. The table's name is checked against three disjoint
 * groups in turn: mineshaft and shipwreck chests, fishing, and archaeology. Each group has its own
 * runtime switch and its own pair of shiny and ivmax chances, read from static fields on
 * Shinyfossils. A matching group with any positive chance hands the table to addFossilPool, which
 * builds a single-roll pool offering the two fossil items.
 */
package com.daldavel.shinyfossils.loot;

import com.daldavel.shinyfossils.Shinyfossils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.LootTableLoadEvent;

@EventBusSubscriber(modid = Shinyfossils.MODID)
public class LootTableEvents {

    /**
     * Runs once for each loot table load, so changes to the runtime fields only reach tables
     * loaded after the change.
     */
    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        // Global toggle
        if (!Shinyfossils.lootEnabledRuntime) {
            return;
        }

        ResourceLocation name = event.getName();
        // A table without a name cannot match any group, so it is left unchanged.
        if (name == null) return;

        String namespace = name.getNamespace();
        String path = name.getPath();

        // Chests: abandoned mineshaft, shipwreck variants (same chances)
        if (Shinyfossils.chestEnabledRuntime && isChestTable(namespace, path)) {
            double shiny = Shinyfossils.chestShinyChance;
            double ivmax = Shinyfossils.chestIvmaxChance;
            if (shiny > 0.0D || ivmax > 0.0D) {
                addFossilPool(event.getTable(), shiny, ivmax);
                // The groups share no paths, so returning here only skips checks that cannot
                // match.
                return;
            }
        }

        // Fishing: only vanilla gameplay/fishing
        if (Shinyfossils.fishingEnabledRuntime && isFishingTable(namespace, path)) {
            double shiny = Shinyfossils.fishingShinyChance;
            double ivmax = Shinyfossils.fishingIvmaxChance;
            if (shiny > 0.0D || ivmax > 0.0D) {
                addFossilPool(event.getTable(), shiny, ivmax);
                return;
            }
        }

        // Archaeology: any vanilla archaeology/ loot table
        if (Shinyfossils.archaeologyEnabledRuntime && isArchaeologyTable(namespace, path)) {
            double shiny = Shinyfossils.archaeologyShinyChance;
            double ivmax = Shinyfossils.archaeologyIvmaxChance;
            if (shiny > 0.0D || ivmax > 0.0D) {
                addFossilPool(event.getTable(), shiny, ivmax);
            }
        }
    }

    /**
     * Only these four exact vanilla paths count as chests; tables in other namespaces never match.
     */
    private static boolean isChestTable(String namespace, String path) {
        if (!"minecraft".equals(namespace)) return false;
        return path.equals("chests/abandoned_mineshaft")
                || path.equals("chests/shipwreck_map")
                || path.equals("chests/shipwreck_supply")
                || path.equals("chests/shipwreck_treasure");
    }

    private static boolean isFishingTable(String namespace, String path) {
        if (!"minecraft".equals(namespace)) return false;
        return path.equals("gameplay/fishing");
    }

    private static boolean isArchaeologyTable(String namespace, String path) {
        if (!"minecraft".equals(namespace)) return false;
        // Uses a prefix match, so any vanilla path under archaeology/ qualifies, whatever its
        // depth.
        return path.startsWith("archaeology/");
    }

    private static void addFossilPool(LootTable table, double shinyChance, double ivmaxChance) {
        double total = shinyChance + ivmaxChance;
        // Callers only require one positive chance, so a sum such as 0.1 + -0.2 = -0.1 can still
        // arrive here, and then no pool is added.
        if (total <= 0.0D) return;

        // The pool fires with the summed chance, clamped to at most 1; 0.05 and 0.01 give 0.06.
        // The shiny item then drops at 0.06 × 50/60 = 0.05, which is its own setting.
        float activationChance = (float) Math.max(0.0D, Math.min(1.0D, total));
        // Weights split a successful roll by chance: 0.05 and 0.01 give 50 and 10, so shiny wins
        // 50 of 60. A nonzero chance weighs at least 1; a zero chance weighs 0 and never drops.
        int shinyWeight = shinyChance > 0.0D ? (int) Math.max(1L, Math.round(shinyChance * 1000.0D)) : 0;
        int ivmaxWeight = ivmaxChance > 0.0D ? (int) Math.max(1L, Math.round(ivmaxChance * 1000.0D)) : 0;

        // The pool makes one roll, and only when the random-chance condition passes.
        LootPool.Builder pool = LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1.0F))
                .when(LootItemRandomChanceCondition.randomChance(activationChance))
                .add(LootItem.lootTableItem(Shinyfossils.SHINY_FOSSIL.get()).setWeight(shinyWeight))
                .add(LootItem.lootTableItem(Shinyfossils.IVMAX_FOSSIL.get()).setWeight(ivmaxWeight));

        table.addPool(pool.build());
    }
}
