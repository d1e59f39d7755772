package tw.com.telvitro.api;

import java.util.List;

/**
 * Interface to define a API request. 
 */
public interface ApiRequest {
    
    /**
     * Get the URL of API request.
     * @return URL of API request.
     */
    String getUrl();
    
    /**
     * Get the parameter list of the request.
     * @return Parameter list of the request.
     */
    List getParams();
    
}
