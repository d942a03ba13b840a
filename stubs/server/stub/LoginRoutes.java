/* Stand-in server (stubs/): logging in by OTP and the consumer list of a mobile number. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class LoginRoutes implements PortalServer.Routes {

    @Override
    public void register(PortalServer server) {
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
            JsonArray list = new JsonArray();
            for (JsonObject consumer : server.find("consumers", "mobile", mobile)) {
                list.add(consumer.get("consNo").getAsString());
            }
            reply.addProperty("consList", list.toString());
            return PortalServer.Reply.json(reply);
        });
    }
}
