package app.util;

import android.text.InputFilter;
import android.widget.EditText;

public class TextFormatHelper {

    /**
     * Static, so shared by every EditText; only the most recently created watcher of each kind can
     * be removed.
     */
    public static SpacingTextWatcher chinaWatcher;
    public static SpacingTextWatcher hkWatcher;

    public static void applyFormat(EditText editText, int format) {
        // Every format change starts from empty text.
        editText.getText().clear();

        if (hkWatcher != null)
            editText.removeTextChangedListener(hkWatcher);
        if (chinaWatcher != null)
            editText.removeTextChangedListener(chinaWatcher);

        // 1 limits input to 13 characters with the "CHN" watcher, and 0 limits it to 9 with "HK".
        // Any other value leaves no watcher and keeps the current filters.
        switch (format) {
            case 1 : {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                chinaWatcher = new SpacingTextWatcher("CHN", editText);
                editText.addTextChangedListener(chinaWatcher);
                break;
            }

            case 0 : {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                hkWatcher = new SpacingTextWatcher("HK", editText);
                editText.addTextChangedListener(hkWatcher);
                break;
            }
        }
    }
}
