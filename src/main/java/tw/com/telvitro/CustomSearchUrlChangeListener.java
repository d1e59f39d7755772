/*
 * Records a page view under a fixed name when the custom search URL preference changes, sends the
 * tracked data at once, and shows the new value as the preference summary before accepting it.
 */
package tw.com.telvitro;

import android.preference.EditTextPreference;
import android.preference.Preference;

final class CustomSearchUrlChangeListener
    implements android.preference.Preference.OnPreferenceChangeListener
{

    final EditTextPreference preference;
    final Settings settings;

    CustomSearchUrlChangeListener(Settings owner, EditTextPreference edittextpreference)
    {
        settings = owner;
        preference = edittextpreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference changed, Object newValue)
    {
        settings.tracker.trackPageView("CUSTOM_SEARCH_URL");
        settings.tracker.dispatch();
        preference.setSummary(newValue.toString());
        // Returning true lets the preference store the new value.
        return true;
    }
}
