package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the backend's landlord side of long-rent signing and for the landlord's contract
 * document archive, on the bookings {@link LongRent} keeps: the order's detail, agreeing to rent
 * (28 → 32) or rejecting (28 → 30), marking an ended order read, and the documents of each of
 * the landlord's properties (upload, list, download, delete). The order's own contract and its
 * written agreement are {@link LongRentContractEndpoints}', shared with the tenant.
 */
public final class LongRentSigningEndpoints {

    /** One archived document of a property: its upload's form fields, "name", "size" and "cdate". */
    public final List<JsonObject> documents = new CopyOnWriteArrayList<JsonObject>();

    void register(final BackendServer server) {
        final BackendState state = server.state;

        server.route("GET", "/api/longRent/landlord/orderDetail/*", request -> {
            LongRent.Contract contract = landlordsOrder(state, request, request.param(0));
            if (contract == null) {
                return BackendServer.reply(404, "No such order.");
            }
            JsonObject item = LongRentContractEndpoints.contract(state, contract);
            JsonObject agreement = new JsonObject();
            agreement.addProperty("contractID", contract.agreement == null ? "0" : contract.orderUuid);
            agreement.addProperty("bargaining", 0);
            JsonObject result = new JsonObject();
            result.addProperty("orderUuid", contract.orderUuid);
            result.addProperty("startDate", contract.startDate);
            result.addProperty("endDate", contract.endDate);
            result.addProperty("timeOfPayment", utc(contract.orderMdate));
            result.addProperty("numOfTenant", contract.numOfTenant);
            result.add("agreement", agreement);
            result.add("product", item.get("product"));
            result.add("tenant", item.get("tenant"));
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        server.route("PUT", "/api/longRent/agreedToRent", request -> moveOn(state, request, 28, 32));
        server.route("PUT", "/api/longRent/landlord/rejectOrder", request -> moveOn(state, request, 28, 30));

        // The tenant or the landlord read an order's end: it goes to that side's finished lists.
        server.route("PUT", "/api/longRent/realizeStatusChange", request -> {
            Map<String, String> form = request.form();
            LongRent.Contract contract = state.longRent.contract(form.get("orderUUID"));
            BackendState.User user = state.userOf(request.token);
            if (contract == null || user == null) {
                return BackendServer.reply(404, "No such order.");
            }
            if ("landlord".equals(form.get("userType")) && contract.house.landlord.user == user) {
                contract.providerRealizeStatus = 1;
            } else if ("tenant".equals(form.get("userType")) && contract.tenant == user) {
                contract.buyerRealizeStatus = 1;
            } else {
                return BackendServer.reply(404, "No such order.");
            }
            return BackendServer.ok();
        });

        // Uploads of a property's document ("contract") are kept here; the others go on.
        final BackendServer.Endpoint otherUploads = server.endpoint("POST", "/api/file/uploads");
        server.route("POST", "/api/file/uploads", request -> {
            Map<String, String> fields = new LinkedHashMap<String, String>();
            List<String[]> files = new ArrayList<String[]>();
            LongRentContractEndpoints.multipart(request.body, fields, files);
            String type = fields.get("type");
            if (!"contract".equals(type)) {
                return otherUploads.handle(request);
            }
            BackendState.User user = state.userOf(request.token);
            if (user == null || !ownsProperty(state, user, fields.get("propertyUuid"))) {
                return BackendServer.reply(404, "No such property.");
            }
            JsonArray added = new JsonArray();
            for (String[] each : files) {
                JsonObject kept = new JsonObject();
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    kept.addProperty(field.getKey(), field.getValue());
                }
                kept.addProperty("name", each[0]);
                kept.addProperty("size", Math.max(1, each[1].length() / 1024) + "kb");
                kept.addProperty("content", each[1]);
                kept.addProperty("cdate", iso(new Date()));
                documents.add(kept);
                JsonObject file = new JsonObject();
                file.addProperty("name", each[0]);
                file.addProperty("fileUuid", each[0]);
                file.addProperty("path", fields.get("propertyUuid") + "/" + each[0]);
                added.add(file);
            }
            return BackendServer.uploaded(added, new JsonArray());
        });

        // The landlord's properties, each with its documents by kind.
        server.route("GET", "/api/user/contract/*", request -> {
            BackendState.User user = state.userOf(request.token);
            Houses.Landlord landlord = user == null ? null : state.houses.landlord(user.uuid);
            JsonArray results = new JsonArray();
            for (Houses.House house : landlord == null ? new ArrayList<Houses.House>() : state.houses.housesOf(landlord)) {
                JsonObject contract = new JsonObject();
                for (String category : new String[]{"sells", "money", "appointment", "certification"}) {
                    contract.add(category, new JsonArray());
                }
                for (JsonObject kept : documents) {
                    if (house.propertyUuid.equals(text(kept, "propertyUuid")) && contract.has(text(kept, "category"))) {
                        contract.getAsJsonArray(text(kept, "category")).add(document(server, kept));
                    }
                }
                JsonArray images = new JsonArray();
                for (String photo : house.photos) {
                    images.add(photo);
                }
                JsonObject result = new JsonObject();
                result.addProperty("landlord_uuid", user.uuid);
                result.addProperty("product_uuid", house.uuid);
                result.addProperty("property_uuid", house.propertyUuid);
                result.add("imageUrl", images);
                result.addProperty("name", house.name);
                result.addProperty("property_type", house.propertyType);
                result.addProperty("room_type", house.roomType);
                result.addProperty("city", house.city);
                result.addProperty("district", house.district);
                result.add("contract", contract);
                results.add(result);
            }
            JsonObject reply = BackendServer.ok();
            reply.add("result", results);
            return reply;
        });

        // A listed property's documents, as its preview shows them, include the ones kept here.
        final BackendServer.Endpoint listingDocuments = server.endpoint("GET", "/api/shop/contract/*/*");
        server.route("GET", "/api/shop/contract/*/*", request -> {
            JsonObject reply = listingDocuments.handle(request);
            JsonObject contract = reply.getAsJsonObject("contract");
            for (JsonObject kept : documents) {
                if (contract != null && text(kept, "propertyUuid").equals(request.param(1)) && contract.has(text(kept, "category"))) {
                    contract.getAsJsonArray(text(kept, "category")).add(document(server, kept));
                }
            }
            return reply;
        });

        // A property's document by its path; other files go on.
        final BackendServer.Endpoint otherFiles = server.endpoint("GET", "/api/file/*/*");
        server.route("GET", "/api/file/*/*", request -> {
            for (JsonObject kept : documents) {
                if (text(kept, "name").equals(request.param(1)) && text(kept, "propertyUuid").equals(request.param(0))) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty(BackendServer.HTML_BODY, text(kept, "content"));
                    return reply;
                }
            }
            return otherFiles.handle(request);
        });

        // A property's appointment or certificate of one kind is deleted.
        server.route("DELETE", "/api/file", request -> {
            JsonObject body = request.json();
            BackendState.User user = state.userOf(request.token);
            if (user == null || !ownsProperty(state, user, text(body, "propertyUuid"))) {
                return BackendServer.reply(404, "No such property.");
            }
            boolean removed = false;
            for (JsonObject kept : documents) {
                if (text(kept, "propertyUuid").equals(text(body, "propertyUuid")) && text(kept, "category").equals(text(body, "category"))
                        && text(kept, "subCategory").equals(text(body, "subCategory"))) {
                    removed |= documents.remove(kept);
                }
            }
            return removed ? BackendServer.ok() : BackendServer.reply(404, "No such document.");
        });
    }

