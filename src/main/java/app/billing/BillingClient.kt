package app.billing

/**
 * A connection to one store (Google Play: DefaultBillingClient, OneStore: OneStoreBillingClient).
 * Every result comes back through the BillingListener given to the client.
 */
interface BillingClient {
    fun startConnection()
    fun queryPurchases()
    fun launchPurchaseFlow(productId: String, price: String, count: Int)
    fun disconnect()

    interface BillingListener {
        fun onBillingReady()
        fun onBillingConnected()
        fun onVerifyStart(state: PurchaseState, data: Map<String, Any>)
        fun onVerifyError(state: PurchaseState, response: String)
        fun onVerifyFinish(state: PurchaseState)
        fun onProductSelected(productId: String)
        fun onPurchaseStart()
        fun onPurchaseResponse(state: PurchaseState, response: String)
        fun onAcknowledgeResponse(response: String)
        fun onConsumeResponse(response: String)
        fun onPurchaseCancelled()
        fun onPurchaseFailed()
        fun onRetryConnection()
        fun onProcessStopError()
        fun onProcessFinish()
        fun onVerified(verified: Int, total: Int)
    }
}
