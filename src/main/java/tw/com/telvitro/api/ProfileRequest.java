/*
 * Wraps a parameter map for the profile call at BASE_URL plus the profile path. The map is packed
 * into one syncdata JSON form field. The constants are the key and value strings callers use with
 * it. BARCODE_MAX_COUNT and SETTING match the same-named keys in LoginRequest and RegisterRequest.
 */
package tw.com.telvitro.api;

import java.util.List;
import java.util.Map;

/**
 * Profile request builder.
 */
public final class ProfileRequest implements ApiRequest {
    
    private Map params;
    
    public static final String IDENTITY = "identity";
    
    public static final String SET = "set";
    
    public static final String CREATE = "create";
    
    public static final String SCAN = "scan";
    
    public static final String SETTING = "setting";
    
    public static final String MSG = "msg";
    
    public static final String SERVICES = "services";
    
    public static final String TOTAL = "total";
    
    public static final String TYPES = "types";
    
    public static final String BARCODE_MAX_COUNT = "barcode_max_count";
    
    private static final String PROFILE_PATH = "profile";
    
    public ProfileRequest(Map params) {
        this.params = params;
    }
    
    @Override
    public String getUrl() {
        return RequestBuilder.BASE_URL + PROFILE_PATH;
    }
    
    @Override
    public List getParams() {
        RequestBuilder rb = new RequestBuilder();
        // Each call builds from whatever the caller's map holds at that moment.
        if (params != null && params.size() > 0)
            rb.params.putAll(params);
        
        return rb.toPairs();
    }
    
}
