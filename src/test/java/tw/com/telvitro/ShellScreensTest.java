package tw.com.telvitro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

	@Test
	public void multiLangSavesTheChosenLanguage() {
		MultiLang picker = Robolectric.buildActivity(MultiLang.class).setup().get();
		ListView list = picker.getListView();
		assertEquals(29, list.getCount());
		shadowOf(list).performItemClick(28);
		assertEquals("tw", PreferenceManager.getDefaultSharedPreferences(picker).getString("settings_multi_language", null));
		assertTrue(picker.isFinishing());
		shadowOf(list).performItemClick(0);
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(picker).getString("settings_multi_language", null));
	}
}
