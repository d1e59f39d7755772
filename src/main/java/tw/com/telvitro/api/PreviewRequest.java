/*
 * Wraps a parameter map for the preview call at BASE_URL plus the preview path. It sends the map
 * as one syncdata JSON field. ACTION takes GET, VIEW or CLICK as its value. CODE_TYPE's listed
 * values are the same strings as ApiConstants TYPE_WEB, TYPE_PRODUCTS, TYPE_LOCATION and
 * TYPE_EVENT, so either set of constants yields identical text.
 */
package tw.com.telvitro.api;

import java.util.List;
import java.util.Map;

/**
 * preview request builder.
 */
public final class PreviewRequest implements ApiRequest {
    
    private Map params;
    
    public static final String ACTION = "action";
    
    public static final String GET = "get";
    
    public static final String VIEW = "view";
    
    public static final String CLICK = "click";
    
    public static final String CODE_TYPE = "codetype";
    
    public static final String WEB = "web";
    
    public static final String PRODUCTS = "products";
    
    public static final String LOCATION = "location";
    
    public static final String EVENT = "event";
    
    public static final String RAW_DATA = "rawdata";
    
    public static final String COUNT = "count";
    
    public static final String VIEW_COUNT = "view_count";
    
    public static final String CLICK_COUNT = "click_count";
    
    public static final String MSG = "msg";
    
    public static final String OK = "ok";
    
    private static final String PREVIEW_PATH = "preview";
    
    public PreviewRequest(Map params) {
        this.params = params;
    }
    
    @Override
    public String getUrl() {
        return RequestBuilder.BASE_URL + PREVIEW_PATH;
    }
    
    @Override
    public List getParams() {
        RequestBuilder rb = new RequestBuilder();
        // Null and empty maps are skipped together, so both produce an empty JSON object as the
        // syncdata value.
        if (params != null && params.size() > 0)
            rb.params.putAll(params);
        
        return rb.toPairs();
    }
    
}
