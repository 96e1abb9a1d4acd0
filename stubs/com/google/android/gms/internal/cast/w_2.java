// Stand-in for the Cast SDK's internal transfer-state listener (obfuscated w_2): logs the outcome and clears the
// pending transfer.
package com.google.android.gms.internal.cast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class w_2 implements OnSuccessListener<Object>, OnFailureListener {
    private final y_2 controller;

    public w_2(y_2 controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Object state) {
        y_2.i.d("session state received");
        controller.h = state;
        controller.c.removeCallbacks(controller.d);
    }

    @Override
    public void onFailure(Exception e) {
        y_2.i.d("session state failed: %s", e);
        controller.g = null;
        controller.c.removeCallbacks(controller.d);
    }
}
