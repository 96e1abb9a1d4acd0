/*
 * Holds one plan's product id (sku) and compares by value as a data class.
 */
package plan

data class PlanItem(val sku: String)
