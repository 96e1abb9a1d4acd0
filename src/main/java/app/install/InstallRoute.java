/*
 * Represents a discovered device as an install target, equal to and hashed by device id only. Each
 * instance owns a single-thread executor with an unbounded queue, so tasks sent to one route run
 * one at a time, in order.
 */
package app.install;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import service.Device;
import strings.Texts;

public final class InstallRoute {
    public static final int NO_FLAGS = 0;
    public final Device device;
    public final InstallExecutor executor = new InstallExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    public InstallRoute(Device device) {
        this.device = device;
    }

    public boolean equals(Object obj) {
        if (obj instanceof InstallRoute) {
            return device.id.equals(((InstallRoute) obj).device.id);
        }
        return false;
    }

    public int hashCode() {
        return device.id.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(device.name);
        sb.append(" (");
        // Appends the name and " (", then hands the builder, the id and ")" to
        // Texts.concatToString for the final string.
        return Texts.concatToString(sb, device.id, ")");
    }
}
