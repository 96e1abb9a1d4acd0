/*
 * Abstract subclass of hl that adds nothing, so code can extend hl under this name.
 */
package app.task;

import com.google.android.gms.internal.ads.hl;

public abstract class InterstitialLoadCallback extends hl {
}
