package com.feasycom.encrypted.bean;

/**
 * Stand-in for Feasycom's shared holder of the current link info (library not served).
 */
public class O8u3007oO8u300788_2 {
    public static O8u3007oO8u300788_2 〇Ooo;
    public EncryptInfo O8〇oO8〇88;
}
