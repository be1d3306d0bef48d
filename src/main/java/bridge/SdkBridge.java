/*
 * Forwards calls that arrive as primitives, raw maps, lists and ISO-8601 strings into the SDK
 * singleton held in InsiderSdk.instance. Writer methods set user attributes, fill and commit
 * events, or build ProductPayload objects through buildProduct, which sends keys it doesn't
 * recognise to putTypedValue. Reader methods turn an int into a ContentDataType through
 * indexToType and ask VariableReader for a typed value, falling back to the caller's default.
 * Every public method catches its own exceptions and reports them instead of throwing, and calls
 * that need a session check isActive() before touching sessionManager. Date strings go through one
 * shared, lock-guarded format.
 */
package bridge;

import callback.ResultCallback;

import com.pelteno.insider.IntegrationWizard;
import com.pelteno.insider.InsiderUtils;
import com.pelteno.insider.ContentDataType;
import com.pelteno.insider.InsiderSdk;
import com.pelteno.insider.InsiderEvent;
import com.pelteno.insider.Gender;
import com.pelteno.insider.SessionManager;
import com.pelteno.insider.InsiderUser;

import content.VariableReader;

import catalog.ProductPayload;

import app.product.ProductArrayTask;

import geofence.GeofenceProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static facade that takes primitives, maps, lists and string arrays
 * and forwards them to the SDK.
 */
public abstract class SdkBridge {

