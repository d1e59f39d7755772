package tw.com.telvitro;

import java.util.List;

/**
 * Pairs the tab's section titles with their entry lists, stored exactly as given.
 */
final class HistoryData
{
	final HistoryTab tab;
	public List titles;
	public List sections;

	public HistoryData(HistoryTab tab, List titles, List sections)
	{
		this.tab = tab;
		this.titles = titles;
		this.sections = sections;
	}
}
