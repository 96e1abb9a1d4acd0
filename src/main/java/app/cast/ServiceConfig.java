/*
 * Configuration class with no fields or methods.
 */
package app.cast;

public class ServiceConfig {
}
