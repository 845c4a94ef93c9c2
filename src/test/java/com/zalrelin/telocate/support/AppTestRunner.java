package com.zalrelin.telocate.support;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.location.Location;
import android.location.LocationManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.util.DNSUtil;
import org.jivesoftware.smack.util.dns.DNSResolver;
import org.jivesoftware.smack.util.dns.HostAddress;
import org.jivesoftware.smack.util.dns.SRVRecord;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.minidns.dnsname.DnsName;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric playing the device's part: before each test the package gets the signing certificate
 * stubs/signing-cert.der (read by SysUtil.getApkSignCert through PackageManager; ParamUtil derives the credential
 * key from it, as stubs/server does), and {@link #giveLocationFix} hands Android's LocationManager a fix.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static final String SIGNING_CERT = "stubs/signing-cert.der";

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Each test gets its own sandbox (class loader), as each run of the app gets its own process: App.onCreate
     * initialises process-wide singletons (ALib, the XMPP configuration) that refuse a second initialisation.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName()).build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            Application app = RuntimeEnvironment.getApplication();
            Signature sig = new Signature(signingCert());
            PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            info.signatures = new Signature[]{sig};
            info.signingInfo = new SigningInfo();
            shadowOf(info.signingInfo).setSignatures(info.signatures);
            // the phone's name resolution: Smack (MiniDNS by default) resolves host names as the JVM does (stubs/hosts)
            SmackConfiguration.getVersion();
            DNSUtil.setDNSResolver(new SystemResolver());
            super.beforeTest(method);
        }
    }

    /** Host names through InetAddress (so through -Djdk.net.hosts.file); no SRV records. */
    static final class SystemResolver extends DNSResolver {
        SystemResolver() {
            super(false);
        }

        @Override
        protected List<SRVRecord> lookupSRVRecords0(DnsName name, List<HostAddress> failedAddresses,
                                                    ConnectionConfiguration.DnssecMode dnssecMode) {
            return Collections.emptyList();
        }
    }

    public static byte[] signingCert() {
        try {
            return Files.readAllBytes(Paths.get(TestEnv.ROOT, SIGNING_CERT));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Grants the location permissions, turns GPS and network location on and reports this fix (WGS-84) now. */
    public static Location giveLocationFix(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        loc.setAccuracy(10);
        loc.setTime(System.currentTimeMillis());
        loc.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(loc);
        return loc;
    }
}
