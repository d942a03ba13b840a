/*
 * Stand-in server (stubs/): prepaid and smart-prepaid calls. The recharge form's consumer check and
 * its payment request (the gateway message the server makes), vouchers, recharge receipts, the smart
 * balance (now, per day, outstanding adjustment), balance deducted per day (units x the meter's rate),
 * and the voucher, receipt and statement PDFs the rows link to. Records: "consumers", "prepaidMeters",
 * "smartBalances", "smartAdjustments", "recharges", "vouchers" (and, read only, "dailyUnits" and
 * "monthlyUnits" of the dashboard). A consumer's records go only to the mobile number it is
 * registered with.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class PrepaidRoutes implements PortalServer.Routes {

    static final String VOUCHER_PDF = "https://www.billing-portal.example/service/voucherPdf";

    private int nextTxn = 1;

    @Override
    public void register(PortalServer server) {
        // the recharge form: is the number a prepaid consumer of this user, and its details
        server.on("getPrepaidRecharge", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            JsonObject consumer = prepaidConsumer(server, mobile, request.field("consNo"));
            JsonObject reply = new JsonObject();
            if (consumer == null) {
                reply.addProperty("isValid", "Invalid");
                reply.addProperty("errorcode", "This consumer number is not a prepaid connection of your account.");
                return PortalServer.Reply.json(reply);
            }
            reply.addProperty("isValid", "Valid");
            reply.addProperty("consumerName", text(consumer, "cons_name"));
            reply.addProperty("address", text(meter(server, consumer), "address"));
            reply.addProperty("meterNo", text(consumer, "meter_NO_1"));
            reply.addProperty("errorcode", "");
            return PortalServer.Reply.json(reply);
        });

        // a recharge payment request: recorded, answered with the gateway message
        server.on("pgrequestPrepaid", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            JsonObject consumer = prepaidConsumer(server, mobile, request.field("consNo"));
            if (consumer == null) {
                return BillingRoutes.failure("Not a prepaid consumer of this account");
            }
            double amount;
            try {
                amount = Double.parseDouble(request.field("amount"));
            } catch (RuntimeException e) {
                return BillingRoutes.failure("Invalid amount");
            }
            boolean smart = text(consumer, "connType").equals("SMART PREPAID");
            if (amount < 100 || amount % 100 != 0 || (!smart && amount > 5000)) {
                return BillingRoutes.failure("Invalid amount");
            }
            return paymentRequest(server, text(consumer, "consNo"), request.field("email"), amount);
        });

        // the consumer's vouchers, newest first
        server.on("getVoucherDetails", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            String consNo = request.field("consNo");
            JsonArray data = new JsonArray();
            if (prepaidConsumer(server, mobile, consNo) != null) {
                List<JsonObject> vouchers = new ArrayList<>(server.find("vouchers", "consNo", consNo));
                vouchers.sort((a, b) -> day(text(b, "date"), "dd-MM-yyyy").compareTo(day(text(a, "date"), "dd-MM-yyyy")));
                for (JsonObject voucher : vouchers) {
                    JsonObject row = new JsonObject();
                    row.addProperty("voucherNo", text(voucher, "voucherNo"));
                    row.addProperty("consNo", consNo);
                    row.addProperty("amount", text(voucher, "amount"));
                    row.addProperty("date", text(voucher, "date"));
                    row.addProperty("url", VOUCHER_PDF + "?consNo=" + consNo + "&voucherNo=" + text(voucher, "voucherNo"));
                    data.add(row);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return PortalServer.Reply.json(reply);
        });

        // the consumer's recharge receipts, newest first
        server.on("getSmartRechargeHistory", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            String consNo = request.field("consNo");
            JsonArray data = new JsonArray();
            if (prepaidConsumer(server, mobile, consNo) != null) {
                for (JsonObject recharge : BillingRoutes.latest(server.find("recharges", "consNo", consNo), "paidOn", Integer.MAX_VALUE)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("consumerNo", consNo);
                    row.addProperty("paidOn", text(recharge, "paidOn"));
                    row.addProperty("amount", text(recharge, "amount"));
                    row.addProperty("receiptNo", text(recharge, "receiptNo"));
                    row.addProperty("paidFor", text(recharge, "paidFor"));
                    data.add(row);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return PortalServer.Reply.json(reply);
        });

        // the smart balance now, with the consumer's name, address and last recharge date
        server.on("getSmartPreBalanceStatus", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            JsonObject consumer = prepaidConsumer(server, mobile, request.field("consNo"));
            if (consumer == null) {
                return BillingRoutes.failure("Not a prepaid consumer of this account");
            }
            List<JsonObject> recharges = BillingRoutes.latest(server.find("recharges", "consNo", text(consumer, "consNo")), "paidOn", 1);
            JsonObject data = new JsonObject();
            data.addProperty("balance", text(consumer, "balance"));
            data.addProperty("consName", text(consumer, "cons_name"));
            data.addProperty("address", text(meter(server, consumer), "address"));
            data.addProperty("rechargeDate", recharges.isEmpty() ? "NA"
                    : reformat(text(recharges.get(0), "paidOn"), "yyyy-MM-dd", "dd-MM-yyyy"));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "success");
            reply.add("data", data);
            return PortalServer.Reply.json(reply);
        });

        // the closing balance of each day of the period, and the outstanding/credit adjustment
        server.on("smartBalanceStatus", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            String consNo = request.field("consNo");
            JsonArray message = new JsonArray();
            JsonObject adjustment = new JsonObject();
            if (prepaidConsumer(server, mobile, consNo) != null) {
                for (JsonObject day : last(server.find("smartBalances", "consNo", consNo), days(request))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("balance", text(day, "balance"));
                    row.addProperty("period", text(day, "period"));
                    message.add(row);
                }
                JsonObject adj = server.first("smartAdjustments", "consNo", consNo);
                for (String field : new String[] {"osFreezeAmt", "osRemAmt", "crRemAmt", "osInstNo", "osInstAmt",
                        "crFreezeAmt", "crInstNo", "crInstAmt"}) {
                    String value = adj == null ? "" : text(adj, field);
                    adjustment.addProperty(field, value.isEmpty() ? (field.endsWith("No") ? "0" : "0.0") : value);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("message", message);
            reply.add("adjustment", adjustment);
            return PortalServer.Reply.json(reply);
        });

        // the recharges within the period before the last balance day
        server.on("rechargeHistory", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            String consNo = request.field("consNo");
            JsonArray message = new JsonArray();
            if (prepaidConsumer(server, mobile, consNo) != null) {
                List<JsonObject> balances = server.find("smartBalances", "consNo", consNo);
                Date today = balances.isEmpty() ? new Date()
                        : day(text(balances.get(balances.size() - 1), "period"), "dd-MMMM-yyyy");
                long from = today.getTime() - days(request) * 86_400_000L;
                for (JsonObject recharge : BillingRoutes.latest(server.find("recharges", "consNo", consNo), "paidOn", Integer.MAX_VALUE)) {
                    Date paidOn = day(text(recharge, "paidOn"), "yyyy-MM-dd");
                    if (paidOn.getTime() > from && !paidOn.after(today)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("amount", text(recharge, "amount"));
                        row.addProperty("dateToShow", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(paidOn));
                        message.add(row);
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("message", message);
            return PortalServer.Reply.json(reply);
        });

        // balance deducted per day (or per month for "year"): the units of smartUnitsConsumed x rate
        server.on("balanceConsumed", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            String consNo = request.field("consNo");
            boolean year = "year".equals(request.field("smartPeriod"));
            JsonArray message = new JsonArray();
            JsonObject consumer = prepaidConsumer(server, mobile, consNo);
            if (consumer != null) {
                double rate = Double.parseDouble(text(meter(server, consumer), "ratePerUnit"));
                for (JsonObject units : last(server.find(year ? "monthlyUnits" : "dailyUnits", "consNo", consNo), year ? 12 : days(request))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("amount", String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(text(units, "units")) * rate));
                    row.addProperty("period", text(units, "months"));
                    message.add(row);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("message", message);
            return PortalServer.Reply.json(reply);
        });

        server.on("voucherPdf", request -> {
            JsonObject voucher = server.first("vouchers", "voucherNo", request.query.get("voucherNo"));
            if (voucher == null || !text(voucher, "consNo").equals(request.query.get("consNo"))) {
                return PortalServer.Reply.text(404, "text/plain", "no such voucher");
            }
            return BillingRoutes.pdf("Voucher " + text(voucher, "voucherNo") + " of " + text(voucher, "date") + ": Rs " + text(voucher, "amount"));
        });

        // .../pdfEngine/v2/receipt/prepaid?consNo=&receiptNo=
        server.on("prepaid", request -> {
            JsonObject recharge = server.first("recharges", "receiptNo", request.query.get("receiptNo"));
            if (recharge == null || !text(recharge, "consNo").equals(request.query.get("consNo"))) {
                return PortalServer.Reply.text(404, "text/plain", "no such receipt");
            }
            return BillingRoutes.pdf("Recharge receipt " + text(recharge, "receiptNo") + " of " + text(recharge, "paidOn") + ": Rs " + text(recharge, "amount"));
        });

        // .../pdfEngine/v2/prepaidStatement?consNo=&month=&year=
        server.on("prepaidStatement", request -> {
            String consNo = request.query.get("consNo");
            String month = request.query.get("month");
            String year = request.query.get("year");
            JsonObject consumer = server.first("consumers", "consNo", consNo);
            if (consumer == null || !text(consumer, "connType").endsWith("PREPAID") || month == null || year == null) {
                return PortalServer.Reply.text(404, "text/plain", "no such statement");
            }
            double recharged = 0;
            for (JsonObject recharge : server.find("recharges", "consNo", consNo)) {
                String paidOn = reformat(text(recharge, "paidOn"), "yyyy-MM-dd", "MMMM-yyyy");
                if (paidOn.equalsIgnoreCase(month + "-" + year)) {
                    recharged += Double.parseDouble(text(recharge, "amount"));
                }
            }
            return BillingRoutes.pdf("Statement " + consNo + " " + month + " " + year + ": recharged Rs "
                    + String.format(Locale.ENGLISH, "%.2f", recharged));
        });
    }

    /** Records the recharge request and answers its gateway message (the postpaid format, kind PREPAID). */
    private synchronized PortalServer.Reply paymentRequest(PortalServer server, String consNo, String email,
            double amount) throws Exception {
        String txn = String.format("PR%s%06d", consNo, nextTxn++);
        String body = BillingRoutes.MERCHANT + "|" + txn + "|NA|" + String.format(Locale.ENGLISH, "%.2f", amount)
                + "|NA|NA|NA|INR|NA|R|" + BillingRoutes.SECURITY_ID + "|NA|NA|F|" + consNo + "|"
                + (email == null ? "NA" : email) + "|PREPAID|NA|NA|NA|NA|https://www.billing-portal.example/service/pgresponse";
        String msg = body + "|" + BillingRoutes.checksum(body);
        JsonObject record = new JsonObject();
        record.addProperty("txnId", txn);
        record.addProperty("kind", "PREPAID");
        record.addProperty("consNo", consNo);
        record.addProperty("amount", String.format(Locale.ENGLISH, "%.2f", amount));
        record.addProperty("msg", msg);
        server.records("paymentRequests").add(record);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("msg", msg);
        return PortalServer.Reply.json(reply);
    }

    /** The consumer when it is a prepaid or smart-prepaid connection registered to this mobile. */
    static JsonObject prepaidConsumer(PortalServer server, String mobile, String consNo) {
        JsonObject consumer = DashboardRoutes.ownConsumer(server, mobile, consNo);
        if (consumer == null) {
            return null;
        }
        String type = text(consumer, "connType");
        return type.equals("PREPAID") || type.equals("SMART PREPAID") ? consumer : null;
    }

    static JsonObject meter(PortalServer server, JsonObject consumer) {
        JsonObject meter = server.first("prepaidMeters", "consNo", text(consumer, "consNo"));
        return meter == null ? new JsonObject() : meter;
    }

    /** Days in the period asked for: "7" or "30" (anything else: 7). */
    static int days(PortalServer.Request request) {
        return "30".equals(request.field("smartPeriod")) ? 30 : 7;
    }

    static List<JsonObject> last(List<JsonObject> records, int count) {
        return records.subList(Math.max(0, records.size() - count), records.size());
    }

    static Date day(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (Exception e) {
            return new Date(0);
        }
    }

    static String reformat(String text, String from, String to) {
        return new SimpleDateFormat(to, Locale.ENGLISH).format(day(text, from));
    }

    static String text(JsonObject record, String field) {
        return BillingRoutes.text(record, field);
    }
}
