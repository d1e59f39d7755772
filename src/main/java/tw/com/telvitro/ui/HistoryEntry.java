/*
 * An immutable holder for one History row: the constructor copies its arguments into final fields,
 * and the getters return them unchanged.
 */
package tw.com.telvitro.ui;

/**
 * One History row as the list shows it. The record id "-1" stands for no row.
 */
public class HistoryEntry {
	/**
	 * The record id is kept as text, so the "-1" no-row value is a string, not a number.
	 */
	private final String recordId;
	private final String created;
	private final String showData;
	private final String barcodeType;
	private final String codeTitle;
	private final String rawData;
	private final int iconResId;

	/**
	 * No argument is checked, so a null is stored and later returned as it is.
	 */
	public HistoryEntry(String recordId, String created, String showData, String barcodeType, String codeType,
			String codeTitle, String rawData, int iconResId, String geo, String geoAddr) {
		this.recordId = recordId;
		this.created = created;
		this.showData = showData;
		this.barcodeType = barcodeType;
		this.codeTitle = codeTitle;
		this.rawData = rawData;
		this.iconResId = iconResId;
	}

	public String getRecordId() {
		return recordId;
	}

	public String getCreated() {
		return created;
	}

	public String getShowData() {
		return showData;
	}

	public String getBarcodeType() {
		return barcodeType;
	}

	public String getCodeTitle() {
		return codeTitle;
	}

	public String getRawData() {
		return rawData;
	}

	public int getIconResId() {
		return iconResId;
	}
}
