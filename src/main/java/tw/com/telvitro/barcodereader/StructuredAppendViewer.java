/*
 * Shows one file from the app's private storage either as text or as an image, picked by the
 * FILE_NAME and VIEWER_TYPE intent extras. onCreate reads the extras, binds the views and calls
 * loadContent once, which shows one of the two panels, hides the other and fills the shown one.
 * Text files are decoded as UTF-8 and an encoding spinner is set from a saved preference index.
 * Image files are read fully into memory and decoded into a bitmap. onStart and onStop call the
 * session start and end helpers in UiUtils.
 */
package tw.com.telvitro.barcodereader;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import tw.com.telvitro.R;
import tw.com.telvitro.ui.UiUtils;

public class StructuredAppendViewer extends Activity {

    private String fileName;
    private String viewerType;
    /**
     * Raw bytes of the text file as last read; left null when no text file was opened.
     */
    byte[] textBytes;
    EditText textContent;
    private ImageView imageView;
    private Spinner encodingSpinner;
    private LinearLayout textViewerLayout;
    private LinearLayout imageViewerLayout;
    /**
     * Preference key holding the saved index of the encoding spinner.
     */
    private final static String STRUCTUREDAPPEND_ENCODING = "settings_structuredappend_encoding";

    private void loadContent() {
        // Requires viewerType and fileName to be non-null; a type other than TEXT or IMAGE leaves
        // both panels as the layout defines them.
        if (viewerType.equals("TEXT")) {

// screen appearance

            imageViewerLayout.setVisibility(View.GONE);
            textViewerLayout.setVisibility(View.VISIBLE);

            FileInputStream fis = null;

            // An empty name skips opening, and a missing file is treated the same way: fis stays
            // null and nothing below runs.
            if (!fileName.equals("")) {
                try {
                    fis = openFileInput(fileName);
                } catch (FileNotFoundException e) {
                    fis = null;
                }
            }

            if (fis != null) {
                textBytes = null;

                try {
                    // The buffer is sized from the channel to the whole file, so a single read
                    // call is meant to fill it.
                    textBytes = new byte[(int) fis.getChannel().size()];
                } catch (IOException e) {
                }

                try {
                    fis.read(textBytes);
                } catch (IOException e) {
                }

                try {
                    fis.close();
                } catch (IOException e) {
                }

                // Stays empty if decoding throws, so the text box is cleared rather than showing
                // earlier content.
                String textContentString = "";

                try {
                    textContentString = new String(textBytes, "UTF8");
                } catch (Exception e) {
                }

                textContent.setText(textContentString);

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                int textEncoding = prefs.getInt(STRUCTUREDAPPEND_ENCODING, 0);

                // Only indexes 0 and 1 pass; any other stored value falls back to 0 before it
                // becomes the spinner selection.
                if (textEncoding < 0 || textEncoding > 1) {
                    textEncoding = 0;
                }

                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                        this, R.array.text_encoding, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                encodingSpinner.setAdapter(adapter);
                encodingSpinner.setSelection(textEncoding);
                // The listener is given this activity, through which it can reach the fields
                // above.
                encodingSpinner.setOnItemSelectedListener(new EncodingSelectedListener(this));

            }
        } else if (viewerType.equals("IMAGE")) {

            imageViewerLayout.setVisibility(View.VISIBLE);
            textViewerLayout.setVisibility(View.GONE);

            FileInputStream fis = null;

            if (!fileName.equals("")) {
                try {
                    fis = openFileInput(fileName);
                } catch (FileNotFoundException e) {
                }
            }

            if (fis != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                try {
                    // Copies one byte at a time until read returns -1 at end of stream; an
                    // IOException stops the copy and keeps what was read so far.
                    int nextByte = fis.read();

                    while (nextByte != -1) {
                        buffer.write(nextByte);
                        nextByte = fis.read();
                    }
                } catch (IOException e) {
                }

                try {
                    fis.close();
                } catch (IOException e) {
                }

                byte[] imageBytes = buffer.toByteArray();
                // decodeByteArray returns null for bytes it cannot decode, an empty file included,
                // and the image view is then left unchanged.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                try {
                    buffer.close();
                } catch (IOException e) {
                }

                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.structuredappend_viewer);
        // With no extras, fileName and viewerType stay null.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            fileName = extras.getString("FILE_NAME");
            viewerType = extras.getString("VIEWER_TYPE");
        }

        imageViewerLayout = (LinearLayout) this.findViewById(R.id.imageviewer);
        textViewerLayout = (LinearLayout) this.findViewById(R.id.textviewer);
        imageView = (ImageView) this.findViewById(R.id.Image);
        textContent = (EditText) this.findViewById(R.id.textContent);
        encodingSpinner = (Spinner) this.findViewById(R.id.text_encoding);
        // All views must be bound first, since loadContent uses them.
        loadContent();
    }

    @Override
    protected void onStart() {
        super.onStart();

        UiUtils.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        UiUtils.endFlurrySession(this);
    }
}
