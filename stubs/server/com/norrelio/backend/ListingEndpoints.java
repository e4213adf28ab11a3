package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The landlord's listings: a user's real-name record, a new listing (which goes on offer as a
 * house in {@link Houses}), its photos and documents (multipart uploads) and its agreement, and
 * taking a listed house off offer or putting it back.
 */
public final class ListingEndpoints {

    /** One submitted listing: the editor's request body as sent, its house, files and agreement. */
    public static final class Listing {
        public final JsonObject request;
        public final Houses.House house;
        /** Uploaded files: their form fields (type, category, subCategory, ...) and "name". */
        public final List<JsonObject> files = new ArrayList<JsonObject>();
        public JsonElement contract;
        /** The landlord's own valuation of the property, 0 until given. */
        public long valuation;

        public Listing(JsonObject request, Houses.House house) {
            this.request = request;
            this.house = house;
        }
    }

    static void register(final BackendServer server) {
        final BackendState state = server.state;
        final Houses houses = state.houses;
        final Map<String, Listing> listings = state.listings;

        // The user's real-name record: present once certification was sent (status not 0).
        server.route("GET", "/api/user/real/*", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            JsonObject result = new JsonObject();
            if (user.realNameStatus != 0) {
                JsonObject info = new JsonObject();
                info.addProperty("idUser", user.userId);
                info.addProperty("userUUID", user.uuid);
                info.addProperty("realStatus", user.realNameStatus);
                result.add("realInfo", info);
            }
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        // A new listing: the house goes on offer at once, under the signed-in landlord.
        server.route("POST", "/api/ms/launch/property", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            JsonObject body = request.json();
            Houses.Landlord landlord = houses.landlord(user.uuid);
            if (landlord == null) {
                landlord = houses.addLandlord(user, user.firstname, user.lastname);
            }
            Houses.House house = houses.addHouse(landlord, text(body, "alias"), "1m".equals(text(body, "priceUnit")),
                    Endpoints.LAT, Endpoints.LON, (int) Double.parseDouble(text(body, "price").isEmpty() ? "0" : text(body, "price")));
            house.description = text(body, "description");
            house.street = text(body, "address");
            house.propertyType = number(body, "propertyType", house.propertyType);
            house.roomType = number(body, "roomType", house.roomType);
            house.bedrooms = number(body, "bedRooms", house.bedrooms);
            house.livingRooms = number(body, "livingRooms", house.livingRooms);
            house.bathrooms = number(body, "bathRooms", house.bathrooms);
            house.singleBed = number(body, "singleBed", house.singleBed);
            house.doubleBed = number(body, "doubleBed", house.doubleBed);
            listings.put(house.uuid, new Listing(body, house));
            JsonObject reply = BackendServer.ok();
            reply.addProperty("property_uuid", house.propertyUuid);
            reply.addProperty("product_uuid", house.uuid);
            reply.addProperty("product_id", house.productId);
            return reply;
        });

        // Photos and documents of a listing; photos become the house's pictures, in order.
        server.route("POST", "/api/file/uploads", request -> {
            if (state.userOf(request.token) == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            Map<String, String> fields = new java.util.LinkedHashMap<String, String>();
            List<String> names = new ArrayList<String>();
            Matcher part = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r\\n]*)")
                    .matcher(request.body == null ? "" : request.body);
            while (part.find()) {
                if (part.group(2) != null) {
                    names.add(part.group(2));
                } else {
                    fields.put(part.group(1), part.group(3));
                }
            }
            Listing listing = null;
            for (Listing each : listings.values()) {
                if (each.house.propertyUuid.equals(fields.get("propertyUuid"))) {
                    listing = each;
                }
            }
            if (listing == null) {
                return BackendServer.reply(404, "No such property.");
            }
            JsonArray added = new JsonArray();
            for (String name : names) {
                if ("property_image".equals(fields.get("type"))) {
                    listing.house.photos.add(name);
                }
                JsonObject kept = new JsonObject();
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    kept.addProperty(field.getKey(), field.getValue());
                }
                kept.addProperty("name", name);
                listing.files.add(kept);
                JsonObject file = new JsonObject();
                file.addProperty("name", name);
                file.addProperty("fileUuid", name);
                file.addProperty("path", listing.house.propertyUuid + "/" + name);
                added.add(file);
            }
            // This reply's message is a list of lines.
            JsonObject reply = new JsonObject();
            reply.addProperty("statusCode", 200);
            JsonArray message = new JsonArray();
            message.add("OK");
            reply.add("message", message);
            JsonObject success = new JsonObject();
            success.add("addFiles", added);
            success.add("deleteFiles", new JsonArray());
            JsonObject results = new JsonObject();
            results.add("success", success);
            reply.add("results", results);
            return reply;
        });

        // A listing's agreement (POST for a new listing, PUT when edited).
        BackendServer.Endpoint contract = request -> {
            JsonObject body = request.json();
            for (Listing listing : listings.values()) {
                if (body.has("productID") && listing.house.productId == body.get("productID").getAsInt()) {
                    listing.contract = body.get("contractContent");
                    return BackendServer.ok();
                }
            }
            return BackendServer.reply(404, "No such product.");
        };
        server.route("POST", "/api/longRent/rentContract", contract);
        server.route("PUT", "/api/longRent/rentContract", contract);

        // The public agreement of a listing.
        server.route("GET", "/api/longRent/rentContract", request -> {
            for (Listing listing : listings.values()) {
                if (String.valueOf(listing.house.productId).equals(request.query.get("productID"))) {
                    JsonObject reply = BackendServer.ok();
                    reply.addProperty("productID", listing.house.productId);
                    reply.add("contractContent", listing.contract);
                    return reply;
                }
            }
            return BackendServer.reply(404, "No such product.");
        });

        // A property's documents (appointment contracts and certificates), as the landlord sees them.
        server.route("GET", "/api/shop/contract/*/*", request -> {
            JsonObject documents = new JsonObject();
            documents.add("appointment", new JsonArray());
            documents.add("certification", new JsonArray());
            for (Listing listing : listings.values()) {
                if (!listing.house.propertyUuid.equals(request.param(1))) {
                    continue;
                }
                for (JsonObject file : listing.files) {
                    String category = text(file, "category");
                    if (category.equals("appointment") || category.equals("certification")) {
                        JsonObject document = new JsonObject();
                        document.addProperty("type", text(file, "subCategory"));
                        document.addProperty("name", text(file, "name"));
                        document.addProperty("ext", text(file, "name").replaceAll(".*\\.", ""));
                        document.addProperty("path", listing.house.propertyUuid + "/" + text(file, "name"));
                        document.addProperty("status", 6);
                        document.addProperty("licenseID", text(file, "licenseID"));
                        document.addProperty("expirtyDate", text(file, "expiryDate"));
                        documents.getAsJsonArray(category).add(document);
                    }
                }
            }
            JsonObject reply = BackendServer.ok();
            reply.add("contract", documents);
            return reply;
        });

        // The landlord's valuation of a listed property.
        server.route("PUT", "/api/ms/property/strikePrice", request -> {
            JsonObject body = request.json();
            for (Listing listing : listings.values()) {
                if (listing.house.propertyUuid.equals(text(body, "propertyUuid")) && listing.house.landlord.user == state.userOf(request.token)) {
                    listing.valuation = body.get("price").getAsLong();
                    return BackendServer.ok();
                }
            }
            return BackendServer.reply(404, "No such property.");
        });

        // Take a listed house off offer, or put it back.
        server.route("DELETE", "/api/ms/product/*", request -> {
            Houses.House house = houses.house(request.param(0));
            if (house == null || state.userOf(request.token) == null || house.landlord.user != state.userOf(request.token)) {
                return BackendServer.reply(404, "No such product.");
            }
            house.onSale = false;
            return BackendServer.ok();
        });
        // Delete a listed property (taken off offer first): it leaves the landlord's listings.
        server.route("DELETE", "/api/ms/property/*", request -> {
            for (Listing listing : listings.values()) {
                if (listing.house.propertyUuid.equals(request.param(0)) && listing.house.landlord.user == state.userOf(request.token)
                        && !listing.house.onSale) {
                    listings.remove(listing.house.uuid);
                    houses.remove(listing.house);
                    return BackendServer.ok();
                }
            }
            return BackendServer.reply(404, "No such property off offer.");
        });
        server.route("POST", "/api/ms/productOnSell", request -> {
            JsonObject body = request.json();
            for (Listing listing : listings.values()) {
                if (listing.house.uuid.equals(text(body, "productUUID")) || listing.house.propertyUuid.equals(text(body, "propertyUUID"))) {
                    listing.house.onSale = true;
                    return BackendServer.ok();
                }
            }
            return BackendServer.reply(404, "No such product.");
        });
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject body, String name, int otherwise) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? otherwise : value.getAsInt();
    }
}
