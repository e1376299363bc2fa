/*
 * Static input checks built on isBlank, which treats null, whitespace-only text and the word
 * "null" in any case as empty.
 */
package com.taltatro.securemessengerr.util;

import android.util.Patterns;

/*
 Validator is the helper class to validate different forms
 */
public class Validator {

    /**
     * Returns true if input string is blank or 'null' string
     */
    public static boolean isBlank(String input) {

        // Examples: null, "   " and "NULL" all return true; " a " returns false.
        return input == null || input.trim().length() == 0 || input.equalsIgnoreCase("null");
    }

    /**
     * Returns true if email is valid
     */
    public static boolean isValidEmail(String input) {
        return !isBlank(input) && Patterns.EMAIL_ADDRESS.matcher(input).matches();
    }



    public static boolean isPinLength(String input) {
        // Counts every character, spaces included, so "1234" and " 123" both pass.
        return !isBlank(input) && input.length() == 4;
    }

    public static boolean isValidPasswordLength(String input) {
        // Accepts lengths from 6 to 14 inclusive: "abcdef" passes, while five or fifteen
        // characters fail.
        return !isBlank(input) && input.length() >= 6 && input.length() <= 14;
    }
}
