/*
 * LinkedHashMap with a size bound: after each insert, the eldest entry is dropped once size
 * exceeds maxSize.
 */
package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

public class SharedCache extends LinkedHashMap<Object, Object> {
    public final int maxSize;
    public Queue<Object> queue;

    public SharedCache(int maxSize, boolean accessOrder) {
        // With accessOrder true, the eldest entry is the least recently accessed one, which gives
        // LRU eviction.
        super(maxSize, 0.75f, accessOrder);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        return size() > maxSize;
    }
}
