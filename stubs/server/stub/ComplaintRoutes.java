/* Stand-in server (stubs/): complaints with their dockets, the district list of the complaint form, and notifications. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

/**
 * Complaints live in the "complaints" records: each has a docket number, the mobile number that
 * registered it, its type, its current state and the list of states it went through. A new
 * complaint starts at "Complaint Registered"; the utility's staff then forward it to a
 * subdivision and close it ({@link #forward}, {@link #close}), which is what the app's status
 * screens show.
 */
public final class ComplaintRoutes implements PortalServer.Routes {

    public static final String REGISTERED = "Complaint Registered";
    public static final String FORWARDED = "Complaint Forwarded to Subdivision";
    public static final String CLOSED = "Work Completed. Complaint Closed";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    public void register(PortalServer server) {
        // the complaint form's district list (a plain GET, no token)
        server.on("getComplaintDistricts", request -> PortalServer.Reply.json(server.records("complaintDistricts")));

        // a new complaint of one of the mobile's consumers -> a new docket
        server.on("registerComplaintMyBijulee", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            JsonObject body = request.json();
            JsonObject reply = new JsonObject();
            for (String required : new String[] {"consNo", "address", "pincode", "complaintType"}) {
                if (text(body, required).isEmpty()) {
                    reply.addProperty("message", "Missing " + required);
                    return PortalServer.Reply.json(400, reply);
                }
            }
            if (DashboardRoutes.ownConsumer(server, mobile, text(body, "consNo")) == null) {
                reply.addProperty("message", "Consumer not registered with this mobile number");
                return PortalServer.Reply.json(400, reply);
            }
            JsonObject complaint = new JsonObject();
            String docketId = nextDocket(server);
            complaint.addProperty("docketId", docketId);
            complaint.addProperty("consNo", text(body, "consNo"));
            complaint.addProperty("mobile", mobile);
            complaint.addProperty("complainType", text(body, "complaintType"));
            for (String field : new String[] {"address", "village", "landmark", "dist", "pincode", "altContactNo", "email", "complaint_details"}) {
                complaint.addProperty(field, text(body, field));
            }
            complaint.add("states", new JsonArray());
            server.records("complaints").add(complaint);
            addState(complaint, REGISTERED, "", "", "", "");
            reply.addProperty("message", "Your complaint has been registered. Docket No. " + docketId);
            return PortalServer.Reply.json(reply);
        });

        // the dockets registered from a mobile number, newest state of each
        server.on("findLatestDockets", request -> {
            if (server.mobileOf(request) == null) {
                return PortalServer.forbidden();
            }
            JsonArray list = new JsonArray();
            for (JsonObject complaint : server.find("complaints", "mobile", request.field("mobNo"))) {
                JsonObject row = new JsonObject();
                row.add("docketId", complaint.get("docketId"));
                row.add("currentState", complaint.get("currentState"));
                row.add("complainType", complaint.get("complainType"));
                row.add("lastModifiedAt", complaint.get("lastModifiedAt"));
                list.add(row);
            }
            return PortalServer.Reply.json(list);
        });

        // the states one docket went through, oldest first
        server.on("findDocketStatesById", request -> {
            if (server.mobileOf(request) == null) {
                return PortalServer.forbidden();
            }
            JsonObject complaint = server.first("complaints", "docketId", request.field("docketId"));
            return PortalServer.Reply.json(complaint == null ? new JsonArray() : complaint.getAsJsonArray("states"));
        });

        // the notifications of one of the mobile's consumers
        server.on("notificationDetails", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            JsonArray list = new JsonArray();
            boolean own = DashboardRoutes.ownConsumer(server, mobile, request.field("consNo")) != null;
            for (JsonObject note : own ? server.find("notifications", "consNo", request.field("consNo")) : new ArrayList<JsonObject>()) {
                JsonObject row = note.deepCopy();
                row.remove("consNo");
                list.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("message", list);
            return PortalServer.Reply.json(reply);
        });
    }

    /** The utility forwards a docket to a subdivision office. */
    public static void forward(PortalServer server, String docketId, String name, String desig, String office, String remarks) {
        addState(server.first("complaints", "docketId", docketId), FORWARDED, name, desig, office, remarks);
    }

    /** The utility completes the work and closes a docket. */
    public static void close(PortalServer server, String docketId, String remarks) {
        JsonObject complaint = server.first("complaints", "docketId", docketId);
        JsonArray states = complaint.getAsJsonArray("states");
        JsonObject last = states.get(states.size() - 1).getAsJsonObject();
        addState(complaint, CLOSED, text(last, "forwardToName"), text(last, "forwardToDesig"), text(last, "forwardToOffice"), remarks);
    }

    private static synchronized void addState(JsonObject complaint, String stateName, String name, String desig, String office, String remarks) {
        String now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(TIME);
        JsonObject state = new JsonObject();
        state.addProperty("stateName", stateName);
        state.addProperty("createdAt", now);
        state.addProperty("forwardToName", name);
        state.addProperty("forwardToDesig", desig);
        state.addProperty("forwardToOffice", office);
        state.addProperty("remarks", remarks);
        complaint.getAsJsonArray("states").add(state);
        complaint.addProperty("currentState", stateName);
        complaint.addProperty("lastModifiedAt", now);
    }

    private static synchronized String nextDocket(PortalServer server) {
        int max = 0;
        for (JsonElement e : server.records("complaints")) {
            String id = e.getAsJsonObject().get("docketId").getAsString();
            max = Math.max(max, Integer.parseInt(id.substring(3)));
        }
        return "CMP" + (max + 1);
    }

    private static String text(JsonObject object, String field) {
        JsonElement e = object.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
