/*
 * Declares an empty class whose instances ConfigStore holds.
 */
package config

class ConfigSnapshot
