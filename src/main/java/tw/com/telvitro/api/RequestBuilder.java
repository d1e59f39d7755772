/*
 * Collects request parameters in a public map and serializes the whole map as one JSON string
 * under the syncdata key. Each request class creates a builder, copies its entries into params and
 * calls toPairs. The class also holds the shared BASE_URL, which already ends in a slash, and the
 * reply keys for messages and return codes.
 */
package tw.com.telvitro.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * This object is used to generate the parameter list for API call. 
 */
public final class RequestBuilder {
    
    public static final String SYNC_DATA_KEY="syncdata";
    
    public Map params;
    
    /**
     * Base URL of the sync API.
     */
    public static final String BASE_URL = "https://api.example/api/";
    
    // -- Predefined paramter key of api call ---
    /**
     * Used to retrieve error message from server.
     */
    public static final String MSG_KEY = "msg";
    
    /**
     * Used to retrieve api return code from JSON
     */
    public static final String CODE_KEY = "code";
    // --- End of predefined paramter key ---
    
    public RequestBuilder() {
        super();
        // Starts empty; callers write straight into this public map before calling toPairs.
        params = new HashMap();
    }
    
    /**
     * Packs all parameters as one JSON value under the sync data key.
     */
    public List toPairs() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // For example, a map holding identity=abc yields one pair, syncdata={"identity":"abc"}.
        // HashMap order is unspecified, so key order inside the JSON can vary.
        JSONObject json = new JSONObject(params);
        
        pairs.add(new BasicNameValuePair(SYNC_DATA_KEY, json.toString()));
        
        return pairs;
    }
    
}
