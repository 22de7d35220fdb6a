// Replacement for Brigadier's dispatcher: walks the registered trees word by word and runs the last node.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Nodes whose requirement the source fails are hidden from it. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.trim().split(" +")) {
            node = next(node == null ? roots : node.getArguments(), word, source, arguments);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> next(List<ArgumentBuilder<S, ?>> children, String word, S source,
                                       Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException refused = null;
        // Takes the first child, in registration order, whose requirement holds and that accepts
        // the word; Brigadier instead prefers a matching literal and otherwise tries every
        // argument child.
        for (ArgumentBuilder<S, ?> child : children) {
            try {
                if (child.getRequirement().test(source) && child.accepts(word, arguments)) {
                    return child;
                }
            } catch (CommandSyntaxException e) {
                refused = e;
            }
        }
        throw refused != null ? refused : new CommandSyntaxException("Unknown command or argument: " + word);
    }
}
