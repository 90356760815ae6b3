package com.galbero.stubs.dnssd;

/**
 * Thrown by the DNS-SD system service stand-in (see DnsSdManager) when a service was added while the DNS-SD service is not started.
 */
public class DnsSdServiceNotEnabledException extends RuntimeException {
    public DnsSdServiceNotEnabledException(String message) {
        super(message);
    }
}
