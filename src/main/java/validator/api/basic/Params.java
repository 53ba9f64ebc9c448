package validator.api.basic;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects request parameters, leaving out optional values that are empty or equal to their
 * default.
 */
public class Params {

    private Map<String, Object> map;

    public Params() {
        map = new HashMap<>();
    }

    public void putRequired(String key, String value) {
        put(key, value, true);
    }

    public void putOption(String key, String value) {
        put(key, value, false);
    }

    /**
     * A null or empty value is stored as "" when required and dropped when optional.
     */
    private void put(String key, String value, boolean required) {
        if (TextUtils.isEmpty(value)) {
            if (required)
                map.put(key, "");
        } else
            map.put(key, value);
    }


    /**
     * The default passed here is ignored, because required values are always stored.
     */
    public void putRequired(String key, boolean value) {
        put(key, value, true, true);
    }

    public void putOption(String key, boolean value, boolean defaultValue) {
        put(key, value, false, defaultValue);
    }

    private void put(String key, boolean value, boolean required, boolean defaultValue) {
        // Optional booleans are stored only when they differ from the default, e.g. (true, default
        // false).
        if (required || value != defaultValue)
            map.put(key, value);
    }


    /**
     * Required numbers are always stored, even 0; optional ones default to 0 and are then omitted.
     */
    public void putRequired(String key, int value) {
        put(key, value, true, 0);
    }

    public void putOption(String key, int value) {
        put(key, value, false, 0);
    }

    public void putOption(String key, int value, int defaultValue) {
        put(key, value, false, defaultValue);
    }

    private void put(String key, int value, boolean required, int defaultValue) {
        if (required || value != defaultValue)
            map.put(key, value);
    }

    public void putRequired(String key, long value) {
        put(key, value, true, 0);
    }

    public void putOption(String key, long value) {
        put(key, value, false, 0);
    }

    public void putOption(String key, long value, long defaultValue) {
        put(key, value, false, defaultValue);
    }

    private void put(String key, long value, boolean required, long defaultValue) {
        if (required || value != defaultValue)
            map.put(key, value);
    }


    public void putRequired(String key, double value) {
        put(key, value, true, 0);
    }

    public void putOption(String key, double value) {
        put(key, value, false, 0);
    }

    public void putOption(String key, double value, double defaultValue) {
        put(key, value, false, defaultValue);
    }

    /**
     * Uses an exact != comparison, so 0.1 + 0.2 counts as different from 0.3, and NaN is always
     * stored.
     */
    private void put(String key, double value, boolean required, double defaultValue) {
        if (required || value != defaultValue)
            map.put(key, value);
    }

    public void putRequired(String key, String[] values) {
        put(key, values, true);
    }

    public void putOption(String key, String[] values) {
        put(key, values, false);
    }

    /**
     * Joins with commas and no escaping, so {"a","b"} becomes "a,b". A null element appears as
     * "null". An empty or null array acts like an empty string.
     */
    private void put(String key, String[] values, boolean required) {
        if (values != null && values.length > 0) {
            StringBuilder builder = new StringBuilder();
            boolean isFirst = true;
            for (String s : values) {
                if (isFirst)
                    isFirst = false;
                else
                    builder.append(",");
                builder.append(s);
            }
            map.put(key, builder.toString());
        } else if (required)
            map.put(key, "");
    }

    public void putRequired(String key, Collection<String> collection) {
        put(key, collection, true);
    }

    public void putOption(String key, Collection<String> collection) {
        put(key, collection, false);
    }

    private void put(String key, Collection<String> collection, boolean required) {
        if (collection != null && collection.size() > 0) {
            StringBuilder builder = new StringBuilder();
            boolean isFirst = true;
            for (String s : collection) {
                if (isFirst)
                    isFirst = false;
                else
                    builder.append(",");
                builder.append(s);
            }
            map.put(key, builder.toString());
        } else if (required)
            map.put(key, "");
    }


    /**
     * Returns the internal map itself, so later puts still show in it.
     */
    public Map<String, Object> getMap() {
        return map;
    }

}
