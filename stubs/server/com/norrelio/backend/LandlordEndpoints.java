package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The landlord side's endpoints: the portfolio with its return figures, the income and expense
 * items, the income statement, the orders of the landlord's houses (kept in {@link Orders}), the
 * rating of a tenant and the escrow request.
 */
final class LandlordEndpoints {

    static void register(final BackendServer server) {
        final BackendState state = server.state;
        final LandlordState landlord = state.landlord;

        // The landlord's properties with the year's income and expense items.
        server.route("GET", "/api/ms/property/roi/*/*", request -> {
            if (!isOwner(state, request, request.param(0))) {
                return notSignedIn();
            }
            pause(landlord.portfolioDelayMillis);
            int year = Integer.parseInt(request.param(1));
            JsonArray results = new JsonArray();
            for (LandlordState.Property property : landlord.propertiesOf(request.param(0))) {
                JsonObject result = new JsonObject();
                result.addProperty("house_price", property.housePrice);
                JsonArray items = new JsonArray();
                for (LandlordState.Expenditure expenditure : landlord.expendituresOf(property, year)) {
                    items.add(expenditureJson(expenditure));
                }
                result.add("expenditure", items);
                Houses.House house = property.house;
                result.addProperty("currency", house.currency);
                result.addProperty("price", house.price);
                result.addProperty("price_unit", house.priceUnit());
                result.addProperty("name", house.name);
                result.addProperty("property_type", house.propertyType);
                result.addProperty("district", house.district);
                result.addProperty("city", house.county);
                JsonArray images = new JsonArray();
                for (String url : house.photos) {
                    images.add(url);
                }
                result.add("imageUrl", images);
                result.addProperty("onSell", house.onSale ? 1 : 0);
                result.addProperty("room_type", house.roomType);
                result.addProperty("landlord_uuid", property.ownerUuid());
                result.addProperty("product_uuid", house.uuid);
                result.addProperty("property_uuid", house.propertyUuid);
                result.addProperty("id_source_type", house.longRent ? 2 : 1);
                result.addProperty("TWD", property.twd);
                results.add(result);
            }
            JsonObject reply = BackendServer.ok();
            reply.add("results", results);
            return reply;
        });

        // A new income (type 1) or expense (type 2) item of one month.
        server.route("POST", "/api/ms/property/billingDetails", request -> {
            JsonObject body = request.json();
            LandlordState.Property property = ownedProperty(state, request, body);
            if (property == null) {
                return notSignedIn();
            }
            int type = body.get("type").getAsInt();
            int month = body.get("month").getAsInt();
            String item = body.has("item") ? body.get("item").getAsString() : "";
            if ((type != 1 && type != 2) || month < 1 || month > 12 || item.isEmpty()) {
                return BackendServer.reply(400, "Incomplete item");
            }
            LandlordState.Expenditure expenditure = landlord.addExpenditure(property, type, item,
                    body.get("price").getAsDouble(), body.get("year").getAsInt(), month);
            JsonObject reply = expenditureJson(expenditure);
            reply.addProperty("statusCode", 200);
            reply.addProperty("message", "OK");
            return reply;
        });

        server.route("DELETE", "/api/ms/billingDetails", request -> {
            JsonObject body = request.json();
            LandlordState.Property property = ownedProperty(state, request, body);
            if (property == null) {
                return notSignedIn();
            }
            if (!landlord.removeExpenditure(property, body.get("billId").getAsString())) {
                return BackendServer.reply(404, "No such item");
            }
            return BackendServer.ok();
        });

        // A request for the escrow letter: name, phone, e-mail and the house's address.
        server.route("POST", "/api/escrow/request", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) {
                return notSignedIn();
            }
            JsonObject body = request.json();
            for (String field : new String[]{"name", "phone", "email", "address"}) {
                if (!body.has(field) || body.get(field).getAsString().isEmpty()) {
                    return BackendServer.reply(400, "Incomplete request");
                }
            }
            body.addProperty("userUuid", user.uuid);
            synchronized (landlord.escrowRequests) {
                landlord.escrowRequests.add(body);
            }
            return BackendServer.ok();
        });

        // A landlord's orders: staying now, booked, or finished (checked out or cancelled).
        server.route("GET", "/api/order/list/landlord/*", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) {
                return notSignedIn();
            }
            String today = Orders.day(new Date());
            JsonArray results = new JsonArray();
            for (Orders.Order order : state.orders.ofLandlord(user)) {
                String list = order.status() != Orders.PAID ? "complete"
                        : order.start.compareTo(today) > 0 ? "ordering" : "living";
                if (!list.equals(request.param(0))) {
                    continue;
                }
                Houses.House house = order.house;
                JsonObject result = new JsonObject();
                result.addProperty("orderUuid", order.uuid);
                result.addProperty("idStatus", order.status());
                result.addProperty("isComment", order.tenantCommentStatus == Orders.TO_RATE ? 0 : 1);
                result.addProperty("startDate", order.start);
                result.addProperty("endDate", order.end);
                JsonObject product = new JsonObject();
                product.addProperty("propertyUuid", house.propertyUuid);
                product.addProperty("name", house.name);
                product.addProperty("imageUrl", house.photos.isEmpty() ? "" : house.photos.get(0));
                product.addProperty("propertyType", house.propertyType);
                product.addProperty("price", house.price);
                product.addProperty("priceUnit", house.priceUnit());
                product.addProperty("idCity", house.county);
                product.addProperty("idDistrict", house.district);
                product.addProperty("idCurrency", house.currency);
                result.add("productInfo", product);
                JsonObject buyer = new JsonObject();
                buyer.addProperty("firstname", order.tenant.firstname);
                buyer.addProperty("lastname", order.tenant.lastname);
                result.add("buyerInfo", buyer);
                results.add(result);
            }
            JsonObject reply = BackendServer.ok();
            reply.add("result", results);
            return reply;
        });

        // The year's income statement of one property: a page of month rows and the total.
        server.route("GET", "/api/ms/incomeStatement/*/*/*", request -> {
            LandlordState.Property property = landlord.property(request.param(1));
            if (!isOwner(state, request, request.param(0)) || property == null
                    || !property.ownerUuid().equals(request.param(0))) {
                return notSignedIn();
            }
            int year = Integer.parseInt(request.param(2));
            double[] income = new double[13];
            double[] expense = new double[13];
            for (LandlordState.Expenditure expenditure : landlord.expendituresOf(property, year)) {
                (expenditure.type == 1 ? income : expense)[expenditure.month] += expenditure.price;
                (expenditure.type == 1 ? income : expense)[0] += expenditure.price;
            }
            NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
            StringBuilder page = new StringBuilder("<html><body><h3>").append(property.house.name).append(' ')
                    .append(year).append("</h3><table><tr><th>Month</th><th>Income</th><th>Expense</th><th>Balance</th></tr>");
            for (int month = 1; month <= 13; month++) {
                int row = month % 13;
                page.append("<tr><td>").append(row == 0 ? "Total" : String.valueOf(row)).append("</td><td>")
                        .append(format.format(income[row])).append("</td><td>").append(format.format(expense[row]))
                        .append("</td><td>").append(format.format(income[row] - expense[row])).append("</td></tr>");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty(BackendServer.HTML_BODY, page.append("</table></body></html>").toString());
            return reply;
        });
    }

    /** A landlord rates the tenant of a finished stay (integrity, cleanliness, cooperation), once. */
    static JsonObject rateTenant(BackendState state, BackendServer.Request request, JsonObject body) {
        Orders.Order order = state.orders.order(body.has("orderUUID") ? body.get("orderUUID").getAsString() : null);
        if (order == null || order.house.landlord.user != state.userOf(request.token)
                || order.status() != Orders.CHECKED_OUT) {
            return BackendServer.reply(404, "Only a finished stay can be rated.");
        }
        if (order.tenantCommentStatus != Orders.TO_RATE) {
            return BackendServer.reply(418, "This stay is already rated.");
        }
        JsonObject note = body.has("note") && body.get("note").isJsonObject() ? body.getAsJsonObject("note") : new JsonObject();
        state.tenantRatings.add(new LandlordCustomerEndpoints.TenantRating(order.house, order.tenant, order.uuid,
                rank(body, "integrityRank"), rank(body, "cleanlinessRank"), rank(body, "cooperationRank"),
                note.has("message") && !note.get("message").isJsonNull() ? note.get("message").getAsString() : ""));
        order.tenantCommentStatus = Orders.RATED;
        return BackendServer.ok();
    }

    private static float rank(JsonObject body, String name) {
        return body.has(name) ? body.get(name).getAsFloat() : 0;
    }

    private static JsonObject expenditureJson(LandlordState.Expenditure expenditure) {
        JsonObject item = new JsonObject();
        item.addProperty("id_expenditure", expenditure.id);
        item.addProperty("id_expenditure_type", expenditure.type);
        item.addProperty("expenditure_category_name", expenditure.item);
        item.addProperty("price", expenditure.price);
        item.addProperty("month", expenditure.month);
        item.addProperty("year", expenditure.year);
        return item;
    }

    /** Whether the request's token belongs to the user of that uuid. */
    private static boolean isOwner(BackendState state, BackendServer.Request request, String userUuid) {
        BackendState.User user = state.userOf(request.token);
        return user != null && user.uuid.equals(userUuid);
    }

    /** The property named in a body with "userUuid" and "propertyUuid", if the caller owns it. */
    private static LandlordState.Property ownedProperty(BackendState state, BackendServer.Request request, JsonObject body) {
        if (!body.has("userUuid") || !body.has("propertyUuid")
                || !isOwner(state, request, body.get("userUuid").getAsString())) {
            return null;
        }
        LandlordState.Property property = state.landlord.property(body.get("propertyUuid").getAsString());
        return property != null && property.ownerUuid().equals(body.get("userUuid").getAsString()) ? property : null;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static JsonObject notSignedIn() {
        return BackendServer.reply(401, "Please sign in again");
    }
}
