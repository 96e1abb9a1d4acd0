/*
 * Binder callback receiving loaded ads and a completion signal.
 */
package app.ads;

import android.os.IInterface;

public interface IAdRequestCallback extends IInterface {
    void onAdLoaded(AdLoadResult ad);
    void onComplete();
}
