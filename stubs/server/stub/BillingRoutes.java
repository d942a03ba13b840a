/*
 * Stand-in server (stubs/): postpaid bills and receipts, the amount due, and the payment requests
 * (the gateway message the server makes) for a postpaid bill and for outstanding dues; the bill and
 * receipt PDFs the rows link to.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BillingRoutes implements PortalServer.Routes {

    static final String MERCHANT = "TORVIRENPP";
    static final String SECURITY_ID = "torvirenpp";
    static final String CHECKSUM_KEY = "stub-gateway-key";
    static final String BILL_PDF = "https://www.service.example/portal/billPdf";
    static final String RECEIPT_PDF = "https://www.billing-portal.example/service/receiptPdf";

    private int nextTxn = 1;

    @Override
    public void register(PortalServer server) {
        // the unpaid bill of a postpaid consumer: message "00" with data, else an error code
        // ("01" no such postpaid consumer, "02" nothing due)
        server.on("getConsBillDetailsBilldesk", request -> {
            if (server.mobileOf(request) == null) {
                return PortalServer.forbidden();
            }
            String consNo = request.field("consNo");
            JsonObject reply = new JsonObject();
            JsonObject consumer = postpaidConsumer(server, consNo);
            JsonObject bill = consumer == null ? null : unpaidBill(server, consNo);
            if (consumer == null || bill == null) {
                reply.addProperty("message", consumer == null ? "01" : "02");
                return PortalServer.Reply.json(reply);
            }
            JsonObject data = new JsonObject();
            data.addProperty("cons_name", text(consumer, "cons_name"));
            data.addProperty("sd_name", text(consumer, "subDivisionName"));
            data.addProperty("due_amount", text(bill, "amount"));
            data.addProperty("due_date", text(bill, "dueDate"));
            data.addProperty("bill_no", text(bill, "billNo"));
            data.addProperty("rcdc_charge", text(bill, "rcdcCharge"));
            data.addProperty("rcdc_bill_no", text(bill, "rcdcBillNo"));
            data.addProperty("rcdc_bill_date", text(bill, "rcdcBillDate"));
            reply.addProperty("message", "00");
            reply.add("data", data);
            return PortalServer.Reply.json(reply);
        });

        // the holding number linked to a consumer number (ULB consumers), or "Consumer Not Found"
        server.on("getHoldingDetails", request -> {
            if (server.mobileOf(request) == null) {
                return PortalServer.forbidden();
            }
            JsonObject consumer = server.first("consumers", "consNo", request.field("consNo"));
            JsonObject reply = new JsonObject();
            String holding = consumer == null ? "" : text(consumer, "holdingNo");
            if (holding.isEmpty()) {
                reply.addProperty("data", "Consumer Not Found");
            } else {
                JsonObject data = new JsonObject();
                data.addProperty("consNo", text(consumer, "consNo"));
                data.addProperty("holdingNo", holding);
                reply.add("data", data);
            }
            return PortalServer.Reply.json(reply);
        });

        // the consumer's latest bills, newest first, at most noOfBills
        server.on("getBillData", request -> {
            if (server.mobileOf(request) == null) {
                return PortalServer.forbidden();
            }
            String consNo = request.field("consNo");
            JsonArray data = new JsonArray();
            for (JsonObject bill : latest(server.find("postpaidBills", "consNo", consNo), "billDate", count(request))) {
                JsonObject row = new JsonObject();
                row.addProperty("consNo", consNo);
                row.addProperty("billDate", text(bill, "billDate"));
                row.addProperty("amount", text(bill, "amount"));
                row.addProperty("rcdcDate", text(bill, "rcdcDate"));
                row.addProperty("status", text(bill, "status"));
                row.addProperty("url", BILL_PDF + "?consNo=" + consNo + "&billNo=" + text(bill, "billNo"));
                data.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return PortalServer.Reply.json(reply);
        });

        // the consumer's latest payment receipts, newest first, at most noOfBills
        server.on("getPaymentReceipt", request -> {
            if (server.mobileOf(request) == null) {
                return PortalServer.forbidden();
            }
            String consNo = request.field("consNo");
            JsonArray data = new JsonArray();
            for (JsonObject receipt : latest(server.find("postpaidReceipts", "consNo", consNo), "paidOn", count(request))) {
                JsonObject row = new JsonObject();
                row.addProperty("consNo", consNo);
                row.addProperty("amountPaid", text(receipt, "amountPaid"));
                row.addProperty("paidOn", text(receipt, "paidOn"));
                row.addProperty("mode", text(receipt, "mode"));
                row.addProperty("url", RECEIPT_PDF + "?receiptNo=" + text(receipt, "receiptNo"));
                data.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return PortalServer.Reply.json(reply);
        });

        // the gateway message for paying the unpaid bill (bill amount plus RC/DC charge)
        server.on("pgrequestPostpaid", request -> {
            if (server.mobileOf(request) == null) {
                return PortalServer.forbidden();
            }
            String consNo = request.field("consNo");
            JsonObject bill = postpaidConsumer(server, consNo) == null ? null : unpaidBill(server, consNo);
            if (bill == null) {
                return failure("No outstanding bill found for this consumer number!");
            }
            double amount = Double.parseDouble(text(bill, "amount")) + Double.parseDouble(text(bill, "rcdcCharge"));
            return paymentRequest(server, "postpaid", consNo, request.field("subDivision"), amount);
        });

        // the gateway message for clearing the consumer's outstanding dues
        server.on("getPgrequestOutstanding", request -> {
            if (server.mobileOf(request) == null) {
                return PortalServer.forbidden();
            }
            String consNo = request.field("consNo");
            JsonObject consumer = server.first("consumers", "consNo", consNo);
            double due = consumer == null || text(consumer, "outStanding").isEmpty() ? 0
                    : Double.parseDouble(text(consumer, "outStanding"));
            if (due <= 0) {
                return failure("No outstanding amount found");
            }
            return paymentRequest(server, "outstanding", consNo, request.field("mobNo"), due);
        });

        server.on("billPdf", request -> {
            String billNo = request.query.get("billNo");
            JsonObject bill = server.first("postpaidBills", "billNo", billNo);
            if (bill == null || !text(bill, "consNo").equals(request.query.get("consNo"))) {
                return PortalServer.Reply.text(404, "text/plain", "no such bill");
            }
            return pdf("Bill " + billNo + " of " + text(bill, "billDate") + ": Rs " + text(bill, "amount"));
        });

        server.on("receiptPdf", request -> {
            String receiptNo = request.query.get("receiptNo");
            JsonObject receipt = server.first("postpaidReceipts", "receiptNo", receiptNo);
            if (receipt == null) {
                return PortalServer.Reply.text(404, "text/plain", "no such receipt");
            }
            return pdf("Receipt " + receiptNo + " of " + text(receipt, "paidOn") + ": Rs " + text(receipt, "amountPaid"));
        });
    }

    /**
     * Records a payment request and answers its gateway message: MerchantID|CustomerID|NA|TxnAmount|
     * NA|NA|NA|INR|NA|R|SecurityID|NA|NA|F|AdditionalInfo1..7|ReturnURL|Checksum, the checksum an
     * HMAC-SHA256 of the rest.
     */
    private synchronized PortalServer.Reply paymentRequest(PortalServer server, String kind, String consNo,
            String info, double amount) throws Exception {
        String txn = String.format("PP%s%06d", consNo, nextTxn++);
        String body = MERCHANT + "|" + txn + "|NA|" + String.format("%.2f", amount) + "|NA|NA|NA|INR|NA|R|"
                + SECURITY_ID + "|NA|NA|F|" + consNo + "|" + (info == null ? "NA" : info) + "|" + kind
                + "|NA|NA|NA|NA|https://www.service.example/portal/pgresponse";
        String msg = body + "|" + checksum(body);
        JsonObject record = new JsonObject();
        record.addProperty("txnId", txn);
        record.addProperty("kind", kind);
        record.addProperty("consNo", consNo);
        record.addProperty("amount", String.format("%.2f", amount));
        record.addProperty("msg", msg);
        server.records("paymentRequests").add(record);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("msg", msg);
        return PortalServer.Reply.json(reply);
    }

    static String checksum(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(CHECKSUM_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    static PortalServer.Reply failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "failure");
        reply.addProperty("message", message);
        return PortalServer.Reply.json(reply);
    }

    static JsonObject postpaidConsumer(PortalServer server, String consNo) {
        JsonObject consumer = server.first("consumers", "consNo", consNo);
        return consumer != null && text(consumer, "connType").equals("POSTPAID") ? consumer : null;
    }

    static JsonObject unpaidBill(PortalServer server, String consNo) {
        for (JsonObject bill : latest(server.find("postpaidBills", "consNo", consNo), "billDate", Integer.MAX_VALUE)) {
            if (!bill.get("paid").getAsBoolean()) {
                return bill;
            }
        }
        return null;
    }

    /** The records, newest first by the (yyyy-MM-dd) date field, at most count of them. */
    static List<JsonObject> latest(List<JsonObject> records, String dateField, int count) {
        List<JsonObject> sorted = new ArrayList<>(records);
        sorted.sort((a, b) -> text(b, dateField).compareTo(text(a, dateField)));
        return sorted.subList(0, Math.min(count, sorted.size()));
    }

    static int count(PortalServer.Request request) {
        String n = request.field("noOfBills");
        return n == null ? Integer.MAX_VALUE : Integer.parseInt(n);
    }

    static String text(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A one-page PDF showing one line of text. */
    static PortalServer.Reply pdf(String line) {
        String content = "BT /F1 14 Tf 72 720 Td (" + line.replace("(", "").replace(")", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return new PortalServer.Reply(200, "application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
