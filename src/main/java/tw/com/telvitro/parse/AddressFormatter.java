/*
 * Holds the five parts of a postal address and joins them into one string in one of two layouts,
 * chosen by the mode passed to format. format resets the shared result field and then feeds each
 * part through appendPart, which extends that field. The field therefore holds meaningful text
 * only during and after a format call. Null and empty parts are skipped in both layouts.
 */
package tw.com.telvitro.parse;

public final class AddressFormatter
{
  private String poBox;
  private String extendedAddress;
  private String street;
  private String locality;
  private String region;
  /**
   * Scratch buffer that format resets to "" and appendPart extends.
   */
  private String result;

  protected AddressFormatter(String poBox, String extendedAddress, String street, String locality, String region)
  {
    this.poBox = poBox;
    this.extendedAddress = extendedAddress;
    this.street = street;
    this.locality = locality;
    this.region = region;
  }

  // Mode 0 concatenates the trimmed parts directly; mode 1 separates them with commas.
  private final void appendPart(int mode, String part)
  {
    if (part != null)
    {
      switch (mode)
      {
      default:
        break;
      case 0:
        if (!part.equals(""))
          this.result = (this.result + part.trim());
        break;
      case 1:
        if (!part.equals(""))
        {
          // The first non-empty part gets no leading comma, even when earlier parts were null or
          // empty.
          if (this.result.equals(""))
          {
            this.result += part.trim();
            break;
          }
          this.result = (this.result + "," + part.trim());
        }
        break;
      }
    }
  }

  /**
   * Example: street "Main St", locality "Taipei", all else null. Mode 1 gives "Main St,Taipei" in
   * poBox-to-region order. Mode 0 runs region to poBox with no separator and gives "TaipeiMain
   * St". Any other mode returns "".
   */
  public final String format(int mode)
  {
    this.result = "";
    switch (mode)
    {
    default:
      break;
    case 1:
      appendPart(1, this.poBox);
      appendPart(1, this.extendedAddress);
      appendPart(1, this.street);
      appendPart(1, this.locality);
      appendPart(1, this.region);
      break;
    case 0:
      appendPart(0, this.region);
      appendPart(0, this.locality);
      appendPart(0, this.street);
      appendPart(0, this.extendedAddress);
      appendPart(0, this.poBox);
      break;
    }
    return this.result;
  }
}
