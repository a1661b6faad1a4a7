package store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Stand-in for the app store, which cannot be had here. Its products come from products.json
 * beside this file. A purchase answers unpaid (null) unless a test's own call to setPaying
 * turns paying on.
 */
public class Store {

    private static boolean sPaying = false;

    /** For tests only. */
    public static void setPaying(boolean paying) {
        sPaying = paying;
    }

    /** The details of the products asked for, in the store's order; unknown ids are left out. */
    public static JSONArray getDetails(String[] productIds) {
        JSONArray products = products();
        JSONArray details = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            for (String id : productIds) {
                if (id.trim().equals(product.optString("productId"))) {
                    details.put(product);
                }
            }
        }
        return details;
    }

    /** Buys the product for the order; null while unpaid or when the store has no such product. */
    public static Purchase purchase(String productId, String orderId) {
        if (!sPaying || getDetails(new String[]{productId}).length() == 0) {
            return null;
        }
        try {
            String data = new JSONObject().put("productId", productId).put("orderId", orderId)
                    .put("purchaseTime", System.currentTimeMillis()).toString();
            // The signature is a plain SHA-256 digest of the data, Base64-encoded, unlike Google
            // Play, whose purchase signature is an RSA signature of the data made with the app's
            // key.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return new Purchase(data, Base64.getEncoder().encodeToString(digest));
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONArray products() {
        try (InputStream in = Store.class.getResourceAsStream("products.json")) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Purchase {
        public final String data;
        public final String signature;

        Purchase(String data, String signature) {
            this.data = data;
            this.signature = signature;
        }
    }
}
