// Stand-in for the usbmuxd client library (com.mogaleaf.usbmuxd, not served by Maven Central):
// the exception its callers catch.
package com.mogaleaf.usbmuxd.api.exception;

public class UsbMuxdException extends Exception {
    public UsbMuxdException(Exception cause) {
        super(cause);
    }
}
