/*
 * Serves the landlord's listing routes: register binds them to the server, and they share
 * state.listings, keyed by house uuid, and the houses in state.houses. A launch creates the house
 * and its Listing, and keep copies the request's fields onto the house, again on each edit;
 * uploads, agreements and file reads find their Listing by property uuid or product id, so they
 * only succeed after a launch. Uploads are parsed with regexes: fields and file names from the
 * body text, bytes from an ISO-8859-1 view cut at the first boundary line. addPublished merges the
 * last kept request into a house's details.
 */
package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The landlord's listings: a user's real-name record, a new or edited listing (which goes on offer
 * as a house in {@link Houses}, and whose details then carry what was published), its photos and
 * documents (multipart uploads) and its agreement, and taking a listed house off offer or putting
 * it back.
 */
public final class ListingEndpoints {

    /** One submitted listing: the editor's request body as sent (last edit), its house, files and agreement. */
    public static final class Listing {
        public JsonObject request;
        public final Houses.House house;
        /** Uploaded files: their form fields (type, category, subCategory, ...) and "name". */
        public final List<JsonObject> files = new ArrayList<JsonObject>();
        /** The uploaded files' bytes, by name. */
        public final Map<String, byte[]> contents = new ConcurrentHashMap<String, byte[]>();
        public JsonElement contract;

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
                    Endpoints.LAT, Endpoints.LON, 0);
            Listing listing = new Listing(body, house);
            keep(listing, body);
            listings.put(house.uuid, listing);
            return saved(house);
        });

        // An edited listing: what was sent replaces what was published.
        server.route("PUT", "/api/ms/product", request -> {
            JsonObject body = request.json();
            Listing listing = listings.get(text(body, "productUuid"));
            if (listing == null || listing.house.landlord.user != state.userOf(request.token)) {
                return BackendServer.reply(404, "No such product.");
            }
            keep(listing, body);
            return saved(listing.house);
        });

        // Every photo of a property (an edited listing sends its photos again).
        server.route("DELETE", "/api/file/property/*/*", request -> {
            for (Listing listing : listings.values()) {
                if (listing.house.propertyUuid.equals(request.param(1)) && listing.house.landlord.user == state.userOf(request.token)) {
                    for (String photo : listing.house.photos) {
                        listing.contents.remove(photo);
                    }
                    listing.house.photos.clear();
                    listing.files.removeIf(file -> "property_image".equals(text(file, "type")));
                    return BackendServer.ok();
                }
            }
            return BackendServer.reply(404, "No such property.");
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
            // The files' bytes: each file part's content up to the next boundary line.
            String latin = new String(request.bytes, StandardCharsets.ISO_8859_1);
            Matcher content = Pattern.compile("filename=\"([^\"]*)\"[^\r\n]*\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n"
                    + Pattern.quote(latin.split("\r\n", 2)[0]), Pattern.DOTALL).matcher(latin);
            while (content.find()) {
                listing.contents.put(content.group(1), content.group(2).getBytes(StandardCharsets.ISO_8859_1));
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
            return BackendServer.uploaded(added, new JsonArray());
        });

        // An uploaded file: a photo by its id (and size), or a document by its path (property/name).
        server.route("GET", "/api/file/*/*", request -> {
            for (Listing listing : listings.values()) {
                byte[] content = listing.contents.get(request.param(0));
                if (content == null && listing.house.propertyUuid.equals(request.param(0))) {
                    content = listing.contents.get(request.param(1));
                }
                if (content != null) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty(BackendServer.FILE_BODY, java.util.Base64.getEncoder().encodeToString(content));
                    return reply;
                }
            }
            return BackendServer.reply(404, "No such file.");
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
                        // The name without its extension: the app joins the two again.
                        document.addProperty("name", text(file, "name").replaceAll("\\.[^.]*$", ""));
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

        // The landlord's valuation of one of their properties: the value the portfolio shows.
        server.route("PUT", "/api/ms/property/strikePrice", request -> {
            JsonObject body = request.json();
            BackendState.User user = state.userOf(request.token);
            for (LandlordState.Property property : user == null ? new ArrayList<LandlordState.Property>() : state.landlord.propertiesOf(user.uuid)) {
                if (property.propertyUuid().equals(text(body, "propertyUuid"))) {
                    property.housePrice = body.get("price").getAsLong();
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

    /** The reply to a saved listing. */
    private static JsonObject saved(Houses.House house) {
        JsonObject reply = BackendServer.ok();
        reply.addProperty("property_uuid", house.propertyUuid);
        reply.addProperty("product_uuid", house.uuid);
        reply.addProperty("product_id", house.productId);
        return reply;
    }

    /** Keeps a published or edited listing's request and puts its fields on the house on offer. */
    private static void keep(Listing listing, JsonObject body) {
        listing.request = body;
        Houses.House house = listing.house;
        house.name = text(body, "alias");
        house.price = (int) Double.parseDouble(text(body, "price").isEmpty() ? "0" : text(body, "price"));
        house.description = text(body, "description");
        // The editor sends the address as country, city, district and street joined.
        Matcher address = ADDRESS.matcher(text(body, "address"));
        if (address.matches()) {
            house.county = address.group(1);
            house.city = address.group(1);
            house.district = address.group(2);
            house.street = address.group(3);
        } else {
            house.street = text(body, "address");
        }
        house.propertyType = number(body, "propertyType", house.propertyType);
        house.roomType = number(body, "roomType", house.roomType);
        house.bedrooms = number(body, "bedRooms", house.bedrooms);
        house.livingRooms = number(body, "livingRooms", house.livingRooms);
        house.bathrooms = number(body, "bathRooms", house.bathrooms);
        house.balcony = number(body, "balcony", house.balcony);
        house.kitchen = number(body, "kitchen", house.kitchen);
        house.singleBed = number(body, "singleBed", house.singleBed);
        house.doubleBed = number(body, "doubleBed", house.doubleBed);
        if (body.has("rules") && body.get("rules").isJsonObject()) {
            house.refundPolicy = number(body.getAsJsonObject("rules"), "99", house.refundPolicy);
        }
        house.facilities.clear();
        for (String group : new String[] {"normalFacility", "otherFacility", "kidsFacility", "accessFreeFacility", "securityFacility"}) {
            if (body.has(group) && body.get(group).isJsonObject()) {
                for (Map.Entry<String, JsonElement> facility : body.getAsJsonObject(group).entrySet()) {
                    if (facility.getValue().isJsonPrimitive() && facility.getValue().getAsInt() == 1) {
                        house.facilities.add(facility.getKey());
                    }
                }
            }
        }
    }

    /** Country, city (…市/縣), district (…區/鄉/鎮/市) and the rest of the street address. */
    private static final Pattern ADDRESS = Pattern.compile("(?:台灣|臺灣)?(.+?[市縣])(.+?[區鄉鎮市])(.*)", Pattern.DOTALL);

    /** Attribute and rule numbers of a listing request, by the names a house's details carry. */
    private static final String[][] ATTRIBUTES = {{"1", "maxPerson"}, {"3", "checkinTime"}, {"4", "checkoutTime"},
            {"5", "smartLock"}, {"6", "codeBox"}, {"7", "employee"}, {"8", "landlord"}, {"9", "other"}, {"10", "wifiName"},
            {"11", "wifiPassword"}, {"50", "shortestRentTime"}, {"102", "managementFee"}, {"103", "TVFee"}, {"104", "waterFee"},
            {"105", "gasFee"}, {"106", "clearanceCharge"}, {"107", "internetFee"}, {"108", "electricityFee"}, {"109", "naturalGasFee"}};
    private static final String[][] RULES = {{"1", "children"}, {"2", "infant"}, {"3", "pet"}, {"4", "smoking"}, {"5", "party"},
            {"51", "student"}, {"52", "family"}, {"53", "work"}, {"54", "noMatter"}, {"55", "sex"},
            {"101", "earlyContact"}, {"102", "liquidatedDamages"}, {"103", "keyMoney"}, {"104", "houseReturn"}, {"105", "selfDefinition"}};

    /**
     * Adds what the landlord published (the last request kept) to a house's details: the fields the
     * listing editor reads back when the listing is edited or copied.
     */
    static void addPublished(JsonObject result, Listing listing, AccountEndpoints accounts) {
        JsonObject body = listing.request;
        JsonObject content = result.getAsJsonArray("source").get(0).getAsJsonObject().getAsJsonObject("content");
        for (String[] field : new String[][] {{"identity", "landlordType"}, {"lot", "lot"}, {"unit", "unit"}, {"yearBuilt", "yearBuilt"}}) {
            if (body.has(field[0])) {
                content.add(field[1], body.get(field[0]));
            }
        }
        copy(body.getAsJsonObject("attributes"), ATTRIBUTES, result.getAsJsonObject("attributes"));
        copy(body.getAsJsonObject("rules"), RULES, result.getAsJsonObject("rules"));
        if (body.has("note")) {
            result.add("note", body.get("note"));
        }
        result.addProperty("bedLimit", number(body, "bedLimit", 0));
        result.addProperty("bedValue", number(body, "bedValue", 0));
        if (body.has("priceExtra")) {
            JsonArray extras = new JsonArray();
            for (JsonElement sent : body.getAsJsonArray("priceExtra")) {
                JsonObject extra = sent.getAsJsonObject().deepCopy();
                extra.add("extraType", extra.remove("type"));
                if (extra.has("special_date")) {
                    extra.add("date", extra.remove("special_date"));
                }
                extras.add(extra);
            }
            result.add("priceExtra", extras);
        }
        if (body.has("extraService")) {
            result.add("extraService", body.get("extraService"));
        }
        if (body.has("exceptions")) {
            JsonArray exceptions = body.getAsJsonArray("exceptions").deepCopy();
            exceptions.addAll(result.getAsJsonArray("exception"));
            result.add("exception", exceptions);
        }
        JsonArray landlord = account(listing, text(body, "landlordAccount"), accounts);
        if (landlord.size() > 0) {
            // the receiving account's entry; without one, the house's landlord stays
            result.add("landlord", landlord);
        }
        result.add("agency", account(listing, text(body, "agencyAccount"), accounts));
    }

    private static void copy(JsonObject numbered, String[][] names, JsonObject into) {
        for (String[] name : names) {
            if (numbered != null && numbered.has(name[0])) {
                into.add(name[1], numbered.get(name[0]));
            }
        }
    }

    /** The landlord's receiving account of that number, as a one-entry list (empty without one). */
    private static JsonArray account(Listing listing, String number, AccountEndpoints accounts) {
        JsonArray list = new JsonArray();
        if (number.isEmpty()) {
            return list;
        }
        BackendState.User owner = listing.house.landlord.user;
        JsonObject account = new JsonObject();
        account.addProperty("idUser", owner.userId);
        account.addProperty("bankAccount", number);
        for (AccountEndpoints.Bank bank : accounts.banksOf(owner.uuid)) {
            if (number.equals(bank.bankAccount)) {
                account.addProperty("bank", bank.bankNumber);
                account.addProperty("bankAccountName", bank.accountName);
            }
        }
        list.add(account);
        return list;
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject body, String name, int otherwise) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? otherwise : (int) value.getAsDouble();
    }
}
