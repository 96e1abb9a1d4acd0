package store

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The coroutine body that reloads the owned purchases and waits until that is done. */
fun RefreshPurchasesTask(billingLibrary: BillingLibrary, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { billingLibrary.refreshPurchases().join() }
