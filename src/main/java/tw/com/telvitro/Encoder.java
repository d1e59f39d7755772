/*
 * Shows one string as two codes side by side, a QR code and a quick code, in two switchable
 * panels, and lets the user change the foreground color, the charset and a logo, then save or send
 * the code as a PNG. The string comes from the launching intent: the ZXing ENCODE action, an
 * ACTION_SEND text or a shared vCard stream turned into a MECARD, or plain extras. refreshCodes is
 * the hub: it rereads the intent, encodes both codes, overlays an application icon and stores the
 * result once in history. The size of the last encode, kept in encodedWidth and encodedHeight, is
 * what later logo and icon scaling divide by, so a logo can only be made after an encode.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tw.com.telvitro.colorpicker.OnColorSelectedListener;
import tw.com.telvitro.menu.ScanResultSaver;
import tw.com.telvitro.parse.BarcodeFormat;
import tw.com.telvitro.parse.ContentParser;
import tw.com.telvitro.parse.ParsedResult;
import tw.com.telvitro.parse.ScanSource;
import tw.com.telvitro.parse.VCardResult;
import tw.com.telvitro.encode.BarcodeEncoder;
import tw.com.telvitro.ui.EncoderPanelSwitcher;
import tw.com.telvitro.ui.UiUtils;

/**
 * Listens to the two mode buttons through onClick and to the color picker through onColorSelected;
 * both paths end in selectCodeType or refreshCodes.
 */
public class Encoder extends Activity implements View.OnClickListener, OnColorSelectedListener {

    private static final String TAG = Encoder.class.getSimpleName();

    /**
     * Panel indexes run the other way round from the MODE_ constants (panel 0 is QR, yet
     * MODE_QR_CODE is 1), so onPanelSwitched and syncPanelSwitch translate between them.
     */
    static final int PANEL_QR_CODE = 0;
    static final int PANEL_QUICK_CODE = 1;

    public static final int MODE_QUICK_CODE = 0;
    public static final int MODE_QR_CODE = 1;

    /**
     * Edge in pixels requested from the encoder for a saved or sent image, independent of the
     * screen size.
     */
    private static final int SHARE_SIZE = 300;

    /**
     * Set in onCreate from the display; displayHeight has 150 pixels subtracted there before any
     * encode uses it.
     */
    public static int displayWidth, displayHeight;

    // The tab layout
    private EncoderPanelSwitcher panelSwitcher;

    // The buttons
    private Button qrButton, quickButton;
    // The code viewers
    private ImageView qrImageView, quickImageView;
    private TextView qrEmptyView, quickEmptyView;
    private TextView qrContentsView, quickContentsView;
    private ImageButton colorPickButton;

    // The charset line
    private LinearLayout charsetLine;
    private TextView charsetText;

    // The OnColorSelectedListener for handling color change of preview bitmaps
    public static final String COLOR_PREF_KEY = "color";
    /**
     * Loaded from the default shared preferences in onCreate and written back by onColorSelected,
     * so the chosen color outlives the screen.
     */
    int foregroundColor = Color.BLACK;

    private BarcodeEncoder barcodeEncoder;

    // The preference file for saving the newest charset
    SharedPreferences prefs;
    /**
     * Both point at the "QMProfileFile" preferences, where the charset is kept under
     * "profile_encoder_charset".
     */
    SharedPreferences.Editor prefsEditor;

    // the logo bitmap
    private Bitmap sourceBitmap = null;
    /**
     * Starts as a decoded drawable resource, but is only drawn once loadLogoFromUri has replaced
     * it and set useCustomLogo.
     */
    private Bitmap logoBitmap;
    private boolean useCustomLogo;
    private ImageView qrLogoView, quickLogoView;
    /**
     * Taken from the "ICON_PACKAGE" extra; when set and no custom logo is chosen, that
     * application's icon is laid over the codes.
     */
    private String iconPackage = null;

