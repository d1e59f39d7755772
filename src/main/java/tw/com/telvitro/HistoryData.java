package tw.com.telvitro;

import java.util.List;

/**
 * Pairs the tab's primary and secondary item lists, stored exactly as given.
 */
final class HistoryData
{
	final HistoryTab tab;
	public List primaryItems;
	public List secondaryItems;

	public HistoryData(HistoryTab tab, List primaryItems, List secondaryItems)
	{
		this.tab = tab;
		this.primaryItems = primaryItems;
		this.secondaryItems = secondaryItems;
	}
}
