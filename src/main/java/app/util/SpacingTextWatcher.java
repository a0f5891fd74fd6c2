/*
 * Inserts grouping spaces into a number as it is typed into one EditText: "CHN" groups digits as
 * 3, 4 and 4, any other type as 4 and 4. A space is added when the text reaches a length where one
 * belongs, and removed when a deletion leaves it trailing.
 */
package app.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

public class SpacingTextWatcher implements TextWatcher {

    public String formatType;
    public EditText editText;

    public SpacingTextWatcher(String formatType, EditText editText) {
        this.formatType = formatType;
        this.editText = editText;
    }

    public void formatChina(Editable s) {
        Log.d("s", s + "");

        s.setFilters(new InputFilter[0]);
        //clear the filters so manually space removed text can be inserted into edit text

        if (s.length() == 4 || s.length() == 9) {
            // At length 4 or 9 a space is due before the last character: the 4th digit turns
            // "1234" into "123 4", the 9th turns "123 45678" into "123 4567 8"; backspacing to
            // "123 " or "123 4567 " deletes that trailing space, so no insert follows.
            int start = s.length() == 9 ? 5 : 0;
            for (int i = start; i < s.length(); i++) {
                if (s.charAt(i) == ' ' && i != 0) {
                    s.delete(i, i + 1);
                }
            }
        }

        if ((s.length() == 4 || s.length() == 9)) {
            s.insert(s.length() - 1, String.valueOf(' '));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override public synchronized void afterTextChanged(Editable s) {
        // The edits below change s and would call this watcher again, so it is detached while
        // formatting and reattached afterwards.
        editText.removeTextChangedListener(this);
        switch(formatType) {
            // "CHN" runs formatChina with a 13-character limit; every other type runs formatHk
            // with a 9-character limit. The limit is re-applied after each edit.
            case "CHN" : {
                formatChina(s);
                editText.addTextChangedListener(this);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                break;
            }

            default :
                formatHk(s);
                editText.addTextChangedListener(this);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        }
    }

    public void formatHk(Editable s) {
        Log.d("s", s + "");
        s.setFilters(new InputFilter[0]);
        if (s.length() <= 5) {
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ' && i != 0) {
                    s.delete(i, i + 1);
                }
            }
        }

        // The 5th digit turns "12345" into "1234 5", up to 9 characters such as "1234 5678";
        // backspacing to "1234 " removes the space.
        if (s.length() == 5) {
            s.insert(s.length() - 1, String.valueOf(' '));
        }
    }
}
