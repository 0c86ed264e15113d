package com.feasycom.encrypted.bean;

import java.util.Locale;
import java.util.Random;

/**
 * Stand-in for Feasycom's encrypted-link info (library not served): a random 8-digit hex password
 * under the named algorithm.
 */
public class EncryptInfo {
    private final String algorithm;
    private final String password;

    private EncryptInfo(String algorithm, String password) {
        this.algorithm = algorithm;
        this.password = password;
    }

    public static EncryptInfo createRandom(String algorithm) {
        return new EncryptInfo(algorithm, String.format(Locale.ROOT, "%08X", new Random().nextInt()));
    }

    public String getPassword() {
        return password;
    }

    public boolean isEncryptAlgorithmUniversal() {
        return "Universal".equals(algorithm);
    }

    public boolean isEncryptAlgorithmBeacon() {
        return "Beacon".equals(algorithm);
    }
}
