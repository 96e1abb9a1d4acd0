/*
 * Pairs a name with a HashMap that no constructor here creates, so values starts null.
 */
package app.cast;

import java.util.HashMap;

public final class TaggedMap {
    public HashMap values;
    public String name;

    public TaggedMap(String name) {
        this.name = name;
    }

    public TaggedMap() {
    }
}
