/*
 * Callback pair that Panel.setOpen calls: show on open, hide on close.
 */
package tw.com.telvitro.ui;

/**
 * Told by a Panel when it opens or closes, so the search keyboard follows it.
 */
public interface KeyboardController {
	void showSearchKeyboard();

	void hideSearchKeyboard();
}
