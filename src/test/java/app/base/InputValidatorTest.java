/*
 * Checks InputValidator against a bare Robolectric activity that serves only as a context for its
 * strings. Each validator returns an empty string when the input passes and an error message when
 * it fails. The expected messages are the English strings, so the tests rely on the default
 * resources.
 */
package app.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zenverex.bar_pacific.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The bounds of the rules the login, registration and forgot-password screens check. */
public class InputValidatorTest extends AppTest {

    @Test
    public void mobileNumberLengthFollowsTheCountryCodeAndPasswordsTakeSixToFifteen() {
        // get() returns the activity without running its lifecycle, which is enough for resource
        // lookups.
        Activity a = Robolectric.buildActivity(Activity.class).get();
        String badMobile = "Please enter a valid mobile number.", badPassword = "The password must be 6 to 15 characters long.";
        // Numbers under 852 need eight digits and numbers under 86 need eleven; each pair tries
        // one digit short and then the exact length.
        assertEquals(badMobile, InputValidator.validateMobileNo(a, "852", "9123456"));
        assertEquals("", InputValidator.validateMobileNo(a, "852", "91234567"));
        assertEquals(badMobile, InputValidator.validateMobileNo(a, "86", "1391234567"));
        assertEquals("", InputValidator.validateMobileNo(a, "86", "13912345678"));
        assertEquals(badPassword, InputValidator.validatePassword(a, "12345"));
        assertEquals("", InputValidator.validatePassword(a, "123456"));
        // Fifteen characters pass and sixteen fail, so both bounds, 6 and 15, are inclusive.
        assertEquals("", InputValidator.validatePassword(a, "123456789012345"));
        assertEquals(badPassword, InputValidator.validatePassword(a, "1234567890123456"));
    }

    @Test
    public void emailIsOptionalButMustHaveADomainWhenGiven() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        // An empty address passes while a malformed one such as "amy@mail" fails.
        assertEquals("", InputValidator.validateEmail(a, ""));
        assertEquals("", InputValidator.validateEmail(a, "Amy.Wong@mail.example.hk"));
        assertEquals("Please enter a valid email address.", InputValidator.validateEmail(a, "amy@mail"));
    }
}
