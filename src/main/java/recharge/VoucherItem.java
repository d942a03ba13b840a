package recharge;

/**
 * One prepaid voucher row (ReceiptAdapter, CardClickListener mode 3); url is its PDF.
 */
public final class VoucherItem {
    public final String voucherNo;
    public final String consNo;
    public final String amount;
    public final String date;
    public final String url;

    public VoucherItem(String voucherNo, String consNo, String amount, String date, String url) {
        this.voucherNo = voucherNo;
        this.consNo = consNo;
        this.amount = amount;
        this.date = date;
        this.url = url;
    }
}
