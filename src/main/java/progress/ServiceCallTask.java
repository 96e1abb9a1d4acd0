package progress;

import com.google.android.gms.internal.measurement.V_2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.cast.AppInfo;
import app.cast.ServiceClient;

/**
 * Conditional user-property query on the measurement service. Kind 6 answers a bundle receiver,
 * kind 7 fills an AtomicReference and wakes its waiter. The measurement service keeps no
 * conditional properties here, so both answer empty.
 */
public class ServiceCallTask implements Runnable {
    public final ServiceClient client;
    public final Object target;
    public final int kind;

    public ServiceCallTask(ServiceClient client, String appId, String origin, AppInfo appInfo, V_2 receiver, int kind) {
        this(client, receiver, kind);
    }

    public ServiceCallTask(ServiceClient client, AtomicReference result, String appId, String origin, AppInfo appInfo, int kind) {
        this(client, (Object) result, kind);
    }

    private ServiceCallTask(ServiceClient client, Object target, int kind) {
        this.client = client;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (client.service == null) {
            client.logger().error.log("Failed to get conditional properties; not connected to service");
        }
        if (kind == 6) {
            client.utils().sendBytes((V_2) target, new byte[0]);
            return;
        }
        AtomicReference result = (AtomicReference) target;
        synchronized (result) {
            result.set(new ArrayList<>());
            result.notifyAll();
        }
    }
}
