/*
 * Wraps a parameter map for the update call and sends it as one syncdata JSON field. Like
 * ModifyRequest, it builds its URL from the application's API server URL at each call, joined to
 * the path with a slash. Most constants are key strings callers put in the map. Some pairs share a
 * value and so address one field: VERSION_KEY and VERSION_VALUE are both "version", and
 * CREATED_KEY and CREATED_FLAG are both "created". ADD, EDIT, GET and DEL use the same strings as
 * ModifyRequest's actions.
 */
package tw.com.telvitro.api;

import java.util.List;
import java.util.Map;

import tw.com.telvitro.TelviTroApplication;

/**
 * Update request builder.
 */
public final class UpdateRequest implements ApiRequest {
    
    private Map params;
    
    public static final String SYNC_MARK = "syncmark";
    
    public static final String RAW_DATA = "rawdata";
    
    public static final String CODE_ID = "codeid";
    
    public static final String CODE_SERVICE = "codeservice";
    
    public static final String SHOW_DATA = "showdata";
    
    /**
     * Capitalized text, matching the style of ApiConstants TRUE_TEXT and FALSE_TEXT rather than
     * the lowercase keys.
     */
    public static final String NONE_VALUE = "None";
    
    private static final String UPDATE_PATH = "update";
    
    public static final String IDENTITY = "identity";
    
    public static final String CREATED_KEY = "created";
    
    public static final String LIMIT = "limit";
    
    public static final String SC = "sc";
    
    public static final String VERSION_KEY = "version";
    
    public static final String VERSION_VALUE = "version";
    
    public static final String CREATE_COUNT = "create_count";
    
    public static final String SCAN_COUNT = "scan_count";
    
    public static final String LAST_VERSION = "last_version";
    
    public static final String TOTAL_COUNT = "total_count";

    /**
     * The same string as the private UPDATE_PATH, but this one is public, for use as a parameter
     * value.
     */
    public static final String UPDATE_ACTION = "update";
    
    public static final String SCAN_CREATE ="scan_create";
    
    public static final String ADD = "add";
    
    public static final String EDIT = "edit";
    
    public static final String GET = "get";
    
    public static final String DEL = "del";
    
    public static final String COMMENT = "comment";
    
    public static final String CREATE_OR_SCAN = "createorscan";
    
    public static final String STAR = "star";
    
    public static final String TAGS = "tags";
    
    public static final String GEO = "geo";
    
    public static final String GEO_ADDR = "geoaddr";
    
    public static final String CODE_TYPE = "codetype";

    public static final String SYNC_VERSION = "syncversion";
    
    public static final String PRIVATE = "private";
    
    public static final String CREATED_FLAG = "created";
    
    public UpdateRequest(Map params) {
        this.params = params;
    }
    
    @Override
    public String getUrl() {
        // Fetched on every call, so the URL follows the current server value rather than the one
        // present at construction.
        String url = TelviTroApplication.getInstance().getApiServerUrl();
        return url + "/" + UPDATE_PATH;
    }
    
    @Override
    public List getParams() {
        RequestBuilder rb = new RequestBuilder();
        // Null or empty maps still produce one syncdata pair, holding an empty JSON object.
        if (params != null && params.size() > 0)
            rb.params.putAll(params);
        
        return rb.toPairs();
    }
    
}
