/*
 * Parses the url once, in the constructor, into a module, a module detail and a map of decoded
 * query parameters that the getters then read. No setter exists, and module and moduleDetail start
 * as "", so neither is ever null.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ClientUrl implements Serializable {
    private final String url;
    private String module = "";
    private String moduleDetail = "";
    private final Map<String, String> params = new HashMap<>();

    /**
     * Splits a client url such as "app://users/logout?id=3" into its module ("users"), the module
     * detail ("logout") and its query parameters.
     */
    public ClientUrl(String url) {
        // A null url becomes "", which yields an empty module and detail and no parameters.
        this.url = url == null ? "" : url;
        String rest = this.url;
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            rest = rest.substring(scheme + 3);
        }
        int q = rest.indexOf('?');
        String query = "";
        if (q >= 0) {
            query = rest.substring(q + 1);
            rest = rest.substring(0, q);
        }
        // Only the first two path segments are kept, so "a/b/c" gives module "a" and detail "b".
        String[] parts = rest.split("/");
        if (parts.length > 0) {
            module = parts[0];
        }
        if (parts.length > 1) {
            moduleDetail = parts[1];
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            // The text after the first '=' is the value, so "k=a=b" maps k to "a=b", and a bare
            // "flag" maps to "".
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                key = URLDecoder.decode(key, "UTF-8");
                // If the value fails to decode after the key succeeded, the decoded key is stored
                // with the raw value.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // keep the raw text
            }
            // A repeated key keeps its last value.
            params.put(key, value);
        }
    }

    public String getFullPath() {
        return url;
    }

    public String getModule() {
        return module;
    }

    public String getModuleDetail() {
        return moduleDetail;
    }

    public boolean hasParameters() {
        return !params.isEmpty();
    }

    /** The value of the query parameter, or null when the url does not have it. */
    public String getQuery(String name) {
        return params.get(name);
    }
}
