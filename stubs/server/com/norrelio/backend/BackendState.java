package com.norrelio.backend;

import com.google.gson.JsonObject;
import com.yuntongxun.ecsdk.ECLocalCloud;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The backend replacement's memory: users, their tokens and their push topics.
 * A guest (a device without a signed-in user) gets a guest token of 48 characters; a signed-in
 * user gets a user token of 32 characters (the app tells the two apart by length).
 */
public final class BackendState {

    /** One account. */
    public static final class User {
        public final String uuid;
        public final int userId;
        public String phone = "";
        public String region = "";
        public String email = "";
        public String password = "";
        public boolean landlord;
        public String firstname = "";
        public String lastname = "";
        /** "0000-00-00" when not given. */
        public String birthday = "0000-00-00";
        /** GenderNames code; 3 = not given. */
        public int gender = 3;
        public int countryPhoneCode = 886;
        /** False until the phone number was confirmed by an SMS code (sign-in answers 218). */
        public boolean verified = true;
        /** A password handed out to be replaced (sign-in answers 219). */
        public boolean temporaryPassword;
        public String alias = "";
        /** Alpha-3 country code. */
        public String country = "";
        public String motto = "";
        /** File name of the uploaded profile photo, "" without one. */
        public String avatar = "";
        /** Real-name certification: 0 none on record; 5, 6 under review or refused; 7 certified. */
        public int realNameStatus;
        /** The day the account was made (yyyy-MM-dd). */
        public final String cdate = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date());
        /** The user's IM account and its password, opened at the IM cloud with the account. */
        public final String imId;
        public final String imPassword;

        User(String uuid, int userId, String imPassword) {
            this.uuid = uuid;
            this.userId = userId;
            this.imId = "im-" + uuid;
            this.imPassword = imPassword;
        }
    }

    /** The topic every device subscribes to. */
    public static final String PUBLIC_TOPIC = "notice/all";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new ConcurrentHashMap<String, User>();
    private final Map<String, User> tokens = new ConcurrentHashMap<String, User>();
    /** The houses on offer, their landlords and comments. */
    public final Houses houses = new Houses();
    /** Long-rent viewings. */
    public final LongRent longRent = new LongRent();
    /** The short-stay orders. */
    public final Orders orders = new Orders();
    /** Point and token wallets; member codes and partnerships. */
    public final Wallets wallets = new Wallets();
    public final Referrals referrals = new Referrals(wallets);
    /** The landlords' submitted listings, by product uuid (ListingEndpoints). */
    public final Map<String, ListingEndpoints.Listing> listings = new ConcurrentHashMap<String, ListingEndpoints.Listing>();
    /** Push tokens the devices reported at app init. */
    public final List<String> pushTokens = new ArrayList<String>();
    /** Landlords' properties and their figures. */
    public final LandlordState landlord = new LandlordState(houses);
    private int nextUserId = 1;
    /** SMS and e-mail codes, by where they were sent ("+886 912345678" or an address): the last one. */
    private final Map<String, String> sentCodes = new ConcurrentHashMap<String, String>();
    /** Where a device (by its token) asked a code to be sent, by purpose. */
    private final Map<String, String> codeRequests = new ConcurrentHashMap<String, String>();

    public synchronized User addUser() {
        User user = new User(randomHex(16) + "-" + randomHex(4), nextUserId++, randomHex(8));
        users.put(user.uuid, user);
        // as the app's server opens an account at the IM cloud for each of its users
        ECLocalCloud.openAccount(user.imId, user.imPassword);
        return user;
    }

    public User user(String uuid) {
        return uuid == null ? null : users.get(uuid);
    }

    /** The user a token belongs to, or null for a guest or unknown token. */
    public User userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    public String signIn(User user) {
        String token = randomHex(16);
        tokens.put(token, user);
        return token;
    }

    public String guestToken() {
        return randomHex(24);
    }

    /** Landlords' memos on potential tenants, by "landlord uuid/product id/tenant uuid" (LandlordCustomerEndpoints). */
    public final Map<String, JsonObject> tenantNotes = new ConcurrentHashMap<String, JsonObject>();
    /** Landlords' ratings of their tenants (LandlordCustomerEndpoints). */
    public final List<LandlordCustomerEndpoints.TenantRating> tenantRatings = new CopyOnWriteArrayList<LandlordCustomerEndpoints.TenantRating>();

    /** Every user's favourite plans (FavoriteEndpoints). */
    public final List<FavoriteEndpoints.Plan> plans = new CopyOnWriteArrayList<FavoriteEndpoints.Plan>();
    private int nextPlanId = 1;

    public synchronized FavoriteEndpoints.Plan addPlan(User user, int propertyType, String name) {
        FavoriteEndpoints.Plan plan = new FavoriteEndpoints.Plan(nextPlanId++, user.uuid, propertyType, name);
        plans.add(plan);
        return plan;
    }

    /** The user's plan with this id, or null. */
    public FavoriteEndpoints.Plan plan(User user, int id) {
        for (FavoriteEndpoints.Plan plan : plans) {
            if (user != null && plan.id == id && plan.userUuid.equals(user.uuid)) {
                return plan;
            }
        }
        return null;
    }

    /** The user's plans of one property type (1 short stay, 2 long rent), oldest first. */
    public List<FavoriteEndpoints.Plan> plansOf(User user, int propertyType) {
        List<FavoriteEndpoints.Plan> list = new ArrayList<FavoriteEndpoints.Plan>();
        for (FavoriteEndpoints.Plan plan : plans) {
            if (plan.userUuid.equals(user.uuid) && plan.propertyType == propertyType) {
                list.add(plan);
            }
        }
        return list;
    }

    public User userByPhone(String region, String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone) && user.region.equals(region)) {
                return user;
            }
        }
        return null;
    }

    public User userByEmail(String email) {
        for (User user : users.values()) {
            if (!user.email.isEmpty() && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /** Where a code for a phone number goes. */
    public static String phoneAddress(String region, String phone) {
        return "+" + region + " " + phone;
    }

    /** Sends a new 6-digit code to the address for a device's purpose ("register", "login", ...). */
    public String sendCode(String purpose, String token, String address) {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(address, code);
        remember(purpose, token, address);
        return code;
    }

    /** Notes the address a device's step (by purpose) is about. */
    public void remember(String purpose, String token, String address) {
        codeRequests.put(purpose + "|" + token, address);
    }

    public String remembered(String purpose, String token) {
        return codeRequests.get(purpose + "|" + token);
    }

    /** The last code sent to the address (what the user reads in the SMS or e-mail). */
    public String codeSentTo(String address) {
        return sentCodes.get(address);
    }

    /** The address the device asked a code for, when the code it typed is the one sent; else null. */
    public String checkCode(String purpose, String token, String code) {
        String address = remembered(purpose, token);
        return address != null && code != null && code.equals(sentCodes.get(address)) ? address : null;
    }

    /** Topics of a device: the public one, and the user's own when signed in. */
    public List<String> topicsOf(User user) {
        List<String> topics = new ArrayList<String>();
        topics.add(PUBLIC_TOPIC);
        if (user != null) {
            topics.add("notice/user/" + user.uuid);
        }
        return topics;
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
