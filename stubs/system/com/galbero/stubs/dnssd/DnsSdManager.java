package com.galbero.stubs.dnssd;

import java.util.ArrayList;
import java.util.List;

/**
 * A stand-in for the instrument image's DNS-SD (mDNS) system service, which announces the
 * instrument's host name and its web service on the LAN (a vendor system service, not available
 * here). The app gets it with getSystemService(DNS_SD_SERVICE). This one announces nothing: it
 * records the host name and the services it is given, while started.
 */
public class DnsSdManager {
    /** The name the service is registered under. */
    public static final String DNS_SD_SERVICE = "dnssd";

    /** One announced service: its instance name, address and host. */
    public static final class Service {
        public final String name, ip, host;

        Service(String name, String ip, String host) {
            this.name = name;
            this.ip = ip;
            this.host = host;
        }
    }

    private boolean serviceStarted;
    private boolean closed = true;
    private String hostname, hostIp;
    private final List<Service> services = new ArrayList<>();

    /** Sets the name the address answers to; the alias is taken as the same name. */
    public synchronized void setHostname(String ip, String hostname, String alias) {
        this.hostIp = ip;
        this.hostname = hostname;
    }

    public synchronized boolean isServiceStarted() {
        return serviceStarted;
    }

    public synchronized void setServiceStarted(boolean started) {
        serviceStarted = started;
        if (started)
            closed = false;
    }

    /** Announces a service; the service must be started. */
    public synchronized void addServices(String name, String ip, String host) {
        if (!serviceStarted)
            throw new DnsSdServiceNotEnabledException("DNS-SD service is not started");
        services.add(new Service(name, ip, host));
    }

    /** Withdraws the host name and every service. */
    public synchronized void close() {
        if (closed)
            throw new DnsSdAlreadyClosedException("DNS-SD service is already closed");
        closed = true;
        serviceStarted = false;
        hostname = null;
        hostIp = null;
        services.clear();
    }

    public synchronized String getHostname() {
        return hostname;
    }

    public synchronized String getHostIp() {
        return hostIp;
    }

    public synchronized List<Service> getServices() {
        return new ArrayList<>(services);
    }
}
