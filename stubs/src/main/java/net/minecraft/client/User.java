// Stand-in for the game's logged-in user.
package net.minecraft.client;

public record User(String name) {
    public String getName() {
        return name;
    }
}
