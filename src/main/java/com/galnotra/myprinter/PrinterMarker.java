/*
 * Empty interface with no members, implemented purely as a type marker.
 */
package com.galnotra.myprinter;

public interface PrinterMarker {
}
