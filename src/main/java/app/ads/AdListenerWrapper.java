/*
 * Forwards ad lifecycle events from the ads library to a replaceable delegate AdListener, and
 * drops them while no delegate is set. Every forward runs under the wrapper's own lock, so code
 * that swaps delegate under the same lock waits for any event already in progress. Before the load
 * and failed-to-load events are forwarded, the owner's ad manager is asked for its response info
 * over a remote call. That result, or null, is stored on the owner's config listener, so the
 * delegate sees the updated info.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import adlog.AdLogger;

import android.os.RemoteException;

import config.ConfigListener;

public final class AdListenerWrapper extends AdListener {
    public final AdLoaderHolder owner;
    public final Object lock;
    /**
     * Assigned from outside and read only inside synchronized (lock); while it is null, every
     * event is silently dropped.
     */
    public AdListener delegate;

    public AdListenerWrapper(AdLoaderHolder owner) {
        this.owner = owner;
        this.lock = new Object();
    }

    @Override
    public final void onAdClosed() {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onAdClosed();
            }
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        ConfigListener listener = (ConfigListener) owner.configListener;
        IAdManager params = (IAdManager) owner.adManager;
        // Stays null when the owner has no ad manager or the remote call throws, and that null is
        // still passed to setResponseInfo.
        AdResponseInfo response = null;
        if (params != null) {
            try {
                response = params.getResponseInfo();
            } catch (RemoteException e) {
                AdLogger.logError("#007 Could not call remote method.", e);
            }
        }
        // The response lookup finishes before the lock is taken, so the remote call never runs
        // while the lock is held.
        listener.setResponseInfo(response);
        synchronized (lock) {
            if (delegate != null) {
                delegate.onAdFailedToLoad(adError);
            }
        }
    }

    @Override
    public final void onAdImpression() {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onAdImpression();
            }
        }
    }

    @Override
    public final void onAdLoaded() {
        ConfigListener listener = (ConfigListener) owner.configListener;
        IAdManager params = (IAdManager) owner.adManager;
        AdResponseInfo response = null;
        if (params != null) {
            try {
                response = params.getResponseInfo();
            } catch (RemoteException e) {
                AdLogger.logError("#007 Could not call remote method.", e);
            }
        }
        listener.setResponseInfo(response);
        synchronized (lock) {
            if (delegate != null) {
                delegate.onAdLoaded();
            }
        }
    }

    @Override
    public final void onAdOpened() {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onAdOpened();
            }
        }
    }

    @Override
    public final void onAdClicked() {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onAdClicked();
            }
        }
    }
}
