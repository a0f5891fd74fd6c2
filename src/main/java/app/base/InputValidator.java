/*
 * Offers static checks for sign-up and profile input. Each check returns a localized string: a
 * specific error message when the check fails, or the `no_error` string when it passes. Passing a
 * null string throws `NullPointerException`, since each check calls `length`, `equals` or a string
 * switch on its arguments without testing for null. `isValidEmail` is the exception and returns
 * false for null instead.
 */
package app.base;

import android.app.Activity;

import hk.com.barpacific.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
    public static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

    public static String validateMobileNo(Activity activity, String mobileNoCode, String mobileNo) {
        // Only codes "852" and "86" are checked, against minimum lengths of 8 and 11. Any other
        // code passes, and there is no upper bound or digit check. For example, "852" with a
        // 7-character number returns the error.
        switch (mobileNoCode) {
            case "852":
                if (mobileNo.length() < 8) {
                    return activity.getResources().getString(R.string.error_message_mobile_no_hk);
                }
                return activity.getResources().getString(R.string.no_error);
            case "86":
                if (mobileNo.length() < 11) {
                    return activity.getResources().getString(R.string.error_message_mobile_no_hk);
                }
                return activity.getResources().getString(R.string.no_error);
            default:
                return activity.getResources().getString(R.string.no_error);
        }
    }

    public static String validatePassword(Activity activity, String password) {
        // The allowed length is 6 to 15 characters inclusive. "abcde" fails and "abcdef" passes.
        if (password.length() < 6 || password.length() > 15) {
            return activity.getResources().getString(R.string.error_message_password_length);
        }
        return activity.getResources().getString(R.string.no_error);
    }

    public static String validateEmail(Activity activity, String email) {
        // An empty email passes, so the field is optional, and only non-empty input is matched
        // against the pattern.
        if (email.length() < 1) {
            return activity.getResources().getString(R.string.no_error);
        }

        if (!isValidEmail(email)) {
            return activity.getResources().getString(R.string.error_message_invalid_email);
        }

        return activity.getResources().getString(R.string.no_error);
    }

    public static String validateSameMobile(Activity activity, String preMobile, String postMobile){
        // Equal numbers are the failing case here, so a new number must differ from the previous
        // one.
        boolean isEqualMobiles = preMobile.equals(postMobile);
        if (isEqualMobiles) {
            return activity.getResources().getString(R.string.error_message_same_mobile);
        }
        return activity.getResources().getString(R.string.no_error);
    }

    public static String validatePasswordEqual(Activity activity, String preInputPassword, String postInputPassword){
        boolean isEqualPassword = preInputPassword.equals(postInputPassword);
        // As with the mobile check, two equal passwords produce the error.
        if (isEqualPassword) {
            return activity.getResources().getString(R.string.error_message_password_equal);
        }
        return activity.getResources().getString(R.string.no_error);
    }

    public static String validateTermsAccepted(Activity activity, boolean checked){
        if (!checked) {
            return activity.getResources().getString(R.string.error_message_terms_and_condition);
        }
        return activity.getResources().getString(R.string.no_error);
    }

    public static String validatePasswordNotEqual(Activity activity, String input1, String input2){
        // The opposite rule applies here: the inputs must match, and any difference returns the
        // error.
        boolean passwordEqual = input1.equals(input2);
        if (!passwordEqual) {
            return activity.getResources().getString(R.string.error_message_password_not_equal);
        }
        return activity.getResources().getString(R.string.no_error);
    }


    public static String newlineIfNotEmpty(Activity activity, String errorMsg){
        // Returns "\n" for a non-empty message and "" otherwise. The `activity` argument is not
        // read.
        if (errorMsg.length()>0 ) {
            return "\n";
        }
        return "";
    }

    public static boolean isValidEmail(String email) {
        try {
            Matcher matcher = EMAIL_PATTERN.matcher(email);
            // `find` behaves as a full match here because the pattern has `^` and `$` anchors. A
            // null email makes `matcher` throw, and the catch turns that into false.
            return matcher.find();
        } catch (Exception e) {
            return false;
        }
    }
}
