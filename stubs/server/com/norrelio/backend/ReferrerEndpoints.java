package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Referrer (partner) endpoints: /api/relation. */
final class ReferrerEndpoints {

    static void register(BackendServer server) {
        BackendState state = server.state;
        Referrals referrals = state.referrals;

        server.route("POST", "/api/relation", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            Object result = referrals.add(referrals.member(user), request.form().get("refererCode"));
            if (result instanceof Double) {
                return BackendServer.reply((Double) result, "Referrer not added.");
            }
            Referrals.Relation relation = (Referrals.Relation) result;
            JsonObject reply = BackendServer.ok();
            reply.add("from", name(relation.referrer));
            JsonArray list = new JsonArray();
            JsonObject period = new JsonObject();
            period.addProperty("cdate", Referrals.date(relation.created));
            period.addProperty("expiredDate", Referrals.date(relation.expires));
            list.add(period);
            reply.add("arangoRelation", list);
            return reply;
        });

        server.route("GET", "/api/relation", request -> {
            Referrals.Member member = referrals.byCode(request.query.get("refererCode"));
            if (member == null) {
                BackendState.User user = state.userOf(request.token);
                if (user == null) {
                    return BackendServer.reply(401, "Please sign in.");
                }
                member = referrals.member(user);
            }
            JsonObject relation = new JsonObject();
            JsonArray inbound = new JsonArray();
            Referrals.Relation mine = referrals.referrerOf(member);
            if (mine != null) {
                JsonObject entry = name(mine.referrer);
                entry.addProperty("expiredDate", Referrals.date(mine.expires));
                inbound.add(entry);
            }
            relation.add("INBOUND", inbound);
            JsonArray outbound = new JsonArray();
            for (Referrals.Relation partner : referrals.partnersOf(member)) {
                JsonObject entry = name(partner.referee);
                entry.addProperty("expiredDate", Referrals.date(partner.expires));
                JsonArray tx = new JsonArray();
                for (double[] reward : partner.rewards) {
                    JsonObject info = new JsonObject();
                    info.addProperty("subcategoryID", (int) reward[0]);
                    info.addProperty("amount", reward[1]);
                    tx.add(info);
                }
                entry.add("txInfo", tx);
                outbound.add(entry);
            }
            relation.add("OUTBOUND", outbound);
            // The balances in tenths (the app shows 1234 as 123.4).
            Wallets.Account account = state.wallets.account(member.uuid);
            JsonObject balance = new JsonObject();
            balance.addProperty("mygoPoint", Math.round(account.points * 10));
            balance.addProperty("mygoToken", Math.round(account.tokens * 10));
            relation.add("balance", balance);
            JsonObject reply = BackendServer.ok();
            reply.add("relation", relation);
            return reply;
        });
    }

    private static JsonObject name(Referrals.Member member) {
        JsonObject name = new JsonObject();
        name.addProperty("firstname", member.firstname);
        name.addProperty("lastname", member.lastname);
        return name;
    }
}
