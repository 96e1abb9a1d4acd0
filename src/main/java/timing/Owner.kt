/*
 * Wraps a single integer kind, fixed at construction.
 */
package timing

class Owner(val kind: Int)
