package app.collection;

import android.util.LongSparseArray;

public class LongMap extends LongSparseArray<Object> {
    public LongMap(int capacity) {
        super(capacity);
    }

    public LongMap(Object unused) {
        super();
    }
}
