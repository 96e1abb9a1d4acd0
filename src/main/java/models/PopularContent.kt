/*
 * Pairs an image resource id with a title; as a data class it compares by value.
 */
package models

data class PopularContent(val imageRes: Int, val title: String)
