/*
 * Empty class returned by IAdManager.getResponseInfo; it carries no data.
 */
package app.ads;

public class AdResponseInfo {
}
