package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The landlord's side of long-rent viewings (the month's viewings of their houses, and the answers
 * to them) and of potential tenants (those who keep a house in a favourite plan or asked to view
 * it), with the landlord's memo on each.
 */
public final class LandlordCustomerEndpoints {

    /** A landlord's rating (1 to 5 each) and words about a tenant who stayed in their house. */
    public static final class TenantRating {
        public final Houses.House house;
        public final BackendState.User tenant;
        public final String orderUuid;
        public final float integrity;
        public final float cleanliness;
        public final float cooperation;
        public String message;
        public final Date date = new Date();

        public TenantRating(Houses.House house, BackendState.User tenant, String orderUuid, float integrity,
                            float cleanliness, float cooperation, String message) {
            this.house = house;
            this.tenant = tenant;
            this.orderUuid = orderUuid;
            this.integrity = integrity;
            this.cleanliness = cleanliness;
            this.cooperation = cooperation;
            this.message = message;
        }

        float rank() {
            return (integrity + cleanliness + cooperation) / 3f;
        }
    }

    /** Tags a landlord can give a potential tenant. */
    private static final String[] TAGS = {"Punctual", "Friendly", "Tidy", "Quiet", "Slow to reply"};

    static void register(final BackendServer server) {
        final BackendState state = server.state;
        final LongRent longRent = state.longRent;

        // The viewings of the landlord's houses in one month; those the tenants cancelled apart.
        server.route("GET", "/api/longRent/bookManage/landlord", request -> {
            BackendState.User landlord = state.userOf(request.token);
            if (landlord == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            String month = String.format("%04d-%02d", Integer.parseInt(request.query.get("year")),
                    Integer.parseInt(request.query.get("month")));
            JsonArray success = new JsonArray();
            JsonArray cancelled = new JsonArray();
            for (LongRent.Appointment appointment : longRent.appointments) {
                if (appointment.house.landlord.user == landlord && appointment.orderDate.startsWith(month)) {
                    (appointment.statusId == 12 ? cancelled : success).add(bookInfo(state, appointment));
                }
            }
            JsonObject lists = new JsonObject();
            lists.add("Success", success);
            lists.add("Cancele", cancelled);
            JsonObject reply = BackendServer.ok();
            reply.add("bookListInfo", lists);
            return reply;
        });

        // One viewer: "not convenient" asks for another time (10); refused (11).
        server.route("PUT", "/api/longRent/bookUnavaliable", request -> answer(state, request, 10));
        server.route("PUT", "/api/longRent/bookRefuse", request -> answer(state, request, 11));

        // Every live viewing of one house at one time asks for another time.
        server.route("PUT", "/api/longRent/bookUnavaliableAll", request -> {
            BackendState.User landlord = state.userOf(request.token);
            JsonObject body = request.json();
            Houses.House house = state.houses.house(body.has("productID") ? body.get("productID").getAsInt() : -1);
            if (house == null || house.landlord.user != landlord) {
                return BackendServer.reply(404, "No such house.");
            }
            String orderDate = body.has("orderDate") ? body.get("orderDate").getAsString().replace('/', '-') : "";
            for (LongRent.Appointment appointment : longRent.appointments) {
                if (appointment.house == house && orderDate.equals(appointment.orderDate) && appointment.statusId == 9) {
                    appointment.statusId = 10;
                }
            }
            return BackendServer.ok();
        });

        // The landlord's houses of one kind ("longRent" or "shortRent"), with their potential tenants counted.
        server.route("GET", "/api/longRent/bookManage/potential/property", request -> {
            Houses.Landlord landlord = state.houses.landlord(uuidOf(state, request));
            if (landlord == null) {
                return BackendServer.reply(401, "Please sign in as a landlord.");
            }
            boolean longRentHouses = "longRent".equals(request.query.get("type"));
            JsonArray product = new JsonArray();
            JsonArray trash = new JsonArray();
            for (Houses.House house : state.houses.housesOf(landlord)) {
                if (house.longRent != longRentHouses) {
                    continue;
                }
                JsonObject potential = new JsonObject();
                potential.add("productInfo", LongRentEndpoints.productInfo(house));
                potential.addProperty("keep", keepers(state, house).size());
                potential.addProperty("book", viewers(state, house).size());
                potential.addProperty("deposit", 0);
                potential.addProperty("firstRent", 0);
                (customers(state, house).size() == 0 ? trash : product).add(potential);
            }
            JsonObject list = new JsonObject();
            list.add("product", product);
            list.add("hasDeposit", new JsonArray());
            list.add("hasFirstRent", new JsonArray());
            list.add("trash", trash);
            JsonObject reply = BackendServer.ok();
            reply.add("potentialList", list);
            return reply;
        });

        // The potential tenants of one of the landlord's houses.
        server.route("GET", "/api/longRent/bookManage/potential/tenant", request -> {
            Houses.House house = state.houses.house(request.query.get("productUUID"));
            if (house == null || house.landlord.user != state.userOf(request.token)) {
                return BackendServer.reply(404, "No such house.");
            }
            JsonObject product = new JsonObject();
            product.addProperty("idProduct", house.productId);
            product.addProperty("productUuid", house.uuid);
            product.addProperty("name", house.name);
            JsonArray images = new JsonArray();
            for (String photo : house.photos) {
                images.add(photo);
            }
            product.add("imageUrl", images);
            product.addProperty("idCurrency", house.currency);
            product.addProperty("price", house.price);
            product.addProperty("priceUnit", house.priceUnit());
            product.addProperty("fullAddress", house.city + house.district + house.street);
            product.addProperty("idCity", house.city);
            product.addProperty("idDistrict", house.district);
            JsonArray tenants = new JsonArray();
            for (JsonObject tenant : customers(state, house).values()) {
                tenants.add(tenant);
            }
            JsonObject list = new JsonObject();
            list.add("productInfo", product);
            list.addProperty("keep", keepers(state, house).size());
            list.addProperty("book", viewers(state, house).size());
            list.addProperty("total", tenants.size());
            list.add("tenantInfo", tenants);
            JsonObject reply = BackendServer.ok();
            reply.add("potentialList", list);
            return reply;
        });

        // The landlord answers a tenant's comment on their house, once.
        server.route("POST", "/api/comment/reply", request -> {
            JsonObject body = request.json();
            Houses.House house = state.houses.house(body.has("productUUID") ? body.get("productUUID").getAsString() : "");
            if (house == null || house.landlord.user != state.userOf(request.token)) {
                return BackendServer.reply(404, "No such house.");
            }
            for (Houses.Comment comment : house.comments) {
                if (comment.orderUuid != null && body.has("orderUUID") && comment.orderUuid.equals(body.get("orderUUID").getAsString())) {
                    if (comment.replyMessage != null) {
                        return BackendServer.reply(409, "This comment already has a reply.");
                    }
                    JsonObject note = body.getAsJsonObject("note");
                    comment.replyBy = note.has("by") ? note.get("by").getAsString() : "";
                    comment.replyMessage = note.get("message").getAsString();
                    return BackendServer.ok();
                }
            }
            return BackendServer.reply(404, "No such comment.");
        });

        // The landlord's ratings of the tenants of one house, a page at a time: newest first ("time"), or by rating ("rankHigh", "rankLow").
        server.route("GET", "/api/comment/tenant", request -> {
            Houses.House house = state.houses.house(request.query.get("productUUID"));
            if (house == null || house.landlord.user != state.userOf(request.token)) {
                return BackendServer.reply(404, "No such house.");
            }
            List<TenantRating> ratings = new ArrayList<TenantRating>();
            for (TenantRating rating : state.tenantRatings) {
                if (rating.house == house) {
                    ratings.add(0, rating);
                }
            }
            String sort = request.query.get("sortType");
            if ("rankHigh".equals(sort) || "rankLow".equals(sort)) {
                Comparator<TenantRating> byRank = Comparator.comparing(TenantRating::rank);
                ratings.sort("rankHigh".equals(sort) ? byRank.reversed() : byRank);
            }
            int skip = Integer.parseInt(request.query.get("skip"));
            int limit = Integer.parseInt(request.query.get("limit"));
            JsonArray comments = new JsonArray();
            for (TenantRating rating : ratings.subList(Math.min(skip, ratings.size()), Math.min(skip + limit, ratings.size()))) {
                JsonObject note = new JsonObject();
                note.addProperty("by", house.landlord.alias());
                note.addProperty("message", rating.message);
                JsonArray notes = new JsonArray();
                notes.add(note);
                JsonObject comment = new JsonObject();
                comment.addProperty("appraiser", house.landlord.user.uuid);
                comment.addProperty("auditee", rating.tenant.uuid);
                comment.addProperty("cdate", Houses.commentDate(rating.date));
                comment.addProperty("mdate", Houses.commentDate(rating.date));
                comment.addProperty("integrityRank", rating.integrity);
                comment.addProperty("cleanlinessRank", rating.cleanliness);
                comment.addProperty("cooperationRank", rating.cooperation);
                comment.addProperty("firstName", rating.tenant.firstname);
                comment.addProperty("lastName", rating.tenant.lastname);
                comment.add("imageUrl", new JsonArray());
                comment.add("note", notes);
                comment.addProperty("order_uuid", rating.orderUuid);
                comment.addProperty("product_uuid", house.uuid);
                comment.add("reply", new JsonArray());
                comments.add(comment);
            }
            JsonObject product = LongRentEndpoints.productInfo(house);
            product.addProperty("count", ratings.size());
            float rank = Houses.rank(house.comments);
            for (String aspect : new String[]{"", "checkin", "cleanliness", "convenience", "correctness", "cp", "location"}) {
                product.addProperty(aspect.isEmpty() ? "rank" : aspect + "Rank", rank);
            }
            JsonObject result = new JsonObject();
            result.add("productInfo", product);
            result.add("userComment", comments);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        // The landlord rewrites the words of a rating of theirs.
        server.route("PUT", "/api/comment", request -> {
            JsonObject body = request.json();
            String orderUuid = body.has("order_uuid") && !body.get("order_uuid").isJsonNull() ? body.get("order_uuid").getAsString() : "";
            for (TenantRating rating : state.tenantRatings) {
                if (rating.orderUuid.equals(orderUuid) && rating.house.landlord.user == state.userOf(request.token)
                        && "tenant".equals(body.get("type").getAsString())) {
                    rating.message = body.getAsJsonArray("note").get(0).getAsJsonObject().get("message").getAsString();
                    return BackendServer.ok();
                }
            }
            return BackendServer.reply(404, "No such rating.");
        });

        // Memos: type "tenant" is the landlord's memo on a potential tenant; others stay with the favourite plans.
        final BackendServer.Endpoint[] planNotes = new BackendServer.Endpoint[3];
        planNotes[0] = server.route("GET", "/api/longRent/note", request -> {
            if (!"tenant".equals(request.query.get("type"))) {
                return planNotes[0].handle(request);
            }
            Houses.House house = state.houses.house(Integer.parseInt(request.query.get("productID")));
            if (house == null || house.landlord.user != state.userOf(request.token)) {
                return BackendServer.reply(404, "No such house.");
            }
            JsonObject note = state.tenantNotes.get(house.landlord.user.uuid + "/" + house.productId + "/" + request.query.get("tenantUUID"));
            JsonArray tags = new JsonArray();
            for (int i = 0; i < TAGS.length; i++) {
                JsonObject tag = new JsonObject();
                tag.addProperty("idTag", i + 1);
                tag.addProperty("name", TAGS[i]);
                tags.add(tag);
            }
            JsonObject noteInfo = new JsonObject();
            if (note != null) {
                noteInfo.add("tenantNoteInfo", note);
            }
            noteInfo.add("tag", tags);
            JsonObject reply = BackendServer.ok();
            reply.add("noteInfo", noteInfo);
            return reply;
        });
        for (final String method : new String[]{"POST", "PUT"}) {
            final int index = method.equals("POST") ? 1 : 2;
            planNotes[index] = server.route(method, "/api/longRent/note", request -> {
                JsonObject body = request.json();
                if (!body.has("type") || !"tenant".equals(body.get("type").getAsString())) {
                    return planNotes[index].handle(request);
                }
                Houses.House house = state.houses.house(body.get("productID").getAsInt());
                if (house == null || house.landlord.user != state.userOf(request.token)) {
                    return BackendServer.reply(404, "No such house.");
                }
                StringBuilder tags = new StringBuilder();
                for (JsonElement tag : body.getAsJsonArray("tags")) {
                    tags.append(tags.length() > 0 ? "," : "").append(tag.getAsInt());
                }
                JsonObject note = new JsonObject();
                note.addProperty("tags", tags.toString());
                note.addProperty("note", body.get("note").getAsString());
                state.tenantNotes.put(house.landlord.user.uuid + "/" + house.productId + "/" + body.get("tenantUUID").getAsString(), note);
                return BackendServer.ok();
            });
        }
    }

    private static String uuidOf(BackendState state, BackendServer.Request request) {
        BackendState.User user = state.userOf(request.token);
        return user == null ? null : user.uuid;
    }

    /** Users who keep the house in one of their favourite plans, with the plan's id. */
    private static Map<BackendState.User, Integer> keepers(BackendState state, Houses.House house) {
        Map<BackendState.User, Integer> keepers = new LinkedHashMap<BackendState.User, Integer>();
        for (FavoriteEndpoints.Plan plan : state.plans) {
            if (plan.products.contains(house.productId) && state.user(plan.userUuid) != null) {
                keepers.put(state.user(plan.userUuid), plan.id);
            }
        }
        return keepers;
    }

    /** The house's viewings the tenants did not cancel. */
    private static List<LongRent.Appointment> viewers(BackendState state, Houses.House house) {
        List<LongRent.Appointment> viewers = new ArrayList<LongRent.Appointment>();
        for (LongRent.Appointment appointment : state.longRent.appointments) {
            if (appointment.house == house && appointment.statusId != 12) {
                viewers.add(appointment);
            }
        }
        return viewers;
    }

    /** Every potential tenant of the house once: a viewing outranks a kept house. */
    private static Map<BackendState.User, JsonObject> customers(BackendState state, Houses.House house) {
        Map<BackendState.User, JsonObject> customers = new LinkedHashMap<BackendState.User, JsonObject>();
        for (Map.Entry<BackendState.User, Integer> keeper : keepers(state, house).entrySet()) {
            JsonObject tenant = tenant(keeper.getKey(), keeper.getValue(), 0);
            customers.put(keeper.getKey(), tenant);
        }
        for (LongRent.Appointment appointment : viewers(state, house)) {
            JsonObject tenant = tenant(appointment.tenant, appointment.groupId, appointment.statusId);
            tenant.addProperty("bookID", appointment.bookId);
            tenant.addProperty("orderDate", appointment.orderDate);
            tenant.addProperty("startDate", appointment.startLivingDate);
            tenant.addProperty("endDate", appointment.endLivingDate);
            customers.put(appointment.tenant, tenant);
        }
        return customers;
    }

    private static JsonObject tenant(BackendState.User user, int groupId, int statusId) {
        JsonObject info = new JsonObject();
        info.addProperty("userUUID", user.uuid);
        info.addProperty("imID", "im-" + user.uuid);
        info.addProperty("alias", user.firstname + user.lastname);
        info.addProperty("firstname", user.firstname);
        info.addProperty("lastname", user.lastname);
        info.addProperty("imageUrl", "");
        JsonObject tenant = new JsonObject();
        tenant.addProperty("groupID", groupId);
        tenant.addProperty("statusID", statusId);
        // no viewing time yet (the app reads the field as a date)
        tenant.addProperty("orderDate", "");
        tenant.add("userInfo", info);
        return tenant;
    }

    /** Sets a booked viewing of the landlord's house to the given status. */
    private static JsonObject answer(BackendState state, BackendServer.Request request, int statusId) {
        JsonObject body = request.json();
        LongRent.Appointment appointment = state.longRent.appointment(body.has("bookID") ? body.get("bookID").getAsInt() : -1);
        if (appointment == null || appointment.house.landlord.user != state.userOf(request.token)) {
            return BackendServer.reply(404, "No such viewing.");
        }
        if (appointment.statusId != 9) {
            return BackendServer.reply(400, "This viewing was already answered or cancelled.");
        }
        appointment.statusId = statusId;
        return BackendServer.ok();
    }

    private static JsonObject bookInfo(BackendState state, LongRent.Appointment appointment) {
        Houses.House house = appointment.house;
        JsonObject product = LongRentEndpoints.productInfo(house);
        BackendState.User tenant = appointment.tenant;
        JsonObject tenantInfo = new JsonObject();
        tenantInfo.addProperty("userID", tenant.userId);
        tenantInfo.addProperty("genderID", appointment.gender);
        tenantInfo.addProperty("firstname", tenant.firstname);
        tenantInfo.addProperty("lastname", tenant.lastname);
        tenantInfo.addProperty("alias", appointment.tenantName);
        tenantInfo.addProperty("userUUID", tenant.uuid);
        tenantInfo.addProperty("phone", tenant.phone);
        tenantInfo.add("imageUrl", new JsonArray());
        JsonObject info = new JsonObject();
        info.addProperty("bookID", appointment.bookId);
        info.addProperty("landlordID", house.landlord.user.userId);
        info.addProperty("tenantID", tenant.userId);
        info.add("tenantInfo", tenantInfo);
        info.add("productInfo", product);
        info.addProperty("groupID", appointment.groupId);
        info.addProperty("orderDate", appointment.orderDate);
        info.addProperty("statusID", appointment.statusId);
        info.addProperty("startDate", appointment.startLivingDate);
        info.addProperty("endDate", appointment.endLivingDate);
        info.addProperty("people", appointment.people);
        info.addProperty("smoke", appointment.smoke ? 1 : 0);
        info.addProperty("pets", appointment.pets ? 1 : 0);
        return info;
    }
}
