package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The landlord's side of long-rent viewings: the month's viewings of their houses, and the answers to them. */
final class LandlordEndpoints {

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
        JsonObject product = new JsonObject();
        product.addProperty("id_product", house.productId);
        product.addProperty("product_uuid", house.uuid);
        product.addProperty("id_currency", house.currency);
        product.addProperty("property_uuid", house.propertyUuid);
        product.addProperty("user_uuid", house.landlord.user.uuid);
        product.addProperty("name", house.name);
        product.addProperty("price", house.price);
        product.addProperty("price_unit", house.priceUnit());
        product.addProperty("fullAddress", house.city + house.district + house.street);
        product.addProperty("id_city", house.city);
        product.addProperty("id_district", house.district);
        product.addProperty("street", house.street);
        JsonArray images = new JsonArray();
        for (String photo : house.photos) {
            images.add(photo);
        }
        product.add("imageUrl", images);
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
