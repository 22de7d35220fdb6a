// Stand-in for the game's loot pool: its rolls, conditions and entries.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public record LootPool(ConstantValue rolls, List<LootItemRandomChanceCondition> conditions, List<LootItem> entries) {
    public static Builder lootPool() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Stays null if setRolls is never called, while the game's builder starts at one roll.
         */
        private ConstantValue rolls;
        private final List<LootItemRandomChanceCondition> conditions = new ArrayList<>();
        private final List<LootItem> entries = new ArrayList<>();

        public Builder setRolls(ConstantValue rolls) {
            this.rolls = rolls;
            return this;
        }

        /**
         * Takes only random chance conditions, while the game's builder takes any condition.
         */
        public Builder when(LootItemRandomChanceCondition condition) {
            conditions.add(condition);
            return this;
        }

        public Builder add(LootItem entry) {
            entries.add(entry);
            return this;
        }

        public LootPool build() {
            return new LootPool(rolls, List.copyOf(conditions), List.copyOf(entries));
        }
    }
}
