// Stand-in for an opaque image-source type (Glide/Coil internals, not served).
package com.bumptech.glide;

public class d_2 {
}
