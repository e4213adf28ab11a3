package com.norrelio.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The houses (products) on offer and what tenants said about them and their landlords, kept in
 * the backend replacement's memory. Houses are put on offer through {@link #addHouse}.
 */
public final class Houses {

    /** A tenant's rating (1 to 5) and words, about a house or a landlord. */
    public static final class Comment {
        public final String by;
        public final String message;
        public final float rank;
        public final Date date = new Date();
        /** The stay rated (orders' uuid), and the landlord's reply to it, if any. */
        public String orderUuid;
        public String replyBy;
        public String replyMessage;

        public Comment(String by, String message, float rank) {
            this.by = by;
            this.message = message;
            this.rank = rank;
        }
    }

    /** A landlord as tenants see them. */
    public static final class Landlord {
        public final BackendState.User user;
        public String firstname;
        public String lastname;
        public String country = "Taiwan";
        public String motto = "";
        public String photo = "";
        public int realNameBadge;
        public int proCertBadge;
        public final Date since = new Date();
        public final List<Comment> comments = new CopyOnWriteArrayList<Comment>();

        Landlord(BackendState.User user, String firstname, String lastname) {
            this.user = user;
            this.firstname = firstname;
            this.lastname = lastname;
        }

        public String alias() {
            return firstname + lastname;
        }
    }

    /** One house on offer: short stay (priced by the day) or long rent (by the month). */
    public static final class House {
        public final String uuid;
        public final String propertyUuid;
        public final int productId;
        public final Landlord landlord;
        public final boolean longRent;
        public String name;
        public String description = "";
        public double latitude;
        public double longitude;
        public int price;
        public String currency = "TWD";
        /** HouseTypeNames code (1 apartment, 2 townhouse, ...). */
        public int propertyType = 1;
        /** RoomLayoutNames code (1 whole floor, 2 sublet suite, 3 independent suite, 4 room). */
        public int roomType = 1;
        public int bedrooms = 1;
        public int livingRooms;
        public int bathrooms = 1;
        public int balcony;
        public int kitchen;
        public int singleBed;
        public int doubleBed = 1;
        public int maxPerson = 2;
        public int maxChildren;
        public String county = "Taipei City";
        public String city = "Taipei City";
        public String district = "Zhongzheng";
        public String street = "Zhongxiao W. Rd.";
        public final List<String> photos = new CopyOnWriteArrayList<String>();
        /** Facility keys, as the house preview names them ("wifi", "tv", ...). */
        public final Set<String> facilities = new LinkedHashSet<String>();
        /** House rule tags (HouseTags codes: 1 babies, 2 children, 3 pets, 4 smoking, 5 parties). */
        public final Set<Integer> tags = new LinkedHashSet<Integer>();
        /** Booked stays, as [start, end] "yyyy-MM-dd" pairs. */
        public final List<String[]> booked = new CopyOnWriteArrayList<String[]>();
        public final List<Comment> comments = new CopyOnWriteArrayList<Comment>();
        public boolean onSale = true;
        /** Checkout (cancellation) policy level, as the listing editor sends it: 1 flexible, 2 moderate, 3 strict. */
        public int refundPolicy = 1;

        House(String uuid, String propertyUuid, int productId, Landlord landlord, boolean longRent) {
            this.uuid = uuid;
            this.propertyUuid = propertyUuid;
            this.productId = productId;
            this.landlord = landlord;
            this.longRent = longRent;
        }

        public String priceUnit() {
            return longRent ? "1m" : "1d";
        }

        /** Whether the house is free for every night from start up to end ("yyyy-MM-dd"). */
        public boolean freeBetween(String start, String end) {
            for (String[] stay : booked) {
                if (start.compareTo(stay[1]) <= 0 && end.compareTo(stay[0]) > 0) {
                    return false;
                }
            }
            return true;
        }
    }

    private final Map<String, Landlord> landlords = new ConcurrentHashMap<String, Landlord>();
    private final List<House> houses = new CopyOnWriteArrayList<House>();
    private final AtomicInteger nextProductId = new AtomicInteger(1);

    public Landlord addLandlord(BackendState.User user, String firstname, String lastname) {
        Landlord landlord = new Landlord(user, firstname, lastname);
        landlords.put(user.uuid, landlord);
        return landlord;
    }

    public Landlord landlord(String uuid) {
        return uuid == null ? null : landlords.get(uuid);
    }

    public House addHouse(Landlord landlord, String name, boolean longRent, double latitude, double longitude, int price) {
        int id = nextProductId.getAndIncrement();
        House house = new House(String.format(Locale.ROOT, "product-%04d", id), String.format(Locale.ROOT, "property-%04d", id),
                id, landlord, longRent);
        house.name = name;
        house.latitude = latitude;
        house.longitude = longitude;
        house.price = price;
        houses.add(house);
        return house;
    }

    public House house(String uuid) {
        for (House house : houses) {
            if (house.uuid.equals(uuid)) {
                return house;
            }
        }
        return null;
    }

    public House house(int productId) {
        for (House house : houses) {
            if (house.productId == productId) {
                return house;
            }
        }
        return null;
    }

    /** Houses on offer, in the order they were put on offer. */
    public List<House> onSale() {
        List<House> list = new ArrayList<House>();
        for (House house : houses) {
            if (house.onSale) {
                list.add(house);
            }
        }
        return list;
    }

    public List<House> housesOf(Landlord landlord) {
        List<House> list = new ArrayList<House>();
        for (House house : onSale()) {
            if (house.landlord == landlord) {
                list.add(house);
            }
        }
        return list;
    }

    public void remove(House house) {
        houses.remove(house);
    }

    public void clear() {
        houses.clear();
        landlords.clear();
    }

    /** Mean rating of the comments, 0 without any. */
    public static float rank(List<Comment> comments) {
        float sum = 0;
        for (Comment comment : comments) {
            sum += comment.rank;
        }
        return comments.isEmpty() ? 0 : sum / comments.size();
    }

    /** A comment's date as the app reads it ("Wed Jun 26 2019 18:03:17 +0800"). */
    public static String commentDate(Date date) {
        return new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss Z", Locale.ENGLISH).format(date);
    }
}
