package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The endpoints of the backend replacement, by area.
 */
final class Endpoints {

    /** Position of this machine for the by-IP lookup: the settings backend.lat / backend.lon. */
    static final double LAT = Double.parseDouble(System.getProperty("backend.lat", "25.0330"));
    static final double LON = Double.parseDouble(System.getProperty("backend.lon", "121.5654"));

    static void register(final BackendServer server) {
        final BackendState state = server.state;

        // The position-by-IP lookup, reached through the proxy setting.
        server.route("GET", "/json", request -> {
            JsonObject position = BackendServer.ok();
            position.addProperty("status", "success");
            position.addProperty("lat", LAT);
            position.addProperty("lon", LON);
            return position;
        });

        // App init: a signed-in device keeps its user token; any other gets a new guest token.
        server.route("GET", "/api/app/init/*/*/*/*", request -> {
            synchronized (state.pushTokens) {
                state.pushTokens.add(request.param(3));
            }
            BackendState.User user = state.userOf(request.token);
            JsonObject reply = BackendServer.ok();
            reply.addProperty("token", user != null ? request.token : state.guestToken());
            JsonArray topics = new JsonArray();
            for (String name : state.topicsOf(user)) {
                JsonObject topic = new JsonObject();
                topic.addProperty("topic", name);
                topic.addProperty("description", name);
                topics.add(topic);
            }
            reply.add("topic", topics);
            return reply;
        });
    }
}
