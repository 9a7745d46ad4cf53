package com.talsatix.dfssclub.model;

import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one request. GET and POST carry them in the URL query; POST_JSON sends them
 * as the JSON body and uses the plain URL.
 */
public class MParam {
    private API api;
    private boolean loadHint;
    /**
     * LinkedHashMap keeps insertion order, so the query lists parameters in the order they were
     * added.
     */
    private Map<String, Object> params = new LinkedHashMap<>();

    public MParam(API api, boolean loadHint) {
        this.api = api;
        this.loadHint = loadHint;
    }

    public API getApi() {
        return api;
    }

    public boolean isLoadHint() {
        return loadHint;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    /**
     * Returns the live map, so changes made through it alter the request.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * The URL of the API, followed for GET and POST by the parameters URL-encoded in UTF-8;
     * null values are left out.
     */
    public String getRequestUrl() {
        String url = api.getUrl();
        if (api.getHttpMethod() == HttpMethod.POST_JSON) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                // An ampersand goes before every pair but the first; for example, a=1 then b="x y"
                // gives a=1&b=x+y.
                query.append(query.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this throw is not reached in practice.
            throw new IllegalStateException(e);
        }
        if (query.length() == 0) {
            return url;
        }
        // For example, a URL of /list?x=1 plus page=2 gives /list?x=1&page=2.
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
