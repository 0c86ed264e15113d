package com.google.zxing1.oned;

import com.google.zxing1.FormatException;

/**
 * Stand-in for the modified zxing's UPCEANReader: only the public UPC/EAN check-digit test the
 * editor calls (served zxing core keeps its own version package-private).
 */
public class UPCEANReader {

    /**
     * True when the last digit is the UPC/EAN check digit of the digits before it (weights 3 and 1
     * from the right); false for an empty string; FormatException for a non-digit.
     */
    public static boolean checkStandardUPCEANChecksum(CharSequence s) throws FormatException {
        int length = s.length();
        if (length == 0) {
            return false;
        }
        int sum = 0;
        for (int i = length - 2; i >= 0; i--) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw new FormatException("not a digit: " + s.charAt(i));
            }
            sum += ((length - 2 - i) % 2 == 0) ? digit * 3 : digit;
        }
        int check = s.charAt(length - 1) - '0';
        if (check < 0 || check > 9) {
            throw new FormatException("not a digit: " + s.charAt(length - 1));
        }
        return (1000 - sum) % 10 == check;
    }
}
