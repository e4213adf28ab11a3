package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Long-rent booking and the tenant's contracts ({@link LongRent.Contract}). The booking shares the
 * order paths with the short stay (pre-order, guests, payment number, completion): a long-rent
 * house or order is answered here, anything else by the endpoint registered before.
 */
final class LongRentContractEndpoints {

    static void register(final BackendServer server) {
        final BackendState state = server.state;
        final LongRent longRent = state.longRent;

        final BackendServer.Endpoint shortPreOrder = server.endpoint("POST", "/api/order");
        server.route("POST", "/api/order", request -> {
            Houses.House house = state.houses.house(string(request.json(), "productUUID"));
            BackendState.User tenant = state.userOf(request.token);
            if (house == null || !house.longRent || tenant == null) {
                return shortPreOrder.handle(request);
            }
            if (!house.onSale) {
                return BackendServer.reply(404, "This house is not on offer.");
            }
            for (LongRent.Contract other : longRent.contracts) {
                expire(other);
                if (other.house == house && other.live()) {
                    return BackendServer.reply(418.18, "This house is already booked.");
                }
            }
            LongRent.Contract contract = longRent.addContract(tenant, house);
            contract.downPayment = house.price;
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("firstName", tenant.firstname);
            userInfo.addProperty("lastName", tenant.lastname);
            userInfo.addProperty("mobilePhone", tenant.phone);
            userInfo.addProperty("countryPhoneCode", tenant.countryPhoneCode);
            userInfo.addProperty("email", tenant.email);
            JsonObject result = new JsonObject();
            result.addProperty("orderUuid", contract.orderUuid);
            result.addProperty("downPayment", contract.downPayment);
            result.addProperty("minLease", contract.minLease);
            result.add("userInfo", userInfo);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        final BackendServer.Endpoint shortDetailCheck = server.endpoint("POST", "/api/order/detailCheck");
        server.route("POST", "/api/order/detailCheck", request -> {
            JsonObject body = request.json();
            LongRent.Contract contract = own(state, request, string(body, "orderUuid"));
            if (contract == null) {
                return shortDetailCheck.handle(request);
            }
            if (contract.status != 25) {
                return BackendServer.reply(404, "No such order.");
            }
            int person = body.has("person") && !body.get("person").isJsonNull() ? body.get("person").getAsInt() : 0;
            if (person < 1 || person > contract.house.maxPerson + contract.house.maxChildren) {
                return BackendServer.reply(418, "Too many tenants for this house.");
            }
            if (string(body, "startDate").isEmpty() || string(body, "endDate").compareTo(string(body, "startDate")) <= 0) {
                return BackendServer.reply(418, "Please pick the lease period again.");
            }
            contract.numOfTenant = person;
            contract.startDate = string(body, "startDate");
            contract.endDate = string(body, "endDate");
            contract.consumerName = string(body, "consumerName");
            contract.mobilePhone = string(body, "mobilePhone");
            contract.email = string(body, "email");
            return BackendServer.ok();
        });

        final BackendServer.Endpoint shortEsafe = server.endpoint("GET", "/api/order/esafe/random/*/*");
        server.route("GET", "/api/order/esafe/random/*/*", request -> {
            LongRent.Contract contract = own(state, request, request.param(0));
            if (contract == null) {
                return shortEsafe.handle(request);
            }
            expire(contract);
            if (contract.status != 25 && contract.status != 35) {
                return BackendServer.reply(404, "No such order.");
            }
            contract.esafe = "ESAFE-" + contract.orderUuid + "-" + contract.status;
            JsonObject result = new JsonObject();
            result.addProperty("esafeUUID", contract.esafe);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        // The gateway paid: a down payment moves the booking to the landlord (28).
        final BackendServer.Endpoint shortComplete = server.endpoint("POST", "/api/order/complete");
        server.route("POST", "/api/order/complete", request -> {
            String esafe = string(request.json(), "esafeUUID");
            for (LongRent.Contract contract : longRent.contracts) {
                if (esafe.equals(contract.esafe) && contract.tenant == state.userOf(request.token)) {
                    if (contract.status != 25) {
                        return BackendServer.reply(404, "No such payment.");
                    }
                    contract.status = 28;
                    contract.orderMdate = new Date();
                    contract.esafe = null;
                    return BackendServer.ok();
                }
            }
            return shortComplete.handle(request);
        });

        server.route("GET", "/api/longRent/remainingTime/*", request -> {
            LongRent.Contract contract = own(state, request, request.param(0));
            if (contract == null || expire(contract) || contract.status != 25) {
                return BackendServer.reply(404, "No such order.");
            }
            JsonObject info = new JsonObject();
            info.addProperty("start_date", contract.startDate);
            info.addProperty("end_date", contract.endDate);
            info.addProperty("name", contract.consumerName);
            info.addProperty("mobilePhone", contract.mobilePhone);
            info.addProperty("countryPhoneCode", contract.tenant.countryPhoneCode);
            info.addProperty("email", contract.email);
            info.addProperty("numOfTenant", contract.numOfTenant);
            info.addProperty("downPayment", contract.downPayment);
            JsonObject result = new JsonObject();
            result.add("contact_info", info);
            result.addProperty("order_uuid", contract.orderUuid);
            result.addProperty("min_lease", contract.minLease);
            result.addProperty("remain_time", (contract.orderTdate.getTime() - System.currentTimeMillis()) / 1000);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        // Before paying the booking just ends (26); after paying the down payment is refunded (29).
        server.route("PUT", "/api/longRent/tenant/cancelReservation", request -> {
            LongRent.Contract contract = own(state, request, request.form().get("orderUUID"));
            if (contract == null || expire(contract) || (contract.status != 25 && contract.status != 28)) {
                return BackendServer.reply(404, "No such booking.");
            }
            contract.status = contract.status == 25 ? 26 : 29;
            contract.orderMdate = new Date();
            return BackendServer.ok();
        });

        server.route("GET", "/api/longRent/contactList", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            JsonArray contracts = new JsonArray();
            boolean landlord = "landlord".equals(request.query.get("userType"));
            for (LongRent.Contract contract : longRent.contracts) {
                if (landlord ? contract.house.landlord.user == user : contract.tenant == user) {
                    expire(contract);
                    contracts.add(contract(contract));
                }
            }
            JsonObject result = new JsonObject();
            result.add("contracts", contracts);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });
    }

    /** A booking whose down payment is past due ends (26); tells whether it has. */
    private static boolean expire(LongRent.Contract contract) {
        if (contract.status == 25 && contract.orderTdate.getTime() < System.currentTimeMillis()) {
            contract.status = 26;
            contract.orderMdate = new Date();
        }
        return contract.status == 26;
    }

    static JsonObject contract(LongRent.Contract contract) {
        Houses.House house = contract.house;
        JsonObject product = new JsonObject();
        product.addProperty("productId", house.productId);
        product.addProperty("productUuid", house.uuid);
        product.addProperty("propertyUuid", house.propertyUuid);
        product.addProperty("name", house.name);
        product.addProperty("image", house.photos.isEmpty() ? "" : house.photos.get(0));
        product.addProperty("price", house.price);
        product.addProperty("address", house.county + house.district + house.street);
        product.addProperty("county", house.county);
        product.addProperty("district", house.district);
        JsonObject landlord = person(house.landlord.user);
        landlord.addProperty("firstname", house.landlord.firstname);
        landlord.addProperty("lastname", house.landlord.lastname);
        landlord.addProperty("avatar", house.landlord.photo);
        landlord.addProperty("realNameBadge", house.landlord.realNameBadge);
        landlord.addProperty("proCertBadge", house.landlord.proCertBadge);
        JsonObject item = new JsonObject();
        item.addProperty("orderUuid", contract.orderUuid);
        item.addProperty("status", contract.status);
        item.addProperty("buyerRealizeStatus", contract.buyerRealizeStatus);
        item.addProperty("providerRealizeStatus", contract.providerRealizeStatus);
        item.addProperty("startDate", contract.startDate);
        item.addProperty("endDate", contract.endDate);
        item.addProperty("orderTdate", utc(contract.orderTdate));
        item.addProperty("orderMdate", utc(contract.orderMdate));
        item.addProperty("downPayment", contract.downPayment);
        item.addProperty("firstRent", house.price);
        item.addProperty("numOfTenant", contract.numOfTenant);
        item.add("product", product);
        item.add("landlord", landlord);
        item.add("tenant", person(contract.tenant));
        return item;
    }

    private static JsonObject person(BackendState.User user) {
        JsonObject person = new JsonObject();
        person.addProperty("userId", user.userId);
        person.addProperty("userUuid", user.uuid);
        person.addProperty("firstname", user.firstname);
        person.addProperty("lastname", user.lastname);
        person.addProperty("avatar", "");
        person.addProperty("imid", "im-" + user.uuid);
        person.addProperty("phoneMobile", user.phone);
        return person;
    }

    private static String utc(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static LongRent.Contract own(BackendState state, BackendServer.Request request, String orderUuid) {
        LongRent.Contract contract = orderUuid == null ? null : state.longRent.contract(orderUuid);
        return contract != null && contract.tenant == state.userOf(request.token) ? contract : null;
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
