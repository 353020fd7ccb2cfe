/*
 * Builds a string map from two parallel lists, pairing each key with the value at the same index.
 */
package br.com.ralvitia.UltraFV.util;

import java.util.HashMap;
import java.util.List;

public class Params {

    private HashMap<String, String> params;

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(List<String> keys, List<String> values) throws Exception {
        // Null or unequal-length lists are rejected. Each call replaces the whole map, and a
        // repeated key keeps its last value.
        if (keys != null && values != null && keys.size() == values.size()) {
            params = new HashMap<String, String>();
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                String value = values.get(i);

                params.put(key, value);
            }
        } else throw new IllegalArgumentException("Parâmetros inválidos!");
    }
}
