/*
 * Declares a class with no members.
 */
package config

class BannerIds
