package com.galbero.stubs.dnssd;

/**
 * Thrown by the DNS-SD system service stand-in (see DnsSdManager) when the service did not answer in time. Never thrown here: the stand-in answers at once.
 */
public class DnsSdTimeoutException extends RuntimeException {
}
