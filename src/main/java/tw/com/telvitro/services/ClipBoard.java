/*
 * One shared instance reads and writes text through the older android.text.ClipboardManager API;
 * copy always goes through the application context.
 */
package tw.com.telvitro.services;

import android.content.Context;
import android.text.ClipboardManager;
import android.webkit.WebView;
import android.widget.EditText;

import tw.com.telvitro.TelviTroApplication;

/**
 * Reads and writes the system clipboard's text.
 */
public final class ClipBoard {
	private static final ClipBoard instance = new ClipBoard();

	public static ClipBoard getInstance() {
		return instance;
	}

	// Puts the clipboard's text in the field and loads it in the web view.
	public final void loadFromClipboard(Object clipboardService, WebView webView, EditText editText) {
		// The caller passes the result of getSystemService; a null manager or an empty clipboard
		// leaves both views untouched.
		ClipboardManager clip = (ClipboardManager)clipboardService;
		if (clip != null && clip.hasText()) {
			// The trimmed text is shown in the field and passed unchanged to loadUrl.
			String text = clip.getText().toString().trim();
			editText.setText(text);
			webView.loadUrl(text);
		}
	}

	public final void copy(String text) {
		Context context = TelviTroApplication.getInstance();
		((ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
	}
}
