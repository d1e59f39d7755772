/*
 * Wraps a caller-built parameter map for the login call and turns it into one syncdata form field
 * posted to BASE_URL plus the login path. The public constants are the key strings used with this
 * request. SESSION_TOKEN and TOKEN_KEY hold the same string, so they address one field.
 */
package tw.com.telvitro.api;

import java.util.List;
import java.util.Map;

/**
 * Login request builder.
 */
public final class LoginRequest implements ApiRequest {
    
    private Map params;
    
    public static final String ACCOUNT_TYPE = "acctype";
    
    public static final String EMAIL = "email";
    
    public static final String TOKEN_KEY = "token";
    
    public static final String ID = "id";
    
    public static final String PASSWORD = "pwd";
    
    public static final String NAME = "name";
    
    public static final String API_SERVER = "apiserver";
    
    public static final String SESSION_TOKEN = "token";
    
    /**
     * User setting
     */
    public static final String SETTING = "setting";
    
    public static final String BARCODE_MAX_COUNT = "barcode_max_count";
    
    public static final String IDENTITY = "identity";
    
    private static final String LOGIN_PATH = "login";
    
    public LoginRequest(Map params) {
        this.params = params;
    }
    
    @Override
    public String getUrl() {
        return RequestBuilder.BASE_URL + LOGIN_PATH;
    }
    
    @Override
    public List getParams() {
        RequestBuilder rb = new RequestBuilder();
        // A new builder on each call means repeated calls never pile up entries; a null or empty
        // map gives an empty JSON object.
        if (params != null && params.size() > 0)
            rb.params.putAll(params);
        
        return rb.toPairs();
    }
    
}
