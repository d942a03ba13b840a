package app.billing;

/**
 * One row of the recharge history list: the date shown and the amount recharged.
 */
public final class AmountItem {
    public final String date;
    public final String amount;

    public AmountItem(String date, String amount) {
        this.date = date;
        this.amount = amount;
    }
}
