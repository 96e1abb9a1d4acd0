/*
 * Final class with no fields or methods.
 */
package app.ads;

public final class RequestParams {
}
