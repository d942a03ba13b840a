/*
 * Stand-in server (stubs/): the calls of the older screens in org.torviren.apdclportal itself. Their
 * SOAP 1.1 envelopes (Apache HttpClient; served under the last path segment, e.g. "BillviewService")
 * and their JSON form posts (HttpsURLConnection / OkHttp multipart) to /cbs/RestAPI and /website,
 * and the two HTML pages their web view opens (Quick Pay's form, the prepaid gateway page).
 * Records: the 12-digit consumers in "consumers", and the kinds "legacyUsers" (old portal accounts
 * with a password), "legacyBills" and "legacyVouchers".
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LegacyRoutes implements PortalServer.Routes {

    /** One SOAP call: the operation, its namespace and its arguments (element name to text). */
    static final class SoapCall {
        String operation;
        String namespace;
        final Map<String, String> args = new LinkedHashMap<>();
    }

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(PortalServer server) {
        // ---- SOAP services (LandpageActivity, ForgotpassActivity, PrepaidActivity)
        server.on("BillviewService", request -> {
            SoapCall call = soap(request.body);
            if (!"viewbillDetails".equals(call.operation)) {
                return fault("unknown operation " + call.operation);
            }
            // groups of four per bill, newest first: invoice id, due date, amount, invoice date
            List<String> values = new ArrayList<>();
            for (JsonObject bill : billsOf(server, call.args.get("consumerId"))) {
                values.add(text(bill, "bill_NO"));
                values.add(text(bill, "due_DATE"));
                values.add(text(bill, "net_AMOUNT"));
                values.add(text(bill, "bill_DATE"));
            }
            return soapReply(call, values);
        });
        server.on("OnlinePaymentService", request -> {
            SoapCall call = soap(request.body);
            if (!"fetchBilldetails".equals(call.operation)) {
                return fault("unknown operation " + call.operation);
            }
            JsonObject consumer = server.first("consumers", "consNo", call.args.get("arg0"));
            List<String> values = new ArrayList<>();
            if (consumer == null) {
                values.add("NOT FOUND");
                return soapReply(call, values);
            }
            JsonObject due = null;
            for (JsonObject bill : billsOf(server, text(consumer, "consNo"))) {
                if (!bill.get("paid").getAsBoolean()) {
                    due = bill;
                    break;
                }
            }
            if (due == null) {
                values.add("NO OUTSTANDING");
                return soapReply(call, values);
            }
            values.add("DISCONNECTED".equals(text(consumer, "connStatus")) ? "BLOCKED" : "ACTIVE");
            values.add(text(consumer, "cons_name"));
            values.add(text(due, "bill_NO"));
            values.add(text(due, "bill_DATE"));
            values.add(text(due, "due_DATE"));
            values.add(text(due, "net_AMOUNT"));
            values.add(text(consumer, "locCode"));
            values.add(text(consumer, "locDesc"));
            values.add(text(consumer, "mobile"));
            values.add(text(consumer, "email"));
            return soapReply(call, values);
        });
        server.on("ConsumerDetails", request -> {
            SoapCall call = soap(request.body);
            if (!"returnConsumerDetails".equals(call.operation)) {
                return fault("unknown operation " + call.operation);
            }
            JsonObject consumer = server.first("consumers", "consNo", call.args.get("consumerId"));
            if (consumer == null || !consumer.has("firstName")) {
                return fault("Consumer not found");
            }
            // type (PP post-paid, PR prepaid) # first # last # address # location code # location # mobile # email
            String type = "PREPAID".equals(text(consumer, "connType")) ? "PR" : "PP";
            List<String> values = new ArrayList<>();
            values.add(String.join("#", type, text(consumer, "firstName"), text(consumer, "lastName"),
                    text(consumer, "address"), text(consumer, "locCode"), text(consumer, "locDesc"),
                    text(consumer, "mobile"), text(consumer, "email")));
            return soapReply(call, values);
        });
        server.on("VoucherActivity", request -> {
            SoapCall call = soap(request.body);
            if (!"getVoucherData".equals(call.operation)) {
                return fault("unknown operation " + call.operation);
            }
            List<String> values = new ArrayList<>();
            for (JsonObject voucher : server.find("legacyVouchers", "consNo", call.args.get("conID"))) {
                values.add(String.join("#", text(voucher, "voucherNo"), text(voucher, "date"), text(voucher, "amount")));
            }
            return soapReply(call, values);
        });
        server.on("ConsumerManage", request -> {
            SoapCall call = soap(request.body);
            if (!"userloginDetails".equals(call.operation)) {
                return fault("unknown operation " + call.operation);
            }
            String consNo = call.args.get("arg0");
            JsonObject user = server.first("legacyUsers", "consNo", consNo);
            JsonObject consumer = server.first("consumers", "consNo", consNo);
            List<String> values = new ArrayList<>();
            if (user == null || consumer == null) {
                values.add("F");
                return soapReply(call, values);
            }
            // status, consumer id, password, first name, last name, e-mail, mobile
            values.add("S");
            values.add(consNo);
            values.add(text(user, "password"));
            values.add(text(consumer, "firstName"));
            values.add(text(consumer, "lastName"));
            values.add(text(user, "email"));
            values.add(text(user, "mobile"));
            return soapReply(call, values);
        });
        server.on("AppsNotification", request -> {
            SoapCall call = soap(request.body);
            JsonObject user = server.first("legacyUsers", "consNo", call.args.get("arg0"));
            List<String> values = new ArrayList<>();
            if (user == null) {
                values.add("NOT FOUND");
            } else if ("sendSMSNotification".equals(call.operation)) {
                server.sms.put(text(user, "mobile"), "Your myBijulee password is " + call.args.get("arg1"));
                values.add("OK");
            } else if ("sendEmailNotification".equals(call.operation)) {
                server.mail.put(text(user, "email"), "Your myBijulee password is " + call.args.get("arg1"));
                values.add("OK");
            } else {
                return fault("unknown operation " + call.operation);
            }
            return soapReply(call, values);
        });

        // ---- form posts (SignupActivity, OTPSignUp, OTPChangeRegister, OTPInput, QuickViewBillActivity)
        server.on("generateOtp", request -> {
            String mobile = request.field("mobNo");
            JsonObject reply = new JsonObject();
            if (mobile == null || !mobile.trim().matches("[0-9]{10}")) {
                reply.addProperty("message", "failed");
            } else {
                server.sendOtp(mobile.trim());
                reply.addProperty("message", "success");
            }
            return PortalServer.Reply.json(reply);
        });
        server.on("reGenerateOtp", request -> {
            String mobile = request.field("mobNo");
            JsonObject reply = new JsonObject();
            // a new OTP only for a number that is waiting for one
            if (mobile == null || server.otpSentTo(mobile.trim()) == null) {
                reply.addProperty("message", "failed");
            } else {
                server.sendOtp(mobile.trim());
                reply.addProperty("message", "success");
            }
            return PortalServer.Reply.json(reply);
        });
        server.on("validateOtp", request -> {
            String mobile = request.field("mobNo");
            JsonObject reply = new JsonObject();
            reply.addProperty("message", mobile != null && server.checkOtp(mobile.trim(), request.field("otpNo")) ? "VALID" : "INVALID");
            return PortalServer.Reply.json(reply);
        });
        server.on("insertConsDetails", request -> {
            String consNo = request.field("cons_no");
            JsonObject reply = new JsonObject();
            if (server.first("consumers", "consNo", consNo) == null) {
                reply.addProperty("message", "01");
            } else if (server.first("legacyUsers", "consNo", consNo) != null) {
                reply.addProperty("message", "02");
            } else {
                JsonObject user = new JsonObject();
                user.addProperty("consNo", consNo);
                user.addProperty("password", newPassword());
                user.addProperty("mobile", request.field("mobile_no"));
                user.addProperty("email", request.field("email"));
                server.records("legacyUsers").add(user);
                // the first password goes to the registered mobile number
                server.sms.put(text(user, "mobile"), "Your myBijulee password is " + text(user, "password"));
                reply.addProperty("message", "00");
            }
            return PortalServer.Reply.json(reply);
        });
        server.on("updateConsumerDetails", request -> {
            JsonObject user = server.first("legacyUsers", "consNo", request.field("consNo"));
            String mobile = request.field("mobNo");
            JsonObject reply = new JsonObject();
            if (user == null) {
                reply.addProperty("msg", "01");
            } else if (!text(user, "mobile").equals(request.field("oldMobNo"))) {
                reply.addProperty("msg", "02");
            } else if (mobile == null || !mobile.trim().matches("[0-9]{10}")) {
                reply.addProperty("msg", "03");
            } else {
                user.addProperty("mobile", mobile.trim());
                user.addProperty("email", request.field("email"));
                reply.addProperty("msg", "00");
            }
            return PortalServer.Reply.json(reply);
        });
        server.on("billData", request -> {
            String consNo = request.field("consNo");
            if (consNo == null || server.first("consumers", "consNo", consNo.trim()) == null) {
                JsonObject reply = new JsonObject();
                reply.addProperty("message", "01");
                return PortalServer.Reply.json(reply);
            }
            int count = Integer.parseInt(request.field("billCount"));
            JsonArray bills = new JsonArray();
            for (JsonObject bill : billsOf(server, consNo.trim())) {
                if (bills.size() == count) {
                    break;
                }
                JsonObject row = new JsonObject();
                for (String key : new String[] {"bill_NO", "bill_DATE", "due_DATE", "net_AMOUNT"}) {
                    row.add(key, bill.get(key));
                }
                row.addProperty("pdf_URL", "https://www.billing-portal.example/cbs/RestAPI/OnlineBill/viewBillPdf?billNo=" + text(bill, "bill_NO"));
                bills.add(row);
            }
            return PortalServer.Reply.json(bills);
        });
        // the bill as a PDF document, built from its record
        server.on("viewBillPdf", request -> {
            JsonObject bill = server.first("legacyBills", "bill_NO", request.query.get("billNo"));
            if (bill == null) {
                return PortalServer.Reply.text(404, "text/plain", "no such bill");
            }
            JsonObject consumer = server.first("consumers", "consNo", text(bill, "consNo"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Document document = new Document();
            PdfWriter.getInstance(document, out);
            document.open();
            document.add(new Paragraph("Electricity Bill " + text(bill, "bill_NO")));
            document.add(new Paragraph("Consumer: " + text(bill, "consNo") + " " + (consumer == null ? "" : text(consumer, "cons_name"))));
            document.add(new Paragraph("Bill date: " + text(bill, "bill_DATE")));
            document.add(new Paragraph("Due date: " + text(bill, "due_DATE")));
            document.add(new Paragraph("Net amount: Rs " + text(bill, "net_AMOUNT")));
            document.close();
            return new PortalServer.Reply(200, "application/pdf", out.toByteArray());
        });

        // ---- pages that WebViewActivity shows
        // GuestActivity's Quick Pay: a form for the consumer number; a posted number is named with its dues
        server.on("PayBillMb", request -> {
            String consNo = request.field("consNo");
            JsonObject consumer = consNo == null ? null : server.first("consumers", "consNo", consNo);
            String found = consNo == null ? "" : consumer == null ? "<p>Consumer " + escape(consNo) + " not found</p>"
                    : "<p>" + escape(consNo) + " " + escape(text(consumer, "cons_name")) + ": Rs " + escape(text(consumer, "outStanding")) + " due</p>";
            return html("Quick Pay", found + "<form method=\"post\" action=\"PayBillMb\"><label>Consumer No <input name=\"consNo\"></label>"
                    + " <button type=\"submit\">Pay</button></form>");
        });
        // PrepaidActivity's payment: param1=consumer&email&mobile&amount; the gateway answers unpaid
        server.on("index.jsp", request -> {
            String[] values = (request.rawQuery == null ? "" : request.rawQuery).split("&", -1);
            if (values.length != 4 || !values[0].startsWith("param1=")) {
                return PortalServer.Reply.text(400, "text/plain", "expected param1=consumer&email&mobile&amount");
            }
            String consNo = PortalServer.decode(values[0].substring("param1=".length()));
            return html("Payment", "<p>Consumer " + escape(consNo) + ", amount Rs " + escape(PortalServer.decode(values[3]))
                    + "</p><p>Transaction status: unpaid</p>");
        });
    }

    static PortalServer.Reply html(String title, String body) {
        return PortalServer.Reply.text(200, "text/html; charset=utf-8",
                "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    /** The old sign-up's consumer lookup (form field cons_no; JSON "message" 00 found / 01 none). */
    static PortalServer.Reply consDetails(PortalServer server, PortalServer.Request request) {
        JsonObject consumer = server.first("consumers", "consNo", request.field("cons_no"));
        JsonObject reply = new JsonObject();
        if (consumer == null) {
            reply.addProperty("message", "01");
            return PortalServer.Reply.json(reply);
        }
        reply.addProperty("message", "00");
        reply.addProperty("cons_name", text(consumer, "cons_name"));
        reply.addProperty("connType", text(consumer, "connType"));
        reply.addProperty("email", text(consumer, "email"));
        String mobile = text(consumer, "mobile");
        reply.addProperty("mobile_no", mobile.isEmpty() ? "0" : mobile);
        return PortalServer.Reply.json(reply);
    }

    /** A consumer's bills, newest first. */
    static List<JsonObject> billsOf(PortalServer server, String consNo) {
        List<JsonObject> bills = server.find("legacyBills", "consNo", consNo);
        bills.sort((a, b) -> text(b, "bill_NO").compareTo(text(a, "bill_NO")));
        return bills;
    }

    static String text(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String newPassword() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(letters.charAt(random.nextInt(letters.length())));
        }
        return sb.toString();
    }

    // ---- SOAP 1.1

    private static final Pattern BODY = Pattern.compile("<(?:[\\w-]+:)?Body[^>]*>\\s*<(?:([\\w-]+):)?([\\w-]+)([^>]*)>(.*?)</(?:[\\w-]+:)?\\2>", Pattern.DOTALL);
    /**
     * Arguments are read with this pattern only when an element has no attributes, no namespace
     * prefix and no child elements, whereas a SOAP 1.1 service reads the body as XML; an argument
     * such as <arg0 xsi:type="xsd:string">…</arg0> or <ns:arg0>…</ns:arg0> is left out of args
     * here, so the routes' args.get lookups then give null.
     */
    private static final Pattern ARG = Pattern.compile("<([\\w-]+)>([^<]*)</\\1>");

    static SoapCall soap(String envelope) {
        SoapCall call = new SoapCall();
        Matcher m = BODY.matcher(envelope);
        if (!m.find()) {
            return call;
        }
        call.operation = m.group(2);
        String prefix = m.group(1);
        // the namespace is declared on the operation or on the envelope
        Matcher ns = Pattern.compile("xmlns:" + (prefix == null ? "\\w+" : Pattern.quote(prefix)) + "=\"([^\"]*)\"").matcher(m.group(3) + envelope);
        call.namespace = ns.find() ? ns.group(1) : "";
        Matcher a = ARG.matcher(m.group(4));
        while (a.find()) {
            call.args.put(a.group(1), unescape(a.group(2)));
        }
        return call;
    }

    static PortalServer.Reply soapReply(SoapCall call, List<String> values) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>")
                .append("<ns2:").append(call.operation).append("Response xmlns:ns2=\"").append(call.namespace).append("\">");
        for (String value : values) {
            sb.append("<return>").append(escape(value)).append("</return>");
        }
        sb.append("</ns2:").append(call.operation).append("Response></S:Body></S:Envelope>");
        return PortalServer.Reply.text(200, "text/xml; charset=utf-8", sb.toString());
    }

    static PortalServer.Reply fault(String text) {
        return PortalServer.Reply.text(500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><S:Fault>"
                + "<faultcode>S:Server</faultcode><faultstring>" + escape(text) + "</faultstring>"
                + "</S:Fault></S:Body></S:Envelope>");
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Only the five named XML entities and &#39; are turned back into characters; any other
     * numeric character reference, such as &#60;, stays as written in this stub, while an XML
     * parser would decode it.
     */
    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&#39;", "'").replace("&amp;", "&");
    }
}
