/*
 * Three outcomes; PayService itself only ever sends RESULT_OK or RESULT_ERROR.
 */
package tw.com.telvitro.billing;

/**
 * The billing service's answer to a request.
 */
public enum BillingResponse {
	RESULT_OK, RESULT_USER_CANCELED, RESULT_ERROR
}
