/*
 * Contract for one source of device data, returned as string pairs that are merged into the
 * upload.
 */
package unnamed;

import java.util.Map;

public interface DataCollector {
    Map<String, String> collect();
}
