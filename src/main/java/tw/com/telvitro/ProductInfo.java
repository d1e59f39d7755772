package tw.com.telvitro;

/**
 * Plain holder with public mutable fields. The constructor stores its arguments without checking
 * them.
 */
public final class ProductInfo {
	public String name;
	public ManagedState management;
	public int version;

	public ProductInfo(final String name, final ManagedState management,
			final int version) {
		this.name = name;
		this.management = management;
		this.version = version;
	}
}
