package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The favourites endpoints (/api/longRent...): each user's collection plans of short stays
 * (property type 1) or long rents (2), ongoing (status 8) or archived (7), the houses in them and
 * a memo per house; kept in {@link BackendState#plans}.
 */
public final class FavoriteEndpoints {

    static final int ONGOING = 8;
    static final String DEFAULT_PLAN_NAME = "My plan";
    /** The memo's tags (idTag → name). */
    static final String[] TAGS = {"Quiet", "Bright", "Near transit", "Good value", "Spacious"};

    /** A user's plan of houses. */
    public static final class Plan {
        public final int id;
        public final String userUuid;
        public final int propertyType;
        public String name;
        public int status = ONGOING;
        final Date created = new Date();
        /** Product ids, in the order added. */
        public final List<Integer> products = new CopyOnWriteArrayList<Integer>();
        /** Memos by product id. */
        public final Map<Integer, JsonObject> notes = new ConcurrentHashMap<Integer, JsonObject>();

        Plan(int id, String userUuid, int propertyType, String name) {
            this.id = id;
            this.userUuid = userUuid;
            this.propertyType = propertyType;
            this.name = name;
        }
    }

    static void register(final BackendServer server) {
        final BackendState state = server.state;

        // Without a groupID: the plans the house can go to (200.2), or, when the user has no
        // ongoing plan of the type, a new default plan holding it. With a groupID: add it there.
        server.route("POST", "/api/longRent", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) return signIn();
            Map<String, String> form = request.form();
            int type = Integer.parseInt(form.get("propertyType"));
            int productId = Integer.parseInt(form.get("productID"));
            if (form.containsKey("groupID")) {
                Plan plan = state.plan(user, Integer.parseInt(form.get("groupID")));
                if (plan == null) return BackendServer.reply(404, "No such plan");
                if (!plan.products.contains(productId)) plan.products.add(productId);
                return withGroup(plan);
            }
            List<Plan> ongoing = new ArrayList<Plan>();
            Plan holding = null;
            for (Plan plan : state.plansOf(user, type)) {
                if (plan.products.contains(productId)) {
                    holding = plan;
                } else if (plan.status == ONGOING) {
                    ongoing.add(plan);
                }
            }
            if (!ongoing.isEmpty()) {
                JsonObject reply = BackendServer.reply(200.2, "Choose a plan");
                JsonArray lists = new JsonArray();
                for (Plan plan : ongoing) lists.add(rent(state, plan));
                reply.add("lists", lists);
                return reply;
            }
            if (holding == null) {
                holding = state.addPlan(user, type, DEFAULT_PLAN_NAME);
                holding.products.add(productId);
            }
            return withGroup(holding);
        });

        server.route("GET", "/api/longRent/keep", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) return signIn();
            JsonObject message = new JsonObject();
            message.add("shortRent", rents(state, state.plansOf(user, 1)));
            message.add("longRent", rents(state, state.plansOf(user, 2)));
            JsonObject reply = BackendServer.ok();
            reply.add("message", message);
            return reply;
        });

        server.route("POST", "/api/longRent/keep", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) return signIn();
            Map<String, String> form = request.form();
            return withGroup(state.addPlan(user, Integer.parseInt(form.get("propertyType")), form.get("name")));
        });

        server.route("PUT", "/api/longRent/keep", request -> {
            Map<String, String> form = request.form();
            Plan plan = state.plan(state.userOf(request.token), Integer.parseInt(form.get("groupID")));
            if (plan == null) return BackendServer.reply(404, "No such plan");
            plan.name = form.get("name");
            return withGroup(plan);
        });

        server.route("DELETE", "/api/longRent/keep", request -> {
            Plan plan = state.plan(state.userOf(request.token), Integer.parseInt(request.form().get("groupID")));
            if (plan == null) return BackendServer.reply(404, "No such plan");
            state.plans.remove(plan);
            return BackendServer.ok();
        });

        server.route("POST", "/api/longRent/keepSave", request -> {
            Map<String, String> form = request.form();
            Plan plan = state.plan(state.userOf(request.token), Integer.parseInt(form.get("groupID")));
            if (plan == null) return BackendServer.reply(404, "No such plan");
            plan.status = Integer.parseInt(form.get("status"));
            return withGroup(plan);
        });

        server.route("GET", "/api/longRent/keepProduct", request -> {
            Plan plan = state.plan(state.userOf(request.token), Integer.parseInt(request.query.get("groupID")));
            if (plan == null) return BackendServer.reply(404, "No such plan");
            JsonArray list = new JsonArray();
            for (int productId : plan.products) {
                Houses.House house = state.houses.house(productId);
                if (house == null) continue;
                JsonObject row = new JsonObject();
                row.add("productInfo", productInfo(house));
                row.addProperty("watchProperty", 0);
                row.addProperty("contract", "0");
                JsonObject note = plan.notes.get(productId);
                row.add("propertyRank", note != null ? note.get("rank") : JsonNull.INSTANCE);
                list.add(row);
            }
            JsonObject reply = BackendServer.ok();
            reply.add("message", list);
            return reply;
        });

        server.route("PUT", "/api/longRent/keepProduct", request -> {
            BackendState.User user = state.userOf(request.token);
            Map<String, String> form = request.form();
            Plan from = state.plan(user, Integer.parseInt(form.get("fromGroupID")));
            Plan to = state.plan(user, Integer.parseInt(form.get("toGroupID")));
            Integer productId = Integer.valueOf(form.get("productID"));
            if (from == null || to == null || !from.products.contains(productId)) {
                return BackendServer.reply(404, "No such house in the plan");
            }
            from.products.remove(productId);
            if (!to.products.contains(productId)) to.products.add(productId);
            JsonObject note = from.notes.remove(productId);
            if (note != null) to.notes.put(productId, note);
            return withGroup(to);
        });

        server.route("DELETE", "/api/longRent/keepProduct", request -> {
            Map<String, String> form = request.form();
            Plan plan = state.plan(state.userOf(request.token), Integer.parseInt(form.get("groupID")));
            Integer productId = Integer.valueOf(form.get("productID"));
            if (plan == null || !plan.products.remove(productId)) {
                return BackendServer.reply(404, "No such house in the plan");
            }
            plan.notes.remove(productId);
            return BackendServer.ok();
        });

        server.route("GET", "/api/longRent/note", request -> {
            Plan plan = state.plan(state.userOf(request.token), Integer.parseInt(request.query.get("groupID")));
            int productId = Integer.parseInt(request.query.get("productID"));
            Houses.House house = state.houses.house(productId);
            if (plan == null || house == null) return BackendServer.reply(404, "No such house in the plan");
            JsonObject noteInfo = new JsonObject();
            JsonObject note = plan.notes.get(productId);
            noteInfo.add("noteInfo", note != null ? note : JsonNull.INSTANCE);
            JsonArray tags = new JsonArray();
            for (int i = 0; i < TAGS.length; i++) {
                JsonObject tag = new JsonObject();
                tag.addProperty("idTag", i + 1);
                tag.addProperty("name", TAGS[i]);
                tags.add(tag);
            }
            noteInfo.add("tag", tags);
            JsonObject product = new JsonObject();
            product.addProperty("name", house.name);
            product.addProperty("idCurrency", house.currency);
            product.addProperty("price", house.price);
            product.addProperty("priceUnit", house.priceUnit());
            product.addProperty("idCity", house.city);
            product.addProperty("idDistrict", house.district);
            product.addProperty("street", house.street);
            noteInfo.add("productInfo", product);
            JsonObject reply = BackendServer.ok();
            reply.add("noteInfo", noteInfo);
            return reply;
        });

        BackendServer.Endpoint saveNote = request -> {
            JsonObject body = request.json();
            Plan plan = state.plan(state.userOf(request.token), body.get("groupID").getAsInt());
            int productId = body.get("productID").getAsInt();
            if (plan == null || !plan.products.contains(productId)) {
                return BackendServer.reply(404, "No such house in the plan");
            }
            StringBuilder tags = new StringBuilder();
            for (JsonElement tag : body.getAsJsonArray("tags")) {
                tags.append(tags.length() > 0 ? "," : "").append(tag.getAsInt());
            }
            JsonObject note = new JsonObject();
            note.addProperty("tags", tags.toString());
            note.addProperty("note", body.get("note").getAsString());
            note.addProperty("rank", body.get("rank").getAsInt());
            plan.notes.put(productId, note);
            return BackendServer.ok();
        };
        server.route("POST", "/api/longRent/note", saveNote);
        server.route("PUT", "/api/longRent/note", saveNote);
    }

    private static JsonObject signIn() {
        return BackendServer.reply(401, "Please sign in first");
    }

    private static JsonObject withGroup(Plan plan) {
        JsonObject reply = BackendServer.ok();
        reply.addProperty("groupID", plan.id);
        return reply;
    }

    private static JsonArray rents(BackendState state, List<Plan> plans) {
        JsonArray list = new JsonArray();
        for (Plan plan : plans) list.add(rent(state, plan));
        return list;
    }

    private static JsonObject rent(BackendState state, Plan plan) {
        JsonObject rent = new JsonObject();
        rent.addProperty("id_group", plan.id);
        rent.addProperty("id_property_type", plan.propertyType);
        rent.addProperty("id_status", plan.status);
        rent.addProperty("name", plan.name);
        rent.addProperty("cdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(plan.created));
        rent.addProperty("productCount", String.valueOf(plan.products.size()));
        rent.addProperty("contract", "0");
        rent.addProperty("watchProperty", "0");
        return rent;
    }

    private static JsonObject productInfo(Houses.House house) {
        JsonObject info = new JsonObject();
        JsonArray images = new JsonArray();
        for (String photo : house.photos) images.add(photo);
        info.add("imageUrl", images);
        info.addProperty("id_product", house.productId);
        info.addProperty("id_property", house.longRent ? 2 : 1);
        info.addProperty("product_uuid", house.uuid);
        info.addProperty("id_currency", house.currency);
        info.addProperty("property_uuid", house.propertyUuid);
        info.addProperty("user_uuid", house.landlord.user.uuid);
        info.addProperty("name", house.name);
        info.addProperty("price", house.price);
        info.addProperty("price_unit", house.priceUnit());
        info.addProperty("id_city", house.city);
        info.addProperty("id_district", house.district);
        info.addProperty("street", house.street);
        info.addProperty("propertyType", house.propertyType);
        info.addProperty("onSell", house.onSale);
        return info;
    }

    /** The house page's "isKeep": status 1 and the plan when one of the user's plans holds it. */
    static JsonObject keep(BackendState state, String token, Houses.House house) {
        JsonObject keep = new JsonObject();
        BackendState.User user = state.userOf(token);
        for (Plan plan : user != null ? state.plansOf(user, house.longRent ? 2 : 1) : new ArrayList<Plan>()) {
            if (plan.products.contains(house.productId)) {
                keep.addProperty("statusID", 1);
                keep.addProperty("groupID", plan.id);
                return keep;
            }
        }
        keep.addProperty("statusID", 0);
        keep.add("groupID", JsonNull.INSTANCE);
        return keep;
    }
}
