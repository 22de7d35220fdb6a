// Stand-in for NeoForge's registered config: its spec and its file name.
package net.neoforged.fml.config;

import java.util.Locale;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    private final ModConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, String modId) {
        this.spec = spec;
        fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }

    public enum Type {
        /**
         * Only COMMON here, while NeoForge also has client and server types.
         */
        COMMON
    }
}
