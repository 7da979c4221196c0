package app.stockly.scanner;

import android.net.TrafficStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * Host set-up: the PATCH-capable URL handler (OkHttp) looks up TrafficStats, whose static
 * initializer loads a device library that the host lacks.
 */
@Implements(TrafficStats.class)
public class HostTrafficStats extends ShadowTrafficStats {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
