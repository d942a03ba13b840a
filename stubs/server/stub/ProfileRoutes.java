/* Stand-in server (stubs/): registering consumer numbers to mobile numbers, moving and removing them,
 * editing the profile, and linking a property-tax holding to a consumer. */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileRoutes implements PortalServer.Routes {

    /** mobile numbers sent an OTP by sendOtp, newest last (verifyRegisterOtp knows only the consumer) */
    private final List<String> otpMobiles = new ArrayList<>();
    /** mobile numbers proven by verifyOtp, which a profile change may then move a consumer to */
    private final Set<String> verified = ConcurrentHashMap.newKeySet();

    @Override
    public void register(PortalServer server) {
        // consNo -> the consumer's record and the mobile it is registered to ("not found" when none)
        server.on("regConsDetailsV2", request -> {
            JsonObject consumer = server.first("consumers", "consNo", request.field("consNo"));
            JsonObject reply = new JsonObject();
            if (consumer == null) {
                reply.addProperty("message", "01");
                return PortalServer.Reply.json(reply);
            }
            String mobile = text(consumer, "mobile");
            reply.addProperty("message", "00");
            reply.addProperty("is_registered", mobile.isEmpty() ? "not found" : mobile);
            reply.addProperty("cons_name", text(consumer, "cons_name"));
            reply.addProperty("connType", text(consumer, "connType"));
            reply.addProperty("email", text(consumer, "email"));
            reply.addProperty("mobile_no", contactOf(consumer));
            return PortalServer.Reply.json(reply);
        });

        // consNo, otpType -> an OTP to the mobile number on the consumer's record
        server.on("sendRegisterOtp", request -> {
            JsonObject consumer = server.first("consumers", "consNo", request.field("consNo"));
            JsonObject reply = new JsonObject();
            if (consumer == null) {
                reply.addProperty("message", "Consumer number not found");
            } else if (contactOf(consumer).isEmpty()) {
                reply.addProperty("message", "No mobile number on record for this consumer");
            } else {
                server.sendOtp(contactOf(consumer));
                reply.addProperty("message", "sms successfully sent");
            }
            return PortalServer.Reply.json(reply);
        });

        // mobNo, otpType ("new"/"resent") -> an OTP to that mobile number
        server.on("sendOtp", request -> {
            String mobile = request.field("mobNo");
            JsonObject reply = new JsonObject();
            if (mobile == null || !mobile.matches("[0-9]{10}")) {
                reply.addProperty("message", "Invalid mobile number");
                return PortalServer.Reply.json(reply);
            }
            server.sendOtp(mobile);
            synchronized (otpMobiles) {
                otpMobiles.remove(mobile);
                otpMobiles.add(mobile);
            }
            reply.addProperty("message", "sms successfully sent");
            return PortalServer.Reply.json(reply);
        });

        // mobNo, otp -> status; a proven mobile number may then take a consumer in consDetailsUpdate
        server.on("verifyOtp", request -> {
            String mobile = request.field("mobNo");
            JsonObject reply = new JsonObject();
            if (mobile != null && server.checkOtp(mobile, request.field("otp"))) {
                verified.add(mobile);
                reply.addProperty("status", "success");
            } else {
                reply.addProperty("status", "failure");
            }
            return PortalServer.Reply.json(reply);
        });

        // consNo, otp -> the mobile number the OTP was sent to (the consumer's own, or one sent by
        // sendOtp), with tokens for it
        server.on("verifyRegisterOtp", request -> {
            JsonObject consumer = server.first("consumers", "consNo", request.field("consNo"));
            String otp = request.field("otp");
            List<String> candidates = new ArrayList<>();
            if (consumer != null && !contactOf(consumer).isEmpty()) {
                candidates.add(contactOf(consumer));
            }
            synchronized (otpMobiles) {
                for (int i = otpMobiles.size() - 1; i >= 0; i--) {
                    candidates.add(otpMobiles.get(i));
                }
            }
            String proven = null;
            if (consumer != null && otp != null) {
                for (String mobile : candidates) {
                    if (otp.equals(server.otpSentTo(mobile)) && server.checkOtp(mobile, otp)) {
                        proven = mobile;
                        break;
                    }
                }
            }
            JsonObject result = new JsonObject();
            JsonObject reply = new JsonObject();
            if (proven == null) {
                result.addProperty("status", "failure");
                reply.add("result", result);
                return PortalServer.Reply.json(reply);
            }
            synchronized (otpMobiles) {
                otpMobiles.remove(proven);
            }
            JsonObject tokens = server.issueTokens(proven);
            result.addProperty("status", "success");
            result.add("accessToken", tokens.get("accessToken"));
            result.add("refreshToken", tokens.get("refreshToken"));
            reply.add("result", result);
            reply.addProperty("mobNo", proven);
            return PortalServer.Reply.json(reply);
        });

        // consNo, mobNo, email, consName, consType, with the new mobile's token -> "00" registered,
        // "01" not done, "02" already registered (a bare JSON string)
        server.on("consDetailsInsert", request -> {
            String caller = server.mobileOf(request);
            if (caller == null) {
                return PortalServer.forbidden();
            }
            JsonObject consumer = server.first("consumers", "consNo", request.field("consNo"));
            String mobile = request.field("mobNo");
            if (consumer == null || mobile == null || !mobile.equals(caller)) {
                return PortalServer.Reply.json(new JsonPrimitive("01"));
            }
            if (!text(consumer, "mobile").isEmpty()) {
                return PortalServer.Reply.json(new JsonPrimitive("02"));
            }
            consumer.addProperty("mobile", mobile);
            String email = request.field("email");
            if (email != null && !email.isEmpty()) {
                consumer.addProperty("email", email);
            }
            return PortalServer.Reply.json(new JsonPrimitive("00"));
        });

        // consNo, mobNo, email [, voterId], with a token -> msg "00" when the change is allowed: the
        // caller owns the consumer (and the new mobile, if any, was proven by verifyOtp), or the
        // caller is the new mobile itself (proven by verifyRegisterOtp)
        server.on("consDetailsUpdate", request -> {
            String caller = server.mobileOf(request);
            if (caller == null) {
                return PortalServer.forbidden();
            }
            JsonObject consumer = server.first("consumers", "consNo", request.field("consNo"));
            String mobile = request.field("mobNo");
            JsonObject reply = new JsonObject();
            boolean owner = consumer != null && caller.equals(text(consumer, "mobile"));
            boolean allowed = consumer != null && mobile != null && (caller.equals(mobile)
                    || (owner && (mobile.equals(caller) || verified.remove(mobile))));
            if (!allowed) {
                reply.addProperty("msg", "01");
                return PortalServer.Reply.json(reply);
            }
            consumer.addProperty("mobile", mobile);
            if (request.field("email") != null) {
                consumer.addProperty("email", request.field("email"));
            }
            if (request.field("voterId") != null) {
                consumer.addProperty("voter_ID", request.field("voterId"));
            }
            reply.addProperty("msg", "00");
            return PortalServer.Reply.json(reply);
        });

        // consNo, with the owner's token -> the consumer is unlinked from the mobile ("success")
        server.on("deleteCons", request -> {
            String caller = server.mobileOf(request);
            if (caller == null) {
                return PortalServer.forbidden();
            }
            JsonObject consumer = DashboardRoutes.ownConsumer(server, caller, request.field("consNo"));
            if (consumer == null) {
                return PortalServer.Reply.json(new JsonPrimitive("failure"));
            }
            consumer.add("mobile", com.google.gson.JsonNull.INSTANCE);
            return PortalServer.Reply.json(new JsonPrimitive("success"));
        });

        // consNo, holdingNo (holding or assessment key) -> data {message, data{...}} or data "Not found"
        server.on("searchHoldingDetails", request -> {
            if (server.mobileOf(request) == null) {
                return PortalServer.forbidden();
            }
            JsonObject holding = holdingOf(server, request.field("holdingNo"), "N");
            JsonObject reply = new JsonObject();
            if (holding == null) {
                reply.addProperty("data", "Not found");
                return PortalServer.Reply.json(reply);
            }
            JsonObject record = new JsonObject();
            for (String key : new String[] {"assessment_key", "holding", "zone", "owner_name", "ward", "guardian_name"}) {
                record.addProperty(key, text(holding, key));
            }
            JsonObject data = new JsonObject();
            data.addProperty("message", "success");
            data.add("data", record);
            reply.add("data", data);
            return PortalServer.Reply.json(reply);
        });

        // the consumer's and the holding's details, with the owner's token -> the holding is linked
        // to the consumer; status and msg
        server.on("updateHoldingDetails", request -> {
            String caller = server.mobileOf(request);
            if (caller == null) {
                return PortalServer.forbidden();
            }
            JsonObject consumer = DashboardRoutes.ownConsumer(server, caller, request.field("cons_no"));
            JsonObject holding = holdingOf(server, request.field("holding_no"), null);
            JsonObject reply = new JsonObject();
            if (consumer == null) {
                reply.addProperty("status", "failure");
                reply.addProperty("msg", "Consumer number not registered with this mobile number");
            } else if (holding == null || !text(holding, "assessment_key").equals(request.field("assessment_key"))) {
                reply.addProperty("status", "failure");
                reply.addProperty("msg", "Holding details do not match our records");
            } else {
                consumer.addProperty("holdingNo", text(holding, "holding"));
                consumer.addProperty("propertyType", request.field("property_type"));
                reply.addProperty("status", "success");
                reply.addProperty("msg", "Holding No " + text(holding, "holding") + " linked to consumer "
                        + text(consumer, "consNo"));
            }
            return PortalServer.Reply.json(reply);
        });

        // GET ?consNo&holdingNo (the ULB lookup) -> status and the holding's details, or data "Not found"
        server.on("getUlbHoldingDetails", request -> {
            JsonObject holding = holdingOf(server, request.query.get("holdingNo"), "Y");
            JsonObject reply = new JsonObject();
            if (holding == null) {
                reply.addProperty("status", "failure");
                reply.addProperty("data", "Not found");
                return PortalServer.Reply.json(reply);
            }
            JsonObject data = new JsonObject();
            String[][] names = {{"holdingNo", "holding"}, {"assessmentKey", "assessment_key"}, {"zone", "zone"},
                    {"houseNo", "house_no"}, {"locationName", "location_name"}, {"ownerName", "owner_name"},
                    {"buildingUsage", "building_usage"}, {"qtaxPaidUpto", "qtax_paid_upto"},
                    {"dateOfAssessment", "date_of_assessment"}, {"roadNo", "road_no"}, {"roadName", "road_name"},
                    {"ward", "ward"}};
            for (String[] name : names) {
                data.addProperty(name[0], text(holding, name[1]));
            }
            reply.addProperty("status", "success");
            reply.add("data", data);
            return PortalServer.Reply.json(reply);
        });
    }

    /** The holding whose number or assessment key is the given one (of the given "ulb" kind, or any). */
    private static JsonObject holdingOf(PortalServer server, String number, String ulb) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        for (JsonElement e : server.records("holdings")) {
            JsonObject holding = e.getAsJsonObject();
            if ((number.equals(text(holding, "holding")) || number.equals(text(holding, "assessment_key")))
                    && (ulb == null || ulb.equals(text(holding, "ulb")))) {
                return holding;
            }
        }
        return null;
    }

    /** The mobile number on the consumer's record (where registration OTPs go). */
    private static String contactOf(JsonObject consumer) {
        String contact = text(consumer, "mobile_no");
        return contact.isEmpty() ? text(consumer, "mobile") : contact;
    }

    private static String text(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
