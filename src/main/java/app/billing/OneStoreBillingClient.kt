/*
 * Implements the BillingClient contract and the Play Billing PurchasesUpdatedListener for the
 * branch PurchaseManager picks when its flavor check selects the store variant. The listener and
 * the product and subscription id lists are kept as properties, while the context and purchase
 * state are only constructor parameters.
 */
package app.billing

import android.content.Context
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class OneStoreBillingClient(
        context: Context,
        private val callback: BillingClient.BillingListener,
        state: PurchaseState,
        private val productIds: List<String>?,
        private val subscriptionIds: List<String>?

) : BillingClient, PurchasesUpdatedListener {
    override fun startConnection(): Unit = TODO("Not yet implemented")
    override fun queryPurchases(): Unit = TODO("Not yet implemented")
    override fun launchPurchaseFlow(productId: String, price: String, count: Int): Unit = TODO("Not yet implemented")
    override fun disconnect(): Unit = TODO("Not yet implemented")

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?): Unit = TODO("Not yet implemented")
}
