// Stand-in for the game's command source: a permission level and where replies go.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    private final int permissionLevel;
    private final Consumer<Component> replies;

    public CommandSourceStack(int permissionLevel, Consumer<Component> replies) {
        this.permissionLevel = permissionLevel;
        this.replies = replies;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored here; the game uses it to also broadcast the message to
        // operators.
        replies.accept(message.get());
    }
}
