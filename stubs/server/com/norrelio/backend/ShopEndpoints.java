package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The shop endpoints: popular houses, houses of the best-rated landlords, nearby and advanced
 * search, a house's details, and the comments about houses and landlords; all answered from
 * {@link Houses}.
 */
final class ShopEndpoints {

    /** A search without a visible area ("nearby") looks this far around its center. */
    static final double NEARBY_KM = 10;
    static final int LIST_SIZE = 10;

    /** The advanced search's facility codes (the app's equipment filter) and the keys meeting each. */
    static final Map<Integer, String[]> FACILITY_CODES = new HashMap<Integer, String[]>();

    static {
        FACILITY_CODES.put(1, new String[]{"wifi", "move_wifi"});
        FACILITY_CODES.put(2, new String[]{"tv"});
        FACILITY_CODES.put(3, new String[]{"air_conditioner"});
        FACILITY_CODES.put(4, new String[]{"gas_stove", "induction_cooker", "microwave", "oven"});
        FACILITY_CODES.put(5, new String[]{"washing_machine"});
        FACILITY_CODES.put(6, new String[]{"fridge"});
        FACILITY_CODES.put(7, new String[]{"free_in_parking_lot", "free_out_parking_lot", "payed_in_parking_lot", "payed_out_parking_lot"});
        FACILITY_CODES.put(8, new String[]{"elevator"});
        FACILITY_CODES.put(9, new String[]{"handicap_road"});
        FACILITY_CODES.put(10, new String[]{"xl_door_bedroom", "handicap_door"});
        FACILITY_CODES.put(11, new String[]{"bathroom_hand", "shower_hand"});
        FACILITY_CODES.put(12, new String[]{"shower_chair", "shower_chair_bathtub"});
    }