    // Code data
    private String data = "TelviTro";
    /**
     * Mode currently selected; onPrepareOptionsMenu reads it to enable or disable the charset
     * submenu.
     */
    private int codeType = MODE_QR_CODE;
    private String title = "";
    private String charset = "UTF-8";
    /**
     * fromHistory stops the history save for codes opened from history; saved keeps refreshCodes,
     * which runs again after every color or charset change, from saving more than once per screen.
     */
    private boolean fromHistory = false;
    private boolean saved = false;

    // menu item
    private final int menuSend = Menu.FIRST;
    /**
     * Menu ids are consecutive offsets from Menu.FIRST and are matched in onOptionsItemSelected.
     */
    private final int menuSave = Menu.FIRST + 1;
    private final int menuCharset = Menu.FIRST + 2;
    private final int menuUtf8 = Menu.FIRST + 3;
    private final int menuShiftJis = Menu.FIRST + 4;
    private final int menuLogo = Menu.FIRST + 5;

    // Size of the last encoded code
    private int encodedWidth = 1;
    /**
     * With both at 1, the shorter edge divided by 8 is 0, which loadLogoFromUri checks to refuse a
     * logo before any encode.
     */
    private int encodedHeight = 1;

    /**
     * Draws the code into a new ARGB bitmap of the same size and centers the logo on it; >> 1
     * halves the free space, so a 37-pixel logo on a 300-pixel code lands at (300 - 37) >> 1 =
     * 131.
     */
    private static Bitmap overlayLogo(Bitmap barcodeBmp, Bitmap logoImg) {
        int barcodeWidth = barcodeBmp.getWidth();
        int barcodeHeight = barcodeBmp.getHeight();
        Bitmap bmOverlay = Bitmap.createBitmap(barcodeWidth, barcodeHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(barcodeBmp, 0, 0, null);
        canvas.drawBitmap(logoImg, (barcodeWidth - logoImg.getWidth()) >> 1, (barcodeHeight - logoImg.getHeight()) >> 1,
                null);
        return bmOverlay;
    }

    /**
     * A BitmapDrawable gives back its own backing bitmap; any other drawable is rendered into a
     * new ARGB bitmap at its intrinsic size.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Rebuilds both codes from scratch: data, title and the other extras are reread from the
     * intent on each call, so a shared stream is read again too.
     */
    private void refreshCodes() {
        // Clearing first means a failed encode never leaves the previous image on screen.
        qrImageView.setImageBitmap(null);
        quickImageView.setImageBitmap(null);

        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // ENCODE uses "ENCODE_DATA" as both data and title; ACTION_SEND goes through
            // readDataFromIntent, and its IllegalArgumentException is thrown outside the try
            // blocks below, so it leaves refreshCodes.
            if ("com.google.zxing.client.android.ENCODE".equals(action) || Intent.ACTION_SEND.equals(action)) {
                if ("com.google.zxing.client.android.ENCODE".equals(action)) {
                    data = intent.getStringExtra("ENCODE_DATA");
                    title = data;
                } else {
                    if (!readDataFromIntent(intent)) {
                        throw new IllegalArgumentException("No valid data to encode.");
                    }
                }
            } else {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    data = extras.getString("ENCODER_DATA");
                    // getInt yields 0 when "ENCODER_CODETYPE" is absent, which selects
                    // MODE_QUICK_CODE.
                    codeType = extras.getInt("ENCODER_CODETYPE");
                    title = extras.getString("ENCODER_TITLE");
                    fromHistory = extras.getBoolean("FROM_HISTORY");
                    iconPackage = extras.getString("ICON_PACKAGE");
                }
            }
        }

        // Only updates the buttons and the charset line; the panel on screen is not moved here.
        selectCodeType(codeType);

        qrContentsView.setText(title);
        quickContentsView.setText(title);

