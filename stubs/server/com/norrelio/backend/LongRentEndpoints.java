package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Long-rent viewings and a house's price detail (and the user and IM look-ups their screens make). */
final class LongRentEndpoints {

    static void register(final BackendServer server) {
        final BackendState state = server.state;
        final Houses houses = state.houses;
        final LongRent longRent = state.longRent;

        // Any user's public profile; a landlord's carries the landlord's names and badges.
        server.route("GET", "/api/user/info/*", request -> {
            BackendState.User user = state.user(request.param(0));
            if (user == null) {
                return BackendServer.reply(404, "No such user.");
            }
            Houses.Landlord landlord = houses.landlord(user.uuid);
            JsonObject profile = new JsonObject();
            profile.addProperty("user_id", user.userId);
            profile.addProperty("userUuid", user.uuid);
            profile.addProperty("imid", user.imId);
            // the IM password only in the user's own profile
            if (user == state.userOf(request.token)) {
                profile.addProperty("imPasswd", user.imPassword);
            }
            profile.addProperty("alias", landlord != null ? landlord.alias() : user.alias);
            profile.addProperty("firstname", landlord != null ? landlord.firstname : user.firstname);
            profile.addProperty("lastname", landlord != null ? landlord.lastname : user.lastname);
            profile.addProperty("email", user.email);
            profile.addProperty("gender", user.gender);
            profile.addProperty("birthday", user.birthday);
            profile.addProperty("countryPhoneCode", user.countryPhoneCode);
            profile.addProperty("phoneMobile", user.phone);
            profile.addProperty("motto", user.motto);
            profile.addProperty("cdate", user.cdate);
            profile.addProperty("realNameBadge", landlord != null ? landlord.realNameBadge : 0);
            profile.addProperty("proCertBadge", landlord != null ? landlord.proCertBadge : 0);
            profile.addProperty("realNameStatus", user.realNameStatus);
            profile.addProperty("realProfessionalStatus", "0");
            JsonObject results = new JsonObject();
            results.add("user", profile);
            JsonArray images = new JsonArray();
            if (landlord != null && !landlord.photo.isEmpty()) {
                images.add(landlord.photo);
            } else if (!user.avatar.isEmpty()) {
                images.add(server.url() + "api/user/avatar/" + user.avatar);
            }
            results.add("imageUrl", images);
            // One's own profile carries one's member (referral) code.
            if (user == state.userOf(request.token)) {
                results.addProperty("qrcode", state.referrals.member(user).code);
            }
            JsonObject reply = BackendServer.ok();
            reply.add("results", results);
            return reply;
        });

        // A user's IM account (the chat's session id).
        server.route("GET", "/api/im/info/*", request -> {
            BackendState.User user = state.user(request.param(0));
            if (user == null) {
                return BackendServer.reply(404, "No such user.");
            }
            JsonObject reply = BackendServer.ok();
            reply.addProperty("voipAccount", user.imId);
            if (user == state.userOf(request.token)) {
                reply.addProperty("voipPwd", user.imPassword);
            }
            return reply;
        });
        // The signed-in user's IM account (kept since the account was made).
        server.route("POST", "/api/im/createid", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null || !user.uuid.equals(request.form().get("userUuid"))) {
                return BackendServer.reply(401, "Please sign in.");
            }
            JsonObject reply = BackendServer.ok();
            reply.addProperty("Account", user.imId);
            reply.addProperty("Password", user.imPassword);
            return reply;
        });

        // A long-rent house's price detail: its monthly rent as one tier, the deposit (months of
        // rent), the monthly fees and the months a rent covers from its agreement, and the down
        // payment the booking asks for (one month, as the pre-order does).
        server.route("GET", "/api/longRent/productPaymentDetails/*", request -> {
            Houses.House house = houses.house(request.param(0));
            if (house == null || !house.longRent) {
                return BackendServer.reply(404, "This house is not on offer.");
            }
            ListingEndpoints.Listing listing = state.listings.get(house.uuid);
            JsonObject agreement = listing != null && listing.contract != null && listing.contract.isJsonObject()
                    ? listing.contract.getAsJsonObject() : new JsonObject();
            JsonArray rent = new JsonArray();
            rent.add(charge("range", 1, house.price));
            JsonArray extras = new JsonArray();
            double monthly = house.price;
            String[] fees = {"managementFee", "tvFee", "internetFee", "waterFee", "electricityFee", "gasFee"};
            int[] types = {102, 104, 105, 106, 107, 108};
            for (int i = 0; i < fees.length; i++) {
                double fee = number(agreement, fees[i], 0);
                if (fee > 0) {
                    extras.add(charge("type", types[i], fee));
                    monthly += fee;
                }
            }
            int months = (int) number(agreement, "rentPriceUnit", 1);
            JsonArray total = new JsonArray();
            total.add(charge("range", 0, monthly * months));
            JsonObject result = new JsonObject();
            result.add("rent", rent);
            result.addProperty("deposit", number(agreement, "depositAmount", 0));
            result.add("extraCharges", extras);
            result.addProperty("newUserDiscount", 0);
            result.add("totalCharge", total);
            result.addProperty("downPayment", house.price);
            result.addProperty("rentPriceUnit", months);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        // Ask for a viewing.
        server.route("POST", "/api/longRent/book", request -> {
            BackendState.User tenant = state.userOf(request.token);
            if (tenant == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            JsonObject body = request.json();
            Houses.House house = byId(houses, body.has("productID") ? body.get("productID").getAsInt() : -1);
            if (house == null || !house.onSale) {
                return BackendServer.reply(404, "This house is not on offer.");
            }
            if (!body.has("isAgree") || !body.get("isAgree").getAsBoolean()) {
                return BackendServer.reply(400, "Please agree to the terms.");
            }
            if (longRent.appointmentOf(tenant, house) != null) {
                return BackendServer.reply(409, "You already asked to view this house.");
            }
            LongRent.Appointment appointment = longRent.addAppointment(tenant, house);
            appointment.tenantName = string(body, "tenantName");
            appointment.gender = body.has("gender") ? body.get("gender").getAsInt() : 0;
            appointment.orderDate = dateTime(string(body, "orderDate"));
            appointment.startLivingDate = string(body, "startLivingDate");
            appointment.endLivingDate = string(body, "endLivingDate");
            appointment.people = body.has("people") ? body.get("people").getAsInt() : 1;
            appointment.smoke = body.has("smoke") && body.get("smoke").getAsBoolean();
            appointment.pets = body.has("pets") && body.get("pets").getAsBoolean();
            appointment.requireInfo = string(body, "requireInfo");
            appointment.groupId = body.has("groupID") ? body.get("groupID").getAsInt() : 0;
            JsonObject reply = BackendServer.ok();
            reply.addProperty("bookID", appointment.bookId);
            return reply;
        });

        // One viewing, as its detail page shows it.
        server.route("GET", "/api/longRent/book", request -> {
            LongRent.Appointment appointment = own(state, request);
            if (appointment == null) {
                return BackendServer.reply(404, "No such viewing.");
            }
            Houses.Landlord landlord = appointment.house.landlord;
            JsonObject info = new JsonObject();
            info.addProperty("bookID", appointment.bookId);
            info.addProperty("landlordID", landlord.user.userId);
            info.addProperty("landlordUUID", landlord.user.uuid);
            info.addProperty("landlordReal", landlord.realNameBadge);
            info.addProperty("landlordRealCert", landlord.proCertBadge);
            info.addProperty("landlordFirstName", landlord.firstname);
            info.addProperty("landlordLastName", landlord.lastname);
            info.addProperty("landlordCountry", landlord.country);
            info.addProperty("productID", appointment.house.productId);
            info.addProperty("groupID", appointment.groupId);
            info.addProperty("orderDate", appointment.orderDate);
            info.addProperty("livingDate", appointment.startLivingDate);
            info.addProperty("endLivingDate", appointment.endLivingDate);
            info.addProperty("people", appointment.people);
            info.addProperty("smoke", appointment.smoke ? 1 : 0);
            info.addProperty("pets", appointment.pets ? 1 : 0);
            info.addProperty("requireInfo", appointment.requireInfo);
            info.addProperty("landlordImageUrl", landlord.photo);
            double rank = 0;
            for (Houses.Comment comment : landlord.comments) {
                rank += comment.rank / landlord.comments.size();
            }
            info.addProperty("landlordRank", rank);
            JsonObject reply = BackendServer.ok();
            reply.add("bookInfo", info);
            return reply;
        });

        // Move a viewing to another time; it is booked again.
        server.route("PUT", "/api/longRent/book", request -> {
            LongRent.Appointment appointment = own(state, request);
            if (appointment == null) {
                return BackendServer.reply(404, "No such viewing.");
            }
            if (appointment.statusId == 12) {
                return BackendServer.reply(400, "This viewing was cancelled.");
            }
            appointment.orderDate = dateTime(string(request.json(), "orderDate"));
            appointment.statusId = 9;
            return BackendServer.ok();
        });

        server.route("DELETE", "/api/longRent/book", request -> {
            LongRent.Appointment appointment = own(state, request);
            if (appointment == null) {
                return BackendServer.reply(404, "No such viewing.");
            }
            appointment.statusId = 12;
            return BackendServer.ok();
        });

        // The tenant's viewings in one month: live ones and cancelled ones.
        server.route("GET", "/api/longRent/bookManage", request -> {
            BackendState.User tenant = state.userOf(request.token);
            if (tenant == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            String month = String.format("%04d-%02d", Integer.parseInt(request.query.get("year")),
                    Integer.parseInt(request.query.get("month")));
            JsonArray success = new JsonArray();
            JsonArray cancelled = new JsonArray();
            for (LongRent.Appointment appointment : longRent.appointments) {
                if (appointment.tenant == tenant && appointment.orderDate.startsWith(month)) {
                    (appointment.statusId == 12 ? cancelled : success).add(bookInfo(appointment));
                }
            }
            JsonObject lists = new JsonObject();
            lists.add("Success", success);
            lists.add("Cancele", cancelled);
            JsonObject reply = BackendServer.ok();
            reply.add("bookListInfo", lists);
            return reply;
        });
    }

    private static Houses.House byId(Houses houses, int productId) {
        for (Houses.House house : houses.onSale()) {
            if (house.productId == productId) {
                return house;
            }
        }
        return null;
    }

    /** A house's page tells its viewer of their live viewing of it (isWatchProduct). */
    static void addViewerState(JsonObject product, BackendState state, Houses.House house, String token) {
        LongRent.Appointment appointment = state.longRent.appointmentOf(state.userOf(token), house);
        if (appointment != null) {
            JsonObject watch = new JsonObject();
            watch.addProperty("statusID", appointment.statusId);
            watch.addProperty("bookID", appointment.bookId);
            product.add("isWatchProduct", watch);
        }
    }

    /** The viewing a bookID (query or body) names, if it is the caller's (the house's landlord may read it too). */
    private static LongRent.Appointment own(BackendState state, BackendServer.Request request) {
        String id = request.query.get("bookID");
        JsonObject body = request.json();
        int bookId = id != null ? Integer.parseInt(id) : body.has("bookID") ? body.get("bookID").getAsInt() : -1;
        LongRent.Appointment appointment = state.longRent.appointment(bookId);
        BackendState.User user = state.userOf(request.token);
        boolean landlordReads = request.method.equals("GET") && appointment != null && appointment.house.landlord.user == user;
        return appointment != null && (appointment.tenant == user || landlordReads) ? appointment : null;
    }

    private static JsonObject bookInfo(LongRent.Appointment appointment) {
        Houses.House house = appointment.house;
        JsonObject product = productInfo(house);
        product.addProperty("onSell", house.onSale);
        product.addProperty("cannotProvide", false);
        JsonObject info = new JsonObject();
        info.addProperty("bookID", appointment.bookId);
        info.addProperty("landlordID", house.landlord.user.userId);
        info.add("productInfo", product);
        info.addProperty("groupID", appointment.groupId);
        info.addProperty("orderDate", appointment.orderDate);
        info.addProperty("statusID", appointment.statusId);
        return info;
    }

    /** The app sends "yyyy-MM-dd HH:mm:ss" or "yyyy/MM/dd HH:mm:ss"; kept in the first form. */
    private static String dateTime(String text) {
        return text == null ? null : text.replace('/', '-');
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    /** A price line: {key: code, price}. */
    private static JsonObject charge(String key, int code, double price) {
        JsonObject line = new JsonObject();
        line.addProperty(key, code);
        line.addProperty("price", price);
        return line;
    }

    /** A number the agreement holds, or the given one when it holds none (0 counts as none). */
    private static double number(JsonObject agreement, String name, double none) {
        double value = agreement.has(name) && agreement.get(name).isJsonPrimitive() ? agreement.get(name).getAsDouble() : 0;
        return value > 0 ? value : none;
    }

    /** A house as the viewing replies carry it. */
    static JsonObject productInfo(Houses.House house) {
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
        return product;
    }
}
