/*
 * Resolves a format name to its label stored in ApiConstants. It tries an exact key match first
 * and falls back to a single hex digit used as an index.
 */
package tw.com.telvitro.parse;

import tw.com.telvitro.api.ApiConstants;

/**
 * Barcode format of a scan, named by its ApiConstants.FORMAT_KEYS key ("code39") or by its index
 * there as one character ("1", as the decoder reports it); toString gives the matching label.
 */
public final class BarcodeFormat
{
  private final String label;

  /**
   * Each lookup builds a new instance, so two equal formats are never the same object and need
   * comparing through toString.
   */
  private BarcodeFormat(int index)
  {
    // Assumes FORMAT_LABELS is at least as long as FORMAT_KEYS, since both are read at the same
    // index.
    this.label = ApiConstants.FORMAT_LABELS[index];
  }

  /**
   * Returns null for an unknown name.
   */
  public static BarcodeFormat fromName(String name)
  {
    if (name == null)
      return null;
    for (int i = 0; i < ApiConstants.FORMAT_KEYS.length; i++)
    {
      // The key match is exact and case-sensitive, so "Code39" does not match "code39".
      if (ApiConstants.FORMAT_KEYS[i].equals(name))
        return new BarcodeFormat(i);
    }
    // Character.digit with radix 16 reads one hex digit, so "a" gives 10, while longer names and
    // non-hex characters give -1.
    int index = name.length() == 1 ? Character.digit(name.charAt(0), 16) : -1;
    return index >= 0 && index < ApiConstants.FORMAT_KEYS.length ? new BarcodeFormat(index) : null;
  }

  /**
   * Same result as fromName.
   */
  public static BarcodeFormat fromString(String name)
  {
    return fromName(name);
  }

  @Override
  public final String toString()
  {
    return this.label;
  }
}
