/*
 * Registers the account routes on a BackendServer and keeps their data in its shared BackendState:
 * sign-up, sign-in by phone or e-mail, phone verification, password reset and change, profile and
 * avatar updates, and the landlord role. Steps of one flow are tied together by the request token:
 * sendCode stores a code under a purpose and that token, and checkCode with the same purpose and
 * token gives back the address the code went to. Later steps split a phone address at its first
 * space and drop its first character to get the region and number. Each successful sign-in reply
 * carries a new token from signIn, the user's uuid and userID, and their push topics.
 */
package com.norrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Accounts: sign-up by phone, sign-in by phone or e-mail, SMS and e-mail codes, password reset
 * and change, profile update and photo, owner role. Status codes the
 * app branches on: 218 not verified, 219 temporary password, 401.1 no such user, 401.8 wrong
 * password, 418.1 already registered, 418.31 wrong code, 418.34 password not allowed.
 */
final class UserEndpoints {

    static void register(final BackendServer server) {
        final BackendState state = server.state;

        // Sign-up: the SMS code, the code, then password + e-mail create the account.
        server.route("POST", "/api/register/sms", request -> {
            JsonObject body = request.json();
            String region = text(body, "countryPhoneCode");
            String phone = text(body, "phoneNumber");
            if (state.userByPhone(region, phone) != null) {
                return BackendServer.reply(418.1, "This phone number is already registered");
            }
            state.sendCode("register", request.token, BackendState.phoneAddress(region, phone));
            return BackendServer.ok();
        });
        server.route("GET", "/api/register/sms/*", request -> {
            String address = state.checkCode("register", request.token, request.param(0));
            if (address == null) {
                return BackendServer.reply(418.31, "Wrong verification code");
            }
            state.remember("register-verified", request.token, address);
            return BackendServer.ok();
        });
        server.route("POST", "/api/register/password", request -> {
            JsonObject body = request.json();
            String address = state.remembered("register-verified", request.token);
            if (address == null) {
                return BackendServer.reply(418.31, "The phone number is not verified");
            }
            String email = text(body, "email");
            String password = text(body, "password");
            if (!allowed(password)) {
                return BackendServer.reply(418.34, "Password not allowed");
            }
            if (state.userByEmail(email) != null) {
                return BackendServer.reply(418.1, "This e-mail is already registered");
            }
            int space = address.indexOf(' ');
            BackendState.User user = state.addUser();
            user.region = address.substring(1, space);
            user.phone = address.substring(space + 1);
            user.countryPhoneCode = Integer.parseInt(user.region);
            user.email = email;
            user.password = password;
            return signedIn(state, user, BackendServer.ok());
        });

        // Sign-in by phone (phoneNumber, countryPhoneCode) or e-mail, with the password.
        server.route("POST", "/api/user/login", request -> {
            JsonObject body = request.json();
            BackendState.User user = body.has("email")
                    ? state.userByEmail(text(body, "email"))
                    : state.userByPhone(text(body, "countryPhoneCode"), text(body, "phoneNumber"));
            if (user == null) {
                return BackendServer.reply(401.1, "No such user");
            }
            if (!user.password.equals(text(body, "password"))) {
                return BackendServer.reply(401.8, "Wrong password");
            }
            if (!user.verified) {
                return BackendServer.reply(218, "The phone number is not verified");
            }
            return signedIn(state, user, user.temporaryPassword
                    ? BackendServer.reply(219, "Temporary password: set a new one") : BackendServer.ok());
        });
        // Verifying the phone of an account that signed in unverified.
        server.route("POST", "/api/user/login/sms", request -> {
            JsonObject body = request.json();
            String region = text(body, "countryPhoneCode");
            String phone = text(body, "phoneNumber");
            if (state.userByPhone(region, phone) == null) {
                return BackendServer.reply(401.1, "No such user");
            }
            state.sendCode("login", request.token, BackendState.phoneAddress(region, phone));
            return BackendServer.ok();
        });
        server.route("GET", "/api/user/login/sms/*", request -> {
            String address = state.checkCode("login", request.token, request.param(0));
            if (address == null) {
                return BackendServer.reply(418.31, "Wrong verification code");
            }
            int space = address.indexOf(' ');
            BackendState.User user = state.userByPhone(address.substring(1, space), address.substring(space + 1));
            user.verified = true;
            return signedIn(state, user, BackendServer.ok());
        });

        // Forgotten password: a code by SMS or e-mail, the code signs in, then the new password.
        server.route("POST", "/api/user/password/request", request -> {
            JsonObject body = request.json();
            BackendState.User user;
            String address;
            if (body.has("email")) {
                address = text(body, "email").toLowerCase();
                user = state.userByEmail(address);
            } else {
                String region = text(body, "countryPhoneCode");
                String phone = text(body, "phoneNumber");
                address = BackendState.phoneAddress(region, phone);
                user = state.userByPhone(region, phone);
            }
            if (user == null) {
                return BackendServer.reply(401.1, "No such user");
            }
            state.sendCode("reset", request.token, address);
            return BackendServer.ok();
        });
        server.route("PUT", "/api/user/password/request", request -> {
            String address = state.checkCode("reset", request.token, text(request.json(), "verifyCode"));
            if (address == null) {
                return BackendServer.reply(418.31, "Wrong verification code");
            }
            int space = address.indexOf(' ');
            BackendState.User user = address.startsWith("+")
                    ? state.userByPhone(address.substring(1, space), address.substring(space + 1))
                    : state.userByEmail(address);
            return signedIn(state, user, BackendServer.ok());
        });
        server.route("PUT", "/api/user/password", request -> {
            JsonObject body = request.json();
            BackendState.User user = state.userOf(request.token);
            if (user == null || !user.uuid.equals(text(body, "userUuid"))) {
                return BackendServer.reply(401, "Not signed in");
            }
            if (!user.verified) {
                return BackendServer.reply(218, "The phone number is not verified");
            }
            user.password = text(body, "password");
            user.temporaryPassword = false;
            return ids(user, BackendServer.ok());
        });
        server.route("PUT", "/api/user/newPassword", request -> {
            JsonObject body = request.json();
            BackendState.User user = state.userOf(request.token);
            if (user == null || !user.uuid.equals(text(body, "userUuid"))) {
                return BackendServer.reply(401, "Not signed in");
            }
            if (!user.password.equals(text(body, "oldPassword"))) {
                return BackendServer.reply(401.8, "Wrong password");
            }
            String password = text(body, "newPassword");
            if (!password.equals(text(body, "confirmPassword"))) {
                return BackendServer.reply(418.34, "The new passwords differ");
            }
            user.password = password;
            user.temporaryPassword = false;
            return BackendServer.ok();
        });

        // Phone verification of an account (a code to the phone, then the code with the uuid).
        server.route("POST", "/api/user/mygoweb/request", request -> {
            JsonObject body = request.json();
            String region = text(body, "countryPhoneCode");
            String phone = text(body, "phoneNumber");
            BackendState.User owner = state.userByPhone(region, phone);
            BackendState.User user = state.userOf(request.token);
            if (owner != null && owner != user) {
                return BackendServer.reply(418.1, "This phone number is already registered");
            }
            state.sendCode("mygoweb", request.token, BackendState.phoneAddress(region, phone));
            return BackendServer.ok();
        });
        server.route("PUT", "/api/user/mygoweb/request", request -> {
            JsonObject body = request.json();
            String address = state.checkCode("mygoweb", request.token, text(body, "verifyCode"));
            BackendState.User user = state.user(text(body, "userUuid"));
            if (address == null || user == null) {
                return BackendServer.reply(418.31, "Wrong verification code");
            }
            int space = address.indexOf(' ');
            user.region = address.substring(1, space);
            user.phone = address.substring(space + 1);
            user.verified = true;
            JsonObject reply = ids(user, BackendServer.ok());
            reply.add("topic", topics(state, user));
            return reply;
        });

        // Profile (read by the one user-info endpoint in LongRentEndpoints).
        server.route("PUT", "/api/user", request -> {
            JsonObject body = request.json();
            BackendState.User user = state.userOf(request.token);
            if (user == null || !user.uuid.equals(text(body, "userUuid"))) {
                return BackendServer.reply(401, "Not signed in");
            }
            user.lastname = text(body, "lastname");
            user.firstname = text(body, "firstname");
            user.alias = text(body, "alias");
            user.gender = body.has("sex") ? body.get("sex").getAsInt() : 3;
            user.birthday = text(body, "birthday");
            user.countryPhoneCode = body.has("countryPhoneCode") ? body.get("countryPhoneCode").getAsInt() : user.countryPhoneCode;
            user.country = text(body, "country");
            user.motto = text(body, "motto");
            return BackendServer.ok();
        });
        // Multipart parts userUuid, category, files (the photo).
        server.route("PUT", "/api/user/avatar", request -> {
            BackendState.User user = state.userOf(request.token);
            String fileName = partFileName(request.body, "files");
            if (user == null || !user.uuid.equals(partText(request.body, "userUuid"))) {
                return BackendServer.reply(401, "Not signed in");
            }
            if (fileName == null) {
                return BackendServer.reply(400, "No photo");
            }
            user.avatar = fileName;
            return BackendServer.ok();
        });

        // The owner (landlord) role; the reply's token carries it.
        server.route("PUT", "/api/user/roles", request -> {
            BackendState.User user = state.userOf(request.token);
            if (user == null) {
                return BackendServer.reply(401, "Not signed in");
            }
            user.landlord = true;
            JsonObject results = new JsonObject();
            results.addProperty("token", state.signIn(user));
            JsonObject reply = BackendServer.ok();
            reply.add("results", results);
            return reply;
        });
    }

