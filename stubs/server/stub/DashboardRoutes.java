/*
 * Stand-in server (stubs/): the consumer dashboard's calls. Consumer details come from the "consumers"
 * records (only to the mobile number the access token was issued to), units from "monthlyUnits" and
 * "dailyUnits", net metering from "netMetering"; feedback answers are kept in "feedback" and stop the
 * feedback question for that consumer; banners from "banners" (their images too); ULB codes from "ulbCodes".
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;

public final class DashboardRoutes implements PortalServer.Routes {

    /** a 4x2 grey PNG: what each banner image is */
    private static final byte[] BANNER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAYAAAB/qH1jAAAAEUlEQVR42mNIqO3+j4wZ0AUAPz0TOUO4u7MAAAAASUVORK5CYII=");

    private static final String[] DETAIL_FIELDS = {"cons_name", "connType", "meter_NO_1", "connected_LOAD", "outStanding",
            "category_NAME", "category_CODE", "balance", "subDivisionName", "connStatus", "n_COUNT", "aadhar_NO", "voter_ID",
            "net_METERING_FLAG", "net_flag", "solarRebate", "email"};

    @Override
    public void register(PortalServer server) {
        server.on("ConsDetails", request -> {
            if (!request.body.trim().startsWith("{")) {
                return LegacyRoutes.consDetails(server, request); // the old sign-up's form post (cons_no)
            }
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            JsonObject consumer = ownConsumer(server, mobile, request.field("consNo"));
            JsonObject reply = new JsonObject();
            if (consumer == null) {
                reply.addProperty("message", "01");
                return PortalServer.Reply.json(reply);
            }
            reply.addProperty("message", "00");
            for (String field : DETAIL_FIELDS) {
                JsonElement value = consumer.get(field);
                reply.addProperty(field, value == null || value.isJsonNull() ? "null" : value.getAsString());
            }
            boolean asked = consumer.has("feedbackDialogFlag") && consumer.get("feedbackDialogFlag").getAsString().equals("true");
            boolean answered = server.first("feedback", "consNo", request.field("consNo")) != null;
            reply.addProperty("feedbackDialogFlag", asked && !answered ? "true" : "false");
            return PortalServer.Reply.json(reply);
        });

        server.on("getPostpaidOutStanding", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            JsonObject consumer = ownConsumer(server, mobile, request.field("consNo"));
            JsonObject reply = new JsonObject();
            if (consumer == null) {
                reply.addProperty("status", "failure");
                reply.addProperty("message", "No outstanding details found for this consumer");
                return PortalServer.Reply.json(reply);
            }
            JsonObject data = new JsonObject();
            data.addProperty("rem_AMT", consumer.get("outStanding").getAsString());
            reply.addProperty("status", "success");
            reply.add("data", data);
            return PortalServer.Reply.json(reply);
        });

        server.on("submitFeedback", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            if (ownConsumer(server, mobile, request.field("consNo")) == null) {
                return PortalServer.Reply.json(400, status("failure"));
            }
            JsonObject answer = new JsonObject();
            for (String field : new String[] {"consNo", "is_satisfied", "feedbackReason", "feedbackRemarks"}) {
                answer.addProperty(field, request.field(field));
            }
            synchronized (server.data) {
                server.records("feedback").add(answer);
            }
            return PortalServer.Reply.json(status("success"));
        });

        server.on("getNetMeterDetails", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            JsonObject figures = ownConsumer(server, mobile, request.field("consNo")) == null ? null
                    : server.first("netMetering", "consNo", request.field("consNo"));
            JsonObject reply = new JsonObject();
            if (figures == null) {
                reply.addProperty("status", "failure");
                reply.addProperty("message", "No net metering details found");
                return PortalServer.Reply.json(reply);
            }
            JsonObject message = new JsonObject();
            message.add("exportUnit", figures.get("exportUnit"));
            message.add("unitsSaved", figures.get("unitsSaved"));
            message.add("currDate", figures.get("currDate"));
            reply.addProperty("status", "success");
            reply.add("message", message);
            return PortalServer.Reply.json(reply);
        });

        server.on("unitsConsumed", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            JsonObject reply = new JsonObject();
            reply.add("message", units(server, mobile, "monthlyUnits", request.field("consNo"), Integer.MAX_VALUE));
            return PortalServer.Reply.json(reply);
        });

        server.on("smartUnitsConsumed", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            String period = request.field("smartPeriod");
            // the consumption page also asks for "year": the last 12 months
            boolean year = "year".equals(period);
            JsonArray list = units(server, mobile, year ? "monthlyUnits" : "dailyUnits", request.field("consNo"),
                    period == null ? 5 : year ? 12 : Integer.parseInt(period));
            double total = 0;
            for (JsonElement e : list) {
                total += Double.parseDouble(e.getAsJsonObject().get("units").getAsString());
            }
            JsonObject avg = new JsonObject();
            avg.addProperty("consumption", list.size() == 0 ? "0" : String.format("%.2f", total / list.size()));
            avg.addProperty("units", list.size() == 0 ? "null" : String.format("%.2f", total / list.size()));
            JsonObject reply = new JsonObject();
            reply.add("message", list);
            reply.add("avg", avg);
            return PortalServer.Reply.json(reply);
        });

        server.on("logout", request -> {
            if (server.mobileOf(request) == null) {
                return PortalServer.forbidden();
            }
            server.logout(request);
            return PortalServer.Reply.json(status("success"));
        });

        // the banners' paths; each image is served under its file name
        server.on("getBanner", request -> {
            JsonArray paths = new JsonArray();
            for (JsonElement e : server.records("banners")) {
                paths.add(e.getAsJsonObject().get("path"));
            }
            JsonObject reply = new JsonObject();
            reply.add("message", paths);
            return PortalServer.Reply.json(reply);
        });
        for (JsonElement e : server.records("banners")) {
            String path = e.getAsJsonObject().get("path").getAsString();
            server.on(path.substring(path.lastIndexOf('/') + 1), request -> new PortalServer.Reply(200, "image/png", BANNER_PNG));
        }

        server.on("getUlbSdCodeList", request -> {
            JsonArray codes = new JsonArray();
            for (JsonElement e : server.records("ulbCodes")) {
                codes.add(e.getAsJsonObject().get("code"));
            }
            JsonObject reply = new JsonObject();
            reply.add("ulbList", codes);
            return PortalServer.Reply.json(reply);
        });
    }

    /** The consumer record of that number, when it is registered to the mobile number. */
    static JsonObject ownConsumer(PortalServer server, String mobile, String consNo) {
        JsonObject consumer = consNo == null ? null : server.first("consumers", "consNo", consNo);
        if (consumer == null || consumer.get("mobile").isJsonNull() || !consumer.get("mobile").getAsString().equals(mobile)) {
            return null;
        }
        return consumer;
    }

    /** The consumer's last `count` unit records of the kind, oldest first, as {units, months}. */
    private static JsonArray units(PortalServer server, String mobile, String kind, String consNo, int count) {
        JsonArray list = new JsonArray();
        if (ownConsumer(server, mobile, consNo) == null) {
            return list;
        }
        List<JsonObject> all = server.find(kind, "consNo", consNo);
        for (JsonObject record : all.subList(Math.max(0, all.size() - count), all.size())) {
            JsonObject entry = new JsonObject();
            entry.add("units", record.get("units"));
            entry.add("months", record.get("months"));
            list.add(entry);
        }
        return list;
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }
}
