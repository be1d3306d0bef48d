package config;

import org.json.JSONObject;
import ranging.RangingConfig;
import scan.ScanRequest;

/** Builds crash-report settings from a settings JSON. */
public interface ConfigFactory {
    RangingConfig buildConfig(ScanRequest request, JSONObject json);
}
