package tw.com.telvitro;

/**
 * This wraps one ActionItem for the scan list. The item's type decides which screen a click
 * opens.
 */
final class ScanTabEntry
{

    tw.com.telvitro.ui.ActionItem item;

    public ScanTabEntry(tw.com.telvitro.ui.ActionItem item)
    {
        this.item = item;
    }
}
