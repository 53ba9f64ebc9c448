/*
 * Turns JSON text into a model object with a new Gson on every call.
 */
package validator.parser;

import com.google.gson.Gson;

public class ClassParser {

    /**
     * Reads JSON into the given class, binding fields by their SerializedName keys.
     */
    public static <T> T toData(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
