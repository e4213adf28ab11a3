package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A user's payout bank accounts, block list, uploaded files and real-name records (landlord
 * account screens), and the landlord document an agent downloads for a new listing.
 */
public final class AccountEndpoints {

    /** One payout account. */
    public static final class Bank {
        public String bankNumber, bankSubNumber, accountName, bankAccount, imageUrl;
    }

    /** One entry of a user's block list: blocked now, or blocked once and let go. */
    public static final class BlockEntry {
        public final String userUuid;
        public boolean blocked;
        public final Date cdate = new Date();
        public Date mdate = new Date();

        public BlockEntry(String userUuid) {
            this.userUuid = userUuid;
        }
    }

    /** One uploaded file: its category (the form's "document" part) and name; content when kept. */
    public static final class Upload {
        public String category, name, fileUuid, pathMd5, content;
    }

    /** The certification type of the ID card record (the roles are types 3 to 12). */
    public static final int TYPE_ID_CARD = 1;
    /** Review states the app reads: under review, certified, failed. */
    public static final int UNDER_REVIEW = 6, CERTIFIED = 7, FAILED = 5;

    /** Accounts by user uuid. */
    public final Map<String, List<Bank>> banks = new ConcurrentHashMap<String, List<Bank>>();
    /** Block lists by the uuid of the user who keeps them. */
    public final Map<String, List<BlockEntry>> blockLists = new ConcurrentHashMap<String, List<BlockEntry>>();
    public final List<Upload> uploads = new CopyOnWriteArrayList<Upload>();
    /** The landlord document (a one-page PDF form) agents download; kept among the files. */
    public final Upload landlordDocument = new Upload();

    public AccountEndpoints() {
        landlordDocument.category = "landlordDocument";
        landlordDocument.name = "LandlordDocument.pdf";
        landlordDocument.fileUuid = UUID.randomUUID().toString();
        landlordDocument.pathMd5 = "md5-" + landlordDocument.fileUuid.substring(0, 8);
        landlordDocument.content = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n";
        uploads.add(landlordDocument);
    }
    /** Real-name records by user uuid: certification type id → the fields sent (and "status"). */
    public final Map<String, Map<Integer, JsonObject>> realNames = new ConcurrentHashMap<String, Map<Integer, JsonObject>>();

    public Map<Integer, JsonObject> realNamesOf(String userUuid) {
        Map<Integer, JsonObject> records = realNames.get(userUuid);
        if (records == null) {
            records = new ConcurrentHashMap<Integer, JsonObject>();
            realNames.put(userUuid, records);
        }
        return records;
    }

    public List<Bank> banksOf(String userUuid) {
        List<Bank> list = banks.get(userUuid);
        if (list == null) {
            list = new CopyOnWriteArrayList<Bank>();
            banks.put(userUuid, list);
        }
        return list;
    }

    public List<BlockEntry> blockListOf(String userUuid) {
        List<BlockEntry> list = blockLists.get(userUuid);
        if (list == null) {
            list = new CopyOnWriteArrayList<BlockEntry>();
            blockLists.put(userUuid, list);
        }
        return list;
    }

    private static Bank find(List<Bank> list, String account) {
        for (Bank bank : list) {
            if (bank.bankAccount.equals(account)) {
                return bank;
            }
        }
        return null;
    }

