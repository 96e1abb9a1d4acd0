/*
 * Collects the billing library's purchase flow into a type 0 PurchaseCallback until the flow ends
 * or throws, and in either case logs that collection finished.
 */
package app.di.component

import android.util.Log

class CollectionCoroutine(private val owner: BillingDataSource) {

    suspend fun run() {
        try {
            owner.billingLibrary.purchaseFlow.collect(PurchaseCallback(0, owner))
        } catch (e: Throwable) {
            // Any failure ends the collection without being rethrown.
        }
        Log.d(BillingDataSource.TAG, "Collection complete")
        Log.d(BillingDataSource.TAG, "Collection Coroutine Scope Exited")
    }


}