    /**
     * ISO-8601 timestamp with milliseconds; the trailing 'Z' is matched
     * literally and the time is read in UTC.
     */
    public static final SimpleDateFormat ISO_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    static {
        // Without the UTC zone, parse would read the fields in the JVM's default zone, so every
        // parsed instant would shift by the local offset.
        ISO_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /** Parses with the shared format, which is not thread-safe, under its lock. */
    private static Date parseIso(String iso) throws ParseException {
        // ISO_DATE_FORMAT is public, so any other code that uses it directly must lock on the same
        // object for this guard to hold.
        synchronized (ISO_DATE_FORMAT) {
            // DateFormat.parse(String) ignores any text after a successful match and throws
            // ParseException only when nothing matches from the start. The format is lenient by
            // default, so out-of-range fields roll over instead of failing.
            return ISO_DATE_FORMAT.parse(iso);
        }
    }

    /**
     * Builds one product per entry; each entry holds a "productMustMap"
     * and a "productOptMap". Returns an empty array on error.
     */
    public static ProductPayload[] toProductArray(ArrayList rawList) {
        try {
            // A null list or an element that is not a Map throws here or in the loop, and the
            // catch then returns an empty array rather than a partly filled one.
            ProductPayload[] products = new ProductPayload[rawList.size()];
            for (int i = 0; i < rawList.size(); i++) {
                // buildProduct returns null for an entry that lacks a required field, so the array
                // keeps that slot null. For example, three entries where the second has no
                // "currency" give {p0, null, p2}.
                products[i] = buildProduct((Map) ((Map) rawList.get(i)).get("productMustMap"),
                        (Map) ((Map) rawList.get(i)).get("productOptMap"));
            }
            return products;
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
            return new ProductPayload[0];
        }
    }

    /** {@code setBirthDate} — public key "bi", type=date. */
    public static void setBirthDate(String dateString) {
        try {
            InsiderUser user = InsiderSdk.instance.currentUser();
            // A malformed string throws before anything is stored, and the catch reports it.
            Date parsed = parseIso(dateString);
            // When InsiderUtils.isoDate returns null, nothing is stored.
            String formatted = InsiderUtils.isoDate(parsed);
            if (formatted != null) {
                String wizardValue = IntegrationWizard.step;
                // The argument order here is value, then key, then type name.
                user.setAttribute(formatted, "bi", "date");
            }
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
        }
    }

    /** {@code setGender} — 0 is male, 1 is female, anything else is other; key "ge", type=string. */
    public static void setGender(int genderOrdinal) {
        try {
            InsiderUser user = InsiderSdk.instance.currentUser();
            Gender gender;
            // Any value other than 0 or 1, such as 2 or -1, becomes Gender.OTHER.
            switch (genderOrdinal) {
                case 0: gender = Gender.MALE; break;
                case 1: gender = Gender.FEMALE; break;
                default: gender = Gender.OTHER;
            }
            if (gender != null) {
                // The enum name is lowercased before it is stored, so FEMALE is stored as
                // "female".
                String genderName = gender.name().toLowerCase();
                String wizardValue = IntegrationWizard.step;
                user.setAttribute(genderName, "ge", "string");
            }
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
        }
    }

    /**
     * Queries stored data between two ISO-8601 dates and reports to
     * {@code callback}.
     */
    public static void queryDateRange(int type, String startIso, String endIso, ResultCallback callback) {
        try {
            // Both bounds are parsed before the SDK is touched. If the start string is bad, the
            // end string is never parsed and no query runs.
            Date start   = parseIso(startIso);
            Date end     = parseIso(endIso);
            InsiderSdk sdk = InsiderSdk.instance;
            try {
                // When isActive() is false, the callback is never invoked. A caller waiting on it gets no
                // result.
                if (sdk.isActive()) {
                    // The callback is handed to sessionManager as is, and whether and when it
                    // fires is decided there.
                    sdk.sessionManager.queryMessages(start, end, type, callback);
                }
            } catch (Exception inner) {
                // Failures inside the SDK call are reported through sdk.sessionManager, and parse failures
                // through reportException in the outer catch.
                sdk.sessionManager.reportException(inner);
            }
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
        }
    }

    /**
     * Adds each non-null entry as a typed parameter (String, Double,
     * Integer, Boolean, Date or String[]); other types are skipped.
     */
    public static void updateUserAttributes(String configurationID, Map attrs) {
        try {
            // The event is started before any entry is read. A non-String key fails the cast on
            // the next lines, which jumps to the catch, so the event is never committed.
            InsiderEvent event = InsiderSdk.instance.startEvent(configurationID);
            for (Map.Entry entry : (Set<Map.Entry>) GeofenceProvider.toMap(attrs).entrySet()) {
                String key = (String) entry.getKey();
                Object val = entry.getValue();
                if (val == null) continue;
                // Types are matched by exact simple class name, so Long, Float or a Date subclass
                // such as java.sql.Timestamp fall to default and are skipped. For example, 5L is
                // dropped while 5 goes to putInt.
                switch (val.getClass().getSimpleName()) {
                    case "String": event.putString(key, (String) val); break;
                    case "Double": event.putDouble(key, (Double) val); break;
                    // Unlike the other put calls, putInt takes the value first and the key second.
                    case "Integer": event.putInt((Integer) val, key); break;
                    case "Boolean": event.putBoolean(key, (Boolean) val); break;
                    case "Date": event.putDate(key, (Date) val); break;
                    case "String[]": event.putArray(key, (String[]) val); break;
                    default: break; // skip unknown types
                }
            }
            // event.commit() runs only after every entry is handled. An exception on any entry jumps to
            // the catch and skips it.
            event.commit();
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
        }
    }

    /** Parses {@code isoString} and stores it as a date attribute under {@code key}. */
    public static void setDateAttribute(String key, String isoString) {
        try {
            // The receiver is evaluated before the arguments, so the current user is fetched
            // first. A parse failure then throws before setDateAttribute is called, and nothing is
            // stored.
            InsiderSdk.instance.currentUser().setDateAttribute(
                    key,
                    parseIso(isoString));
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
        }
    }

    /** Builds the products and hands them to the SDK as one task. */
    public static void sendProducts(ArrayList products) {
        try {
            // Products are built before the activity check, so buildProduct runs, and reports its
            // own errors, even when the SDK is inactive.
            ProductPayload[] productArray = new ProductPayload[products.size()];
            for (int i = 0; i < products.size(); i++) {
                productArray[i] = buildProduct((Map) ((Map) products.get(i)).get("productMustMap"),
                        (Map) ((Map) products.get(i)).get("productOptMap"));
            }
            InsiderSdk sdk = InsiderSdk.instance;
            try {
                // When isActive() is false, the built products are discarded without any log.
                if (!sdk.isActive()) return;
                SessionManager sm = sdk.sessionManager;
                try {
                    // The array is passed with any null slots left by buildProduct. The 15 is
                    // passed through unchanged.
                    sm.runProductTask(new ProductArrayTask(productArray, 15));
                } catch (Exception inner) {
                    sm.reportException(inner);
                }
            } catch (Exception inner) {
                // This catch covers failures from isActive() or from reading sessionManager, and
                // reports them through that manager.
                sdk.sessionManager.reportException(inner);
            }
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
        }
    }

    /**
     * Typed read helpers. {@code type} is an ordinal of {@link ContentDataType}; the
     * default value is returned when the type, the key or the SDK is not
     * available.
     */
    public static String readString(int type, String key, String defaultValue) {
        try {
            // The type is checked before the key, so an out-of-range type returns the default even
            // when the key is null. For example, readString(-1, null, null) returns null, while
            // readString(0, null, null) returns "".
            ContentDataType dataType = indexToType(type);
            if (dataType == null) return defaultValue;
            InsiderSdk sdk = InsiderSdk.instance;
            // Only the two String readers turn a null key with a null default into an empty
            // string. readString(0, null, "d") returns "d".
            if (key == null && defaultValue == null) return "";
            if (key == null) return defaultValue;
            try {
                if (!sdk.isActive()) return defaultValue;
                SessionManager sm = sdk.sessionManager;
                try {
                    // VariableReader receives the default too. An exception here falls through to
                    // the final return instead of leaving the method.
                    return VariableReader.getString(sm.contentStore, sm.prefs, key, defaultValue, dataType);
                } catch (Exception inner) {
                    sm.reportException(inner);
                }
            } catch (Exception inner) {
                sdk.sessionManager.reportException(inner);
            }
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
        }
        // Reached only after one of the catches above has reported an exception.
        return defaultValue;
    }

    /**
     * Same guards and fallbacks as readString, including "" for a null key and null default, but
     * reads through VariableReader.getStringSecondary.
     */
    public static String readStringSecondary(int type, String key, String defaultValue) {
        try {
            ContentDataType dataType = indexToType(type);
            if (dataType == null) return defaultValue;
            InsiderSdk sdk = InsiderSdk.instance;
            if (key == null && defaultValue == null) return "";
            if (key == null) return defaultValue;
            try {
                if (!sdk.isActive()) return defaultValue;
                SessionManager sm = sdk.sessionManager;
                try {
                    return VariableReader.getStringSecondary(sm.contentStore, sm.prefs, key, defaultValue, dataType);
                } catch (Exception inner) {
                    sm.reportException(inner);
                }
            } catch (Exception inner) {
                sdk.sessionManager.reportException(inner);
            }
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
        }
        return defaultValue;
    }

    /**
     * The default comes first in this signature, unlike the String and boolean readers. A
     * primitive default cannot be null, so only the key is null-checked.
     */
    public static int readInt(int defaultValue, int type, String key) {
        try {
            ContentDataType dataType = indexToType(type);
            if (dataType == null) return defaultValue;
            InsiderSdk sdk = InsiderSdk.instance;
            if (key == null) return defaultValue;
            try {
                if (!sdk.isActive()) return defaultValue;
                SessionManager sm = sdk.sessionManager;
                try {
                    return VariableReader.getInt(sm.contentStore, sm.prefs, key, defaultValue, dataType);
                } catch (Exception inner) {
                    sm.reportException(inner);
                }
            } catch (Exception inner) {
                sdk.sessionManager.reportException(inner);
            }
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
        }
        return defaultValue;
    }

    /**
     * Same order of checks and same fallback as readInt, reading through
     * VariableReader.getIntSecondary.
     */
    public static int readIntSecondary(int defaultValue, int type, String key) {
        try {
            ContentDataType dataType = indexToType(type);
            if (dataType == null) return defaultValue;
            InsiderSdk sdk = InsiderSdk.instance;
            if (key == null) return defaultValue;
            try {
                if (!sdk.isActive()) return defaultValue;
                SessionManager sm = sdk.sessionManager;
                try {
                    return VariableReader.getIntSecondary(sm.contentStore, sm.prefs, key, defaultValue, dataType);
                } catch (Exception inner) {
                    sm.reportException(inner);
                }
            } catch (Exception inner) {
                sdk.sessionManager.reportException(inner);
            }
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
        }
        return defaultValue;
    }

    /**
     * A null key or an unknown type returns the caller's boolean default, so a false result cannot
     * be told apart from a fallback.
     */
    public static boolean readBoolean(int type, String key, boolean defaultValue) {
        try {
            ContentDataType dataType = indexToType(type);
            if (dataType == null) return defaultValue;
            InsiderSdk sdk = InsiderSdk.instance;
            if (key == null) return defaultValue;
            try {
                if (!sdk.isActive()) return defaultValue;
                SessionManager sm = sdk.sessionManager;
                try {
                    return VariableReader.getBoolean(sm.contentStore, sm.prefs, key, defaultValue, dataType);
                } catch (Exception inner) {
                    sm.reportException(inner);
                }
            } catch (Exception inner) {
                sdk.sessionManager.reportException(inner);
            }
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
        }
        return defaultValue;
    }

    /**
     * Same checks as readBoolean, reading through VariableReader.getBooleanSecondary.
     */
    public static boolean readBooleanSecondary(int type, String key, boolean defaultValue) {
        try {
            ContentDataType dataType = indexToType(type);
            if (dataType == null) return defaultValue;
            InsiderSdk sdk = InsiderSdk.instance;
            if (key == null) return defaultValue;
            try {
                if (!sdk.isActive()) return defaultValue;
                SessionManager sm = sdk.sessionManager;
                try {
                    return VariableReader.getBooleanSecondary(sm.contentStore, sm.prefs, key, defaultValue, dataType);
                } catch (Exception inner) {
                    sm.reportException(inner);
                }
            } catch (Exception inner) {
                sdk.sessionManager.reportException(inner);
            }
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
        }
        return defaultValue;
    }

    // =======================================================================================
    // Helpers.
    // =======================================================================================

    /** Maps an ordinal to {@link ContentDataType}; null when out of range. */
    public static ContentDataType indexToType(int type) {
        // Ordinals follow the declaration order of ContentDataType, so reordering that enum
        // changes what each int sent by callers means.
        try {
            // A negative ordinal, or one at or past values().length, throws
            // ArrayIndexOutOfBoundsException. That is reported through InsiderSdk.reportException and null is returned.
            return ContentDataType.values()[type];
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
            return null;
        }
    }

    // ======================================================================
    // Product payload helpers.
    // ======================================================================

    /**
     * Builds a product from its required fields and optional fields.
     * Returns null when a required field is missing or on error.
     */
    public static ProductPayload buildProduct(Map requiredMap, Map optionalMap) {
        try {
            // Only key presence is checked. A key that is present with a null value passes here
            // and then fails a cast or getClass() below, which makes the method return null.
            if (!requiredMap.containsKey("product_id") || !requiredMap.containsKey("name")
                    || !requiredMap.containsKey("taxonomy") || !requiredMap.containsKey("image_url")
                    || !requiredMap.containsKey("unit_price") || !requiredMap.containsKey("currency")) {
                return null;
            }
            Object rawTaxonomy = requiredMap.get("taxonomy");
            // A String[] is used as is, and an ArrayList is copied into a String[], so a list of
            // "a" and "b" becomes {"a", "b"}. Any other type, or a list holding a non-String,
            // throws and the product becomes null.
            String[] taxonomy = (String[]) (!rawTaxonomy.getClass().isArray()
                    ? ((ArrayList) rawTaxonomy).toArray(new String[0]) : rawTaxonomy);
            // unit_price must already be a Double. An Integer such as 10 fails the cast, and the
            // catch returns null.
            ProductPayload product = InsiderSdk.instance.createProduct((String) requiredMap.get("product_id"),
                    (String) requiredMap.get("name"), taxonomy, (String) requiredMap.get("image_url"),
                    (Double) requiredMap.get("unit_price"), (String) requiredMap.get("currency"));
            // With no optional fields, the product is returned straight from createProduct.
            if (optionalMap == null || optionalMap.size() == 0) {
                return product;
            }
            // Casts in the cases below are not caught per entry, so a value of the wrong type
            // discards the whole product, including fields already stored. Only groupcode and the
            // default branch catch their own errors.
            for (Map.Entry entry : (Set<Map.Entry>) GeofenceProvider.toMap(optionalMap).entrySet()) {
                Object value = entry.getValue();
                String key = (String) entry.getKey();
                // valid is read again for each entry. When it is false, every listed key is
                // skipped except "iis".
                boolean valid = product.valid;
                ConcurrentHashMap params = product.parameters;
                switch (key) {
                    case "sale_price": {
                        Double salePrice = (Double) value;
                        double amount = salePrice;
                        // Zero passes this check. A sale_price of 0.0 is stored under "usp", while
                        // -1.5 is dropped.
                        if (valid && !(amount < 0.0)) {
                            params.put("usp", salePrice);
                        }
                        break;
                    }
                    case "stock": {
                        Integer stock = (Integer) value;
                        int count = stock;
                        // Stock accepts zero, so 0 is stored under "st". Quantity below requires a
                        // count above zero, so 0 is dropped there.
                        if (valid && count >= 0) {
                            params.put("st", stock);
                        }
                        break;
                    }
                    case "color": {
                        String text = (String) value;
                        // A null or empty string is dropped, so "" never reaches the map.
                        if (valid && text != null && text.length() != 0) {
                            params.put("co", text);
                        }
                        break;
                    }
                    case "size": {
                        String text = (String) value;
                        if (valid && text != null && text.length() != 0) {
                            params.put("si", text);
                        }
                        break;
                    }
                    case "quantity": {
                        Integer quantity = (Integer) value;
                        int count = quantity;
                        if (valid && count > 0) {
                            params.put("qu", quantity);
                        }
                        break;
                    }
                    case "shipping_cost": {
                        Double shippingCost = (Double) value;
                        double amount = shippingCost;
                        if (valid && !(amount < 0.0)) {
                            params.put("sc", shippingCost);
                        }
                        break;
                    }
                    case "voucher_name": {
                        String text = (String) value;
                        if (valid && text != null && text.length() != 0) {
                            params.put("vn", text);
                        }
                        break;
                    }
                    case "voucher_discount": {
                        Double voucherDiscount = (Double) value;
                        double amount = voucherDiscount;
                        if (valid && !(amount < 0.0)) {
                            params.put("vd", voucherDiscount);
                        }
                        break;
                    }
                    case "promotion_name": {
                        String text = (String) value;
                        if (valid && text != null && text.length() != 0) {
                            params.put("pn", text);
                        }
                        break;
                    }
                    case "promotion_discount": {
                        Double promotionDiscount = (Double) value;
                        double amount = promotionDiscount;
                        if (valid && !(amount < 0.0)) {
                            params.put("pd", promotionDiscount);
                        }
                        break;
                    }
                    case "groupcode": {
                        String text = (String) value;
                        // Unlike the other text keys, groupcode has no length check, so an empty
                        // string is stored. A failing put is reported here and the loop goes on.
                        if (valid && text != null) {
                            try {
                                params.put("groupcode", text);
                            } catch (Exception e) {
                                InsiderSdk.instance.reportException(e);
                            }
                        }
                        break;
                    }
                    case "brnd":
                    case "sku":
                    case "ge":
                    case "mlt":
                    case "pt":
                    case "gt":
                    case "desc": {
                        // these keys are stored under their own name
                        String text = (String) value;
                        // The seven pass-through keys share one rule: a non-empty string is stored
                        // under the incoming key unchanged.
                        if (valid && text != null && text.length() != 0) {
                            params.put(key, text);
                        }
                        break;
                    }
                    case "tags": {
                        String[] tags;
                        // A String[] is kept as is, and an ArrayList is copied into a String[]. An
                        // empty result stores nothing.
                        if (value.getClass().isArray()) {
                            tags = (String[]) value;
                        } else {
                            tags = (String[]) ((ArrayList) value).toArray(new String[0]);
                        }
                        if (valid && tags != null && tags.length != 0) {
                            params.put("tags", tags);
                        }
                        break;
                    }
                    case "iis": {
                        Boolean flag = (Boolean) value;
                        // Stored without consulting valid, and without a null or empty check.
                        params.put("iis", flag);
                        break;
                    }
                    default:
                        // Keys not listed above are custom fields. putTypedValue stores them by
                        // runtime type, and only if InsiderUtils.G accepts the key.
                        putTypedValue(product, key, value);
                        break;
                }
            }
            return product;
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
            // Callers that fill arrays put this null into the matching slot.
            return null;
        }
    }

    /**
     * Stores a custom product field by its runtime type (String, Double,
     * Integer, Boolean, Date or String[]); other types are ignored.
     */
    public static void putTypedValue(ProductPayload product, String key, Object value) {
        try {
            // A null or empty key, or a null value, is ignored without any report.
            if (key != null && key.length() != 0 && value != null) {
                // Matching is by exact simple class name, as in updateUserAttributes. A Long 3L or
                // a java.sql.Timestamp matches no case and is ignored.
                switch (value.getClass().getSimpleName()) {
                    case "String": {
                        String text = (String) value;
                        // An empty string is dropped even when the key passes isValidKey.
                        if (product.valid && InsiderUtils.isValidKey(key) && text.length() != 0) {
                            product.parameters.put(key, text);
                        }
                        break;
                    }
                    case "Double": {
                        Double number = (Double) value;
                        // Numbers and booleans are stored as the boxed object passed in, with no
                        // range check, unlike the fixed keys in buildProduct.
                        if (product.valid && InsiderUtils.isValidKey(key)) {
                            product.parameters.put(key, number);
                        }
                        break;
                    }
                    case "Integer": {
                        Integer number = (Integer) value;
                        if (product.valid && InsiderUtils.isValidKey(key)) {
                            product.parameters.put(key, number);
                        }
                        break;
                    }
                    case "Boolean": {
                        Boolean flag = (Boolean) value;
                        if (product.valid && InsiderUtils.isValidKey(key)) {
                            product.parameters.put(key, flag);
                        }
                        break;
                    }
                    case "Date": {
                        Date date = (Date) value;
                        if (product.valid && InsiderUtils.isValidKey(key)) {
                            // Dates are stored as the string from InsiderUtils.isoDate, not as Date objects. A
                            // null result stores nothing.
                            String formatted = InsiderUtils.isoDate(date);
                            if (formatted != null) {
                                product.parameters.put(key, formatted);
                            }
                        }
                        break;
                    }
                    case "String[]": {
                        String[] items = (String[]) value;
                        if (product.valid && InsiderUtils.isValidKey(key)) {
                            // The array is replaced by what InsiderUtils.I returns, and nothing is stored
                            // when that is null.
                            String[] checkedItems = InsiderUtils.nonEmptyItems(items);
                            // The array produced by nonEmptyItems is stored in place of the
                            // caller's array, and the caller's array itself is not stored.
                            if (checkedItems != null) {
                                product.parameters.put(key, checkedItems);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Errors are reported and swallowed, so buildProduct goes on with the next optional
            // entry.
            InsiderSdk.instance.reportException(e);
        }
    }
}
