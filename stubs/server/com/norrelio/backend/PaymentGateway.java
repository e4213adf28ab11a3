package com.norrelio.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the payment gateway (a billing service the pay page calls at the setting
 * "payment.gateway"): the merchant logo lookup and the card payment. It keeps its merchants
 * (id, transaction password, name) and checks and signs as the page expects (ChkValue =
 * uppercase SHA-1 of web + password + MN on the request, of web + password + BuySafeNo + MN +
 * RespCode on the answer). As a billing stand-in it declines every payment (RespCode "05");
 * only a test's own call to {@link #answerPaid} makes it approve ("00").
 */
public final class PaymentGateway {

    static final String PATH = "/serviceAPP/AppPayment/";

    /** Merchant id to {transaction password, company name}. The app's own account is known. */
    public final Map<String, String[]> merchants = new ConcurrentHashMap<String, String[]>();
    private volatile boolean paid;
    private final AtomicLong buySafeNo = new AtomicLong(2400000000000L);

    PaymentGateway() {
        merchants.put("YOUR_MERCHANT_ID", new String[] {"YOUR_TRANS_PASSWORD", "MyGo Home"});
    }

    /** Tests only: approve (true) or decline (false, the default) the payments that follow. */
    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    void register(BackendServer server) {
        server.route("POST", PATH + "Get_Merchant_Logo.ashx", request -> {
            JsonObject in = request.json();
            String[] merchant = merchants.get(str(in, "web"));
            JsonObject reply = new JsonObject();
            boolean known = merchant != null && sha1(str(in, "web") + merchant[0]).equals(str(in, "ChkValue"));
            reply.addProperty("ErrorMessage", known ? "" : "Unknown merchant or check value");
            reply.addProperty("ImageData", "");
            reply.addProperty("CompanyName", known ? merchant[1] : "");
            reply.addProperty("contractNBR", "");
            return reply;
        });

        server.route("POST", PATH + "App_Payment_API.ashx", request -> {
            JsonObject in = request.json();
            String web = str(in, "web");
            String[] merchant = merchants.get(web);
            JsonObject reply = new JsonObject();
            if (merchant == null) {
                reply.addProperty("ErrorMessage", "Unknown merchant");
                return reply;
            }
            String password = merchant[0];
            String card = decrypt(str(in, "CardData"), password);
            String respCode;
            String error = "";
            if (!sha1(web + password + str(in, "MN")).equals(str(in, "ChkValue"))) {
                respCode = "XC";
                error = "Check value error";
            } else if (paid) {
                respCode = "00";
            } else {
                respCode = "05";
                error = "Declined by the card issuer";
            }
            String no = String.valueOf(buySafeNo.incrementAndGet());
            reply.addProperty("RespCode", respCode);
            reply.addProperty("BuySafeNo", no);
            reply.addProperty("Td", str(in, "Td"));
            reply.addProperty("web", web);
            reply.addProperty("MN", str(in, "MN"));
            reply.addProperty("ErrorMessage", error);
            reply.addProperty("ApproveCode", respCode.equals("00") ? no.substring(no.length() - 6) : "");
            reply.addProperty("note1", str(in, "note1"));
            reply.addProperty("note2", str(in, "note2"));
            reply.addProperty("Last4Cardno", card != null && card.length() >= 16 ? card.substring(12, 16) : "");
            reply.addProperty("EXT", "");
            reply.addProperty("ChkValue", sha1(web + password + no + str(in, "MN") + respCode));
            reply.addProperty("PayType", str(in, "PayType"));
            for (String key : new String[] {"barcodeA", "barcodeB", "barcodeC", "PayCode", "StoreType", "ATMBankID", "ATMAccount"}) {
                reply.addProperty(key, "");
            }
            return reply;
        });
    }

    /** The card data: number, YY, MM, CVC, under DESede with the key the page builds from the password. */
    private static String decrypt(String cardData, String password) {
        String pwd = (password + "00000000").substring(0, 8);
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(("1234567890" + pwd + "123456").getBytes(StandardCharsets.UTF_8), "DESede"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cardData)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String str(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }

    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
