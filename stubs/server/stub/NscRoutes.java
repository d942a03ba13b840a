/*
 * Stand-in server (stubs/): new service connections (districts, sub-divisions, tariff categories,
 * the application upload, holding numbers) and load / category changes (the consumer's details,
 * the change upload, the consumers of a mobile number), and the status of both kinds of application.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves new-connection and load or category change applications from the server's record lists,
 * parsing multipart uploads by hand with multipart, attribute and indexOf into parts keyed by
 * field name, where a later part with the same name replaces an earlier one. Both upload routes
 * check their required parts, then append an application record to applications. The record
 * carries a number from nextApplNo, whose synchronized shared counter starts at 100, so the first
 * number is like NSC-code-00101. Each record also holds a received summary of the upload, which
 * getCrmApplicationStatus strips from the copies it returns. That route matches by application
 * number, or by mobile number when the value is ten digits. A change is refused while the same
 * consumer already has a CPS application with status id 1.
 */
public final class NscRoutes implements PortalServer.Routes {

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public String name;
        public String filename;
        public byte[] content;

        public String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    private int counter = 100;

    @Override
    public void register(PortalServer server) {
        // GET -> the district names that have sub-divisions
        server.on("getAllDistricts", request -> {
            JsonArray districts = new JsonArray();
            for (JsonElement e : server.records("nscSubDivisions")) {
                String district = e.getAsJsonObject().get("district").getAsString();
                if (!districts.contains(new com.google.gson.JsonPrimitive(district))) {
                    districts.add(district);
                }
            }
            return PortalServer.Reply.json(districts);
        });

        // ?districtName= -> "code-name" of the district's sub-divisions
        server.on("getSubdiv", request -> {
            JsonArray subDivisions = new JsonArray();
            for (JsonObject s : server.find("nscSubDivisions", "district", request.query.get("districtName"))) {
                subDivisions.add(s.get("code").getAsString() + "-" + s.get("name").getAsString());
            }
            return PortalServer.Reply.json(subDivisions);
        });

        // -> the tariff categories with their load ranges
        server.on("getCategoryList", request -> PortalServer.Reply.json(server.records("nscCategories")));

        // ?holdingNo=&type=GMC|ULB -> status "valid" when the holding number is on record
        server.on("Validate_Holding_no", request -> {
            JsonObject reply = new JsonObject();
            boolean known = false;
            for (JsonObject h : server.find("nscHoldings", "holdingNo", request.query.get("holdingNo"))) {
                known |= h.get("type").getAsString().equals(request.query.get("type"));
            }
            reply.addProperty("status", known ? "valid" : "invalid");
            return PortalServer.Reply.json(reply);
        });

        // multipart application for ?subDiv= -> message success + applNo; rejected when the
        // premises have electricity dues; failure + errorMsg1 when a required part is missing
        server.on("registerNewConn", request -> {
            Map<String, Part> parts = multipart(request);
            JsonObject reply = new JsonObject();
            String subDiv = request.query.get("subDiv");
            String[] required = {"appl_category", "appl_load", "applicant_name", "mobile_no", "identityFile",
                    "addressFile", "selffAttestedFile", "testReportFile", "scannedPhoto"};
            for (String name : required) {
                if (!parts.containsKey(name) || parts.get(name).content.length == 0) {
                    reply.addProperty("message", "failure");
                    reply.addProperty("errorMsg1", "Missing " + name);
                    return PortalServer.Reply.json(reply);
                }
            }
            if (subDiv == null || server.first("nscSubDivisions", "code", subDiv) == null) {
                reply.addProperty("message", "failure");
                reply.addProperty("errorMsg1", "Unknown sub-division " + subDiv);
                return PortalServer.Reply.json(reply);
            }
            String applNo = nextApplNo("NSC", subDiv);
            JsonObject application = new JsonObject();
            application.addProperty("applNo", applNo);
            application.addProperty("applType", "NSC");
            application.addProperty("subDivision", subDiv);
            application.addProperty("consNo", "");
            application.addProperty("consName", text(parts, "applicant_name"));
            application.addProperty("consAddress", text(parts, "applicant_add1") + ", " + text(parts, "applicant_add2"));
            application.addProperty("mobNo", text(parts, "mobile_no"));
            application.addProperty("changeType", "New Connection");
            application.addProperty("connected_load", text(parts, "appl_load"));
            application.addProperty("category_code", text(parts, "appl_category"));
            application.add("document", null);
            application.addProperty("paymentLink", "https://www.power-portal.example/nsc/pay?applNo=" + applNo);
            application.addProperty("billDeskMsgUrl", "https://www.power-portal.example/nsc/msg?applNo=" + applNo);
            boolean dues = "Y".equals(text(parts, "electricity_due"));
            application.addProperty("applStatus", dues ? "Rejected: electricity dues on the premises" : "Application submitted");
            application.addProperty("applStatusId", dues ? "3" : "1");
            application.add("received", received(parts));
            server.records("applications").add(application);
            reply.addProperty("message", dues ? "rejected" : "success");
            reply.addProperty("applNo", applNo);
            return PortalServer.Reply.json(reply);
        });

        // applNo (an application number, or a 10-digit mobile number), applType, subDivision ->
        // the matching applications
        server.on("getCrmApplicationStatus", request -> {
            JsonObject body = request.json();
            String applNo = string(body, "applNo");
            String type = string(body, "applType");
            String subDivision = string(body, "subDivision");
            boolean byMobile = applNo != null && applNo.matches("[0-9]{10}");
            JsonArray found = new JsonArray();
            for (JsonElement e : server.records("applications")) {
                JsonObject a = e.getAsJsonObject();
                boolean match = byMobile ? applNo.equals(string(a, "mobNo")) : String.valueOf(applNo).equals(string(a, "applNo"));
                if (match && string(a, "applType").equals(type)
                        && (subDivision == null || subDivision.isEmpty() || subDivision.equals(string(a, "subDivision")))) {
                    JsonObject copy = a.deepCopy();
                    copy.remove("received");
                    found.add(copy);
                }
            }
            return PortalServer.Reply.json(found);
        });

        // consNo, changeType (token) -> the consumer's name, address, category and load
        server.on("getConsumerDetailsChangeProcess", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            JsonObject consumer = DashboardRoutes.ownConsumer(server, mobile, request.field("consNo"));
            JsonObject reply = new JsonObject();
            if (consumer == null) {
                reply.addProperty("message", "Consumer not found");
                return PortalServer.Reply.json(reply);
            }
            JsonObject details = server.first("cpConsumers", "consNo", request.field("consNo"));
            reply.addProperty("consName", string(consumer, "cons_name"));
            reply.addProperty("consAdd", string(details, "consAdd"));
            reply.addProperty("cat", string(details, "cat"));
            reply.addProperty("catName", string(details, "catName"));
            reply.addProperty("load", string(details, "load"));
            return PortalServer.Reply.json(reply);
        });

