package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;

/**
 * The short-stay order endpoints (pre-order, dates and bill, guests, payment number, completion,
 * lists, details, cancellation) and the ratings an order allows; answered from {@link Orders} and
 * {@link Houses}. Also the user profile the booking pre-fills its guest form from.
 */
final class OrderEndpoints {

    /**
     * The share of the bill a cancellation refunds, by the house's checkout policy level 1 to 3
     * (flexible and moderate refund in full, strict half).
     */
    static final int[] REFUND_PERCENT = {100, 100, 50};

    static void register(final BackendServer server) {
        final BackendState state = server.state;
        final Orders orders = state.orders;

        server.route("POST", "/api/order", request -> {
            BackendState.User tenant = state.userOf(request.token);
            Houses.House house = state.houses.house(string(request.json(), "productUUID"));
            if (tenant == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            if (house == null || !house.onSale || house.longRent) {
                return BackendServer.reply(404, "This house is not on offer.");
            }
            JsonObject result = new JsonObject();
            result.addProperty("orderUuid", orders.add(house, tenant).uuid);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        server.route("PUT", "/api/order/date", request -> {
            JsonObject body = request.json();
            Orders.Order order = own(orders, state, request, string(body, "orderUUID"));
            if (order == null || order.status != Orders.PRE_ORDER) {
                return BackendServer.reply(404, "No such order.");
            }
            String start = string(body, "startDate");
            String end = string(body, "endDate");
            if (start.compareTo(end) > 0 || start.compareTo(Orders.day(new Date())) < 0) {
                return BackendServer.reply(418, "Please pick the nights again.");
            }
            if (!Orders.free(order.house, start, end)) {
                return BackendServer.reply(418.13, "Some of these nights are already booked.");
            }
            if (body.has("trial") && body.get("trial").getAsInt() == 1) {
                order.start = start;
                order.end = end;
            }
            JsonObject result = new JsonObject();
            result.add("bill", bill(order.house, start, end));
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        server.route("GET", "/api/order/contact/*", request -> {
            Orders.Order order = own(orders, state, request, request.param(0));
            if (order == null) {
                return BackendServer.reply(404, "No such order.");
            }
            JsonArray result = new JsonArray();
            for (String[] stay : order.house.booked) {
                JsonObject exception = new JsonObject();
                exception.addProperty("start", stay[0]);
                exception.addProperty("end", stay[1]);
                result.add(exception);
            }
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        server.route("POST", "/api/order/detailCheck", request -> {
            JsonObject body = request.json();
            Orders.Order order = own(orders, state, request, string(body, "orderUuid"));
            if (order == null || order.start == null) {
                return BackendServer.reply(404, "No such order.");
            }
            int person = body.has("person") ? body.get("person").getAsInt() : 0;
            if (person < 1 || person > order.house.maxPerson + order.house.maxChildren) {
                return BackendServer.reply(418, "Too many guests for this house.");
            }
            order.person = person;
            order.bed = body.has("bed") ? body.get("bed").getAsInt() : 0;
            return BackendServer.ok();
        });

        server.route("GET", "/api/order/esafe/random/*/*", request -> {
            Orders.Order order = own(orders, state, request, request.param(0));
            if (order == null || order.start == null) {
                return BackendServer.reply(404, "No such order.");
            }
            order.esafe = "ESAFE-" + order.uuid;
            JsonObject result = new JsonObject();
            result.addProperty("esafeUUID", order.esafe);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        server.route("POST", "/api/order/complete", request -> {
            Orders.Order order = orders.byEsafe(string(request.json(), "esafeUUID"));
            if (order == null || order.tenant != state.userOf(request.token) || order.status != Orders.PRE_ORDER) {
                return BackendServer.reply(404, "No such payment.");
            }
            order.status = Orders.PAID;
            order.house.booked.add(new String[]{order.start, order.end});
            return BackendServer.ok();
        });

        server.route("DELETE", "/api/order/*", request -> {
            Orders.Order order = own(orders, state, request, request.param(0));
            if (order == null || order.status != Orders.PRE_ORDER) {
                return BackendServer.reply(404, "No such order.");
            }
            orders.remove(order);
            return BackendServer.ok();
        });

        // Opening the orders tab tells the server which side (0 tenant, 1 landlord) the user views.
        server.route("PUT", "/api/order/status", request -> {
            BackendState.User user = state.userOf(request.token);
            java.util.Map<String, String> form = request.form();
            if (user == null || !user.uuid.equals(form.get("userUuid"))) {
                return BackendServer.reply(401, "Please sign in.");
            }
            orders.viewedAs.put(user.uuid, Integer.valueOf(form.get("userKind")));
            return BackendServer.ok();
        });

        server.route("GET", "/api/order/list/tenant/ordering", request ->
                list(orders.of(state.userOf(request.token), Orders.PAID)));
        server.route("GET", "/api/order/list/tenant/complete", request ->
                list(orders.of(state.userOf(request.token), Orders.CHECKED_OUT, Orders.CANCELLED)));

        server.route("GET", "/api/order", request -> {
            Orders.Order order = orders.order(request.query.get("orderUuid"));
            if (order != null && order.house.landlord.user != state.userOf(request.token)) {
                order = own(orders, state, request, order.uuid);
            }
            if (order == null) {
                return BackendServer.reply(404, "No such order.");
            }
            JsonObject info = new JsonObject();
            info.addProperty("cdate", Orders.day(order.created));
            info.addProperty("tdate", order.cancelled == null ? "" : Orders.day(order.cancelled));
            info.addProperty("idStatus", order.status());
            info.addProperty("startDate", order.start);
            info.addProperty("endDate", Orders.day(new Date(parse(order.end).getTime() + 86400000L)));
            info.addProperty("checkInTime", "15:00:00");
            info.addProperty("checkOutTime", "11:00:00");
            info.addProperty("person", order.person);
            info.addProperty("propertyCommentStatus", order.propertyCommentStatus);
            info.addProperty("landlordCommentStatus", order.landlordCommentStatus);
            info.addProperty("tenantCommentStatus", order.tenantCommentStatus);
            info.add("buyerInfo", person(order.tenant.uuid, order.tenant.firstname, order.tenant.lastname, 0, 0));
            Houses.Landlord landlord = order.house.landlord;
            info.add("providerInfo", person(landlord.user.uuid, landlord.firstname, landlord.lastname,
                    landlord.realNameBadge, landlord.proCertBadge));
            info.add("bill", bill(order.house, order.start, order.end));
            JsonObject productInfo = new JsonObject();
            productInfo.add("product", ShopEndpoints.product(order.house));
            JsonObject result = new JsonObject();
            result.add("orderInfo", info);
            result.add("productInfo", productInfo);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        server.route("GET", "/api/order/list/cancelInfo/*", request -> {
            Orders.Order order = own(orders, state, request, request.param(0));
            if (order == null || order.status() != Orders.PAID) {
                return BackendServer.reply(404, "This order can't be cancelled.");
            }
            JsonObject bill = bill(order.house, order.start, order.end);
            JsonObject reply = BackendServer.ok();
            reply.addProperty("orderUuid", order.uuid);
            reply.addProperty("property_uuid", order.house.propertyUuid);
            reply.addProperty("landlord_uuid", order.house.landlord.user.uuid);
            reply.addProperty("order_date", Orders.day(order.created));
            reply.addProperty("product_name", order.house.name);
            reply.addProperty("order_status", order.status());
            reply.addProperty("currency", order.house.currency);
            reply.addProperty("price", order.house.price);
            reply.addProperty("price_unit", order.house.priceUnit());
            reply.addProperty("check-in_date", order.start);
            reply.addProperty("cancel_date", Orders.day(new Date()));
            // The rule is the house's checkout policy level (1 to 3).
            int percent = REFUND_PERCENT[order.house.refundPolicy - 1];
            reply.addProperty("refund_rule", String.valueOf(order.house.refundPolicy));
            reply.addProperty("rule_type_description", "Refund " + percent + "% of the bill");
            reply.addProperty("refund_percentage", percent);
            reply.addProperty("ImageUrl", order.house.photos.isEmpty() ? "" : order.house.photos.get(0));
            reply.add("bill", bill);
            reply.addProperty("refund_money", bill.get("totalCharge").getAsDouble() * percent / 100);
            return reply;
        });

        server.route("DELETE", "/api/order/cancel/*", request -> {
            Orders.Order order = own(orders, state, request, request.param(0));
            if (order == null || order.status() != Orders.PAID) {
                return BackendServer.reply(404, "This order can't be cancelled.");
            }
            order.status = Orders.CANCELLED;
            order.cancelled = new Date();
            order.house.booked.removeIf(stay -> stay[0].equals(order.start) && stay[1].equals(order.end));
            return BackendServer.ok();
        });

        // A tenant rates the house or the landlord of a stay they checked out of, once each.
        server.route("POST", "/api/comment", request -> {
            JsonObject body = request.json();
            if ("tenant".equals(string(body, "type"))) {
                return LandlordEndpoints.rateTenant(state, request, body);
            }
            Orders.Order order = own(orders, state, request, string(body, "orderUUID"));
            if (order == null || order.status() != Orders.CHECKED_OUT) {
                return BackendServer.reply(404, "Only a finished stay can be rated.");
            }
            String type = string(body, "type");
            String[] aspects = "product".equals(type)
                    ? new String[]{"correctness", "location", "convenience", "checkin", "cleanliness", "cp"}
                    : new String[]{"professionalism", "positive", "kindness", "integrity", "cooperation"};
            if (!"product".equals(type) && !"landlord".equals(type)
                    || ("product".equals(type) ? order.propertyCommentStatus : order.landlordCommentStatus) != Orders.TO_RATE) {
                return BackendServer.reply(418, "This stay is already rated.");
            }
            float sum = 0;
            for (String aspect : aspects) {
                sum += body.has(aspect + "Rank") ? body.get(aspect + "Rank").getAsInt() : 0;
            }
            JsonObject note = body.has("note") && body.get("note").isJsonObject() ? body.getAsJsonObject("note") : new JsonObject();
            Houses.Comment comment = new Houses.Comment(string(note, "by"), string(note, "message"), sum / aspects.length);
            comment.orderUuid = order.uuid;
            if ("product".equals(type)) {
                order.house.comments.add(comment);
                order.propertyCommentStatus = Orders.RATED;
            } else {
                order.house.landlord.comments.add(comment);
                order.landlordCommentStatus = Orders.RATED;
            }
            return BackendServer.ok();
        });
    }

    /** The order, if it belongs to the request's user. */
    private static Orders.Order own(Orders orders, BackendState state, BackendServer.Request request, String uuid) {
        Orders.Order order = orders.order(uuid);
        return order != null && order.tenant == state.userOf(request.token) ? order : null;
    }

    /** A bill in OrderDateResponse.Bill's shape: one nightly charge (type 98) a night. */
    static JsonObject bill(Houses.House house, String start, String end) {
        List<String> nights = Orders.nights(start, end);
        JsonArray product = new JsonArray();
        for (String night : nights) {
            JsonObject detail = new JsonObject();
            detail.addProperty("type", 98);
            detail.addProperty("charge", house.price);
            detail.addProperty("count", 1);
            detail.addProperty("date", night);
            product.add(detail);
        }
        JsonObject chargeList = new JsonObject();
        chargeList.add("product", details(product));
        chargeList.add("additional", details(new JsonArray()));
        chargeList.add("discount", details(new JsonArray()));
        JsonObject bill = new JsonObject();
        bill.addProperty("currency", house.currency);
        bill.addProperty("totalCharge", house.price * nights.size());
        bill.add("chargeList", chargeList);
        return bill;
    }

    private static JsonObject details(JsonArray list) {
        JsonObject charges = new JsonObject();
        charges.add("detail", list);
        return charges;
    }

    private static JsonObject list(List<Orders.Order> list) {
        JsonArray result = new JsonArray();
        for (Orders.Order order : list) {
            result.add(item(order.house, order.uuid, order.status(), order.start));
        }
        JsonObject reply = BackendServer.ok();
        reply.add("result", result);
        return reply;
    }

    /** A row of the tenant's order lists (OrderListResponse.Result). */
    static JsonObject item(Houses.House house, String orderUuid, int status, String start) {
        JsonObject product = new JsonObject();
        product.addProperty("id_product", house.productId);
        product.addProperty("product_uuid", house.uuid);
        product.addProperty("property_uuid", house.propertyUuid);
        product.addProperty("user_uuid", house.landlord.user.uuid);
        product.addProperty("id_currency", house.currency);
        product.addProperty("name", house.name);
        product.addProperty("price", house.price);
        product.addProperty("price_unit", house.priceUnit());
        product.addProperty("fullAddress", house.city + house.district + house.street);
        product.addProperty("imageUrl", house.photos.isEmpty() ? "" : house.photos.get(0));
        JsonObject item = new JsonObject();
        item.addProperty("order_uuid", orderUuid);
        item.add("productInfo", product);
        item.addProperty("id_status", status);
        item.addProperty("start_date", start);
        return item;
    }

    static JsonObject person(String uuid, String firstname, String lastname, int realName, int proCert) {
        JsonObject person = new JsonObject();
        person.addProperty("userUuid", uuid);
        person.addProperty("firstname", firstname);
        person.addProperty("lastname", lastname);
        person.addProperty("avatar", "");
        person.addProperty("realNameBadge", realName);
        person.addProperty("proCertBadge", proCert);
        return person;
    }

    private static Date parse(String day) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).parse(day);
        } catch (java.text.ParseException e) {
            return new Date();
        }
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
