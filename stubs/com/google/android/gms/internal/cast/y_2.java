// Stand-in for the Cast SDK's internal session-transfer controller (obfuscated y_2), as SwitchTask names it.
package com.google.android.gms.internal.cast;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionTransferCallback;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.internal.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class y_2 {
    public static final Logger i = new Logger("SessionTransferController");
    public final Set<SessionTransferCallback> b = new CopyOnWriteArraySet<>();
    public final Handler c = new Handler(Looper.getMainLooper());
    public final x_2 d = new x_2(this);
    public int e;
    public Object g;
    public Object h;
    private final SessionManager sessionManager;

    public y_2(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public RemoteMediaClient b() {
        CastSession session = sessionManager.getCurrentSession();
        return session == null ? null : session.getRemoteMediaClient();
    }
}
