/*
 * Wraps a parameter map for the page parse call at BASE_URL plus the pageparse path. getParams
 * packs the map into a single syncdata JSON form field through RequestBuilder. The other constants
 * are key strings the callers use with this request. Each is a plain lowercase word.
 */
package tw.com.telvitro.api;

import java.util.List;
import java.util.Map;

/**
 * Page Parse request builder.
 */
public final class PageParseRequest implements ApiRequest {
    
    private Map params;
    
    public static final String URL = "url";
    
    public static final String CLICK = "click";
    
    public static final String GET = "get";
    
    public static final String COUNT = "count";
    
    public static final String VIEW_COUNT = "view_count";
    
    public static final String SCAN_COUNT = "scan_count";
    
    public static final String CLICK_COUNT = "click_count";
    
    public static final String TITLE = "title";
    
    public static final String MSG = "msg";
    
    public static final String OK = "ok";
    
    public static final String IMGS_COUNT = "imgs_count";
    
    public static final String IMGS = "imgs";
    
    public static final String DESC = "desc";
    
    private static final String PAGEPARSE_PATH = "pageparse";
    
    public PageParseRequest(Map params) {
        this.params = params;
    }
    
    @Override
    public String getUrl() {
        return RequestBuilder.BASE_URL + PAGEPARSE_PATH;
    }
    
    @Override
    public List getParams() {
        RequestBuilder rb = new RequestBuilder();
        // putAll copies the entries into the builder's own map, so the caller's map is left
        // unchanged by building the pairs.
        if (params != null && params.size() > 0)
            rb.params.putAll(params);
        
        return rb.toPairs();
    }
    
}