    static void register(final BackendServer server) {
        final Houses houses = server.state.houses;

        server.route("GET", "/api/shop/popPorperties", request -> {
            List<Houses.House> list = houses.onSale();
            Collections.sort(list, new Comparator<Houses.House>() {
                @Override
                public int compare(Houses.House a, Houses.House b) {
                    int byCount = Integer.compare(b.comments.size(), a.comments.size());
                    return byCount != 0 ? byCount : Float.compare(Houses.rank(b.comments), Houses.rank(a.comments));
                }
            });
            return recommendList(list);
        });

        server.route("GET", "/api/shop/hotLandlord", request -> {
            List<Houses.House> list = new ArrayList<Houses.House>();
            for (Houses.House house : houses.onSale()) {
                if (!house.landlord.comments.isEmpty()) {
                    list.add(house);
                }
            }
            Collections.sort(list, new Comparator<Houses.House>() {
                @Override
                public int compare(Houses.House a, Houses.House b) {
                    return Float.compare(Houses.rank(b.landlord.comments), Houses.rank(a.landlord.comments));
                }
            });
            return recommendList(list);
        });

        // /api/shop/location/{longRent}/{centerLat}/{centerLng}/{halfWidth}/{halfHeight}/{isFuzzy}/{start}/{end}
        server.route("GET", "/api/shop/location/*/*/*/*/*/*/*/*", request -> {
            boolean longRent = "1".equals(request.param(0));
            double lat = Double.parseDouble(request.param(1));
            double lng = Double.parseDouble(request.param(2));
            double halfWidth = Double.parseDouble(request.param(3));
            double halfHeight = Double.parseDouble(request.param(4));
            String start = day(request.param(6));
            String end = day(request.param(7));
            Map<String, String> q = request.query;
            List<Houses.House> found = new ArrayList<Houses.House>();
            for (Houses.House house : houses.onSale()) {
                if (house.longRent != longRent) {
                    continue;
                }
                boolean inArea = halfWidth > 0 || halfHeight > 0
                        ? Math.abs(house.longitude - lng) <= halfWidth && Math.abs(house.latitude - lat) <= halfHeight
                        : km(lat, lng, house.latitude, house.longitude) <= NEARBY_KM;
                if (!inArea || house.bedrooms < number(q, "bedroom")) {
                    continue;
                }
                if (longRent) {
                    if (house.livingRooms < number(q, "livingRooms") || house.bathrooms < number(q, "bathrooms")
                            || !matches(number(q, "propertyType"), house.propertyType)
                            || !matches(number(q, "roomType"), house.roomType)) {
                        continue;
                    }
                } else if (number(q, "person") + number(q, "child") > house.maxPerson
                        || number(q, "child") > house.maxChildren && number(q, "child") > 0
                        || !house.freeBetween(start, end)) {
                    continue;
                }
                found.add(house);
            }
            sortByDistance(found, lat, lng);
            JsonObject reply = BackendServer.ok();
            reply.add("results", simpleList(found));
            return reply;
        });

        server.route("POST", "/api/shop/advance", request -> {
            JsonObject body = request.json();
            boolean longRent = body.has("longRent") && body.get("longRent").getAsInt() == 1;
            double lat = body.get("latitude").getAsDouble();
            double lng = body.get("longitude").getAsDouble();
            List<Houses.House> found = new ArrayList<Houses.House>();
            for (Houses.House house : houses.onSale()) {
                if (house.longRent != longRent || km(lat, lng, house.latitude, house.longitude) > NEARBY_KM
                        || house.price < integer(body, "minPrice") || house.price > integer(body, "maxPrice")
                        || !listed(body, "propertyType", house.propertyType) || !listed(body, "roomType", house.roomType)
                        || house.bedrooms < integer(body, "bedrooms") || house.livingRooms < integer(body, "livingRooms")
                        || house.bathrooms < integer(body, "bathrooms") || house.balcony < integer(body, "balcony")
                        || house.kitchen < integer(body, "kitchen") || house.singleBed < integer(body, "singleBed")
                        || house.doubleBed < integer(body, "doubleBed") || !hasFacilities(body, house)
                        || !hasTags(body, house)) {
                    continue;
                }
                if (!longRent && (integer(body, "person") + integer(body, "child") > house.maxPerson
                        || !house.freeBetween(day(string(body, "startDate")), day(string(body, "endDate"))))) {
                    continue;
                }
                found.add(house);
            }
            sortByDistance(found, lat, lng);
            JsonObject reply = BackendServer.ok();
            reply.add("results", simpleList(found));
            return reply;
        });

        server.route("GET", "/api/shop/product/*", request -> {
            Houses.House house = houses.house(request.param(0));
            // A house off offer is still shown to its landlord.
            if (house == null || !house.onSale && house.landlord.user != server.state.userOf(request.token)) {
                return BackendServer.reply(404, "This house is not on offer.");
            }
            JsonObject reply = BackendServer.ok();
            reply.add("result", product(house));
            if (server.state.listings.containsKey(house.uuid)) {
                ListingEndpoints.addPublished(reply.getAsJsonObject("result"), server.state.listings.get(house.uuid), server.accounts);
            }
            LongRentEndpoints.addViewerState(reply.getAsJsonObject("result"), server.state, house, request.token);
            reply.getAsJsonObject("result").add("isKeep", FavoriteEndpoints.keep(server.state, request.token, house));
            return reply;
        });

        server.route("GET", "/api/comment", request -> {
            String type = request.query.get("type");
            String uuid = request.query.get("uuid");
            List<Houses.Comment> comments;
            if ("product".equals(type) && houses.house(uuid) != null) {
                comments = houses.house(uuid).comments;
            } else if ("landlord".equals(type) && houses.landlord(uuid) != null) {
                comments = houses.landlord(uuid).comments;
            } else {
                return BackendServer.reply(404, "Nothing to comment on.");
            }
            JsonObject reply = BackendServer.ok();
            reply.add("result", summary(comments, true));
            return reply;
        });

        server.route("GET", "/api/comment/landlordComment", request -> {
            Houses.Landlord landlord = houses.landlord(request.query.get("landlordUUID"));
            if (landlord == null) {
                return BackendServer.reply(404, "No such landlord.");
            }
            JsonObject user = new JsonObject();
            user.addProperty("firstname", landlord.firstname);
            user.addProperty("lastname", landlord.lastname);
            user.addProperty("country", landlord.country);
            user.addProperty("cdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(landlord.since));
            user.addProperty("motto", landlord.motto);
            user.addProperty("realNameBadge", landlord.realNameBadge);
            user.addProperty("proCertBadge", landlord.proCertBadge);
            user.add("proCertType", new JsonArray());
            user.addProperty("landlordImageUrl", landlord.photo);
            user.add("landlordComment", summary(landlord.comments, true));
            JsonArray users = new JsonArray();
            users.add(user);
            JsonArray infos = new JsonArray();
            for (Houses.House house : houses.housesOf(landlord)) {
                JsonObject info = new JsonObject();
                info.addProperty("productUuid", house.uuid);
                info.addProperty("propertyUuid", house.propertyUuid);
                info.addProperty("currency", house.currency);
                info.addProperty("price", house.price);
                info.addProperty("price_unit", house.priceUnit());
                info.addProperty("name", house.name);
                info.addProperty("property_type", house.propertyType);
                info.addProperty("district", house.district);
                info.addProperty("city", house.city);
                info.add("productComment", summary(house.comments, true));
                info.addProperty("propertyImageUrl", house.photos.isEmpty() ? "" : house.photos.get(0));
                infos.add(info);
            }
            JsonObject result = new JsonObject();
            result.add("user", users);
            result.add("Info", infos);
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });
    }

    private static JsonObject recommendList(List<Houses.House> list) {
        JsonArray result = new JsonArray();
        for (Houses.House house : list.subList(0, Math.min(LIST_SIZE, list.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("productUuid", house.uuid);
            item.addProperty("name", house.name);
            item.addProperty("rank", Houses.rank(house.comments));
            item.addProperty("rankCount", house.comments.size());
            item.addProperty("county", house.county);
            item.addProperty("district", house.district);
            item.addProperty("currency", house.currency);
            item.addProperty("price", house.price);
            item.addProperty("priceUnit", house.priceUnit());
            item.addProperty("imageUrl", house.photos.isEmpty() ? "" : house.photos.get(0));
            result.add(item);
        }
        JsonObject reply = BackendServer.ok();
        reply.add("result", result);
        return reply;
    }

    private static JsonArray simpleList(List<Houses.House> list) {
        JsonArray results = new JsonArray();
        for (Houses.House house : list) {
            JsonObject item = new JsonObject();
            item.addProperty("product_uuid", house.uuid);
            item.addProperty("name", house.name);
            item.addProperty("rank", Houses.rank(house.comments));
            item.addProperty("rankCount", house.comments.size());
            item.addProperty("propertyType", String.valueOf(house.propertyType));
            item.addProperty("city", house.city);
            item.addProperty("district", house.district);
            item.addProperty("currency", house.currency);
            item.addProperty("price", house.price);
            item.addProperty("priceUnit", house.priceUnit());
            item.add("imageUrl", strings(house.photos));
            item.addProperty("latitude", house.latitude);
            item.addProperty("longitude", house.longitude);
            results.add(item);
        }
        return results;
    }

    /** A house's details, in HouseDataResponse's shape. */
    static JsonObject product(Houses.House house) {
        JsonObject content = new JsonObject();
        content.addProperty("userUuid", house.landlord.user.uuid);
        content.addProperty("propertyUuid", house.propertyUuid);
        content.addProperty("ownerAlias", house.landlord.alias());
        content.addProperty("label", house.county + "," + house.district);
        content.addProperty("landlordType", "1");
        content.addProperty("propertyType", house.propertyType);
        content.addProperty("roomType", house.roomType);
        content.addProperty("county", house.county);
        content.addProperty("city", house.city);
        content.addProperty("district", house.district);
        content.addProperty("street", house.street);
        content.addProperty("houseNumber", "");
        content.addProperty("postcode", "");
        content.addProperty("lot", "");
        content.addProperty("unit", "");
        content.addProperty("yearBuilt", "");
        content.addProperty("livingRooms", house.livingRooms);
        content.addProperty("bedrooms", house.bedrooms);
        content.addProperty("bathrooms", house.bathrooms);
        content.addProperty("balcony", house.balcony);
        content.addProperty("kitchen", house.kitchen);
        content.addProperty("singleBed", house.singleBed);
        content.addProperty("doubleBed", house.doubleBed);
        JsonArray facilities = new JsonArray();
        for (String key : house.facilities) {
            JsonObject facility = new JsonObject();
            facility.addProperty("facilityName", key);
            facility.addProperty("amount", 1);
            facilities.add(facility);
        }
        content.add("facility", facilities);
        content.add("landloardComments", summary(house.landlord.comments, false));
        content.addProperty("realNameBadge", house.landlord.realNameBadge);
        content.addProperty("proCertBadge", house.landlord.proCertBadge);
        JsonObject source = new JsonObject();
        source.addProperty("idSourceType", house.longRent ? 2 : 1);
        source.addProperty("isDefault", 1);
        source.add("content", content);
        JsonArray sources = new JsonArray();
        sources.add(source);

        JsonObject attributes = new JsonObject();
        attributes.addProperty("maxPerson", String.valueOf(house.maxPerson));
        attributes.addProperty("maxChildren", String.valueOf(house.maxChildren));
        attributes.addProperty("checkinTime", "15:00:00");
        attributes.addProperty("checkoutTime", "11:00:00");
        attributes.addProperty("shortestRentTime", house.longRent ? "1" : "0");
        JsonObject rules = new JsonObject();
        rules.addProperty("infant", house.tags.contains(1) ? 1 : 0);
        rules.addProperty("children", house.tags.contains(2) ? 1 : 0);
        rules.addProperty("pet", house.tags.contains(3) ? 0 : 1);
        rules.addProperty("smoking", house.tags.contains(4) ? 0 : 1);
        rules.addProperty("party", house.tags.contains(5) ? 0 : 1);
        rules.addProperty("noMatter", 1);
        rules.addProperty("sex", 0);
        rules.addProperty("refundPolicy", house.refundPolicy);
        JsonObject keep = new JsonObject();
        keep.addProperty("statusID", 0);
        keep.add("groupID", JsonNull.INSTANCE);

        JsonObject result = new JsonObject();
        result.addProperty("productUuid", house.uuid);
        result.addProperty("productID", house.productId);
        result.addProperty("name", house.name);
        result.addProperty("description", house.description);
        result.addProperty("country", "TWN");
        result.addProperty("currency", house.currency);
        result.addProperty("price", house.price);
        result.addProperty("priceUnit", house.priceUnit());
        result.add("imageUrl", strings(house.photos));
        result.addProperty("landlordImageUrl", house.landlord.photo);
        result.add("source", sources);
        result.add("attributes", attributes);
        result.add("rules", rules);
        result.add("note", new JsonObject());
        result.add("productComments", summary(house.comments, false));
        result.add("priceExtra", new JsonArray());
        result.add("extraService", new JsonArray());
        JsonArray exceptions = new JsonArray();
        for (String[] stay : house.booked) {
            JsonObject exception = new JsonObject();
            exception.addProperty("start", stay[0]);
            exception.addProperty("end", stay[1]);
            exceptions.add(exception);
        }
        result.add("exception", exceptions);
        JsonObject owner = new JsonObject();
        owner.addProperty("idUser", house.landlord.user.userId);
        JsonArray landlords = new JsonArray();
        landlords.add(owner);
        result.add("landlord", landlords);
        result.add("isKeep", keep);
        result.addProperty("isBlock", 0);
        result.addProperty("onsell", house.onSale ? 1 : 0);
        return result;
    }

    /**
     * A comment summary: count, mean rank and, either all comments (newest first) or only the
     * newest one as a single object (the form a house's details carry).
     */
    private static JsonObject summary(List<Houses.Comment> comments, boolean all) {
        List<Houses.Comment> newestFirst = new ArrayList<Houses.Comment>(comments);
        Collections.reverse(newestFirst);
        JsonObject summary = new JsonObject();
        summary.addProperty("count", comments.size());
        summary.addProperty("rank", Houses.rank(comments));
        aspects(summary, Houses.rank(comments));
        if (all) {
            JsonArray list = new JsonArray();
            for (Houses.Comment comment : newestFirst) {
                list.add(comment(comment));
            }
            summary.add("comment", list);
        } else if (!newestFirst.isEmpty()) {
            summary.add("comment", comment(newestFirst.get(0)));
        }
        return summary;
    }

    private static JsonObject comment(Houses.Comment comment) {
        JsonObject note = new JsonObject();
        note.addProperty("by", comment.by);
        note.addProperty("message", comment.message);
        JsonArray notes = new JsonArray();
        notes.add(note);
        JsonObject item = new JsonObject();
        item.addProperty("rank", comment.rank);
        aspects(item, comment.rank);
        item.add("note", notes);
        JsonArray replies = new JsonArray();
        if (comment.replyMessage != null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("by", comment.replyBy);
            reply.addProperty("message", comment.replyMessage);
            replies.add(reply);
        }
        item.add("reply", replies);
        item.addProperty("order_uuid", comment.orderUuid);
        item.addProperty("cdate", Houses.commentDate(comment.date));
        item.addProperty("mdate", Houses.commentDate(comment.date));
        item.addProperty("imageUrl", "");
        return item;
    }

    /** A tenant gives one rating; it stands for each aspect the app shows (house and landlord). */
    private static void aspects(JsonObject object, float rank) {
        for (String aspect : new String[]{"correctness", "location", "convenience", "checkin", "cleanliness", "cp",
                "professionalism", "positive", "kindness", "integrity", "cooperation"}) {
            object.addProperty(aspect + "Rank", rank);
        }
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private static boolean matches(int wanted, int value) {
        return wanted <= 0 || wanted == value;
    }

    private static boolean listed(JsonObject body, String name, int value) {
        JsonElement list = body.get(name);
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return true;
        }
        for (JsonElement element : list.getAsJsonArray()) {
            if (element.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasFacilities(JsonObject body, Houses.House house) {
        JsonElement list = body.get("facility");
        if (list == null || !list.isJsonArray()) {
            return true;
        }
        for (JsonElement code : list.getAsJsonArray()) {
            boolean has = false;
            for (String key : FACILITY_CODES.containsKey(code.getAsInt()) ? FACILITY_CODES.get(code.getAsInt()) : new String[0]) {
                has |= house.facilities.contains(key);
            }
            if (!has) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasTags(JsonObject body, Houses.House house) {
        JsonElement list = body.get("rule");
        if (list == null || !list.isJsonArray()) {
            return true;
        }
        for (JsonElement tag : list.getAsJsonArray()) {
            if (!house.tags.contains(tag.getAsInt())) {
                return false;
            }
        }
        return true;
    }

    private static int number(Map<String, String> query, String name) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static int integer(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsInt() : 0;
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    /** The day of a date or date-time text ("yyyy-MM-dd..."). */
    private static String day(String text) {
        return text == null || text.length() < 10 ? "" : text.substring(0, 10);
    }

    private static void sortByDistance(List<Houses.House> list, final double lat, final double lng) {
        Collections.sort(list, new Comparator<Houses.House>() {
            @Override
            public int compare(Houses.House a, Houses.House b) {
                return Double.compare(km(lat, lng, a.latitude, a.longitude), km(lat, lng, b.latitude, b.longitude));
            }
        });
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
