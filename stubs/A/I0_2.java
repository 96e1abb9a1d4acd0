// Stand-in for an opaque media-load type of the ads SDK's bundled player (closed internals, not served).
package A;

public class I0_2 {
}
