package tw.com.telvitro;

/**
 * This wraps one IconTextItem for the share list. Its type is the value a click passes to
 * ShareTab.
 */
final class ShareTabEntry
{

    tw.com.telvitro.ui.IconTextItem item;

    public ShareTabEntry(tw.com.telvitro.ui.IconTextItem k)
    {
        item = k;
    }
}
