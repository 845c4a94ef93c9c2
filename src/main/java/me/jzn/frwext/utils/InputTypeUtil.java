/*
 * Gives inputType values for EditText, each an InputType class constant, optionally combined with
 * a variation or flag.
 */
package me.jzn.frwext.utils;

import android.text.InputType;

/**
 * EditText inputType
 */
public class InputTypeUtil {
    /**  Normal text field*/
    public static int getText() {
        return InputType.TYPE_CLASS_TEXT;
    }

    /**  Normal number field*/
    public static int getNumber() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    public static int getPhone() {
        return InputType.TYPE_CLASS_PHONE;
    }

    public static int getDatetime() {
        return InputType.TYPE_CLASS_DATETIME;
    }

    public static int getShortMessage() {
        // Each text method ORs a variation into TYPE_CLASS_TEXT; variations share one field as
        // numbered values rather than separate bits.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE;
    }

    public static int getLongMessage() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE;
    }

    public static int getPersonName() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
    }

    public static int getPassword() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    public static int getVisiblePassword() {
        // Because variations are numbered values, PASSWORD (0x80) ORed with VISIBLE_PASSWORD
        // (0x90) yields 0x90, the same as a visible password alone.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }

    public static int getEmailSubject() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT;
    }

    /** email address*/
    public static int getEmailAddress() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }

    /**  number only password*/
    public static int getNumberPassword() {
        // Accepts digits only, shown masked like a password.
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    }

    /**  phonetic text */
    public static int getPhonebic() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PHONETIC;
    }

    public static int getDate() {
      // Accepts a date only, with no time; getTime is the opposite, and getDatetime allows both.
      return InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
    }

    public static int getTime() {
        return InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME;
    }

    /**
     * Signed and decimal are true flag bits, so callers can OR these two results together to
     * accept numbers like -1.5.
     */
    public static int getNumberSigned() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
    }
    public static int getNumberDecimal() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
}
