/*
 * Two-valued flag that a ProductInfo carries in its management field.
 */
package tw.com.telvitro;

enum ManagedState {
	MANAGED, UNMANAGED;
}
