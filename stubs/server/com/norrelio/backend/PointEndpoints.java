package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Point and token wallet endpoints: /api/ethereum. */
final class PointEndpoints {

    static void register(BackendServer server) {
        BackendState state = server.state;
        Wallets wallets = state.wallets;

        server.route("POST", "/api/ethereum/accountNew", request -> {
            BackendState.User user = state.user(string(request.json(), "uuid"));
            if (user == null || state.userOf(request.token) != user) {
                return BackendServer.reply(401, "Please sign in.");
            }
            JsonObject result = new JsonObject();
            result.addProperty("address", wallets.account(user.uuid).address);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        server.route("GET", "/api/ethereum/account/balance/*", request -> {
            Wallets.Account account = own(state, request, request.param(0));
            if (account == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            JsonObject result = new JsonObject();
            result.addProperty("balance", (int) Math.round(account.tokens));
            result.addProperty("MGT", account.tokens);
            result.addProperty("MGP", account.points);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        server.route("POST", "/api/ethereum/transfer/point", request -> {
            JsonObject body = request.json();
            Wallets.Account account = own(state, request, string(body, "userUUID"));
            if (account == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            double[] done = wallets.exchange(account, body.has("point") ? body.get("point").getAsDouble() : 0);
            if (done == null) {
                return BackendServer.reply(400, "Not enough points.");
            }
            JsonObject result = new JsonObject();
            result.addProperty("point", done[0]);
            result.addProperty("token", done[1]);
            result.addProperty("pointBalance", account.points);
            result.addProperty("tokenBalance", account.tokens);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        server.route("POST", "/api/ethereum/transfer/token", request -> {
            JsonObject body = request.json();
            Wallets.Account from = own(state, request, string(body, "providerUUID"));
            if (from == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            Wallets.Account to = wallets.byAddress(string(body, "recieverAddress"));
            if (to == null || to == from) {
                return BackendServer.reply(400, "No such wallet address.");
            }
            double amount = body.has("amount") ? body.get("amount").getAsDouble() : 0;
            if (!wallets.send(from, to, amount)) {
                return BackendServer.reply(400, "Not enough tokens.");
            }
            JsonObject result = new JsonObject();
            result.addProperty("providerAddress", from.address);
            result.addProperty("recieverAddress", to.address);
            result.addProperty("transferMGT", amount);
            result.addProperty("MGT", from.tokens);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        server.route("GET", "/api/ethereum/transaction/*", request -> {
            Wallets.Account account = own(state, request, request.param(0));
            if (account == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            JsonArray list = new JsonArray();
            for (Wallets.Transaction t : wallets.transactionsOf(account)) {
                JsonObject item = new JsonObject();
                item.addProperty("blockNumber", t.blockNumber);
                item.addProperty("txHash", t.txHash);
                item.addProperty("from", t.from);
                item.addProperty("to", t.to);
                item.addProperty("amount", t.amount);
                item.addProperty("bdate", String.valueOf(t.time));
                item.addProperty("tdate", String.valueOf(t.time));
                list.add(item);
            }
            JsonObject reply = BackendServer.ok();
            reply.add("result", list);
            return reply;
        });
    }

    /** The signed-in user's account when uuid names that user, else null. */
    private static Wallets.Account own(BackendState state, BackendServer.Request request, String uuid) {
        BackendState.User user = state.userOf(request.token);
        return user != null && user.uuid.equals(uuid) ? state.wallets.account(uuid) : null;
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }
}
