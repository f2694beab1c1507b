package com.installshield.util.rex;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/*
 * Stand-in for InstallShield's regular expressions (the host can't be had here), on
 * java.util.regex.
 */
public class Rex {

    /** True when the whole text matches the expression. */
    public static boolean matches(String text, String expression) throws RegExprSyntaxException {
        try {
            return Pattern.matches(expression, text);
        } catch (PatternSyntaxException e) {
            throw new RegExprSyntaxException(e.getMessage());
        }
    }
}
