package tw.com.telvitro;

/**
 * This wraps one IconTextItem for the scan list. The item's type decides which screen a click
 * opens.
 */
final class ScanTabEntry
{

    tw.com.telvitro.ui.IconTextItem item;

    public ScanTabEntry(tw.com.telvitro.ui.IconTextItem k)
    {
        item = k;
    }
}