    static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String str(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    void register(final BackendServer server) {
        final BackendState state = server.state;

        server.route("GET", "/api/user/bank/*", request -> {
            if (state.userOf(request.token) == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            JsonArray result = new JsonArray();
            for (Bank bank : banksOf(request.param(0))) {
                JsonObject item = new JsonObject();
                item.addProperty("bankNumber", bank.bankNumber);
                item.addProperty("bankSubNumber", bank.bankSubNumber);
                item.addProperty("bankName", bank.bankNumber);
                item.addProperty("bankAccount", bank.bankAccount);
                item.addProperty("bankAccountName", bank.accountName);
                item.addProperty("bankImage", bank.imageUrl);
                result.add(item);
            }
            JsonObject reply = BackendServer.ok();
            reply.add("result", result);
            return reply;
        });

        BackendServer.Endpoint saveBank = request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            JsonObject json = request.json();
            List<Bank> list = banksOf(user.uuid);
            Bank bank;
            if (request.method.equals("PUT")) {
                bank = find(list, String.valueOf(str(json, "bankAccountOld")));
                if (bank == null) {
                    return BackendServer.reply(404, "No such account.");
                }
            } else {
                if (find(list, String.valueOf(str(json, "bankAccount"))) != null) {
                    return BackendServer.reply(409, "This account is already registered.");
                }
                bank = new Bank();
                list.add(bank);
            }
            bank.bankNumber = str(json, "bankNumber");
            bank.bankSubNumber = str(json, "bankSubNumber");
            bank.accountName = str(json, "accountName");
            bank.bankAccount = str(json, "bankAccount");
            bank.imageUrl = str(json, "imageUrl");
            return BackendServer.ok();
        };
        server.route("POST", "/api/user/bank", saveBank);
        server.route("PUT", "/api/user/bank", saveBank);

        server.route("DELETE", "/api/user/bank", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            List<Bank> list = banksOf(user.uuid);
            Bank bank = find(list, String.valueOf(str(request.json(), "accountNumber")));
            if (bank == null) {
                return BackendServer.reply(404, "No such account.");
            }
            list.remove(bank);
            return BackendServer.ok();
        });

        server.route("GET", "/api/user/blockList", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            JsonArray block = new JsonArray();
            JsonArray unblock = new JsonArray();
            for (BlockEntry entry : blockListOf(user.uuid)) {
                BackendState.User other = state.user(entry.userUuid);
                JsonObject who = new JsonObject();
                who.addProperty("userUUID", entry.userUuid);
                who.addProperty("firstname", other != null ? other.firstname : "");
                who.addProperty("lastname", other != null ? other.lastname : "");
                who.addProperty("imageUrl", "");
                JsonObject item = new JsonObject();
                item.add("user", who);
                item.addProperty("cdate", iso(entry.cdate));
                item.addProperty("mdate", iso(entry.mdate));
                (entry.blocked ? block : unblock).add(item);
            }
            JsonObject lists = new JsonObject();
            lists.add("block", block);
            lists.add("unblock", unblock);
            JsonObject reply = BackendServer.ok();
            reply.add("blockList", lists);
            return reply;
        });

