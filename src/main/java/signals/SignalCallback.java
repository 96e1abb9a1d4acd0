/*
 * Single-method callback that takes a wrapped context, parameters and untyped extras.
 */
package signals;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.Uc;

public interface SignalCallback {
    void deliver(IObjectWrapper context, Uc params, Object extras);
}
