/*
 * Checks a product's six required fields once, in the constructor. Only when all of them pass are
 * they stored in a concurrent map under short keys, so an invalid product keeps an empty map.
 */
package catalog;

import java.util.concurrent.ConcurrentHashMap;

/** A product of the in-app SDK: required fields checked at creation, parameters under short keys. */
public final class ProductPayload {
    public final boolean valid;
    public final ConcurrentHashMap<String, Object> parameters = new ConcurrentHashMap<>();

    public ProductPayload(String id, String name, String[] taxonomy, String imageUrl, Double price, String currency) {
        // Validity needs non-empty strings, at least one taxonomy entry and a non-null price of at
        // least zero; e.g. a price of 0.0 passes, while -1.0 or NaN fails.
        valid = id != null && !id.isEmpty() && name != null && !name.isEmpty() && taxonomy != null
                && taxonomy.length > 0 && imageUrl != null && !imageUrl.isEmpty() && price != null
                && price >= 0 && currency != null && !currency.isEmpty();
        if (valid) {
            parameters.put("pid", id);
            parameters.put("na", name);
            parameters.put("ta", taxonomy);
            parameters.put("piu", imageUrl);
            parameters.put("up", price);
            parameters.put("cu", currency);
        }
    }

    public boolean isValid() { return valid; }

    public boolean getEnabled() { return valid; }

    public ConcurrentHashMap<String, Object> getAttributes() { return parameters; }

    /**
     * Null for an invalid product, since nothing was stored.
     */
    public String productId() { return (String) parameters.get("pid"); }
}
