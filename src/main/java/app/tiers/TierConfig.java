/*
 * Holds a fixed table of 30 tier settings, each with a level, a column and row count, horizontal
 * and vertical padding, and a cost band. A Band pairs one base value with one or two Rules. Each
 * TierConfig works out its totalCost from its band once, in the constructor. The table lists
 * levels 1 to 30 in order, so TIERS[i] has level i + 1.
 */
package app.tiers;

public final class TierConfig {
    public final int level;
    public final int cols, rows;
    public final int paddingX, paddingY;
    public final Band band;
    /**
     * Fixed at construction; computing it needs a non-null band, or the constructor throws.
     */
    public final int totalCost;

    public TierConfig(int level, int cols, int rows, int px, int py, Band band) {
        this.level = level;
        this.cols = cols;
        this.rows = rows;
        this.paddingX = px;
        this.paddingY = py;
        this.band = band;
        this.totalCost = computeCost(band);

    }

    // Sum of (base + points) * count over every rule of the band.
    private static int computeCost(Band band) {
        // Example: tier 24 has base 62 and rules (8, 156) and (2, 155), giving (62 + 156) * 8 +
        // (62 + 155) * 2 = 1744 + 434 = 2178; tier 1 gives (5 + 3) * 1 = 8.
        int sum = 0;
        int base = band.base;
        for (Rule r : band.rules) {
            sum += (base + r.points) * r.count;
        }
        return sum;
    }

    public static final class Band {
        public final int base;
        public final Rule[] rules;

        /**
         * These two constructors are the only ways to build a Band, so rules always holds one or
         * two entries.
         */
        public Band(int base, Rule r) {
            this.base = base;
            this.rules = new Rule[]{r};
        }

        public Band(int base, Rule r1, Rule r2) {
            this.base = base;
            this.rules = new Rule[]{r1, r2};
        }
    }

    /**
     * count multiplies a rule's per-unit value, base plus points, in computeCost.
     */
    public static final class Rule {
        public final int count;
        public final int points;

        public Rule(int count, int points) {
            this.count = count;
            this.points = points;
        }
    }

    /**
     * Levels 1 to 24 have equal cols and rows and equal paddings, while levels 25 to 30 use
     * differing ones; for example, tier 17 costs (36 + 92) * 4 = 512.
     */
    public static final TierConfig[] TIERS = new TierConfig[]{
            new TierConfig(1, 10, 10, 8, 8, new Band(5, new Rule(1, 3))),
            new TierConfig(2, 12, 12, 10, 10, new Band(7, new Rule(1, 5))),
            new TierConfig(3, 14, 14, 12, 12, new Band(10, new Rule(1, 8))),
            new TierConfig(4, 16, 16, 14, 14, new Band(12, new Rule(1, 12))),
            new TierConfig(5, 18, 18, 16, 16, new Band(14, new Rule(1, 18))),
            new TierConfig(6, 20, 20, 18, 18, new Band(18, new Rule(1, 22))),
            new TierConfig(7, 22, 22, 20, 20, new Band(20, new Rule(1, 30))),
            new TierConfig(8, 24, 24, 22, 22, new Band(24, new Rule(1, 36))),
            new TierConfig(9, 26, 26, 24, 24, new Band(28, new Rule(1, 44))),
            new TierConfig(10, 32, 32, 14, 14, new Band(36, new Rule(1, 62))),
            new TierConfig(11, 36, 36, 16, 16, new Band(42, new Rule(1, 86))),
            new TierConfig(12, 40, 40, 18, 18, new Band(48, new Rule(1, 114))),
            new TierConfig(13, 44, 44, 20, 20, new Band(56, new Rule(1, 144))),
            new TierConfig(14, 48, 48, 22, 22, new Band(68, new Rule(1, 174))),
            new TierConfig(15, 52, 52, 24, 24, new Band(42, new Rule(2, 102))),
            new TierConfig(16, 64, 64, 14, 14, new Band(56, new Rule(2, 140))),
            new TierConfig(17, 72, 72, 16, 16, new Band(36, new Rule(4, 92))),
            new TierConfig(18, 80, 80, 18, 18, new Band(48, new Rule(4, 114))),
            new TierConfig(19, 88, 88, 20, 20, new Band(56, new Rule(4, 144))),
            new TierConfig(20, 96, 96, 22, 22, new Band(68, new Rule(4, 174))),
            new TierConfig(21, 104, 104, 24, 24, new Band(56, new Rule(6, 136))),
            new TierConfig(22, 120, 120, 18, 18, new Band(68, new Rule(6, 175))),
            new TierConfig(23, 132, 132, 20, 20, new Band(62, new Rule(8, 163))),
            new TierConfig(24, 144, 144, 22, 22, new Band(62, new Rule(8, 156), new Rule(2, 155))),
            new TierConfig(25, 8, 18, 6, 16, new Band(7, new Rule(1, 5))),
            new TierConfig(26, 8, 32, 6, 14, new Band(11, new Rule(1, 10))),
            new TierConfig(27, 12, 26, 10, 24, new Band(14, new Rule(1, 16))),
            new TierConfig(28, 12, 36, 10, 16, new Band(18, new Rule(1, 22))),
            new TierConfig(29, 16, 36, 14, 16, new Band(24, new Rule(1, 32))),
            new TierConfig(30, 16, 48, 14, 22, new Band(28, new Rule(1, 49)))
    };

    @Override
    public String toString() {
        // Only the level is printed, so two tiers with the same level print alike.
        return String.valueOf(level);
    }
}