    /** The sign-in reply: a new user token, the user's ids and push topics. */
    private static JsonObject signedIn(BackendState state, BackendState.User user, JsonObject reply) {
        reply.addProperty("token", state.signIn(user));
        reply.add("topic", topics(state, user));
        return ids(user, reply);
    }

    private static JsonObject ids(BackendState.User user, JsonObject reply) {
        reply.addProperty("uuid", user.uuid);
        reply.addProperty("userID", user.userId);
        return reply;
    }

    private static JsonArray topics(BackendState state, BackendState.User user) {
        JsonArray topics = new JsonArray();
        for (String name : state.topicsOf(user)) {
            JsonObject topic = new JsonObject();
            topic.addProperty("topic", name);
            topic.addProperty("description", name);
            topics.add(topic);
        }
        return topics;
    }

    /** 8 or more letters and digits, at least one of each. */
    private static boolean allowed(String password) {
        return password.matches("[a-zA-Z0-9]{8,}") && password.matches(".*\\d.*") && password.matches(".*[a-zA-Z].*");
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    /** The value of a text part of a multipart body. */
    private static String partText(String body, String name) {
        int at = body.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", at) + 4;
        return body.substring(start, body.indexOf("\r\n", start));
    }

    /** The file name of a file part of a multipart body. */
    private static String partFileName(String body, String name) {
        int at = body.indexOf("name=\"" + name + "\"; filename=\"");
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 19;
        return body.substring(start, body.indexOf('"', start));
    }
}
