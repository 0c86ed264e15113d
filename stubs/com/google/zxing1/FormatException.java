package com.google.zxing1;

/**
 * Stand-in for the modified zxing's FormatException: thrown when a code's content is not in the
 * form its format requires.
 */
public class FormatException extends Exception {

    public FormatException(String message) {
        super(message);
    }
}
