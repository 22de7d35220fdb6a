package com.daldavel.shinyfossils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Boots the mod once through the start's own code; each test resets the session from the config. */
class ShinyfossilsTest {
    static Main game;
    static String bootLog;
    /**
     * JUnit makes a new instance for each test by default, so this list starts empty in every
     * test.
     */
    final List<String> replies = new ArrayList<>();

    @BeforeAll
    static void boot() throws Exception {
        // Standard error is swapped only while Main is built, because the log lines the tests look
        // for appear there; finally puts the real stream back even if construction throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            game = new Main("Alex");
        } finally {
            System.setErr(err);
        }
        bootLog = log.toString();
        // Must run before any test: it creates the dispatcher that run uses, which stays null
        // after the constructor alone.
        game.reload();
    }

    @BeforeEach
    void resetSession() {
        // The Reloading event for the mod's first config copies config values back into the
        // session fields, as configFileReachesConfigAndSessionClamped shows; without it, a value
        // such as chestEnabledRuntime = false would carry into later tests.
        game.modBus.post(new ModConfigEvent.Reloading(game.container.getConfigs().get(0)));
    }

    @Test
    void modLoadRegistersItemsAndTab() {
        assertTrue(bootLog.contains("ShinyFossils loaded"));
        assertEquals(16, Shinyfossils.SHINY_FOSSIL.get().getDefaultInstance().getMaxStackSize());
        assertEquals(1, Shinyfossils.LEGENDARY_FOSSIL.get().getDefaultInstance().getMaxStackSize());
        assertEquals(16, Shinyfossils.IVMAX_FOSSIL.get().getDefaultInstance().getMaxStackSize());
        assertEquals("Shiny Fossils", Shinyfossils.TAB.get().getDisplayName().getString());
        assertEquals(Shinyfossils.SHINY_FOSSIL.get(), Shinyfossils.TAB.get().getIconItem().getItem());
        // getDisplayItems runs the tab's generator afresh, so this checks the order in which the
        // generator hands over the items.
        assertEquals(List.of(Shinyfossils.SHINY_FOSSIL.get(), Shinyfossils.LEGENDARY_FOSSIL.get(), Shinyfossils.IVMAX_FOSSIL.get()),
                Shinyfossils.TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList());
    }

    @Test
    void configFileReachesConfigAndSessionClamped() throws Exception {
        Path file = Path.of("config", "shinyfossils-common.toml");
        Files.createDirectories(file.getParent());
        // Chest loot is switched off, the chest shiny chance becomes 0.25, and the fishing IVMax
        // chance gets an out-of-range 3; the session turns that 3 into 1.0, while keys not
        // written, such as archaeology's shiny chance, keep their default of 0.014.
        Files.writeString(file, "[loot]\nenable_chest = false\n[loot.chest]\nshiny_chance = 0.25\n[loot.fishing]\nivmax_chance = 3\n");
        try {
            // Picks up the file because its modification stamp now differs from the stamp recorded
            // at the last load, then posts Reloading.
            game.reloadChangedConfigs();
            assertFalse(Config.enableChestLoot);
            assertFalse(Shinyfossils.chestEnabledRuntime);
            assertTrue(Shinyfossils.fishingEnabledRuntime);
            assertEquals(0.25, Config.chestShinyChance);
            assertEquals(0.25, Shinyfossils.chestShinyChance);
            assertEquals(1.0, Shinyfossils.fishingIvmaxChance);
            assertEquals(0.014, Shinyfossils.archaeologyShinyChance);
        } finally {
            // Deleting the file makes its stamp 0, so the reload in finally reads nothing and the
            // values fall back to their defaults, as the two asserts after finally check.
            Files.delete(file);
            game.reloadChangedConfigs();
        }
        assertTrue(Shinyfossils.chestEnabledRuntime);
        assertEquals(0.014, Shinyfossils.chestShinyChance);
    }

    @Test
    void configEventOfAnotherSpecChangesNothing() {
        Shinyfossils.chestShinyChance = 0.5;
        // The test expects the mod to ignore a config event whose config is not its own, leaving
        // the session value of 0.5 in place.
        game.modBus.post(new ModConfigEvent.Loading(new ModConfig(ModConfig.Type.COMMON, new ModConfigSpec.Builder().build(), "other")));
        assertEquals(0.5, Shinyfossils.chestShinyChance);
    }

    /**
     * Fires the load event on a fresh empty table, so the pools reflect the session fields at this
     * moment with no reload needed.
     */
    private List<LootPool> pools(String table) {
        return game.loadLootTable(table).getPools();
    }

    @Test
    void fossilPoolGoesToChestFishingAndArchaeologyTables() {
        List<LootPool> chest = pools("minecraft:chests/shipwreck_supply");
        assertEquals(1, chest.size());
        // The pool rolls once behind a single random chance of 0.042, the sum of the default chest
        // chances 0.014 and 0.028; the weights are those chances times 1000, 14 and 28, so a
        // passing roll picks IVMax 28 times in 42, two in three.
        assertEquals(1.0F, chest.get(0).rolls().value());
        assertEquals(List.of(new LootItemRandomChanceCondition(0.042F)), chest.get(0).conditions());
        assertEquals(List.of(new LootItem(Shinyfossils.SHINY_FOSSIL.get(), 14), new LootItem(Shinyfossils.IVMAX_FOSSIL.get(), 28)),
                chest.get(0).entries());
        assertEquals(1, pools("minecraft:gameplay/fishing").size());
        // Only the top fishing table gets the pool; its fish sub-table gets none.
        assertEquals(0, pools("minecraft:gameplay/fishing/fish").size());
        assertEquals(1, pools("minecraft:archaeology/desert_pyramid").size());
    }

    @Test
    void noPoolElsewhereOrWhenSwitchedOff() {
        // The dungeon chest is not among the tables that get the pool, and the mineshaft path in
        // another namespace gets nothing either.
        assertEquals(0, pools("minecraft:chests/simple_dungeon").size());
        assertEquals(0, pools("othermod:chests/abandoned_mineshaft").size());
        // Each switch is tried on a table that otherwise gets a pool: the chest flag, both
        // archaeology chances at zero, and the master flag, which stops fishing.
        Shinyfossils.chestEnabledRuntime = false;
        assertEquals(0, pools("minecraft:chests/abandoned_mineshaft").size());
        Shinyfossils.archaeologyShinyChance = 0.0;
        Shinyfossils.archaeologyIvmaxChance = 0.0;
        assertEquals(0, pools("minecraft:archaeology/desert_pyramid").size());
        Shinyfossils.lootEnabledRuntime = false;
        assertEquals(0, pools("minecraft:gameplay/fishing").size());
    }

    @Test
    void zeroChanceWeighsNothing() {
        Shinyfossils.chestShinyChance = 0.0;
        List<LootItem> entries = pools("minecraft:chests/abandoned_mineshaft").get(0).entries();
        // A zero chance keeps the shiny entry but with weight 0, beside IVMax's 28, instead of
        // dropping it.
        assertEquals(List.of(0, 28), entries.stream().map(LootItem::weight).toList());
    }

    private void run(String command, int permission) throws CommandSyntaxException {
        // Runs the command as a source of the given permission level and adds each reply's text to
        // replies; a refused command throws instead of replying.
        game.dispatcher.execute(command, new CommandSourceStack(permission, reply -> replies.add(reply.getString())));
    }

    @Test
    void infoCommandRepliesWithChances() throws Exception {
        Shinyfossils.fishingShinyChance = 0.25;
        Shinyfossils.fishingIvmaxChance = 0.5;
        run("shinyfossils fishing", 2);
        // A chance of 0.25 shows as 25.0% because the percent is the chance times 100, printed as
        // a double.
        assertEquals(List.of("Fishing fossil chances: Shiny 25.0% (0.25), IVMax 50.0% (0.5)"), replies);
    }

    @Test
    void setCommandChangesSessionChance() throws Exception {
        // set changes only the session field, and the reply asks for /reload; loadLootTable fires
        // the load event anew, though, so the IVMax entry, second in the pool, weighs 0.5 × 1000 =
        // 500 at once.
        run("shinyfossils fishing set ivmax 0.5", 2);
        assertEquals(0.5, Shinyfossils.fishingIvmaxChance);
        assertEquals(List.of("Set the fishing IVMax fossil chance to 50.0% (0.5)",
                "Run /reload to apply this to the loot tables; it lasts until the config is reloaded."), replies);
        assertEquals(500, pools("minecraft:gameplay/fishing").get(0).entries().get(1).weight());
        CommandSyntaxException refused = assertThrows(CommandSyntaxException.class, () -> run("shinyfossils fishing set ivmax 1.5", 2));
        assertTrue(refused.getMessage().contains("1.5"));
        assertEquals(0.5, Shinyfossils.fishingIvmaxChance);
    }

    @Test
    void enableAndDisableSetMasterFlag() throws Exception {
        run("shinyfossils disable", 2);
        assertFalse(Shinyfossils.lootEnabledRuntime);
        run("shinyfossils enable", 2);
        assertTrue(Shinyfossils.lootEnabledRuntime);
        // The test does not fix the wording of the second line each toggle sends, only that it is
        // the same after disable and after enable.
        assertEquals(List.of("Fossil loot disabled.", replies.get(1), "Fossil loot enabled.", replies.get(1)), replies);
    }

    @Test
    void commandsNeedPermissionLevelTwo() {
        // At level 1 the command's permission requirement fails, the dispatcher throws, and the
        // master flag keeps its reset value true.
        assertThrows(CommandSyntaxException.class, () -> run("shinyfossils disable", 1));
        assertTrue(Shinyfossils.lootEnabledRuntime);
    }

    @Test
    void clientSetupLogsUserName() {
        // Client setup ran during boot with the name passed to Main, so its lines are in bootLog.
        assertTrue(bootLog.contains("HELLO FROM CLIENT SETUP"));
        assertTrue(bootLog.contains("MINECRAFT NAME >> Alex"));
    }
}
