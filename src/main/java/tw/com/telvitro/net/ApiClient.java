package tw.com.telvitro.net;

/**
 * The API client under the name the sign-up task imports.
 */
public final class ApiClient extends tw.com.telvitro.api.ApiClient {
}