        try {
            Bitmap qrBitmap;
            // The request leaves 30 pixels
            // free on each axis, and displayHeight already has 150 pixels taken off in onCreate.
            qrBitmap = barcodeEncoder.encode(data, charset, MODE_QR_CODE, displayWidth - 30, displayHeight - 30,
                    foregroundColor);
            qrImageView.setImageBitmap(qrBitmap);
            qrImageView.setVisibility(View.VISIBLE);
            qrEmptyView.setVisibility(View.GONE);

            // The quick-code encode below overwrites these on success, so logo sizes follow
            // whichever of the two codes was encoded last.
            encodedWidth = qrBitmap.getWidth();
            encodedHeight = qrBitmap.getHeight();

            // overlay the application icon when a package is given
            if (iconPackage != null && !useCustomLogo) {
                // A missing package throws NameNotFoundException, which skips the icon but keeps
                // the encoded image visible.
                Drawable d = getBaseContext().getPackageManager().getApplicationIcon(iconPackage);
                qrLogoView.setVisibility(View.VISIBLE);
                qrLogoView.setImageBitmap(scaleIconForCode(d));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the icon's package is gone: the code is shown without it
        } catch (Exception e) {
            // Any other encode or icon failure swaps the image for the empty view of this code
            // only; the other code is still tried.
            qrImageView.setVisibility(View.GONE);
            qrEmptyView.setVisibility(View.VISIBLE);
        }

        try {
            Bitmap quickBitmap;
            quickBitmap = barcodeEncoder.encode(data, charset, MODE_QUICK_CODE, displayWidth - 30,
                    displayHeight - 30, foregroundColor);
            quickImageView.setImageBitmap(quickBitmap);
            quickImageView.setVisibility(View.VISIBLE);
            quickEmptyView.setVisibility(View.GONE);

            // Overwrites the QR size kept above; see the note there.
            encodedWidth = quickBitmap.getWidth();
            encodedHeight = quickBitmap.getHeight();

            // overlay the application icon when a package is given
            if (iconPackage != null && !useCustomLogo) {
                Drawable d = getBaseContext().getPackageManager().getApplicationIcon(iconPackage);
                quickLogoView.setVisibility(View.VISIBLE);
                quickLogoView.setImageBitmap(scaleIconForCode(d));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the icon's package is gone: the code is shown without it
        } catch (Exception e) {
            quickImageView.setVisibility(View.GONE);
            quickEmptyView.setVisibility(View.VISIBLE);
        }

        // save barcode, once per screen
        if (!fromHistory && !saved && data != null) {
            saved = true;
            ParsedResult result = ContentParser.parse(new ScanSource(data, BarcodeFormat.fromName("qr")));
            new ScanResultSaver(this, result, "qr", data, "", "c").saveAsync();
        }
    }

    /**
     * Replaces the custom logo with an image from a content Uri: it reads the bounds first,
     * decodes with a power-of-two sample size, then scales to an eighth of the shorter encoded
     * edge.
     */
    private void loadLogoFromUri(Uri selectedImage) {
        // The previous source image is recycled before the new one is decoded to limit memory held
        // by two large bitmaps.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
            System.gc();
        }

        // Only IOException, such as FileNotFoundException, is absorbed; in that case the current
        // logo stays as it is.
        ContentResolver resolver = getContentResolver();

        int sampleSize = 1;

        try {
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            // A bounds-only decode reads the size without allocating pixels; the stream is opened
            // a second time below because this one has been consumed.
            try (InputStream is = resolver.openInputStream(selectedImage)) {
                BitmapFactory.decodeStream(is, null, boundsOptions);
            }

            final int REQUIRED_SIZE = 480;
            int maxSize = Math.max(boundsOptions.outHeight, boundsOptions.outWidth);
            if (maxSize > REQUIRED_SIZE) {
                // Picks the power of two nearest to maxSize / 480: for a 2000-pixel edge,
                // log(0.24) / log(0.5) is about 2.06, rounded to 2, so sampleSize is 4 and the
                // decode is 500 pixels; rounding can leave it a little above 480.
                double times = Math.log((double) REQUIRED_SIZE / maxSize) / Math.log(0.5);
                sampleSize = (int) Math.pow(2d, (int) Math.round(times));
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            decodeOptions.inJustDecodeBounds = false;

            try (InputStream is = resolver.openInputStream(selectedImage)) {
                sourceBitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
            }

            // No logo is made before an encode has given the code size it is scaled to.
            if (sourceBitmap != null && Math.min(encodedWidth, encodedHeight) / 8 > 0) {
                int width = sourceBitmap.getWidth();
                int height = sourceBitmap.getHeight();
                int minSize = (encodedWidth < encodedHeight) ? encodedWidth : encodedHeight;
                int newWidth = minSize / 8;
                int newHeight = minSize / 8;

                // calculate the scale
                float scaleWidth = ((float) newWidth) / width;
                float scaleHeight = ((float) newHeight) / height;

                // create a matrix for the manipulation
                Matrix matrix = new Matrix();
                // resize the bit map
                matrix.postScale(scaleWidth, scaleHeight);

                // scaled logo
                logoBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, true);
                // from now on refreshCodes skips the application-icon overlay
                useCustomLogo = true;

                qrLogoView.setVisibility(View.VISIBLE);
                qrLogoView.setImageBitmap(logoBitmap);
                quickLogoView.setVisibility(View.VISIBLE);
                quickLogoView.setImageBitmap(logoBitmap);
            }
        } catch (IOException e) {
        }
    }

