/*
 * Immutable pairing of a display label with a float recharge amount.
 */
package app.recharge;

public final class AmountEntry {
    public final float amount;
    public final String label;
    public AmountEntry(String label, float amount) {
        this.label = label;
        this.amount = amount;
    }
}
