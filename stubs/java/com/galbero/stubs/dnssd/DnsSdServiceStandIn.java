package com.galbero.stubs.dnssd;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * A stand-in for the instrument image's registration of its DNS-SD system service (the image's
 * service registry is not available here): every context gives one DnsSdManager (stubs/system)
 * for DnsSdManager.DNS_SD_SERVICE, a new one for each test's application, so the started app
 * reaches it. Named in robolectric.properties; a service a test sets on a context comes first.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class DnsSdServiceStandIn extends ShadowContextImpl {
    private static Application application;
    private static DnsSdManager service;

    @Implementation
    @Override
    protected Object getSystemService(String name) {
        Object found = super.getSystemService(name);
        if (found == null && DnsSdManager.DNS_SD_SERVICE.equals(name))
            return service();
        return found;
    }

    private static synchronized DnsSdManager service() {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            service = new DnsSdManager();
        }
        return service;
    }
}
