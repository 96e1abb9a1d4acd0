// Stand-in for Google Play services' Task as the Cast SDK hands it out (closed internals, not served).
package tasks;

public abstract class ResultTask {
}
