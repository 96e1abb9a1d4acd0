// Stand-in for the Cast SDK's internal analytics event names (obfuscated z1_2).
package com.google.android.gms.internal.cast;

public enum z1_2 {
    CAST_TRANSFER_TO_LOCAL_USED
}
