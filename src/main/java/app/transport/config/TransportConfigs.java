/*
 * Lists five fully qualified plugin configuration class names. Arrays.asList gives a fixed-size
 * list, so add and remove throw while set is allowed.
 */
package app.transport.config;

import java.util.Arrays;
import java.util.List;

/** Class names of the WhisperLink plugin configurations. */
public abstract class TransportConfigs {

  public static final List configClassNames =
      Arrays.asList(
          "com.amazon.whisperlink.plugin.config.CloudTransportConfig",
          "com.amazon.whisperlink.plugin.config.SecurityConfig",
          "com.amazon.whisperlink.plugin.config.CloudExplorerConfig",
          "com.amazon.whisperlink.plugin.config.CoreExtendedWpConfig",
          "com.amazon.whisperlink.plugin.config.CoreSecurityConfig");
}
