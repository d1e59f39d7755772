/*
 * Fragment with a text field and an OK button; a non-empty entry is packed into a Bundle with
 * FROM_HISTORY false and passed to ResultView through UiUtils.
 */
package tw.com.telvitro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import tw.com.telvitro.api.ApiConstants;
import tw.com.telvitro.ui.UiUtils;

/**
 * The user types the text of a code; OK shows it as a scan result. A barcode_type extra on the
 * host's intent gives its type, QR otherwise.
 */
public class KeyinFragment extends Fragment implements View.OnClickListener {
	private EditText input;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.keyin, container, false);
		input = (EditText) view.findViewById(R.id.keyin_text);
		view.findViewById(R.id.keyin_ok).setOnClickListener(this);
		return view;
	}

	public void onClick(View v) {
		String text = input.getText().toString();
		// Empty input does nothing; whitespace-only input is still sent, because the text is not
		// trimmed.
		if (text.length() == 0) {
			return;
		}
		// Read on every click from the hosting activity's intent, so the fragment must be attached
		// when the button is pressed.
		String type = getActivity().getIntent().getStringExtra("barcode_type");
		Bundle bundle = new Bundle();
		bundle.putString("BARCODE_TYPE", type != null ? type : ApiConstants.FORMAT_QR);
		bundle.putString("DECODE_STRING", text);
		bundle.putBoolean("FROM_HISTORY", false);
		UiUtils.launchActivityWithExtras(getActivity(), ResultView.class.getName(), bundle);
	}
}