    private static JsonObject document(BackendServer server, JsonObject kept) {
        String path = text(kept, "propertyUuid") + "/" + text(kept, "name");
        JsonObject document = new JsonObject();
        document.addProperty("type", text(kept, "subCategory"));
        document.addProperty("year", kept.has("year") && !text(kept, "year").isEmpty() ? Integer.parseInt(text(kept, "year")) : Calendar.getInstance().get(Calendar.YEAR));
        // the name without its extension, which comes apart
        document.addProperty("name", text(kept, "name").replaceAll("\\.[^.]*$", ""));
        document.addProperty("cdate", text(kept, "cdate"));
        document.addProperty("size", text(kept, "size"));
        document.addProperty("path", path);
        document.addProperty("previewPath", server.url() + "api/file/" + path);
        document.addProperty("ext", text(kept, "name").replaceAll(".*\\.", ""));
        document.addProperty("status", 6);
        document.addProperty("expirtyDate", text(kept, "expiryDate"));
        document.addProperty("licenseID", text(kept, "licenseID"));
        return document;
    }

    private static JsonObject moveOn(BackendState state, BackendServer.Request request, int from, int to) {
        LongRent.Contract contract = landlordsOrder(state, request, text(request.json(), "orderUUID"));
        if (contract == null || contract.status != from) {
            return BackendServer.reply(404, "No such order waiting for you.");
        }
        contract.status = to;
        contract.orderMdate = new Date();
        return BackendServer.ok();
    }

    private static LongRent.Contract landlordsOrder(BackendState state, BackendServer.Request request, String orderUuid) {
        LongRent.Contract contract = orderUuid == null ? null : state.longRent.contract(orderUuid);
        return contract != null && contract.house.landlord.user == state.userOf(request.token) ? contract : null;
    }

    private static boolean ownsProperty(BackendState state, BackendState.User user, String propertyUuid) {
        Houses.Landlord landlord = state.houses.landlord(user.uuid);
        for (Houses.House house : landlord == null ? new ArrayList<Houses.House>() : state.houses.housesOf(landlord)) {
            if (house.propertyUuid.equals(propertyUuid)) {
                return true;
            }
        }
        return false;
    }

    private static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String utc(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
