/*
 * Holds the fixed values shared by the sync API code: integer and string code types, boolean and
 * flag texts, one-letter code prefixes, two-digit subtype codes, list limits and barcode format
 * keys. All members are static constants, so nothing here holds state or needs a call order. The
 * format section has tables that must stay in step: the FORMAT_* strings, the INDEX_* positions,
 * and the parallel FORMAT_KEYS and FORMAT_LABELS arrays. To add a format, append it to both arrays
 * at the same position. Any index constant for it must equal that position, or lookups by index
 * will return another format.
 */
package tw.com.telvitro.api;

/**
 * This is a wrapper class containing constants of the sync API. 
 */
public final class ApiConstants {
    // --- code type ---
    public static final int TYPE_CODE_A=8;
    public static final int TYPE_CODE_B=9;
    public static final int TYPE_CODE_C=10;
    public static final int TYPE_CODE_D=11;
    
    public static final String TYPE_WEB="web";
    public static final String TYPE_CONTACTS="contacts";
    public static final String TYPE_SMS="sms";
    public static final String TYPE_LOCATION="location";
    public static final String TYPE_PRODUCTS="products";
    public static final String TYPE_TEXT="text";
    public static final String TYPE_EMAIL="email";    
    public static final String TYPE_EVENT="event";
    public static final String TYPE_OTHERS="others";    
    // --- end of code type ---
    
    public static final String TRUE_TEXT="True";
    /**
     * Booleans as capitalized words; the flag pair below carries its two states as the digit
     * strings one and zero instead.
     */
    public static final String FALSE_TEXT="False";
    
    public static final String FLAG_ON="1";
    public static final String FLAG_OFF="0";
    
    public static final String CODE_PREFIX_A="a";
    public static final String CODE_PREFIX_E="e";
    
    public static final String SEPARATOR=",";
    
    public static final int MAX_ITEMS=50;
    public static final int PAGE_SIZE=20;
    
    /**
     * Subtype codes are two-digit strings, so they compare as text: "10" matches only "10", never
     * "010" or the number 10.
     */
    public static final String SUBTYPE_00="00";
    public static final String SUBTYPE_99="99";
    
    public static final String CODE_PREFIX_Q="q"; 
    public static final String SUBTYPE_10="10";
    public static final String SUBTYPE_11="11";
    public static final String SUBTYPE_12="12";
    public static final String SUBTYPE_13="13";
    public static final String SUBTYPE_14="14";
    public static final String SUBTYPE_15="15";
    public static final String SUBTYPE_16="16";
    public static final String SUBTYPE_31="31";
    
    public static final String SUBTYPE_40="40";
    public static final String SUBTYPE_41="41";
    public static final String SUBTYPE_42="42";
    public static final String SUBTYPE_43="43";
    
    public static final String CODE_PREFIX_F="f";
    public static final String CODE_PREFIX_G="g";
    public static final String CODE_PREFIX_C="c";
    
    public static final String CODE_PREFIX_S="s";
    
    // --- barcode format --- 
    public static final String TYPE_UNKNOWN="unknown";
    public static final String FORMAT_QR="qr";
    public static final String FORMAT_QUICK_MARK="qm";
    public static final String FORMAT_DATA_MATRIX="dm";
    public static final String FORMAT_EAN13="ean13";
    public static final String FORMAT_EAN8="ean8";
    public static final String FORMAT_UPCE="upce";
    public static final String FORMAT_CODE39="code39";
    public static final String FORMAT_CODE128="code128";
    public static final String FORMAT_UPCA="upca";
    public static final String FORMAT_I25="i25";
    public static final String FORMAT_EAN2="ean2";
    public static final String FORMAT_EAN5="ean5";
    // --- End of format type ---
    
    // --- supported format index --- 
    public static final int INDEX_I25=0;
    /**
     * Each INDEX_* value is the position of its format in FORMAT_KEYS and FORMAT_LABELS; for
     * example INDEX_CODE39 is 7 and FORMAT_KEYS[7] is FORMAT_CODE39. Positions 8 to 11 (CODE_128,
     * UPC_A, EAN_2, EAN_5) have no index constant.
     */
    public static final int INDEX_QR=1;
    public static final int INDEX_QUICK_MARK=2;
    public static final int INDEX_DATA_MATRIX=3;
    public static final int INDEX_EAN13=4;
    public static final int INDEX_EAN8=5;
    public static final int INDEX_UPCE=6;
    public static final int INDEX_CODE39=7;
    // --- end of format index ---
    
    public static final String[] FORMAT_KEYS = {
        FORMAT_I25,
        FORMAT_QR, FORMAT_QUICK_MARK, FORMAT_DATA_MATRIX, 
        FORMAT_EAN13, FORMAT_EAN8, FORMAT_UPCE, FORMAT_CODE39, FORMAT_CODE128, FORMAT_UPCA,
        FORMAT_EAN2, FORMAT_EAN5
        };
    // labels matching FORMAT_KEYS by index
    public static final String[] FORMAT_LABELS = {
        "Interleaved_2-of-5", 
        "QR_CODE", "QUICK_CODE", "DATA_MATRIX", 
        "EAN_13", "EAN_8", "UPC_E", "CODE_39", "CODE_128", "UPC_A",
        "EAN_2", "EAN_5"};
    // --- end of supported format list ---
}
