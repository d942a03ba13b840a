/* Stand-in server (stubs/): logging in by OTP and the consumer list of a mobile number. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Answers login requests from the server's stored records: an OTP goes only to a mobile number
 * found among the consumers, and a correct OTP or a valid refresh token yields fresh tokens plus
 * that mobile's consumer numbers, gathered by consumersOf. An authenticated mobile keeps one
 * pushTokens record, created on first use and overwritten after. Rejected logins return a JSON
 * status of failure, and a missing access token gets a forbidden reply.
 */
public final class LoginRoutes implements PortalServer.Routes {

    @Override
    public void register(PortalServer server) {
        // mobileNo, type ("new"/"resent") -> an OTP by SMS when the mobile number has consumers
        server.on("sendLoginOtp", request -> {
            String mobile = request.field("mobileNo");
            JsonObject reply = new JsonObject();
            if (mobile == null || server.find("consumers", "mobile", mobile).isEmpty()) {
                reply.addProperty("status", "failure");
                reply.addProperty("message", "This mobile number is not registered");
                return PortalServer.Reply.json(reply);
            }
            server.sendOtp(mobile);
            reply.addProperty("status", "success");
            reply.addProperty("message", "sms successfully sent");
            return PortalServer.Reply.json(reply);
        });

        // mobileNo, otpNo -> tokens and the mobile's consumer numbers
        server.on("verifyLoginOtp", request -> {
            String mobile = request.field("mobileNo");
            JsonObject reply = new JsonObject();
            if (mobile == null || !server.checkOtp(mobile, request.field("otpNo"))) {
                reply.addProperty("status", "failure");
                reply.addProperty("message", "Invalid OTP");
                return PortalServer.Reply.json(reply);
            }
            JsonObject tokens = server.issueTokens(mobile);
            reply.addProperty("status", "success");
            reply.add("accessToken", tokens.get("accessToken"));
            reply.add("refreshToken", tokens.get("refreshToken"));
            reply.add("consList", consumersOf(server, mobile));
            return PortalServer.Reply.json(reply);
        });

        // refresh token -> new tokens and the mobile's consumer numbers
        server.on("fetchConsumer", request -> {
            JsonObject tokens = server.refresh(request.field("refreshToken"));
            JsonObject reply = new JsonObject();
            if (tokens == null) {
                reply.addProperty("status", "failure");
                return PortalServer.Reply.json(reply);
            }
            String mobile = server.mobileOfAccess(tokens.get("accessToken").getAsString());
            reply.addProperty("status", "success");
            reply.add("accessToken", tokens.get("accessToken"));
            reply.add("refreshToken", tokens.get("refreshToken"));
            reply.add("consList", consumersOf(server, mobile));
            return PortalServer.Reply.json(reply);
        });

        // the version of the app now published
        server.on("versionCheck", request -> {
            JsonObject reply = new JsonObject();
            reply.add("version", server.records("appVersion").get(0).getAsJsonObject().get("version"));
            return PortalServer.Reply.json(reply);
        });

        // mobNo, token (the device's push token), with the access token -> kept for that mobile
        server.on("updateRegistrationToken", request -> {
            String mobile = server.mobileOf(request);
            if (mobile == null) {
                return PortalServer.forbidden();
            }
            JsonObject device = server.first("pushTokens", "mobile", mobile);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("mobile", mobile);
                server.records("pushTokens").add(device);
            }
            device.addProperty("token", request.field("token"));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "success");
            return PortalServer.Reply.json(reply);
        });
    }

    private static JsonArray consumersOf(PortalServer server, String mobile) {
        JsonArray list = new JsonArray();
        for (JsonObject consumer : server.find("consumers", "mobile", mobile)) {
            list.add(consumer.get("consNo").getAsString());
        }
        return list;
    }
}
