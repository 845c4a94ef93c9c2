/*
 * A length filter capped at 11 characters that also rejects input which puts anything other than 1
 * first, or anything other than a digit 3 to 9 second.
 */
package me.jzn.frwext.views.inputfilters;

import android.text.InputFilter;
import android.text.Spanned;

public class PhoneInputFilter extends InputFilter.LengthFilter {
    public PhoneInputFilter() {
        super(11);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        // An empty source means a deletion, which only the length rule judges.
        if (sourceText.length() == 0) {
            return super.filter(source, start, end, dest, dstart, dend);
        }

        // Returning an empty string drops the whole insertion. Example: inserting "12" at the
        // start is refused, while "138" passes. At dstart 1, the source's first character becomes
        // the second digit.
        if (dstart == 0) {
            char c = sourceText.charAt(0);
            if (c != '1') {
                return "";
            }
            if (sourceText.length() > 1) {
                char f = sourceText.charAt(1);
                if (f < '3' || f > '9') {
                    return "";
                }
            }
        } else if (dstart == 1) {
            char c = sourceText.charAt(0);
            if (c < '3' || c > '9') {
                return "";
            }
        }

        return super.filter(source, start, end, dest, dstart, dend);
    }

}
