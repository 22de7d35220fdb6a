// Stand-in for the game client's entry point: does the host's part for the mod and no more.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public class Main {
    /** The mod's annotated classes, which the game finds by scanning its jar. */
    private static final String[] MOD_CLASSES = {
            "com.daldavel.shinyfossils.Shinyfossils", "com.daldavel.shinyfossils.Shinyfossils$ClientModEvents",
            "com.daldavel.shinyfossils.Config", "com.daldavel.shinyfossils.loot.LootTableEvents",
            "com.daldavel.shinyfossils.command.ShinyFossilsCommand"};
    private static final String[] LOOT_TABLES = {
            "minecraft:chests/abandoned_mineshaft", "minecraft:chests/shipwreck_map", "minecraft:chests/shipwreck_supply",
            "minecraft:chests/shipwreck_treasure", "minecraft:chests/simple_dungeon", "minecraft:gameplay/fishing",
            "minecraft:gameplay/fishing/fish", "minecraft:gameplay/fishing/junk", "minecraft:gameplay/fishing/treasure",
            "minecraft:archaeology/desert_pyramid", "minecraft:archaeology/ocean_ruin_cold",
            "minecraft:archaeology/trail_ruins_common", "othermod:archaeology/dig_site"};

    public final IEventBus modBus = BusBuilder.builder().build();
    public final IEventBus gameBus = BusBuilder.builder().build();
    public final ModContainer container;
    public CommandDispatcher<CommandSourceStack> dispatcher;
    private final Map<ModConfig, Long> configStamps = new HashMap<>();

    /** Loads the mod named in neoforge.mods.toml, its lang file and configs, and runs client setup. */
    public Main(String username) throws Exception {
        Config mods = new TomlParser().parse(Main.class.getResource("/META-INF/neoforge.mods.toml"));
        String modId = mods.<List<Config>>get("mods").get(0).get("modId");
        Class<?> modClass = null;
        for (String name : MOD_CLASSES) {
            Class<?> type = Class.forName(name);
            if (type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId)) {
                modClass = type;
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(type);
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod class for mod id " + modId);
        }
        container = new ModContainer(modId);
        // Needs a public constructor taking exactly (IEventBus, ModContainer); NeoForge also
        // builds mods whose constructor takes fewer or other of its supported parameters, such as
        // Dist.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        try (Reader lang = new InputStreamReader(Main.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json"),
                StandardCharsets.UTF_8)) {
            // A mod without this lang file makes the start fail here, whereas the game just shows
            // untranslated keys.
            Component.LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(lang, new TypeToken<Map<String, String>>() { }.getType()));
        }
        for (ModConfig config : container.getConfigs()) {
            loadConfig(config, new ModConfigEvent.Loading(config));
        }
        new Minecraft(new User(username));
        modBus.post(new FMLClientSetupEvent());
    }

    private static Path configFile(ModConfig config) {
        return Path.of("config", config.getFileName());
    }

    private static long stamp(Path file) throws IOException {
        return Files.exists(file) ? Files.getLastModifiedTime(file).toMillis() : 0L;
    }

    private void loadConfig(ModConfig config, ModConfigEvent event) throws IOException {
        Path file = configFile(config);
        configStamps.put(config, stamp(file));
        // A missing file reads as empty, which leaves the defaults in place; NeoForge instead
        // writes a file of defaults.
        config.getSpec().acceptConfig(new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING));
        modBus.post(event);
    }

    /** Reads again each config whose file changed since it was read, as the game's file watcher does. */
    public void reloadChangedConfigs() throws IOException {
        for (ModConfig config : container.getConfigs()) {
            if (configStamps.get(config) != stamp(configFile(config))) {
                loadConfig(config, new ModConfigEvent.Reloading(config));
            }
        }
    }

    public LootTable loadLootTable(String id) {
        LootTable table = new LootTable();
        // Fires the event on a fresh empty table on every call, so the pools follow the mod's
        // current fields; the game fills each table from its data first and fires the event once
        // per table on each reload.
        gameBus.post(new LootTableLoadEvent(ResourceLocation.parse(id), table));
        return table;
    }

    /** What the game's /reload does to the mod: loads the loot tables and builds the command tree anew. */
    public void reload() {
        for (String id : LOOT_TABLES) {
            System.out.println("Loot table " + id);
            for (LootPool pool : loadLootTable(id).getPools()) {
                StringBuilder line = new StringBuilder("  pool: rolls " + pool.rolls().value());
                for (LootItemRandomChanceCondition condition : pool.conditions()) {
                    line.append(", chance ").append(condition.probability());
                }
                for (LootItem entry : pool.entries()) {
                    line.append(", ").append(DeferredRegister.REGISTERED.get(entry.item())).append(" weight ").append(entry.weight());
                }
                System.out.println(line);
            }
        }
        dispatcher = new CommandDispatcher<>();
        // Commands exist only after reload, since the dispatcher stays null until here; the game
        // also posts this event when a server starts.
        gameBus.post(new RegisterCommandsEvent(dispatcher));
    }

    /**
     * Prints the tabs and tables, then reads commands from standard input until stop, whereas the
     * game's main starts the client.
     */
    public static void main(String[] args) throws Exception {
        int name = Arrays.asList(args).indexOf("--username");
        Main game;
        try {
            game = new Main(name >= 0 && name + 1 < args.length ? args[name + 1] : "Player");
        } catch (IllegalStateException e) {
            System.err.println(e.getMessage());
            System.exit(1);
            return;
        }
        DeferredRegister.REGISTERED.forEach((entry, id) -> {
            if (entry instanceof CreativeModeTab tab) {
                System.out.println("Creative tab " + id + " \"" + tab.getDisplayName().getString() + "\", icon "
                        + DeferredRegister.REGISTERED.get(tab.getIconItem().getItem()));
                for (ItemStack stack : tab.getDisplayItems()) {
                    System.out.println("  " + DeferredRegister.REGISTERED.get(stack.getItem()) + ", stacks to " + stack.getMaxStackSize());
                }
            }
        });
        game.reload();
        CommandSourceStack operator = new CommandSourceStack(4, reply -> System.out.println(reply.getString()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip().replaceFirst("^/", "");
            if (line.equals("stop")) {
                break;
            }
            game.reloadChangedConfigs();
            if (line.equals("reload")) {
                game.reload();
            } else if (!line.isEmpty()) {
                try {
                    game.dispatcher.execute(line, operator);
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
    }
}
