package billing;

/**
 * One payment receipt row (getPaymentReceipt "data" element): consumer number, amount paid, payment
 * date (yyyy-MM-dd), payment mode and the receipt PDF's URL.
 */
public final class ReceiptItem {
    public String consNo;
    public Object amountPaid;
    public String paidOn;
    public String mode;
    public String url;
}
