/*
 * Immutable holder: the constructor sets each of the five public final fields once, and readers
 * take them directly with no checks or conversion.
 */
package app.billing;

/**
 * One smart-prepaid recharge receipt row (SmartReceiptAdapter, CardClickListener mode 5).
 */
public final class SmartReceipt {
    public final String consumerNo;
    /** yyyy-MM-dd */
    public final String paidOn;
    /**
     * The amount is kept as a plain Object, so no number type is enforced.
     */
    public final Object amount;
    public final String receiptNo;
    public final String paidFor;

    public SmartReceipt(String consumerNo, String paidOn, Object amount, String receiptNo, String paidFor) {
        this.consumerNo = consumerNo;
        this.paidOn = paidOn;
        this.amount = amount;
        this.receiptNo = receiptNo;
        this.paidFor = paidFor;
    }
}
