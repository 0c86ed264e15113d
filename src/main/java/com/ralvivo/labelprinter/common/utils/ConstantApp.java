/*
 * Role codes saved by CacheDataHelper.setRoleName and returned by getRoleName.
 */
package com.ralvivo.labelprinter.common.utils;

public class ConstantApp {
    public static final int ROLE_NORMAL = 0;
    public static final int ROLE_ADMINE = 1;
}
