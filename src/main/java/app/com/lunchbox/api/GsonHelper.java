package app.com.lunchbox.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class GsonHelper {

    /**
     * Builds a request body from alternating keys and values.
     */
    public static Map<Object, Object> getJsonMap(Object... keyValues) {
        Map<Object, Object> map = new LinkedHashMap<>();
        // Pairs are read in order, so a trailing key without a value is dropped and a repeated key
        // keeps its last value. getJsonMap("a", 1, "b") gives {a=1}, and the LinkedHashMap keeps
        // the keys in the order given.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
