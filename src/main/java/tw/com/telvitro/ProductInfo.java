/*
 * Plain mutable record of a product's name, ManagedState, version and optional payload.
 */
package tw.com.telvitro;

public final class ProductInfo {
	public String name;
	public ManagedState management;
	public int version;
	public String payload;

	/**
	 * The three-argument form delegates with a null payload, so payload may be null.
	 */
	public ProductInfo(final String name, final ManagedState management,
			final int version) {
		this(name, management, version, null);
	}

	public ProductInfo(final String name, final ManagedState management,
			final int version, final String payload) {
		this.name = name;
		this.management = management;
		this.version = version;
		this.payload = payload;
	}
}
