// Stand-in for the game's text component: a translation key and its arguments.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    /** The loaded lang file, key to text; the start fills it. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /** The key's text with each %s filled by the arguments in order; a key the lang lacks shows as itself. */
    public String getString() {
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        return String.format(LANGUAGE.getOrDefault(key, key), shown);
    }
}
