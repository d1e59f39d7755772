/*
 * Pairs scanned text with its barcode format. ContentParser.parse reads both and uses the format
 * only to decide whether invoice parsing is tried.
 */
package tw.com.telvitro.parse;

public final class ScanSource
{
  private final String data;
  private final BarcodeFormat format;

  public ScanSource(String data, BarcodeFormat format)
  {
    if (data == null)
      throw new IllegalArgumentException("SourceData is null");
    this.data = data;
    this.format = format;
  }

  public final String getData()
  {
    return this.data;
  }

  public final BarcodeFormat getFormat()
  {
    return this.format;
  }

  @Override
  public final String toString()
  {
    return "[" + this.format.toString() + "] " + this.data;
  }
}
