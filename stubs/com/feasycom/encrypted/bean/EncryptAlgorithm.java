package com.feasycom.encrypted.bean;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stand-in for Feasycom's link algorithms (library not served): the device answers with the
 * password it was sent, as hex text.
 */
public enum EncryptAlgorithm {
    Universal, Beacon;

    public boolean randomNumberMatches(EncryptInfo info, String hex) {
        if (info == null || hex == null) {
            return false;
        }
        StringBuilder expected = new StringBuilder();
        for (byte b : info.getPassword().getBytes(StandardCharsets.US_ASCII)) {
            expected.append(String.format(Locale.ROOT, "%02X", b));
        }
        return expected.toString().equalsIgnoreCase(hex);
    }
}
