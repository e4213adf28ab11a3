/*
 * Keeps long-rent bookings as mutable LongRent.Contract objects in the shared BackendState and
 * answers requests about them, advancing a numeric status on each step. A booking starts at 25 and
 * ends as 26 if it runs past its orderTdate. The expire helper applies that lapse lazily on each
 * lookup, so a read can change a status. Paying at 25 gives 28, and paying at 32 gives 35. The
 * landlord's confirmation of uploaded files gives 37, and the tenant's after it gives 38. The bill
 * helper and the list item both show the first rent less the down payment. They take the stored
 * bill when the first-rent route has saved one, and otherwise rebuild it from the agreement.
 */
package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Long-rent booking and contracts ({@link LongRent.Contract}), for the tenant and the landlord.
 * The booking shares the order paths with the short stay (pre-order, guests, payment number,
 * completion, order lists and details), the agreement its path with the listing's, the written
 * contract the upload path: a long-rent house, order or contract is answered here, anything else
 * by the endpoint registered before (so this registers after those).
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
            if (contract.status != 25 && contract.status != 32) {
                return BackendServer.reply(404, "No such order.");
            }
            contract.esafe = "ESAFE-" + contract.orderUuid + "-" + contract.status;
            JsonObject result = new JsonObject();
            result.addProperty("esafeUUID", contract.esafe);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        // The gateway paid: a down payment moves the booking to the landlord (28), a first rent to
        // the written contract (35).
        final BackendServer.Endpoint shortComplete = server.endpoint("POST", "/api/order/complete");
        server.route("POST", "/api/order/complete", request -> {
            String esafe = string(request.json(), "esafeUUID");
            for (LongRent.Contract contract : longRent.contracts) {
                if (esafe.equals(contract.esafe) && contract.tenant == state.userOf(request.token)) {
                    if (contract.status != 25 && contract.status != 32) {
                        return BackendServer.reply(404, "No such payment.");
                    }
                    contract.status = contract.status == 25 ? 28 : 35;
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

        // Before paying the booking just ends (26); after paying the down payment is refunded (29);
        // after the landlord agreed it is cancelled (31).
        server.route("PUT", "/api/longRent/tenant/cancelReservation", request -> {
            LongRent.Contract contract = own(state, request, request.form().get("orderUUID"));
            if (contract == null || expire(contract) || (contract.status != 25 && contract.status != 28 && contract.status != 32)) {
                return BackendServer.reply(404, "No such booking.");
            }
            contract.status = contract.status == 25 ? 26 : contract.status == 28 ? 29 : 31;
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
                    contracts.add(contract(state, contract));
                }
            }
            JsonObject result = new JsonObject();
            result.add("contracts", contracts);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        contractRoutes(server);
        orderRoutes(server);
    }

    /**
     * The contract steps after the landlord agreed: the agreement by order (the landlord saves it,
     * both sides read it), the tenant's contract data and first rent, and the written contract the
     * landlord uploads and both sides confirm (the landlord first, 37, then the tenant: signed, 38).
     */
    private static void contractRoutes(final BackendServer server) {
        final BackendState state = server.state;

        final BackendServer.Endpoint listingAgreement = server.endpoint("GET", "/api/longRent/rentContract");
        server.route("GET", "/api/longRent/rentContract", request -> {
            String orderUuid = request.query.get("orderUUID");
            if (orderUuid == null) {
                return listingAgreement.handle(request);
            }
            LongRent.Contract contract = party(state, request, orderUuid);
            JsonObject agreement = contract == null ? null : agreement(state, contract);
            if (agreement == null) {
                return BackendServer.reply(404, "No agreement for this order.");
            }
            JsonObject reply = BackendServer.ok();
            reply.addProperty("orderUUID", contract.orderUuid);
            reply.addProperty("productID", contract.house.productId);
            reply.add("contractContent", agreement);
            return reply;
        });
        for (String method : new String[] {"POST", "PUT"}) {
            final BackendServer.Endpoint listingSave = server.endpoint(method, "/api/longRent/rentContract");
            server.route(method, "/api/longRent/rentContract", request -> {
                JsonObject body = request.json();
                if (string(body, "orderUUID").isEmpty()) {
                    return listingSave.handle(request);
                }
                LongRent.Contract contract = party(state, request, string(body, "orderUUID"));
                if (contract == null || contract.house.landlord.user != state.userOf(request.token) || !body.has("contractContent")) {
                    return BackendServer.reply(404, "No such contract.");
                }
                contract.agreement = body.getAsJsonObject("contractContent");
                return BackendServer.ok();
            });
        }

        server.route("GET", "/api/longRent/contactInfo/*", request -> {
            LongRent.Contract contract = own(state, request, request.param(0));
            if (contract == null) {
                return BackendServer.reply(404, "No such order.");
            }
            JsonObject sent = contract.contactInfo != null ? contract.contactInfo : new JsonObject();
            JsonObject result = new JsonObject();
            result.addProperty("numOfTenant", contract.numOfTenant);
            result.addProperty("startDate", contract.startDate);
            result.addProperty("endDate", contract.endDate);
            result.addProperty("name", contract.consumerName);
            result.addProperty("countryPhoneCode", sent.has("countryPhoneCode") ? sent.get("countryPhoneCode").getAsInt() : contract.tenant.countryPhoneCode);
            result.addProperty("licenseID", string(sent, "licenseID"));
            result.addProperty("mobilePhone", contract.mobilePhone);
            result.addProperty("email", contract.email);
            for (String key : new String[] {"residentAddress", "mailingAddress"}) {
                JsonObject given = sent.has(key) ? sent.getAsJsonObject(key) : new JsonObject();
                JsonObject address = new JsonObject();
                for (String part : new String[] {"country", "city", "district", "road", "number", "floor", "dash"}) {
                    address.addProperty(part, string(given, part));
                }
                result.add(key, address);
            }
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        server.route("PUT", "/api/longRent/contactInfo", request -> {
            JsonObject body = request.json();
            LongRent.Contract contract = own(state, request, string(body, "orderUUID"));
            if (contract == null || contract.status != 32) {
                return BackendServer.reply(404, "No contract data is due for this order.");
            }
            if (string(body, "name").isEmpty() || string(body, "licenseID").isEmpty() || string(body, "mobilePhone").isEmpty()) {
                return BackendServer.reply(418, "Please fill in the contract data.");
            }
            contract.contactInfo = body;
            contract.consumerName = string(body, "name");
            contract.mobilePhone = string(body, "mobilePhone");
            contract.email = string(body, "email");
            return BackendServer.ok();
        });

        server.route("GET", "/api/longRent/firstRent/*", request -> {
            LongRent.Contract contract = own(state, request, request.param(0));
            if (contract == null || contract.status != 32) {
                return BackendServer.reply(404, "No first rent is due for this order.");
            }
            JsonObject result = new JsonObject();
            result.addProperty("isNew", newTenant(state, contract) ? 1 : 0);
            result.addProperty("downPayment", contract.downPayment);
            result.add("firstRentDetail", firstRent(state, contract));
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        // The first rent as the tenant will pay it: the bill of the agreement, a new tenant's tenth
        // of a month's rent off (type 150) if taken, less the down payment already paid.
        server.route("POST", "/api/longRent/firstRentDetail", request -> {
            JsonObject body = request.json();
            LongRent.Contract contract = own(state, request, string(body, "orderUUID"));
            if (contract == null || contract.status != 32) {
                return BackendServer.reply(404, "No first rent is due for this order.");
            }
            if (contract.contactInfo == null) {
                return BackendServer.reply(418, "Please fill in the contract data first.");
            }
            JsonArray bill = firstRent(state, contract);
            double discount = 0;
            if (body.has("billDetail") && body.get("billDetail").isJsonArray()) {
                for (JsonElement line : body.getAsJsonArray("billDetail")) {
                    if (number(line.getAsJsonObject(), "type") == 150) {
                        discount += number(line.getAsJsonObject(), "price") * number(line.getAsJsonObject(), "qty");
                    }
                }
            }
            double rent = number(bill.get(0).getAsJsonObject(), "price");
            if (discount != 0 && (!newTenant(state, contract) || -discount != Math.round(0.1f * rent))) {
                return BackendServer.reply(418, "This discount does not apply.");
            }
            bill.add(line(150, discount, 1));
            double total = due(bill, contract);
            if (Math.abs(total - number(body, "totalAmount")) > 0.005) {
                return BackendServer.reply(418, "The bill has changed; please check it again.");
            }
            contract.firstRentBill = bill;
            contract.firstRentTotal = total;
            contract.firstRentCdate = new Date();
            contract.esafe = "ESAFE-" + contract.orderUuid + "-" + contract.status;
            JsonObject reply = BackendServer.ok();
            reply.addProperty("esafeUUID", contract.esafe);
            return reply;
        });

        server.route("GET", "/api/longRent/writtenContract", request -> {
            LongRent.Contract contract = party(state, request, request.query.get("orderUUID"));
            if (contract == null) {
                return BackendServer.reply(404, "No such contract.");
            }
            JsonArray files = new JsonArray();
            for (LongRent.WrittenFile file : contract.writtenFiles) {
                JsonObject item = new JsonObject();
                item.addProperty("originalName", file.originalName);
                item.addProperty("pathMd5", file.pathMd5);
                item.addProperty("fileUuid", file.fileUuid);
                JsonObject ext = new JsonObject();
                ext.addProperty("name", file.ext());
                item.add("ext", ext);
                files.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("files", files);
            result.addProperty("lastFileDate", contract.lastFileDate == null ? "" : iso(contract.lastFileDate));
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        server.route("PUT", "/api/longRent/confirmWrittenContract", request -> {
            Map<String, String> form = request.form();
            LongRent.Contract contract = party(state, request, form.get("orderUUID"));
            BackendState.User user = state.userOf(request.token);
            if (contract != null && "landlord".equals(form.get("userType")) && user == contract.house.landlord.user) {
                if ((contract.status != 35 && contract.status != 37) || contract.writtenFiles.isEmpty()) {
                    return BackendServer.reply(418, "Please upload the written contract first.");
                }
                contract.landlordConfirmed = true;
                contract.status = 37;
                contract.orderMdate = new Date();
                return BackendServer.ok();
            }
            if (contract != null && "tenant".equals(form.get("userType")) && user == contract.tenant) {
                if (contract.status != 37 || !contract.landlordConfirmed) {
                    return BackendServer.reply(418, "The landlord has not sent the written contract yet.");
                }
                contract.status = 38;
                contract.orderMdate = new Date();
                return BackendServer.ok();
            }
            return BackendServer.reply(404, "No such contract.");
        });

        // The landlord's written contract: new files are added, removed ones dropped, all put in
        // the order given (metaInfo: addFiles, deleteFiles, order); the landlord confirms it after.
        final BackendServer.Endpoint otherUploads = server.endpoint("POST", "/api/file/uploads");
        server.route("POST", "/api/file/uploads", request -> {
            Map<String, String> fields = new LinkedHashMap<String, String>();
            List<String[]> files = new ArrayList<String[]>();
            multipart(request.body, fields, files);
            if (!"long_rental_contract".equals(fields.get("type"))) {
                return otherUploads.handle(request);
            }
            LongRent.Contract contract = party(state, request, fields.get("orderUuid"));
            if (contract == null || contract.house.landlord.user != state.userOf(request.token)
                    || (contract.status != 35 && contract.status != 37)) {
                return BackendServer.reply(404, "No such contract.");
            }
            JsonObject meta = fields.containsKey("metaInfo") ? JsonParser.parseString(fields.get("metaInfo")).getAsJsonObject() : new JsonObject();
            Map<String, LongRent.WrittenFile> byKey = new LinkedHashMap<String, LongRent.WrittenFile>();
            for (LongRent.WrittenFile file : contract.writtenFiles) {
                byKey.put(file.path(), file);
            }
            JsonArray deleted = new JsonArray();
            if (meta.has("deleteFiles")) {
                for (JsonElement path : meta.getAsJsonArray("deleteFiles")) {
                    if (byKey.remove(path.getAsString()) != null) {
                        deleted.add(path.getAsString());
                    }
                }
            }
            JsonArray added = new JsonArray();
            for (String[] file : files) {
                LongRent.WrittenFile written = new LongRent.WrittenFile(file[0], file[1]);
                byKey.put(file[0], written);
                JsonObject item = new JsonObject();
                item.addProperty("name", written.originalName);
                item.addProperty("fileUuid", written.fileUuid);
                item.addProperty("path", written.path());
                item.addProperty("pathMd5", written.pathMd5);
                added.add(item);
            }
            List<LongRent.WrittenFile> ordered = new ArrayList<LongRent.WrittenFile>();
            if (meta.has("order")) {
                List<JsonObject> order = new ArrayList<JsonObject>();
                for (JsonElement each : meta.getAsJsonArray("order")) {
                    order.add(each.getAsJsonObject());
                }
                order.sort((a, b) -> Double.compare(number(a, "order"), number(b, "order")));
                for (JsonObject each : order) {
                    LongRent.WrittenFile file = byKey.remove(string(each, "fileUuid"));
                    if (file != null) {
                        ordered.add(file);
                    }
                }
            }
            ordered.addAll(byKey.values());
            contract.writtenFiles.clear();
            contract.writtenFiles.addAll(ordered);
            contract.lastFileDate = new Date();
            contract.landlordConfirmed = false;
            return BackendServer.uploaded(added, deleted);
        });

        // A written contract's file, for the contract's tenant and landlord ("/3" asks for a
        // smaller picture: the file as it is).
        final BackendServer.Endpoint otherFiles = server.endpoint("GET", "/api/file/*/*");
        BackendServer.Endpoint download = request -> {
            String path = request.param(0) + "/" + request.param(1);
            BackendState.User user = state.userOf(request.token);
            for (LongRent.Contract contract : state.longRent.contracts) {
                for (LongRent.WrittenFile file : contract.writtenFiles) {
                    if (file.path().equals(path) && (user == contract.tenant || user == contract.house.landlord.user)) {
                        JsonObject reply = new JsonObject();
                        reply.addProperty(BackendServer.HTML_BODY, file.content);
                        return reply;
                    }
                }
            }
            return otherFiles.handle(request);
        };
        server.route("GET", "/api/file/*/*", download);
        server.route("GET", "/api/file/*/*/*", download);
    }

    /**
     * Long-rent bookings in the tenant's order lists (live ones in progress, the others
     * completed, newest first, after the short stays) and answered by order number.
     */
    private static void orderRoutes(final BackendServer server) {
        final BackendState state = server.state;
        for (final boolean live : new boolean[] {true, false}) {
            final String path = live ? "/api/order/list/tenant/ordering" : "/api/order/list/tenant/complete";
            final BackendServer.Endpoint shortList = server.endpoint("GET", path);
            server.route("GET", path, request -> {
                JsonObject reply = shortList.handle(request);
                BackendState.User tenant = state.userOf(request.token);
                List<LongRent.Contract> contracts = new ArrayList<LongRent.Contract>(state.longRent.contracts);
                Collections.reverse(contracts);
                for (LongRent.Contract contract : contracts) {
                    if (contract.tenant == tenant) {
                        expire(contract);
                        if (contract.live() == live) {
                            reply.getAsJsonArray("result").add(OrderEndpoints.item(contract.house, contract.orderUuid, contract.status, contract.startDate));
                        }
                    }
                }
                return reply;
            });
        }

        final BackendServer.Endpoint shortOrder = server.endpoint("GET", "/api/order");
        server.route("GET", "/api/order", request -> {
            LongRent.Contract contract = party(state, request, request.query.get("orderUuid"));
            if (contract == null) {
                return shortOrder.handle(request);
            }
            expire(contract);
            Houses.House house = contract.house;
            JsonObject info = new JsonObject();
            info.addProperty("cdate", utc(contract.created));
            info.addProperty("idStatus", contract.status);
            info.addProperty("downPayment_cdate", utc(contract.created));
            // until it is billed the first rent is due from the day the contract reached it
            info.addProperty("firstRentCdate", utc(contract.firstRentCdate != null ? contract.firstRentCdate : contract.orderMdate));
            info.addProperty("startDate", contract.startDate);
            info.addProperty("endDate", contract.endDate);
            info.addProperty("checkInTime", "15:00:00");
            info.addProperty("checkOutTime", "11:00:00");
            info.addProperty("person", contract.numOfTenant);
            info.addProperty("propertyCommentStatus", Orders.TO_RATE);
            info.addProperty("landlordCommentStatus", Orders.TO_RATE);
            info.add("buyerInfo", OrderEndpoints.person(contract.tenant.uuid, contract.tenant.firstname, contract.tenant.lastname, 0, 0));
            info.add("providerInfo", OrderEndpoints.person(house.landlord.user.uuid, house.landlord.firstname, house.landlord.lastname,
                    house.landlord.realNameBadge, house.landlord.proCertBadge));
            JsonArray contractContent = new JsonArray();
            JsonObject agreement = agreement(state, contract);
            if (agreement != null) {
                contractContent.add(agreement);
            }
            info.add("contractContent", contractContent);
            info.add("bill", bill(state, contract));
            JsonObject productInfo = new JsonObject();
            productInfo.add("product", ShopEndpoints.product(house));
            JsonObject result = new JsonObject();
            result.add("orderInfo", info);
            result.add("productInfo", productInfo);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });
    }

    /**
     * The order's bill (OrderDateResponse.Bill): the down payment (type 100) until the first rent
     * is due, then the first rent: rent and deposit, the monthly fees as additional charges, the
     * discount, and what is left after the down payment.
     */
    private static JsonObject bill(BackendState state, LongRent.Contract contract) {
        JsonArray product = new JsonArray();
        JsonArray additional = new JsonArray();
        JsonArray discount = new JsonArray();
        double total;
        if (contract.status == 35 || contract.status == 37 || contract.status == 38) {
            JsonArray lines = contract.firstRentBill != null ? contract.firstRentBill : firstRent(state, contract);
            total = firstRentDue(state, contract);
            for (JsonElement each : lines) {
                JsonObject line = each.getAsJsonObject();
                int type = (int) number(line, "type");
                JsonObject detail = new JsonObject();
                detail.addProperty("type", type);
                detail.addProperty("charge", number(line, "price"));
                detail.addProperty("count", number(line, "qty"));
                (type == 98 || type == 101 ? product : type == 150 ? discount : additional).add(detail);
            }
        } else {
            JsonObject detail = new JsonObject();
            detail.addProperty("type", 100);
            detail.addProperty("charge", contract.downPayment);
            detail.addProperty("count", 1);
            product.add(detail);
            total = contract.downPayment;
        }
        JsonObject chargeList = new JsonObject();
        chargeList.add("product", details(product));
        chargeList.add("additional", details(additional));
        chargeList.add("discount", details(discount));
        JsonObject bill = new JsonObject();
        bill.addProperty("currency", contract.house.currency);
        bill.addProperty("totalCharge", total);
        bill.add("chargeList", chargeList);
        return bill;
    }

    private static JsonObject details(JsonArray list) {
        JsonObject charges = new JsonObject();
        charges.add("detail", list);
        return charges;
    }

    /**
     * The order's agreement, else a copy of its listing's signed on the booking day (years of the
     * Republic, as the screens print them); null when the house has none.
     */
    private static JsonObject agreement(BackendState state, LongRent.Contract contract) {
        if (contract.agreement != null) {
            return contract.agreement;
        }
        ListingEndpoints.Listing listing = state.listings.get(contract.house.uuid);
        if (listing == null || listing.contract == null || !listing.contract.isJsonObject()) {
            return null;
        }
        JsonObject agreement = listing.contract.getAsJsonObject().deepCopy();
        Calendar day = Calendar.getInstance();
        day.setTime(contract.created);
        agreement.addProperty("nowYear", day.get(Calendar.YEAR) - 1911);
        agreement.addProperty("nowMonth", day.get(Calendar.MONTH) + 1);
        agreement.addProperty("nowDay", day.get(Calendar.DAY_OF_MONTH));
        agreement.addProperty("orderUUID", contract.orderUuid);
        return agreement;
    }

    /**
     * The first rent the agreement asks (FirstRentDetail: type, price, qty): a month's rent (98),
     * the deposit of so many months (101) and each monthly fee it sets (102 management, 103
     * cleaning, 104 TV, 105 internet, 106 water, 107 electricity, 108 gas); without an agreement
     * the house's price is the rent.
     */
    private static JsonArray firstRent(BackendState state, LongRent.Contract contract) {
        JsonObject agreement = agreement(state, contract);
        if (agreement == null) {
            agreement = new JsonObject();
        }
        double rent = agreement.has("rentPriceAmount") ? number(agreement, "rentPriceAmount") : contract.house.price;
        JsonArray lines = new JsonArray();
        lines.add(line(98, rent, 1));
        if (number(agreement, "depositAmount") > 0) {
            lines.add(line(101, rent, number(agreement, "depositAmount")));
        }
        String[] fees = {"managementFee", "clearanceCharge", "tvFee", "internetFee", "waterFee", "electricityFee", "gasFee"};
        for (int i = 0; i < fees.length; i++) {
            if (number(agreement, fees[i]) > 0) {
                lines.add(line(102 + i, number(agreement, fees[i]), 1));
            }
        }
        return lines;
    }

    /** The first rent left after the down payment: as billed, else as the agreement bills it. */
    private static double firstRentDue(BackendState state, LongRent.Contract contract) {
        if (contract.firstRentBill != null) {
            return contract.firstRentTotal;
        }
        return due(firstRent(state, contract), contract);
    }

    /** What the lines come to, less the down payment already paid. */
    private static double due(JsonArray lines, LongRent.Contract contract) {
        double total = -contract.downPayment;
        for (JsonElement line : lines) {
            total += number(line.getAsJsonObject(), "price") * number(line.getAsJsonObject(), "qty");
        }
        return total;
    }

    private static JsonObject line(int type, double price, double qty) {
        JsonObject line = new JsonObject();
        line.addProperty("type", type);
        line.addProperty("price", price);
        line.addProperty("qty", qty);
        return line;
    }

    /** A tenant with no other lease paid here yet is new (the first rent may take the new tenant's discount). */
    private static boolean newTenant(BackendState state, LongRent.Contract contract) {
        for (LongRent.Contract other : state.longRent.contracts) {
            if (other != contract && other.tenant == contract.tenant && (other.status == 35 || other.status == 37 || other.status == 38)) {
                return false;
            }
        }
        return true;
    }

    /** The text fields and the files (name, content) of a multipart body. */
    static void multipart(String body, Map<String, String> fields, List<String[]> files) {
        if (body == null || !body.startsWith("--") || body.indexOf("\r\n") < 0) {
            return;
        }
        String boundary = body.substring(0, body.indexOf("\r\n"));
        Pattern disposition = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
        for (String part : body.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = disposition.matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
            if (!name.find()) {
                continue;
            }
            String content = part.substring(headerEnd + 4);
            content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
            if (name.group(2) != null) {
                files.add(new String[] {name.group(2), content});
            } else {
                fields.put(name.group(1), content);
            }
        }
    }

    /** A booking whose down payment is past due ends (26); tells whether it has. */
    private static boolean expire(LongRent.Contract contract) {
        if (contract.status == 25 && contract.orderTdate.getTime() < System.currentTimeMillis()) {
            contract.status = 26;
            contract.orderMdate = new Date();
        }
        return contract.status == 26;
    }

    static JsonObject contract(BackendState state, LongRent.Contract contract) {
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
        // what the first rent asks after the down payment, as billed or as the agreement bills it
        item.addProperty("firstRent", firstRentDue(state, contract));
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

    /** The contract, if the request's user is its tenant or its house's landlord. */
    private static LongRent.Contract party(BackendState state, BackendServer.Request request, String orderUuid) {
        LongRent.Contract contract = orderUuid == null ? null : state.longRent.contract(orderUuid);
        BackendState.User user = state.userOf(request.token);
        return contract != null && user != null && (contract.tenant == user || contract.house.landlord.user == user) ? contract : null;
    }

    /** As the written contract's dates are sent: "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" (UTC). */
    private static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static double number(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
