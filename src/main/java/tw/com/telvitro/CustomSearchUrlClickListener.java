package tw.com.telvitro;

import android.preference.EditTextPreference;
import android.preference.Preference;
import android.text.InputType;

final class CustomSearchUrlClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final EditTextPreference preference;
    final Settings settings;

    CustomSearchUrlClickListener(Settings owner, EditTextPreference edittextpreference)
    {
        settings = owner;
        preference = edittextpreference;
    }

    /**
     * The input type is reset on every click, before the edit dialog opens.
     */
    @Override
    public final boolean onPreferenceClick(Preference clicked)
    {
        // text input with the URI variation
        preference.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        // Returning false leaves the default click handling, which opens the dialog, in place.
        return false;
    }
}
