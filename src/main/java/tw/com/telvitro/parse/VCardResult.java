/*
 * Holds the fields of a parsed contact card and renders them for display. buildContent walks the
 * fields in a fixed order, skipping most blank ones, and formats both addresses through
 * AddressFormatter mode 0. getTitleRes picks the location title when both coordinates are
 * non-empty. The name is kept as a ContactName built from the first and last name.
 */
package tw.com.telvitro.parse;

import java.util.Calendar;

import tw.com.telvitro.R;

public final class VCardResult extends ParsedResult
{
  private String company;
  private Calendar birthday;
  private String department;
  private String im;
  private String[] emails;
  private AddressFormatter homeAddress;
  private String homePhone;
  private String jobTitle;
  private String latitude;
  private String longitude;
  /**
   * Built in the constructor, so it is non-null even when both name parts are null.
   */
  private ContactName name;
  private String mobile;
  private String fax;
  private String phone;
  private String note;
  private String url;
  private AddressFormatter workAddress;
  private String workPhone;
  private String role;

  /**
   * The email array and the Calendar are stored by reference, so later changes by the caller show
   * through here.
   */
  protected VCardResult(String firstName, String lastName, String company, String phone, String fax, String mobile, String homePhone, String workPhone, AddressFormatter homeAddress, AddressFormatter workAddress, String url, String jobTitle, String im, String department, String[] emails, String note, String role, Calendar birthday, String longitude, String latitude)
  {
    super(ContentType.VCARD);
    this.name = new ContactName(firstName, lastName);
    this.company = company;
    this.phone = phone;
    this.fax = fax;
    this.mobile = mobile;
    this.homePhone = homePhone;
    this.workPhone = workPhone;
    this.homeAddress = homeAddress;
    this.workAddress = workAddress;
    this.url = url;
    this.jobTitle = jobTitle;
    this.im = im;
    this.department = department;
    this.emails = emails;
    this.note = note;
    this.role = role;
    this.birthday = birthday;
    this.longitude = longitude;
    this.latitude = latitude;
  }

  public final String getMobilePhone()
  {
    return this.mobile;
  }

  public final String getHomePhone()
  {
    return this.homePhone;
  }

  public final String getWorkPhone()
  {
    return this.workPhone;
  }

  private final String getJobTitle()
  {
    return this.jobTitle;
  }

  private final String getDepartment()
  {
    return this.department;
  }

  private final String getNote()
  {
    return this.note;
  }

  private final Calendar getBirthday()
  {
    return this.birthday;
  }

  /**
   * Joins first and last name with a space and trims, so an empty part leaves no stray space: ""
   * and "Lin" give "Lin".
   */
  public final String getName()
  {
    return (this.name.getFirstName() + " " + this.name.getLastName()).trim();
  }

  public final String getCompany()
  {
    return this.company;
  }

  public final String getPhone()
  {
    return this.phone;
  }

  public final String getFax()
  {
    return this.fax;
  }

  /**
   * For the birthday, MONTH is zero-based, hence the +1, so 7 March 1990 prints "3/7/1990".
   */
  @Override
  public final String buildContent()
  {
    // The name entry is always written, even for a blank name. Most later entries are skipped when
    // null or blank.
    String content = "2131427352; " + this.name.getDisplayName() + "##########";
    if ((this.company != null) && (!this.company.trim().equals("")))
      content = content + "2131427364; " + this.company.trim() + "##########";
    if ((this.phone != null) && (!this.phone.trim().equals("")))
      content = content + "2131427353; " + this.phone.trim() + "##########";
    if ((this.fax != null) && (!this.fax.trim().equals("")))
      content = content + "2131427376; " + this.fax.trim() + "##########";
    if ((this.mobile != null) && (!this.mobile.trim().equals("")))
      content = content + "2131427377; " + this.mobile.trim() + "##########";
    if ((this.homePhone != null) && (!this.homePhone.trim().equals("")))
      content = content + "2131427365; " + this.homePhone.trim() + "##########";
    // The work phone uses the same numeric prefix as the main phone.
    if ((this.workPhone != null) && (!this.workPhone.trim().equals("")))
      content = content + "2131427353; " + this.workPhone.trim() + "##########";
    // format(0) runs twice, once for the test and once for the text. The address text is not
    // trimmed, and its parts run together without separators from region to poBox.
    if ((this.homeAddress != null) && (!this.homeAddress.format(0).trim().equals("")))
      content = content + "2131427354; " + this.homeAddress.format(0) + "##########";
    if ((this.workAddress != null) && (!this.workAddress.format(0).trim().equals("")))
      content = content + "2131427378; " + this.workAddress.format(0) + "##########";
    if ((this.url != null) && (!this.url.trim().equals("")))
      content = content + "2131427379; " + this.url.trim() + "##########";
    if ((this.jobTitle != null) && (!this.jobTitle.trim().equals("")))
      content = content + "2131427362; " + this.jobTitle.trim() + "##########";
    if ((this.im != null) && (!this.im.trim().equals("")))
      content = content + "2131427361; " + this.im.trim() + "##########";
    if ((this.department != null) && (!this.department.trim().equals("")))
      content = content + "2131427357; " + this.department.trim() + "##########";
    // Email entries are neither trimmed nor checked for blanks, so an empty address still produces
    // an entry.
    if ((this.emails != null) && (this.emails.length > 0))
    {
      for (int i = 0; i < this.emails.length; i++)
        content = content + "2131427355; " + this.emails[i] + "##########";
    }
    if ((this.note != null) && (!this.note.trim().equals("")))
      content = content + "2131427380; " + this.note.trim() + "##########";
    if ((this.role != null) && (!this.role.trim().equals("")))
      content = content + "2131427373; " + this.role.trim() + "##########";
    // month/day/year
    if (this.birthday != null)
      content = content + "2131427374; " + (this.birthday.get(Calendar.MONTH) + 1) + "/" + this.birthday.get(Calendar.DAY_OF_MONTH) + "/" + this.birthday.get(Calendar.YEAR) + "##########";
    // The coordinates are checked only for null, so empty strings still produce a "," entry.
    // Latitude comes first: latitude "25.03" and longitude "121.56" give "25.03,121.56".
    return (this.longitude != null) && (this.latitude != null) ? content + "2131427381; " + this.latitude.trim() + "," + this.longitude.trim() + "##########" : content;
  }

  @Override
  public final int getTitleRes()
  {
    // Unlike buildContent, both coordinates must also be non-empty here; whitespace-only values
    // still count as set.
    return (this.latitude != null) && (!this.latitude.equals("")) && (this.longitude != null) && (!this.longitude.equals("")) ? R.string.msg_Title_Location : R.string.msg_Title_vCard;
  }

  public final AddressFormatter getHomeAddress()
  {
    return this.homeAddress;
  }

  public final AddressFormatter getWorkAddress()
  {
    return this.workAddress;
  }

  public final String getUrl()
  {
    return this.url;
  }

  public final String getIm()
  {
    return this.im;
  }

  public final String[] getEmails()
  {
    return this.emails;
  }

  public final String getRole()
  {
    return this.role;
  }

  public final String getLongitude()
  {
    return this.longitude;
  }

  public final String getLatitude()
  {
    return this.latitude;
  }
}
