package billing;

/**
 * One bill row of the bill list (getBillData "data" element): consumer number, bill date
 * (yyyy-MM-dd), amount, RC/DC date (yyyy-MM-dd), status code "1".."6" (card colour) and the bill
 * PDF's URL.
 */
public final class BillItem {
    public String consNo;
    public Object billDate;
    public Object amount;
    public Object rcdcDate;
    public String status;
    public String url;
}
