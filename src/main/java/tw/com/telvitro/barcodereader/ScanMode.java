/*
 * Four values, one for each route a result can take.
 */
package tw.com.telvitro.barcodereader;

/**
 * Where a scan result goes: shown here, returned to the calling app, or sent to a web link.
 */
enum ScanMode {
	NONE, NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK
}
