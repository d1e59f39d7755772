/*
 * An immutable pair of first and last name.
 */
package tw.com.telvitro.parse;

public final class ContactName
{
  private final String firstName;
  private final String lastName;

  protected ContactName(String firstName, String lastName)
  {
    this.firstName = firstName;
    this.lastName = lastName;
  }

  public final String getFirstName()
  {
    return this.firstName;
  }

  public final String getLastName()
  {
    return this.lastName;
  }

  /**
   * First and last name joined by a space; a null part counts as empty.
   */
  public final String getDisplayName()
  {
    // Example: first null and last "Doe" gives " Doe", which the trim turns into "Doe"; both null
    // give an empty string.
    return ((this.firstName == null ? "" : this.firstName) + " " + (this.lastName == null ? "" : this.lastName)).trim();
  }
}
