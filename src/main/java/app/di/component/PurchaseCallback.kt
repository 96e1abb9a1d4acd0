/*
 * Serves as a single FlowCollector for several unrelated flows. The type chosen at construction
 * decides how each value is cast and where it is sent. owner must have the matching class, or the
 * cast throws ClassCastException. Type 0 records purchased SKUs for a BillingDataSource, types 1
 * to 3 push numbers or plan items into holders, and 4 tracks active interactions. Type 5 keeps one
 * value and aborts the flow, 6 forwards to a LiveData scope, and every other type stores a
 * ConfigSnapshot.
 */
package app.di.component

import androidx.lifecycle.LiveDataScope

import com.fentalin.app.R

import config.ConfigSnapshot
import config.ConfigStore

import interaction.CancelInteraction
import interaction.EnterInteraction
import interaction.ExitInteraction
import interaction.FocusInteraction
import interaction.Interaction
import interaction.StartInteraction
import interaction.StopInteraction
import interaction.UnfocusInteraction

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.CancellationException

import plan.PlanItem
import plan.PlanViewModel

import prefs.AppPrefs

import snapshot.StateList

import state.LongState

import ui.FloatHolder

import util.Logger

class PurchaseCallback(val type: Int, val owner: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> recordPurchases(value as List<String>)
            1 -> (owner as FloatHolder).state.setFloat((value as Number).toFloat())
            2 -> (owner as LongState).setLong((value as Number).toLong())
            3 -> (owner as PlanViewModel).planUpdates.push(value as PlanItem)
            4 -> updateList(value as Interaction, owner as StateList)
            // Keeps the value and then throws CancellationException out of emit, so the upstream
            // flow stops after its first element.
            5 -> {
                (owner as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = value
                throw CancellationException("Flow was aborted, no more elements needed")
            }
            6 -> {
                val scope = owner as LiveDataScope<Any?>
                scope.emit(value)
            }
            else -> (owner as ConfigStore).latest.set(value as ConfigSnapshot)
        }
    }

    private fun updateList(updatingPurchaseState: Interaction, updateFontWeightList: StateList) {
        // Enter, focus and start interactions are added, and each matching end interaction removes
        // the start it refers to. The list therefore holds only interactions still in progress.
        // For example, Enter followed by its Exit leaves the list unchanged.
        when (updatingPurchaseState) {
            is EnterInteraction -> updateFontWeightList.add(updatingPurchaseState)

            is ExitInteraction ->
                updateFontWeightList.remove(updatingPurchaseState.enter)

            is FocusInteraction -> updateFontWeightList.add(updatingPurchaseState)

            is UnfocusInteraction ->
                updateFontWeightList.remove(updatingPurchaseState.focus)

            is StartInteraction -> updateFontWeightList.add(updatingPurchaseState)

            is StopInteraction -> updateFontWeightList.remove(updatingPurchaseState.start)

            is CancelInteraction -> {
                updateFontWeightList.remove(updatingPurchaseState.start)
            }

        }
    }

    suspend fun recordPurchases(list: List<String>) {
        // Each SKU is handled on its own, and unknown SKUs are ignored. Subscription SKUs first
        // call handleSubscriptionPurchase, while the one-time SKU only emits and sets the flag. A
        // duplicate SKU repeats the emit and the write.
        list.forEach { sku ->
            when (sku) {
                "mfchrompro004ntprom", "mfchrompro001nt", "mfchrompro002nt", "mfchrompro006nt" -> {
                    (owner as BillingDataSource).billingLibrary.handleSubscriptionPurchase()

                    (owner as BillingDataSource).purchaseEvents.emit(R.string.nondeleted)

                    // commit writes synchronously. When preferences is null the flag is silently
                    // not stored.
                    AppPrefs.preferences?.edit()?.putBoolean("INAPPPURCHASE", true)?.commit()
                    Logger.debug(
                        BillingDataSource.TAG,
                        " ProductPurchased = true"
                    )

                }

                "mfchrompro003" -> {
                    (owner as BillingDataSource).purchaseEvents.emit(R.string.nondeleted)

                    AppPrefs.preferences?.edit()?.putBoolean("INAPPPURCHASE", true)?.commit()
                    Logger.debug(
                        BillingDataSource.TAG,
                        " ProductPurchased = true"
                    )

                }
            }
        }
    }
}
