package playservices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;

/**
 * Holds the current {@link RootTelemetryConfiguration}. Use {@link #getInstance()}
 * to access this class as a static singleton.
 *
 */
public final class RootTelemetryManager {

    /**
     * This default is installed whenever updateConfig gets null.
     */
    private static final RootTelemetryConfiguration DEFAULT_CONFIG =
            new RootTelemetryConfiguration(0, false, false, 0, 0);

    @Nullable
    private static RootTelemetryManager instance;

    @Nullable
    private RootTelemetryConfiguration config;

    /**
     * Lazy and synchronised, so exactly one instance per process.
     */
    @NonNull
    public static synchronized RootTelemetryManager getInstance() {
        if (instance == null) {
            instance = new RootTelemetryManager();
        }

        return instance;
    }

    /**
     * Returns null until the first updateConfig; the read is not synchronised.
     */
    @Nullable
    public RootTelemetryConfiguration getConfig() {
        return config;
    }


    /** Resets to the default config on null, otherwise takes the given config only if its getVersion() value is higher. */
    public final synchronized void updateConfig(
            @Nullable RootTelemetryConfiguration serviceConfig) {
        if (serviceConfig == null) {
            this.config = DEFAULT_CONFIG;
        }
        else if (this.config == null || this.config.getVersion() < serviceConfig.getVersion()) {
            this.config = serviceConfig;
        }
    }

    private RootTelemetryManager() {
    }
}
