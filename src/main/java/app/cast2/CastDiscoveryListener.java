/*
 * Listens to MediaRouter events, logs each provider and route event, and feeds Cast devices into
 * the shared DeviceManager. When a route is added or changed, the CastDevice is read from the
 * route's extras and registered with DeviceManager.instance together with the router and route.
 * Routes without a CastDevice in their extras are only logged. Removal, selection, volume and
 * presentation events are logged and, except for the two-argument onRouteUnselected, handed to the
 * superclass. Nothing registered here is removed from DeviceManager when a route disappears.
 */
package app.cast2;

import android.util.Log;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

import devices.DeviceManager;

public final class CastDiscoveryListener extends MediaRouter.Callback {
    @Override
    public final void onProviderAdded(MediaRouter router, MediaRouter.ProviderInfo provider) {
        Log.d("CastDiscoverymanager", "onProviderAdded " + provider);
        super.onProviderAdded(router, provider);
    }

    @Override
    public final void onProviderChanged(MediaRouter router, MediaRouter.ProviderInfo provider) {
        Log.d("CastDiscoverymanager", "onProviderChanged " + provider);
        super.onProviderChanged(router, provider);
    }

    @Override
    public final void onProviderRemoved(MediaRouter router, MediaRouter.ProviderInfo provider) {
        Log.d("CastDiscoverymanager", "onProviderRemoved " + provider);
        super.onProviderRemoved(router, provider);
    }

    @Override
    public final void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
        Log.d("CastDiscoverymanager", "onRouteAdded " + route);
        // getFromBundle gives null when the extras hold no Cast device, so only Cast routes are
        // registered.
        CastDevice castDevice = CastDevice.getFromBundle(route.getExtras());
        if (castDevice != null) {
            Log.d("CastDiscoverymanager", " castname" + castDevice.getFriendlyName());
            // The router and route are passed on with the device so that a route can later be
            // selected for playback.
            DeviceManager.instance.addCastDevice(castDevice, router, route);
        }
        super.onRouteAdded(router, route);
    }

    @Override
    public final void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
        Log.d("CastDiscoverymanager", "onRouteChanged " + route);
        // Changed routes go through the same lookup as added ones, so one device can reach
        // addCastDevice several times: once when added and once for each change.
        CastDevice castDevice = CastDevice.getFromBundle(route.getExtras());
        if (castDevice != null) {
            Log.d("CastDiscoverymanager", " castname" + castDevice.getFriendlyName());
            DeviceManager.instance.addCastDevice(castDevice, router, route);
        }
        super.onRouteChanged(router, route);
    }

    @Override
    public final void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo route) {
        Log.d("CastDiscoverymanager", "onRoutePresentationDisplayChanged " + route);
        super.onRoutePresentationDisplayChanged(router, route);
    }

    @Override
    public final void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
        Log.d("CastDiscoverymanager", "onRouteRemoved " + route);
        // A removed route is only logged; its device stays in DeviceManager.
        super.onRouteRemoved(router, route);
    }

    @Override
    public final void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
        Log.d("CastDiscoverymanager", "onRouteSelected " + route);
        super.onRouteSelected(router, route);
    }

    @Override
    public final void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
        Log.d("CastDiscoverymanager", "onRouteSelected " + route);
        super.onRouteSelected(router, route, reason);
    }

    @Override
    public final void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route, int reason, MediaRouter.RouteInfo requestedRoute) {
        Log.d("CastDiscoverymanager", "onRouteSelected " + route);
        super.onRouteSelected(router, route, reason, requestedRoute);
    }

    @Override
    public final void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
        // This overload logs but does not call the superclass, unlike the three-argument form
        // below.
        Log.d("CastDiscoverymanager", "onRouteUnselected " + route);
    }

    @Override
    public final void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
        Log.d("CastDiscoverymanager", "onRouteUnselected " + route);
        super.onRouteUnselected(router, route, reason);
    }

    @Override
    public final void onRouteVolumeChanged(MediaRouter router, MediaRouter.RouteInfo route) {
        Log.d("CastDiscoverymanager", "onRouteVolumeChanged " + route);
        super.onRouteVolumeChanged(router, route);
    }
}
