// Stand-in for the Cast SDK's internal transfer timeout (obfuscated x_2): drops a transfer still pending.
package com.google.android.gms.internal.cast;

public class x_2 implements Runnable {
    private final y_2 controller;

    public x_2(y_2 controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.g != null) y_2.i.d("transfer timed out");
        controller.g = null;
    }
}
