/*
 * Switches an EditText between the two spacing formats: applyFormat clears the text, detaches the
 * watcher recorded for that field and attaches a new one with its length limit. Format 1 is "CHN"
 * with 13 characters and 0 is "HK" with 9; any other value leaves the field with no watcher and
 * its earlier filters.
 */
package app.util;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Map;
import java.util.WeakHashMap;

public class TextFormatHelper {

    /**
     * Each EditText's own spacing watcher, so a format change on one field removes only that
     * field's watcher.
     */
    public static final Map<EditText, SpacingTextWatcher> watchers = new WeakHashMap<>();

    public static void applyFormat(EditText editText, int format) {
        editText.getText().clear();

        if (watchers.containsKey(editText))
            editText.removeTextChangedListener(watchers.remove(editText));

        switch (format) {
            case 1 : {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                watchers.put(editText, new SpacingTextWatcher("CHN", editText));
                editText.addTextChangedListener(watchers.get(editText));
                break;
            }

            case 0 : {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                watchers.put(editText, new SpacingTextWatcher("HK", editText));
                editText.addTextChangedListener(watchers.get(editText));
                break;
            }
        }
    }
}
