/*
 * Holds a static shared cache and registers transports by id in a caller's concurrent map, logging
 * failures instead of throwing.
 */
package app.transport.config;

import app.cache.SharedCache;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import app.listeners.ConfigListener;

import app.transport.Transport;

import app.logging.Logger;

public abstract class TransportRegistry
  {
    public static final SharedCache sharedCache;

    static
      {
        final SharedCache cache = new SharedCache(20, false);
        // The queue is attached before the cache is published to the static field.
        cache.queue = new LinkedList();
        sharedCache = cache;
      }

    public HashMap transports;
    public ConfigListener listener;

    public static void putTransport(final ConcurrentHashMap transports, final Transport transport)
      {
        try
          {
            // A second transport with the same id replaces the first. ConcurrentHashMap refuses
            // null keys, so a null id, like a null transport, throws here and is only logged.
            transports.put(transport.getId(), transport);
          } catch (final Exception ex)
          {
            Logger.error(
                    "PlatformInitializerAndroidBase",
                    "Failed to load external transport: "
                            + transport
                            + "message="
                            + ex.getMessage(),
                    null);
          }
      }
  }
