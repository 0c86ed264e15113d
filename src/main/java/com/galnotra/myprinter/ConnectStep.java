package com.galnotra.myprinter;

/**
 * A step of the connect handshake, handed on while the device name is checked.
 */
public interface ConnectStep {
}
