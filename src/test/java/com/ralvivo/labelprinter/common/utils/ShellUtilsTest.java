/*
 * Checks that ShellUtils.execCmd collects all 200000 characters written to stdout and all 200000
 * written to stderr, more than a pipe holds, and returns exit code 0; the 20-second timeout fails
 * the test if the call hangs.
 */
package com.ralvivo.labelprinter.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShellUtilsTest {

    @Test(timeout = 20000)
    public void aCommandWritingMoreThanAPipeHoldsFinishesWithAllItsOutput() {
        ShellUtils.CommandResult out = ShellUtils.execCmd(
                "head -c 200000 /dev/zero | tr '\\0' a; head -c 200000 /dev/zero | tr '\\0' b >&2", false, true);
        assertEquals(0, out.result);
        assertEquals(200000, out.successMsg.length());
        assertEquals(200000, out.errorMsg.length());
    }
}