        server.route("POST", "/api/user/blockList", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            JsonObject json = request.json();
            String other = str(json, "blockedUUID");
            if (state.user(other) == null) {
                return BackendServer.reply(404, "No such user.");
            }
            List<BlockEntry> list = blockListOf(user.uuid);
            BlockEntry entry = null;
            for (BlockEntry e : list) {
                if (e.userUuid.equals(other)) {
                    entry = e;
                }
            }
            if (entry == null) {
                entry = new BlockEntry(other);
                list.add(entry);
            }
            entry.blocked = "block".equals(str(json, "type"));
            entry.mdate = new Date();
            return BackendServer.ok();
        });

        // The signed-in user's real-name records: with ?certItem=true the role list, else the
        // summary (realInfo is there once any record is on file) with the items.
        final BackendServer.Endpoint listingRealName = server.endpoint("GET", "/api/user/real/*");
        server.route("GET", "/api/user/real/*", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            // a landlord certified at listing time (no record here) is answered by the listings
            if (realNamesOf(user.uuid).isEmpty() && user.realNameStatus != 0 && listingRealName != null) {
                return listingRealName.handle(request);
            }
            JsonArray items = new JsonArray();
            for (Map.Entry<Integer, JsonObject> record : realNamesOf(user.uuid).entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("realItemType", record.getKey());
                item.addProperty("realItemStatus", record.getValue().get("status").getAsInt());
                item.add("realItemInfo", record.getValue());
                items.add(item);
            }
            JsonObject reply = BackendServer.ok();
            if ("true".equals(request.query.get("certItem"))) {
                reply.add("result", items);
                return reply;
            }
            JsonObject result = new JsonObject();
            if (items.size() > 0) {
                JsonObject info = new JsonObject();
                info.addProperty("idUser", user.userId);
                info.addProperty("userUUID", user.uuid);
                JsonObject idCard = realNamesOf(user.uuid).get(TYPE_ID_CARD);
                if (idCard != null) {
                    info.addProperty("typeID", TYPE_ID_CARD);
                }
                info.addProperty("realStatus", idCard != null ? idCard.get("status").getAsInt() : user.realNameStatus);
                result.add("realInfo", info);
            }
            result.add("realItem", items);
            result.add("historyNote", new JsonArray());
            reply.add("result", result);
            return reply;
        });

        BackendServer.Endpoint saveRealName = request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            JsonObject json = request.json();
            int type = json.has("typeID") ? json.get("typeID").getAsInt() : 0;
            Map<Integer, JsonObject> records = realNamesOf(user.uuid);
            if (request.method.equals("PUT") != records.containsKey(type)) {
                return BackendServer.reply(request.method.equals("PUT") ? 404 : 409,
                        request.method.equals("PUT") ? "Nothing to edit." : "Already sent.");
            }
            // sent or edited: waiting for review
            json.addProperty("status", UNDER_REVIEW);
            records.put(type, json);
            if (type == TYPE_ID_CARD) {
                user.realNameStatus = UNDER_REVIEW;
            }
            return BackendServer.ok();
        };
        server.route("POST", "/api/user/real", saveRealName);
        server.route("PUT", "/api/user/real", saveRealName);

        server.route("DELETE", "/api/user/real", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            JsonObject json = request.json();
            int type = json.has("typeID") ? json.get("typeID").getAsInt() : 0;
            if (realNamesOf(user.uuid).remove(type) == null) {
                return BackendServer.reply(404, "Nothing to delete.");
            }
            return BackendServer.ok();
        });

        // The landlord document's address, and a kept file's content by its path.
        server.route("GET", "/api/ms/publicLandlordDocument/TW/1.0/landlordDocument", request -> {
            if (state.userOf(request.token) == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            JsonArray path = new JsonArray();
            path.add(landlordDocument.pathMd5 + "/" + landlordDocument.fileUuid);
            JsonObject results = new JsonObject();
            results.add("path", path);
            JsonObject reply = BackendServer.ok();
            reply.add("results", results);
            return reply;
        });
        final BackendServer.Endpoint listingFiles = server.endpoint("GET", "/api/file/*/*");
        server.route("GET", "/api/file/*/*", request -> {
            for (Upload upload : uploads) {
                if (upload.content != null && upload.pathMd5.equals(request.param(0)) && upload.fileUuid.equals(request.param(1))) {
                    JsonObject page = new JsonObject();
                    page.addProperty(BackendServer.HTML_BODY, upload.content);
                    return page;
                }
            }
            return listingFiles.handle(request);
        });

        // Multipart upload: every "files" part is kept by name under the form's category.
        final BackendServer.Endpoint listingUploads = server.endpoint("POST", "/api/file/uploads");
        server.route("POST", "/api/file/uploads", request -> {
            if (state.userOf(request.token) == null) {
                return BackendServer.reply(401, "Please sign in.");
            }
            // a listing's photos and documents (contracts, certificates) go to the listings
            if (listingUploads != null && request.body != null
                    && Pattern.compile("name=\"type\"\r\n(?:[^\r\n]+\r\n)*\r\n(property_image|contract)\r\n").matcher(request.body).find()) {
                return listingUploads.handle(request);
            }
            String category = "";
            Matcher text = Pattern.compile("name=\"document\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)").matcher(request.body);
            if (text.find()) {
                category = text.group(1);
            }
            JsonArray added = new JsonArray();
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(request.body);
            while (file.find()) {
                Upload upload = new Upload();
                upload.category = category;
                upload.name = file.group(1);
                upload.fileUuid = UUID.randomUUID().toString();
                upload.pathMd5 = "md5-" + upload.fileUuid.substring(0, 8);
                uploads.add(upload);
                JsonObject item = new JsonObject();
                item.addProperty("name", upload.name);
                item.addProperty("fileUuid", upload.fileUuid);
                item.addProperty("path", upload.pathMd5 + "/" + upload.fileUuid);
                item.addProperty("pathMd5", upload.pathMd5);
                added.add(item);
            }
            JsonObject success = new JsonObject();
            success.add("addFiles", added);
            success.add("deleteFiles", new JsonArray());
            JsonObject failed = new JsonObject();
            failed.add("addFiles", new JsonArray());
            failed.add("deleteFiles", new JsonArray());
            JsonObject results = new JsonObject();
            results.add("success", success);
            results.add("failed", failed);
            JsonObject reply = BackendServer.ok();
            // the upload reply's message is a list of lines
            JsonArray message = new JsonArray();
            message.add("OK");
            reply.add("message", message);
            reply.add("results", results);
            return reply;
        });
    }
}
