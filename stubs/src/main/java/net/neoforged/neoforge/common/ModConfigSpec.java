// Stand-in for NeoForge's config spec: each value reads the loaded file at its path, else its default.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ModConfigSpec {
    private UnmodifiableConfig config;

    /** Takes the file's contents; null leaves every value at its default. */
    public void acceptConfig(UnmodifiableConfig config) {
        this.config = config;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder comment(String... comment) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        /** This stand-in does not correct a value outside min..max: it reads as the file has it. */
        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec();
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private ModConfigSpec spec;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        Object raw() {
            UnmodifiableConfig config = spec.config;
            return config != null && config.contains(path) ? config.get(path) : defaultValue;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            return (T) raw();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue) {
            super(path, defaultValue);
        }

        /** A whole number in the file still reads as a double. */
        @Override
        public Double get() {
            return ((Number) raw()).doubleValue();
        }
    }
}
