package signals;

import com.google.android.gms.internal.ads.Uc;

import wrap.ContextHolder;

public interface SignalCallback {
    void deliver(ContextHolder context, Uc params, Object extras);
}
