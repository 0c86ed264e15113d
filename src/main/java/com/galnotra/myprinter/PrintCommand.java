/*
 * Immutable pair of a command name and its optional Serializable value.
 */
package com.galnotra.myprinter;

import java.io.Serializable;

public final class PrintCommand {
    public final String name; public final Object value;
    public PrintCommand(String name, Serializable parameters) {
        this.name = name;
        this.value = parameters;
    }
}
