/*
 * Wraps a parameter map for the register call at BASE_URL plus the register path. The map is sent
 * as one syncdata JSON field. Its key names mostly match LoginRequest's. NAME and DISPLAY_NAME
 * hold the same string, so setting both puts a single entry in the map, and the later put wins.
 */
package tw.com.telvitro.api;

import java.util.List;
import java.util.Map;

/**
 * Register request builder.
 */
public final class RegisterRequest implements ApiRequest {
    
    private Map params;
    
    /**
     * Account Type
     */
    public static final String ACCTYPE = "acctype";
    
    public static final String EMAIL = "email";
    
    public static final String TOKEN_KEY = "token";
    
    public static final String ID = "id";
    
    public static final String PWD = "pwd";
    
    public static final String NAME = "name";
    
    public static final String DISPLAY_NAME = "name";
    
    public static final String API_SERVER = "apiserver";
    /**
     * User setting
     */
    public static final String SETTING = "setting";
    
    public static final String BARCODE_MAX_COUNT = "barcode_max_count";
    public static final String IDENTITY = "identity";
    
    private static final String REGISTER_PATH = "register";
    
    @SuppressWarnings("unchecked")
    public RegisterRequest(Map params) {
        this.params = params;
    }
    
    @Override
    public String getUrl() {
        return RequestBuilder.BASE_URL + REGISTER_PATH;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public List getParams() {
        RequestBuilder rb = new RequestBuilder();
        // Only non-empty maps are copied; otherwise the request still carries syncdata, as an
        // empty JSON object.
        if (params != null && params.size() > 0)
            rb.params.putAll(params);
        
        return rb.toPairs();
    }
    
}
