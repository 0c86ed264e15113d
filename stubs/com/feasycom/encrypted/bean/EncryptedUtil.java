package com.feasycom.encrypted.bean;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Feasycom's frame helper (library not served): command and password as ASCII.
 */
public class EncryptedUtil {
    public static byte[] covAssicAndByte(String command, String password) {
        return (command + password).getBytes(StandardCharsets.US_ASCII);
    }
}
