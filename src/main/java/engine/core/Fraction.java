package engine.core;

/**
 * Packs several bounded terms into a single {@code long}.
 *
 * <p>Each call to {@code add(num, den)} adds {@code num} scaled by the
 * product of all ranges passed before it, then multiplies that product
 * by {@code den}. Terms added later therefore weigh more.</p>
 */
public class Fraction {
    public long numerator;
    public long denominator;

    public Fraction() {
        numerator = 0L;
        // Starting at 1 leaves the first term unscaled.
        denominator = 1L;
    }

    /**
     * Adds a new term.
     *
     * @param num value of the term; scaled by the current denominator
     * @param den range of the term; the denominator is multiplied by it
     * @return {@code this}, allowing call-chaining in builder style
     */
    public Fraction add(long num, long den) {
        // Example: add(3, 16) then add(5, 4) gives numerator 5 * 16 + 3 = 83 and denominator 64.
        // The products wrap silently on long overflow.
        numerator = num * denominator + numerator;
        denominator = denominator * den;
        return this;
    }
}
