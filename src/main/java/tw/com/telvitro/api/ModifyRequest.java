/*
 * Wraps a parameter map for the modify call. Callers fill the map with the key constants, and
 * getParams packs it into one syncdata JSON field. Unlike most requests here, the URL is built
 * from the application's API server URL rather than BASE_URL.
 */
package tw.com.telvitro.api;

import java.util.List;
import java.util.Map;

import tw.com.telvitro.TelviTroApplication;

/**
 * Modify request builder.
 */
public final class ModifyRequest implements ApiRequest {
    
    /**
     * Held by reference, so entries changed in the caller's map before getParams runs appear in
     * the request.
     */
    private Map params;
    
    public static final String IDENTITY = "identity";
    
    public static final String ADD = "add";
    
    public static final String EDIT = "edit";
    
    public static final String DELETE = "del";
    
    public static final String GET = "get";
    
    public static final String REMOTE_ADDR = "remote_addr";
    
    public static final String CREATE_COUNT = "create_count";
    
    public static final String SCAN_COUNT = "scan_count";
    
    public static final String ADD_KEYS = "addkeys";
    
    /**
     * These hold the same strings as EDIT, ADD and DELETE above, so either constant gives an
     * identical key or value.
     */
    public static final String EDIT_VALUE = "edit";
    
    public static final String ADD_VALUE = "add";
    
    public static final String DEL_VALUE = "del";
    
    public static final String LAST_VERSION = "last_version";
    
    private static final String MODIFY_PATH = "modify";
    
    public ModifyRequest(Map params) {
        this.params = params;
    }
    
    @Override
    public String getUrl() {
        // Read again on every call, so a server URL set after this request was built is still
        // used; a slash joins it to the path.
        String url = TelviTroApplication.getInstance().getApiServerUrl();
        return url + "/" + MODIFY_PATH;
    }
    
    @Override
    public List getParams() {
        RequestBuilder rb = new RequestBuilder();
        if (params != null && params.size() > 0)
            rb.params.putAll(params);
        
        return rb.toPairs();
    }
    
}