        // multipart consNo, appliedLoad, appliedCat, changeType, isMeterRequired, uploadfile (token)
        // -> success + applNo; rejected + the open application's number when one is pending
        server.on("newChangeProcess", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            Map<String, Part> parts = multipart(request);
            String consNo = text(parts, "consNo");
            JsonObject consumer = DashboardRoutes.ownConsumer(server, mobile, consNo);
            JsonObject details = server.first("cpConsumers", "consNo", consNo);
            JsonObject reply = new JsonObject();
            Part file = parts.get("uploadfile");
            if (consumer == null || details == null || file == null || file.content.length == 0
                    || text(parts, "appliedLoad").isEmpty() || text(parts, "appliedCat").isEmpty()) {
                reply.addProperty("message", "failure");
                return PortalServer.Reply.json(reply);
            }
            for (JsonObject open : server.find("applications", "consNo", consNo)) {
                if ("CPS".equals(string(open, "applType")) && "1".equals(string(open, "applStatusId"))) {
                    reply.addProperty("message", "rejected");
                    reply.addProperty("applNo", string(open, "applNo"));
                    return PortalServer.Reply.json(reply);
                }
            }
            String applNo = nextApplNo("CPS", consNo.substring(0, 3));
            JsonObject application = new JsonObject();
            application.addProperty("applNo", applNo);
            application.addProperty("applType", "CPS");
            application.addProperty("subDivision", consNo.substring(0, 3));
            application.addProperty("consNo", consNo);
            application.addProperty("consName", string(consumer, "cons_name"));
            application.addProperty("consAddress", string(details, "consAdd"));
            application.addProperty("mobNo", mobile);
            application.addProperty("changeType", text(parts, "changeType"));
            application.addProperty("connected_load", text(parts, "appliedLoad"));
            application.addProperty("category_code", text(parts, "appliedCat"));
            application.add("document", null);
            application.addProperty("paymentLink", "");
            application.addProperty("billDeskMsgUrl", "");
            application.addProperty("applStatus", "Application submitted");
            application.addProperty("applStatusId", "1");
            application.add("received", received(parts));
            server.records("applications").add(application);
            reply.addProperty("message", "success");
            reply.addProperty("applNo", applNo);
            return PortalServer.Reply.json(reply);
        });

        // multipart mobile_no -> consList, a JSON array (as text) of "consNo-name"; failure when none
        server.on("getConsumersByMobile", request -> {
            String mobile = text(multipart(request), "mobile_no");
            JsonArray list = new JsonArray();
            for (JsonObject c : server.find("consumers", "mobile", mobile)) {
                list.add(string(c, "consNo") + "-" + string(c, "cons_name"));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("message", list.size() == 0 ? "failure" : "success");
            if (list.size() > 0) {
                reply.addProperty("consList", list.toString());
            }
            return PortalServer.Reply.json(reply);
        });
    }

    private synchronized String nextApplNo(String type, String subDivision) {
        counter++;
        return type + "-" + subDivision + "-" + String.format("%05d", counter);
    }

    private static String string(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String text(Map<String, Part> parts, String name) {
        Part p = parts.get(name);
        return p == null ? "" : p.text();
    }

    /** What was received: every text part, and each file part's name and size. */
    private static JsonObject received(Map<String, Part> parts) {
        JsonObject received = new JsonObject();
        for (Part p : parts.values()) {
            if (p.filename == null) {
                received.addProperty(p.name, p.text());
            } else {
                JsonObject file = new JsonObject();
                file.addProperty("filename", p.filename);
                file.addProperty("size", p.content.length);
                received.add(p.name, file);
            }
        }
        return received;
    }

    /** The parts of a multipart/form-data body, by name. */
    public static Map<String, Part> multipart(PortalServer.Request request) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = request.headers.get("content-type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = request.bytes;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    part.name = attribute(line, "name");
                    part.filename = attribute(line, "filename");
                }
            }
            int contentEnd = next - 2; // CRLF before the next delimiter
            part.content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
            if (part.name != null) {
                parts.put(part.name, part);
            }
            pos = next;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(name + "=")) {
                return piece.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
