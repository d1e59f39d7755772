/*
 * Holds one purchase's fields, fixed at construction, and can rebuild the JSON text that its
 * signature covers.
 */
package tw.com.telvitro.billing;

/**
 * One purchase as the store reports it, with the signature the store gave its data.
 */
public class PurchaseInfo {

	final String sku;
	final String orderId;
	final String developerPayload;
	final String signature;

	PurchaseInfo(String sku, String orderId, String developerPayload, String signature) {
		this.sku = sku;
		this.orderId = orderId;
		this.developerPayload = developerPayload;
		this.signature = signature;
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	/** The data the store signs. */
	String signedData() {
		// Key order and spelling must match the signed text exactly; for example, orderId A1, sku
		// pro and payload x give {"orderId":"A1","productId":"pro","developerPayload":"x"}.
		return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku
				+ "\",\"developerPayload\":\"" + developerPayload + "\"}";
	}
}
