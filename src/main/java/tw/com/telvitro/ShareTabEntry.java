package tw.com.telvitro;

/**
 * This wraps one ActionItem for the share list. Its type is the value a click passes to
 * ShareTab.
 */
final class ShareTabEntry
{

    tw.com.telvitro.ui.ActionItem item;

    public ShareTabEntry(tw.com.telvitro.ui.ActionItem item)
    {
        this.item = item;
    }
}
