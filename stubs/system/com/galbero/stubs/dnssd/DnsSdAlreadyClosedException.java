package com.galbero.stubs.dnssd;

/**
 * Thrown by the DNS-SD system service stand-in (see DnsSdManager) when the DNS-SD service was closed when it was already closed.
 */
public class DnsSdAlreadyClosedException extends RuntimeException {
    public DnsSdAlreadyClosedException(String message) {
        super(message);
    }
}
