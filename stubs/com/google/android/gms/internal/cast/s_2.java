// Stand-in for the Cast SDK's internal transfer-preparation resolver (obfuscated s_2): holds its controller.
package com.google.android.gms.internal.cast;

public class s_2 {
    public final y_2 a;

    public s_2(y_2 controller) {
        this.a = controller;
    }
}
