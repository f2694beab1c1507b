package com.installshield.util.rex;

/*
 * Stand-in for InstallShield's regular expressions (the host can't be had here): a bad
 * expression.
 */
public class RegExprSyntaxException extends Exception {

    public RegExprSyntaxException(String message) {
        super(message);
    }
}
