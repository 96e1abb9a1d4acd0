// Stand-in for the Google Cast SDK's CastContext: one shared instance whose SessionManager follows MediaRouter route
// selection.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

public class CastContext {
    private static CastContext sharedInstance;
    private final SessionManager sessionManager = new SessionManager();

    /**
     * This stub reads no OptionsProvider, whereas the Cast SDK's getSharedInstance requires one
     * declared in the manifest.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new CastContext();
            MediaRouteSelector selector = new MediaRouteSelector.Builder().addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).build();
            MediaRouter.getInstance(context).addCallback(selector, sharedInstance.sessionManager.routeCallback, MediaRouter.CALLBACK_FLAG_UNFILTERED_EVENTS);
        }
        return sharedInstance;
    }

    public SessionManager getSessionManager() { return sessionManager; }
}
