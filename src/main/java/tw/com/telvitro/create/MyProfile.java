/*
 * Reuses the contacts editor. Before super.onCreate it rewrites its own intent, so the parent
 * reads the saved profile as extras. On Done it saves the name, three phones, three emails and
 * address back before the parent encodes them.
 */
package tw.com.telvitro.create;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import tw.com.telvitro.R;

/**
 * The user's own card: the contacts editor, filled from and saved to the "QMProfileFile" prefs.
 */
public class MyProfile extends EditContentActivity {

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_done) {
			SharedPreferences.Editor editor = getSharedPreferences("QMProfileFile", MODE_PRIVATE).edit();
			for (int i = 0; i <= 7; i++)
				editor.putString(KEYS[i], fields[i].getText().toString());
			editor.commit();
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences prefs = getSharedPreferences("QMProfileFile", MODE_PRIVATE);
		Intent intent = getIntent().putExtra("template_type", "template/contacts");
		// This must run before super.onCreate, which reads these extras to fill the fields.
		for (int i = 0; i <= 7; i++)
			intent.putExtra(KEYS[i], prefs.getString(KEYS[i], ""));
		super.onCreate(savedInstanceState);
	}
}
