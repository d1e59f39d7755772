/*
 * Wraps a parameter map for the search call at BASE_URL plus the search path. getParams packs it
 * into one syncdata JSON field. ACTION takes GET, VIEW or CLICK, the same values PreviewRequest
 * uses. The remaining constants name the parameters and the count, title, link, image and
 * description fields. URL is the key string "url" and has no tie to getUrl.
 */
package tw.com.telvitro.api;

import java.util.List;
import java.util.Map;

/**
 * Search request builder.
 */
public final class SearchRequest implements ApiRequest {
    
    private Map params;
    
    public static final String ACTION = "action";
    
    public static final String GET = "get";
    
    public static final String VIEW = "view";
    
    public static final String CLICK = "click";
    
    public static final String PROVIDER = "provider";
    
    public static final String UPC = "upc";
    
    public static final String KEYWORD = "keyword";
    
    public static final String COUNT = "count";
    
    public static final String VIEW_COUNT = "view_count";
    
    public static final String CLICK_COUNT = "click_count";
    
    public static final String GET_COUNT = "get_count";
    
    public static final String URL_COUNT = "url_count";
    
    public static final String TITLE = "title";
    
    public static final String OK = "ok";
    
    public static final String URL = "url";
    
    public static final String WEBNAME = "webname";
    
    public static final String IMGS = "imgs";
    
    public static final String DESC = "desc"; 

    /**
     * BASE_URL already ends in a slash, so the path is appended directly.
     */
    private static final String SEARCH_PATH = "search";
    
    public SearchRequest(Map params) {
        this.params = params;
    }
    
    @Override
    public String getUrl() {
        return RequestBuilder.BASE_URL + SEARCH_PATH;
    }
    
    @Override
    public List getParams() {
        RequestBuilder rb = new RequestBuilder();
        // Returns a list with exactly one pair, whatever the number of entries in the map.
        if (params != null && params.size() > 0)
            rb.params.putAll(params);
        
        return rb.toPairs();
    }
    
}
