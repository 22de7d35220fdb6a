// Replacement for Brigadier's double argument: a number within min..max.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    /** Takes a plain decimal number, as typed in chat. */
    @Override
    public Double parse(String word) throws CommandSyntaxException {
        if (!word.matches("-?(\\d+\\.?\\d*|\\.\\d+)")) {
            throw new CommandSyntaxException("Invalid double '" + word + "'");
        }
        double value = Double.parseDouble(word);
        // One message covers both bounds here, whereas Brigadier reports a value that is too low
        // and one that is too high with separate messages.
        if (value < minimum || value > maximum) {
            throw new CommandSyntaxException("Double must be within " + minimum + ".." + maximum + ", found " + value);
        }
        return value;
    }
}
