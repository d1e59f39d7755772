/*
 * Type-safe constants compared by identity; the private constructor means no other instances can
 * ever exist. Aliases share one instance, so EVENT == CALENDAR and INVOICE == TW_INVOICE hold.
 * toString returns the name given here rather than the field name, so code that prints or stores
 * kinds sees "EVENT" for CALENDAR and "INVOICE" for TW_INVOICE.
 */
package tw.com.telvitro.parse;

/**
 * Kind of a parsed result. EVENT and INVOICE are other names for CALENDAR and TW_INVOICE; the
 * CODE_ kinds are named by their statistic code.
 */
public final class ContentType
{
  public static final ContentType URI = new ContentType("URI");
  public static final ContentType BOOKMARK = new ContentType("BOOKMARK");
  public static final ContentType VCARD = new ContentType("VCARD");
  public static final ContentType CALENDAR = new ContentType("EVENT");
  /**
   * This is the same object as CALENDAR, not a copy, so an == check matches under either name.
   */
  public static final ContentType EVENT = CALENDAR;
  public static final ContentType TEL = new ContentType("TEL");
  /**
   * TEL and PHONE are distinct instances with distinct names, so an == check never treats them as
   * one kind.
   */
  public static final ContentType PHONE = new ContentType("PHONE");
  public static final ContentType SMS = new ContentType("SMS");
  public static final ContentType MMS = new ContentType("MMS");
  public static final ContentType EMAIL = new ContentType("EMAIL");
  public static final ContentType TEXT = new ContentType("TEXT");
  public static final ContentType GENERIC = new ContentType("GENERIC");
  public static final ContentType PRODUCT = new ContentType("PRODUCT");
  public static final ContentType LOCATION = new ContentType("LOCATION");
  public static final ContentType ME_CARD = new ContentType("ME_CARD");
  public static final ContentType CMCC_CARD = new ContentType("CMCC_CARD");
  public static final ContentType MEMORY = new ContentType("MEMORY");
  public static final ContentType TW_INVOICE = new ContentType("INVOICE");
  /**
   * An alias of TW_INVOICE, sharing its instance and its name.
   */
  public static final ContentType INVOICE = TW_INVOICE;

  // Statistic kinds that no parser gives yet.
  public static final ContentType CODE_00 = new ContentType("CODE_00");
  public static final ContentType CODE_03 = new ContentType("CODE_03");
  public static final ContentType CODE_05 = new ContentType("CODE_05");
  public static final ContentType CODE_07 = new ContentType("CODE_07");
  public static final ContentType CODE_09 = new ContentType("CODE_09");
  public static final ContentType CODE_13 = new ContentType("CODE_13");
  public static final ContentType CODE_14 = new ContentType("CODE_14");
  public static final ContentType CODE_17 = new ContentType("CODE_17");
  public static final ContentType CODE_23 = new ContentType("CODE_23");
  /**
   * A separate instance from CODE_23 with its own name, so == between the two is false.
   */
  public static final ContentType CODE_23_ALT = new ContentType("CODE_23_ALT");
  public static final ContentType CODE_25 = new ContentType("CODE_25");
  public static final ContentType CODE_32 = new ContentType("CODE_32");

  /**
   * The only state. There is no equals override, so comparisons rely on identity, which the fixed
   * set of instances supports.
   */
  private final String name;

  private ContentType(String name)
  {
    this.name = name;
  }

  @Override
  public final String toString()
  {
    return this.name;
  }
}
