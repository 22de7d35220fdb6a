/*
 * Registers the /shinyfossils command tree, which reads and changes the session values held in
 * Shinyfossils' static fields. For each of chest, fishing and archaeology, the bare literal prints
 * the current Shiny and IVMax chances. Under the same literal, set shiny or set ivmax followed by
 * a number from 0 to 1 overwrites one of those chances. The enable and disable literals flip the
 * master loot switch. Nothing is written back to the config file, so Config.onLoad replaces every
 * change made here when the config next loads, and each changing branch follows its confirmation
 * with a reload tip.
 */
package com.daldavel.shinyfossils.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.daldavel.shinyfossils.Shinyfossils;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * /shinyfossils <category> [set <shiny|ivmax> <0..1>]
 * categories: chest | fishing | archaeology
 *
 * Behavior:
 *  - No value -> prints current percentages (percent + raw).
 *  - Providing value -> sets that spot's chance for the session and echoes the new values.
 */
@EventBusSubscriber(modid = Shinyfossils.MODID)
public class ShinyFossilsCommand {

    /**
     * The class annotation names no bus, so this handler sits on the game event bus, where
     * RegisterCommandsEvent is posted whenever commands are registered.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // All branches hang off a single root literal, so the whole tree goes into the dispatcher
        // with one register call.
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The requirement sits on the root, so every subcommand, including the read-only info
        // branches, needs permission level 2; sources below that level cannot run any of it.
        dispatcher.register(Commands.literal("shinyfossils").requires(src -> src.hasPermission(2))

                // /shinyfossils chest [set <shiny|ivmax> <0..1>]
                .then(Commands.literal("chest")
                        .executes(ctx -> {
                            // With no further arguments this branch only reports and changes no
                            // state.
                            var src = ctx.getSource();

                            // Reads the live session fields rather than Config's, so the output
                            // reflects any earlier set command even while the file still holds the
                            // old value.
                            double shiny = Shinyfossils.chestShinyChance;
                            double ivmax = Shinyfossils.chestIvmaxChance;
                            // Converts to a percentage for display, for example the default 0.014
                            // becomes 1.4 and 0.028 becomes 2.8; the raw values are sent
                            // alongside.
                            double shinyPct = shiny * 100.0D;
                            double ivmaxPct = ivmax * 100.0D;

                            // The arguments reach the translation as Shiny percent, Shiny raw,
                            // IVMax percent, IVMax raw, so the language entry's placeholders must
                            // follow that order; false keeps the reply from being broadcast to
                            // other operators.
                            src.sendSuccess(() -> Component.translatable("command.shinyfossils.chest.info",
                                    shinyPct, shiny, ivmaxPct, ivmax), false);
                            // Returning 1 tells Brigadier the command ran once successfully.
                            return 1;
                        })
                        .then(Commands.literal("set")
                                .then(Commands.literal("shiny")
                                        .then(Commands.argument("value", DoubleArgumentType.doubleArg(0.0D, 1.0D))
                                                .executes(ctx -> {
                                                    // doubleArg(0.0, 1.0) makes the parser reject
                                                    // anything outside that range before this lambda
                                                    // runs, so v is always within [0, 1] and needs no
                                                    // clamping.
                                                    double v = DoubleArgumentType.getDouble(ctx, "value");
                                                    // Only the session field changes;
                                                    // Config.chestShinyChance and the file keep their
                                                    // values, and the next config load overwrites this
                                                    // one.
                                                    Shinyfossils.chestShinyChance = v;
                                                    var src = ctx.getSource();
                                                    // For example, an input of 0.5 is echoed as 50.0
                                                    // percent next to the raw 0.5.
                                                    double pct = v * 100.0D;
                                                    // Category and type go in as nested translatable
                                                    // components so their names are localized with the
                                                    // message; true broadcasts the change to other
                                                    // operators.
                                                    src.sendSuccess(() -> Component.translatable(
                                                            "command.shinyfossils.set",
                                                            Component.translatable("command.shinyfossils.category.chest"),
                                                            Component.translatable("command.shinyfossils.type.shiny"),
                                                            pct, v
                                                    ), true);
                                                    // The tip goes only to the caller, after the
                                                    // confirmation; every branch that changes state
                                                    // sends it.
                                                    src.sendSuccess(() -> Component.translatable(
                                                            "command.shinyfossils.reload_tip"), false);
                                                    return 1;
                                                })))
                                .then(Commands.literal("ivmax")
                                        .then(Commands.argument("value", DoubleArgumentType.doubleArg(0.0D, 1.0D))
                                                .executes(ctx -> {
                                                    // This argument reuses the name value, which
                                                    // Brigadier allows because each one sits under a
                                                    // different literal; bounds match the Shiny branch.
                                                    double v = DoubleArgumentType.getDouble(ctx, "value");
                                                    // Changes the chest IVMax chance alone; the Shiny
                                                    // chance is left as it was.
                                                    Shinyfossils.chestIvmaxChance = v;
                                                    var src = ctx.getSource();
                                                    double pct = v * 100.0D;
                                                    src.sendSuccess(() -> Component.translatable(
                                                            "command.shinyfossils.set",
                                                            Component.translatable("command.shinyfossils.category.chest"),
                                                            Component.translatable("command.shinyfossils.type.ivmax"),
                                                            pct, v
                                                    ), true);
                                                    src.sendSuccess(() -> Component.translatable(
                                                            "command.shinyfossils.reload_tip"), false);
                                                    return 1;
                                                })))
                        )
                )

                // /shinyfossils fishing [set <shiny|ivmax> <0..1>]
                .then(Commands.literal("fishing")
                        .executes(ctx -> {
                            // Mirrors the chest info branch but reads the fishing pair and uses
                            // the fishing translation key.
                            var src = ctx.getSource();

                            double shiny = Shinyfossils.fishingShinyChance;
                            double ivmax = Shinyfossils.fishingIvmaxChance;
                            // Fishing values are much smaller, for example the default 0.00278
                            // prints as 0.278 percent.
                            double shinyPct = shiny * 100.0D;
                            double ivmaxPct = ivmax * 100.0D;

                            src.sendSuccess(() -> Component.translatable("command.shinyfossils.fishing.info",
                                    shinyPct, shiny, ivmaxPct, ivmax), false);
                            return 1;
                        })
                        .then(Commands.literal("set")
                                .then(Commands.literal("shiny")
                                        .then(Commands.argument("value", DoubleArgumentType.doubleArg(0.0D, 1.0D))
                                                .executes(ctx -> {
                                                    // Same bounds and session-only effect as the chest
                                                    // setters, writing the fishing Shiny field.
                                                    double v = DoubleArgumentType.getDouble(ctx, "value");
                                                    Shinyfossils.fishingShinyChance = v;
                                                    var src = ctx.getSource();
                                                    double pct = v * 100.0D;
                                                    src.sendSuccess(() -> Component.translatable(
                                                            "command.shinyfossils.set",
                                                            Component.translatable("command.shinyfossils.category.fishing"),
                                                            Component.translatable("command.shinyfossils.type.shiny"),
                                                            pct, v
                                                    ), true);
                                                    src.sendSuccess(() -> Component.translatable(
                                                            "command.shinyfossils.reload_tip"), false);
                                                    return 1;
                                                })))
                                .then(Commands.literal("ivmax")
                                        .then(Commands.argument("value", DoubleArgumentType.doubleArg(0.0D, 1.0D))
                                                .executes(ctx -> {
                                                    double v = DoubleArgumentType.getDouble(ctx, "value");
                                                    // Writes the fishing IVMax field; its configured
                                                    // value returns on the next config load.
                                                    Shinyfossils.fishingIvmaxChance = v;
                                                    var src = ctx.getSource();
                                                    double pct = v * 100.0D;
                                                    src.sendSuccess(() -> Component.translatable(
                                                            "command.shinyfossils.set",
                                                            Component.translatable("command.shinyfossils.category.fishing"),
                                                            Component.translatable("command.shinyfossils.type.ivmax"),
                                                            pct, v
                                                    ), true);
                                                    src.sendSuccess(() -> Component.translatable(
                                                            "command.shinyfossils.reload_tip"), false);
                                                    return 1;
                                                })))
                        )
                )

                // /shinyfossils archaeology [set <shiny|ivmax> <0..1>]
                .then(Commands.literal("archaeology")
                        .executes(ctx -> {
                            // Same shape as the chest and fishing info branches, reading the
                            // archaeology pair.
                            var src = ctx.getSource();

                            double shiny = Shinyfossils.archaeologyShinyChance;
                            double ivmax = Shinyfossils.archaeologyIvmaxChance;
                            double shinyPct = shiny * 100.0D;
                            double ivmaxPct = ivmax * 100.0D;

                            src.sendSuccess(() -> Component.translatable("command.shinyfossils.archaeology.info",
                                    shinyPct, shiny, ivmaxPct, ivmax), false);
                            return 1;
                        })
                        .then(Commands.literal("set")
                                .then(Commands.literal("shiny")
                                        .then(Commands.argument("value", DoubleArgumentType.doubleArg(0.0D, 1.0D))
                                                .executes(ctx -> {
                                                    double v = DoubleArgumentType.getDouble(ctx, "value");
                                                    // Session-only write to the archaeology Shiny
                                                    // chance; Config.onLoad restores the file value when
                                                    // the config loads again.
                                                    Shinyfossils.archaeologyShinyChance = v;
                                                    var src = ctx.getSource();
                                                    double pct = v * 100.0D;
                                                    src.sendSuccess(() -> Component.translatable(
                                                            "command.shinyfossils.set",
                                                            Component.translatable("command.shinyfossils.category.archaeology"),
                                                            Component.translatable("command.shinyfossils.type.shiny"),
                                                            pct, v
                                                    ), true);
                                                    src.sendSuccess(() -> Component.translatable(
                                                            "command.shinyfossils.reload_tip"), false);
                                                    return 1;
                                                })))
                                .then(Commands.literal("ivmax")
                                        .then(Commands.argument("value", DoubleArgumentType.doubleArg(0.0D, 1.0D))
                                                .executes(ctx -> {
                                                    double v = DoubleArgumentType.getDouble(ctx, "value");
                                                    // Writes the archaeology IVMax field, leaving its
                                                    // Shiny partner untouched.
                                                    Shinyfossils.archaeologyIvmaxChance = v;
                                                    var src = ctx.getSource();
                                                    double pct = v * 100.0D;
                                                    src.sendSuccess(() -> Component.translatable(
                                                            "command.shinyfossils.set",
                                                            Component.translatable("command.shinyfossils.category.archaeology"),
                                                            Component.translatable("command.shinyfossils.type.ivmax"),
                                                            pct, v
                                                    ), true);
                                                    src.sendSuccess(() -> Component.translatable(
                                                            "command.shinyfossils.reload_tip"), false);
                                                    return 1;
                                                })))
                        )
                )

                // /shinyfossils enable
                .then(Commands.literal("enable")
                        .executes(ctx -> {
                            // Sets only the master runtime switch; chestEnabledRuntime,
                            // fishingEnabledRuntime and archaeologyEnabledRuntime keep whatever
                            // Config.onLoad last gave them.
                            Shinyfossils.lootEnabledRuntime = true;
                            var src = ctx.getSource();
                            // Broadcast so other operators see the change; running it while
                            // already enabled still succeeds with the same message.
                            src.sendSuccess(() -> Component.translatable("command.shinyfossils.enabled"), true);
                            src.sendSuccess(() -> Component.translatable("command.shinyfossils.reload_tip"), false);
                            return 1;
                        })
                )

                // /shinyfossils disable
                .then(Commands.literal("disable")
                        .executes(ctx -> {
                            // Turns the master switch off for the session; a config load sets it
                            // back to the value of loot.enable.
                            Shinyfossils.lootEnabledRuntime = false;
                            var src = ctx.getSource();
                            src.sendSuccess(() -> Component.translatable("command.shinyfossils.disabled"), true);
                            // As with every other changing branch, the reload tip follows the
                            // broadcast confirmation and goes to the caller only.
                            src.sendSuccess(() -> Component.translatable("command.shinyfossils.reload_tip"), false);
                            return 1;
                        })
                )

        );
    }
}
