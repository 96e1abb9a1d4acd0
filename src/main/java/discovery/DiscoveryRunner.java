/*
 * Stores a copy of the explorer list for each device callback and counts scheduling rounds;
 * Searcher gathers the explorers it is asked to start.
 */
package discovery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Timed searches per device callback: the explorers each one searches with. */
public class DiscoveryRunner {
    public final Searcher searcher = new Searcher();
    /**
     * ConcurrentHashMap rejects null keys, so a null device throws.
     */
    public final Map<Object, List<Object>> searches = new ConcurrentHashMap<>();
    public int rounds;

    public static void registerSearch(DiscoveryRunner runner, Object filter, Object device, ArrayList explorers) {
        // Copies the list, so later changes by the caller don't reach it; registering a device
        // again replaces its list.
        runner.searches.put(device, new ArrayList<Object>(explorers));
    }

    public static void scheduleNext(DiscoveryRunner runner) {
        runner.rounds++;
    }

    public static class Searcher {
        public final List<Object> active = new ArrayList<>();

        public void startSearches(Object description, ArrayList explorers, Boolean sameAccount) throws org.apache.thrift.TException {
            // Appends all explorers, duplicates included; description and sameAccount don't affect
            // the result.
            active.addAll(explorers);
        }
    }
}