    /**
     * Returns true only for non-empty EXTRA_TEXT or for a shared stream that converts to a
     * non-empty MECARD; data and title are written as a side effect even on the way to false.
     */
    private boolean readDataFromIntent(Intent intent) {
        // Check if it's about text content
        try {
            // The assignment sits inside the condition, so a missing EXTRA_TEXT leaves data null
            // before the stream branch runs.
            if (((data = intent.getExtras().getString(Intent.EXTRA_TEXT)) != null) && data.length() > 0) {
                title = data;
                return true;
            } else { // otherwise read the shared stream
                Uri uri = (Uri) intent.getExtras().getParcelable(Intent.EXTRA_STREAM);
                // The stream is read to its end, as available() may tell less than it holds. An
                // empty stream returns false.
                ByteArrayOutputStream mcBytes = new ByteArrayOutputStream();
                try (InputStream is = getContentResolver().openInputStream(uri)) {
                    int bytesRead;
                    byte mcBuffer[] = new byte[4096];
                    while ((bytesRead = is.read(mcBuffer)) != -1) {
                        mcBytes.write(mcBuffer, 0, bytesRead);
                    }
                }
                int mcSize = mcBytes.size();
                if (mcSize > 0) {
                    String mcString;
                    // The shared bytes are decoded as UTF-8 whatever the selected charset is.
                    mcString = mcBytes.toString("UTF-8");

                    // toMeCard returns null for anything that is not a vCard, which ends here with
                    // false.
                    String[] qrcodeData = toMeCard(mcString);
                    if (qrcodeData == null) {
                        return false;
                    }

                    data = qrcodeData[0];
                    title = qrcodeData[1];
                    return (data != null && data.length() > 0);
                } else {
                    return false;
                }
            }
        } catch (IOException e) {
            return false;
        } catch (NullPointerException e) {
            // Missing extras or a null Uri surface as NullPointerException and also give false.
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns {MECARD text, title} for a vCard, else null; name, mobile, home and work phone,
     * every email and one address are appended only when non-empty. For name "Ann" and mobile
     * "123" it yields "MECARD:N:Ann;TEL:123;;" with title "Ann\n123\n".
     */
    private static String[] toMeCard(String vcard) {
        String[] result = null;
        if (vcard == null || vcard.length() <= 0) {
            return result;
        }

        ParsedResult res;
        String meCardInformation = "MECARD:";
        String titleString = "";

        res = ContentParser.parse(new ScanSource(vcard, BarcodeFormat.fromName("1")));
        if (res == null) {
            result = null;
        } else {
            // The parsed result's title resource is what identifies a vCard; every other kind
            // falls to default and gives null.
            switch (res.getTitleResId()) {
            case R.string.msg_Title_vCard:
                VCardResult vcardRes = ((VCardResult) res);
                String temp;
                temp = vcardRes.getName();
                if (temp != null && temp.length() > 0) {
                    meCardInformation += "N:" + flattenLines(temp) + ";";
                    titleString += flattenLines(temp) + "\n";
                }
                temp = vcardRes.getMobilePhone();
                if (temp != null && temp.length() > 0) {
                    meCardInformation += "TEL:" + flattenLines(temp) + ";";
                    titleString += flattenLines(temp) + "\n";
                }
                temp = vcardRes.getHomePhone();
                if (temp != null && temp.length() > 0) {
                    meCardInformation += "TEL:" + flattenLines(temp) + ";";
                    titleString += flattenLines(temp) + "\n";
                }
                temp = vcardRes.getWorkPhone();
                if (temp != null && temp.length() > 0) {
                    meCardInformation += "TEL:" + flattenLines(temp) + ";";
                    titleString += flattenLines(temp) + "\n";
                }

                String[] tmpInfo = vcardRes.getEmails();
                if (tmpInfo != null && tmpInfo.length > 0) {
                    for (int i = 0; i < tmpInfo.length; i++) {
                        meCardInformation += "EMAIL:" + flattenLines(tmpInfo[i]) + ";";
                        titleString += flattenLines(tmpInfo[i]) + "\n";
                    }
                }

                temp = "";
                if (vcardRes.getHomeAddress() != null) {
                    temp = vcardRes.getHomeAddress().format(1);
                }
                // The work address is used only when the home address is missing or formats to an
                // empty string.
                if (temp.equals("") && vcardRes.getWorkAddress() != null) {
                    temp = vcardRes.getWorkAddress().format(1);
                }

                if (temp != null && temp.length() > 0) {
                    // The flattened address goes in the third of seven comma-separated fields.
                    meCardInformation += "ADR:,," + flattenLines(temp) + ",,,,;";
                    titleString += flattenLines(temp) + "\n";
                }

                // Adds the closing semicolon, so the text ends in ";;".
                meCardInformation += ";";
                result = new String[] { meCardInformation, titleString };
                break;

            default:
                result = null;
            }
        }

        return result;
    }

    /**
     * Returns a square an eighth of the shorter encoded edge, e.g. 75x75 for a 600-pixel code.
     */
    private Bitmap scaleIconForCode(Drawable d) {
        Bitmap iconBitmap = drawableToBitmap(d);
        int minSize = (encodedWidth < encodedHeight) ? encodedWidth : encodedHeight;
        // Both sides are an eighth of the shorter encoded edge, and false turns off filtering
        // while scaling.
        return Bitmap.createScaledBitmap(iconBitmap, minSize / 8, minSize / 8, false);
    }

    /**
     * Turns each CR and each LF into a space so one value fits on one line of the title or MECARD:
     * "a\r\nb" becomes "a  b" with two spaces.
     */
    private static String flattenLines(String data) {
        if (data.indexOf("\n") >= 0)
            data = data.replace("\n", " ");
        if (data.indexOf("\r") >= 0)
            data = data.replace("\r", " ");
        return data;
    }

    /**
     * Draws the drawable at its intrinsic size and then scales it by a matrix to an eighth of the
     * shorter encoded edge, square.
     */
    private Bitmap drawableToScaledBitmap(Drawable d) {
        int dwidth = d.getIntrinsicWidth();
        int dheight = d.getIntrinsicHeight();

        // The flag is true when the drawable is not opaque, which picks ARGB_8888; opaque
        // drawables get RGB_565.
        boolean opaque = (d.getOpacity() != PixelFormat.OPAQUE);
        Bitmap bitmap = Bitmap.createBitmap(dwidth, dheight, opaque ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        d.draw(canvas);

        int minSize = (encodedWidth < encodedHeight) ? encodedWidth : encodedHeight;

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        int newWidth = minSize / 8;
        int newHeight = minSize / 8;

        // calculate the scale
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);

        // resized bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Takes a MODE_ constant and moves the switcher one step only when it shows the other panel,
     * so calling it for the panel already shown does nothing; a null switcher is skipped.
     */
    private void syncPanelSwitch(int panelType) {
        if (panelType == MODE_QUICK_CODE) {
            if (panelSwitcher != null && panelSwitcher.getCurrentPanel() == PANEL_QR_CODE) {
                panelSwitcher.showNextPanel();
            }
        } else if (panelType == MODE_QR_CODE) {
            if (panelSwitcher != null && panelSwitcher.getCurrentPanel() == PANEL_QUICK_CODE) {
                panelSwitcher.showPreviousPanel();
            }
        }
    }

    // Set the button backgrounds according to user's selection
    private void selectCodeType(int type) {
        // The charset line, and through onPrepareOptionsMenu the charset submenu, are offered only
        // with MODE_QR_CODE, the QR panel.
        codeType = type;

        // Any value other than the two modes still sets codeType but leaves the buttons and the
        // charset line as they were.
        if (type == MODE_QUICK_CODE) {
            qrButton.setBackgroundResource(R.drawable.encoder_btn_corner_left);
            quickButton.setBackgroundResource(R.drawable.encoder_btn_corner_right_pressed);
            charsetLine.setVisibility(View.GONE);
        } else if (type == MODE_QR_CODE) {
            qrButton.setBackgroundResource(R.drawable.encoder_btn_corner_left_pressed);
            quickButton.setBackgroundResource(R.drawable.encoder_btn_corner_right);
            charsetLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Showing a panel selects its code type: panel 0 shows the QR code.
     */
    public final void onPanelSwitched(int panelIndex) {
        // Indexes other than the two panels are ignored.
        if (panelIndex == PANEL_QR_CODE) {
            selectCodeType(MODE_QR_CODE);
        } else if (panelIndex == PANEL_QUICK_CODE) {
            selectCodeType(MODE_QUICK_CODE);
        }
    }

    @Override
    public final void onColorSelected(int color) {
        // commit writes the color before refreshCodes reencodes both codes with it; the history
        // save is not repeated because saved is already set.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(COLOR_PREF_KEY, color).commit();
        foregroundColor = color;
        refreshCodes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // Request code 1 is the image picker started by the logo menu item.
            case 1:
                Uri selectedImage = data.getData();
                loadLogoFromUri(selectedImage);
                break;
            default:
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Each button first selects its mode, then brings its panel on screen.
        case R.id.btnQRcode:
            selectCodeType(MODE_QR_CODE);
            syncPanelSwitch(MODE_QR_CODE);
            break;
        case R.id.btnQuickCode:
            selectCodeType(MODE_QUICK_CODE);
            syncPanelSwitch(MODE_QUICK_CODE);
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls that follow.
        setContentView(R.layout.encoder);

        prefs = getSharedPreferences("QMProfileFile", Activity.MODE_PRIVATE);
        prefsEditor = getSharedPreferences("QMProfileFile", Activity.MODE_PRIVATE).edit();

        panelSwitcher = (EncoderPanelSwitcher) findViewById(R.id.encoder_panelswitch);
        qrButton = (Button) findViewById(R.id.btnQRcode);
        quickButton = (Button) findViewById(R.id.btnQuickCode);
        qrImageView = (ImageView) findViewById(R.id.imgQRViewer);
        quickImageView = (ImageView) findViewById(R.id.imgQMViewer);
        qrEmptyView = (TextView) findViewById(R.id.qrempty);
        quickEmptyView = (TextView) findViewById(R.id.qmempty);
        qrContentsView = (TextView) findViewById(R.id.qr_contents_text_view);
        quickContentsView = (TextView) findViewById(R.id.qm_contents_text_view);

        charsetLine = (LinearLayout) findViewById(R.id.charset_line);
        charsetText = (TextView) findViewById(R.id.charset_text);

        useCustomLogo = false;
        // Placeholder only; useCustomLogo stays false until a picked image replaces it.
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.close);

        // color pick button
        colorPickButton = (ImageButton) findViewById(R.id.colorPic);
        qrLogoView = (ImageView) findViewById(R.id.logoQRViewer);
        qrLogoView.setVisibility(View.GONE);
        quickLogoView = (ImageView) findViewById(R.id.logoQMViewer);
        quickLogoView.setVisibility(View.GONE);

        colorPickButton.setOnClickListener(new EncoderColorPickerClickListener(this));

        qrEmptyView.setVisibility(View.GONE);
        quickEmptyView.setVisibility(View.GONE);

        // adjust preview width and height
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Screen size is read before refreshCodes, which sizes both encodes from it.
        displayHeight = getWindowManager().getDefaultDisplay().getHeight() - 150;

        barcodeEncoder = new BarcodeEncoder();
        foregroundColor = PreferenceManager.getDefaultSharedPreferences(this).getInt(COLOR_PREF_KEY, Color.BLACK);

        // Set default charset according to locale
        String locale = getBaseContext().getResources().getConfiguration().locale.getCountry();
        // A country of "JP" makes Shift-JIS the default; a charset already stored in the
        // preferences wins over this default.
        String defCharset = locale.equalsIgnoreCase("JP") ? "Shift-JIS" : "UTF-8";
        charset = prefs.getString("profile_encoder_charset", defCharset);
        charsetText.setText(charset);

        setTitle(R.string.app_name);

        // When Kernel.loaded is false, nothing is encoded and both panels show the load-failure
        // text instead.
        if (Kernel.loaded) {
            refreshCodes();
        } else {
            // kernel load failed
            qrEmptyView.setText(R.string.viewfinder_loadkernel_failed);
            quickEmptyView.setText(R.string.viewfinder_loadkernel_failed);
            qrImageView.setVisibility(View.GONE);
            qrEmptyView.setVisibility(View.VISIBLE);
            quickImageView.setVisibility(View.GONE);
            quickEmptyView.setVisibility(View.VISIBLE);
        }

        // RESULT_OK is set whether or not the codes were built.
        setResult(RESULT_OK);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Send code items.
        menu.add(Menu.NONE, menuSend, 0, R.string.share_menu_item_send2).setIcon(android.R.drawable.ic_menu_share);

        // Save code items.
        menu.add(Menu.NONE, menuSave, 1, R.string.share_menu_item_save).setIcon(android.R.drawable.ic_menu_save);

        // change logo
        menu.add(Menu.NONE, menuLogo, 2, R.string.share_menu_item_logo).setIcon(R.drawable.ic_menu_custom_logo);

        // sub menu for select charset
        SubMenu subMenu = menu.addSubMenu(1, menuCharset, 3, R.string.share_menu_item_charset)
                .setIcon(android.R.drawable.ic_menu_preferences);
        subMenu.add(Menu.NONE, menuUtf8, 0, "UTF8");
        subMenu.add(Menu.NONE, menuShiftJis, 0, "Shift-JIS");

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        // Send and save share one path: encode at SHARE_SIZE, overlay the logo, write a PNG to the
        // TelviTro/Share folder of external storage, then either start a send chooser or show the
        // path. Each break leaves the switch and the method still returns true.
        case menuSend:
        case menuSave: {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                Toast.makeText(this, getText(R.string.share_sdcard_unmount).toString(), Toast.LENGTH_SHORT).show();
                break;
            }
            // This local codeType shadows the field and follows the panel on screen: the quick
            // panel yields MODE_QUICK_CODE.
            int codeType = MODE_QR_CODE;
            if (panelSwitcher != null && panelSwitcher.getCurrentPanel() == PANEL_QUICK_CODE) {
                codeType = MODE_QUICK_CODE;
            }
            Bitmap shareBitmap = null;

            try {
                shareBitmap = barcodeEncoder.encode(data, charset, codeType, SHARE_SIZE, SHARE_SIZE, foregroundColor);

                // The custom logo keeps the size it was given for the on-screen code, and the icon
                // is drawn at its intrinsic size: a 75-pixel logo made for a 600-pixel code covers
                // a quarter of the 300-pixel share image's edge.
                if (useCustomLogo || (iconPackage != null)) {
                    // Custom logo or application icon
                    Bitmap bm = useCustomLogo ? logoBitmap
                            : drawableToBitmap(getBaseContext().getPackageManager().getApplicationIcon(iconPackage));

                    int barcodeWidth = shareBitmap.getWidth();
                    int barcodeHeight = shareBitmap.getHeight();
                    Bitmap bmOverlay = Bitmap.createBitmap(barcodeWidth, barcodeHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(shareBitmap, 0, 0, null);
                    canvas.drawBitmap(bm, (barcodeWidth - bm.getWidth()) >> 1, (barcodeHeight - bm.getHeight()) >> 1, null);
                    shareBitmap = bmOverlay;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // the icon's package is gone: the code is shared without it
                Log.w(TAG, e);
            } catch (Exception e) {
                Log.w(TAG, e);
                // Any other failure writes no file.
                break;
            }

            File path = new File(Environment.getExternalStorageDirectory(), "TelviTro");
            File dir = new File(path, "Share");
            if (!dir.exists() && !dir.mkdirs()) {
                Log.w(TAG, "Couldn't make dir " + dir);
                Toast.makeText(this, getText(R.string.share_sdcard_unmount).toString(), Toast.LENGTH_SHORT).show();
                break;
            }

            // The name depends only on mode and title, so the same title reuses one file, which is
            // deleted first.
            String fName = "";
            if (codeType == MODE_QR_CODE) {
                fName = "QR_" + BarcodeEncoder.toFileName(title);
            } else {
                fName = "QM_" + BarcodeEncoder.toFileName(title);
            }
            File file = new File(dir, fName + ".png");

            file.delete();
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 0 is ignored by compress.
                shareBitmap.compress(Bitmap.CompressFormat.PNG, 0, os);
            } catch (FileNotFoundException e) {
                Log.w(TAG, "Couldn't access file " + file + " due to " + e);
                Toast.makeText(this, getText(R.string.share_sdcard_unmount).toString(), Toast.LENGTH_SHORT).show();
                break;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            }

            if (id == menuSend) {
                Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - " + title);
                intent.putExtra(Intent.EXTRA_TEXT, data);

                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                intent.setType("image/png");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(Intent.createChooser(intent, null));
            } else if (id == menuSave) {
                Toast.makeText(
                        this,
                        getText(R.string.history_save_succeeded).toString() + ":"
                                + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            }

            break;
        }
        case menuUtf8: {
            // The charset is shown, stored and committed before both codes are reencoded with it.
            charset = "UTF-8";
            charsetText.setText(charset);
            prefsEditor.putString("profile_encoder_charset", charset);
            prefsEditor.commit();

            refreshCodes();
            break;
        }
        case menuShiftJis: {
            charset = "Shift-JIS";
            charsetText.setText(charset);
            prefsEditor.putString("profile_encoder_charset", charset);
            prefsEditor.commit();

            refreshCodes();
            break;
        }
        case menuLogo: {
            // Opens a content picker for any image; the pick returns through onActivityResult with
            // request code 1.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 1);
            break;
        }
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // In quick-code mode the charset group is disabled; every other value enables it.
        if (codeType == MODE_QUICK_CODE) {
            menu.setGroupEnabled(1, false);
        } else {
            menu.setGroupEnabled(1, true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens a session through UiUtils that onStop ends, so the two calls stay paired with the
        // activity being visible.
        UiUtils.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UiUtils.endFlurrySession(this);
    }
}
