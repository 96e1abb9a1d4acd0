/*
 * Binder interface for loading ads, checking readiness, and reading error and mediator names.
 */
package app.ads;

import android.os.IInterface;

public interface IAdLoader extends IInterface {
    boolean isReady();
    void loadAd(AdRequestParcel request);
    void loadAdWithRetries(AdRequestParcel request, int i);
    String getErrorMessage();
    String getMediatorName();
}
