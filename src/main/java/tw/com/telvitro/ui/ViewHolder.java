/*
 * Per-row holder kept in a view's tag. IconTextAdapter sets item to the row's data before each
 * bind.
 */
package tw.com.telvitro.ui;

public class ViewHolder {
	public Object item;
	
	
}
