// Stand-in for Google Play Billing's request parameters (the Play store is not served here).
package com.android.billingclient.api

class SkuDetailsParams private constructor(val skusList: List<String>, val type: String) {
    class Builder internal constructor() {
        private var skus = emptyList<String>()
        /**
         * An unset type falls back to INAPP in this stub, whereas Play Billing's build() throws
         * when no SKU type was set.
         */
        private var type = BillingClient.SkuType.INAPP
        fun setSkusList(skus: List<String>) = apply { this.skus = skus }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails, val subscriptionUpdateParams: SubscriptionUpdateParams?) {
    class Builder internal constructor() {
        private var details: SkuDetails? = null
        private var update: SubscriptionUpdateParams? = null
        fun setSkuDetails(details: SkuDetails) = apply { this.details = details }
        fun setSubscriptionUpdateParams(update: SubscriptionUpdateParams) = apply { this.update = update }
        fun build() = BillingFlowParams(details!!, update)
    }

    class SubscriptionUpdateParams private constructor(val oldSkuPurchaseToken: String) {
        class Builder internal constructor() {
            private var token = ""
            fun setOldSkuPurchaseToken(token: String) = apply { this.token = token }
            fun build() = SubscriptionUpdateParams(token)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = AcknowledgePurchaseParams(token)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
