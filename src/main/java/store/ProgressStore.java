package store;

/** Holds a database and the inserter that writes progress records into it. */
public class ProgressStore {
    public final Object database;
    public final Object inserter;

    public ProgressStore(Object database, Object inserter) {
        this.database = database;
        this.inserter = inserter;
    }
}
