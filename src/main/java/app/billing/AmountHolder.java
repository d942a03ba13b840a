/*
 * Holds one boxed Float amount, set once and possibly null.
 */
package app.billing;

public final class AmountHolder {
    public final Float amount;

    public AmountHolder(Float amount) {
        this.amount = amount;
    }
}
