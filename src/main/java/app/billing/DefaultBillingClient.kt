/*
 * Wraps the Play billing client behind the app's BillingClient interface and reports each step to
 * the listener. startConnection fills skuDetails once setup succeeds, and launchPurchaseFlow can
 * buy only a product whose details are cached there. A queryPurchases that found no connection is
 * replayed through queryPending after setup. Both Play purchase callbacks end in verify, which
 * walks the paid purchases one at a time: every server reply, success or failure, starts the next
 * one, and onVerifyFinish follows the last. productCounts carries the count chosen in
 * launchPurchaseFlow into the credit sent to the server.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kr.co.weltalio.amasia.model.PaymentModel
import kr.co.weltalio.amasia.model.UserModel
import kr.co.weltalio.amasia.model.VerifyReceipt
import kr.co.weltalio.amasia.network.AMCallback
import kr.co.weltalio.amasia.network.AMResponse
import kr.co.weltalio.amasia.network.ApiFactory
import retrofit2.Response
import session.AppSession
import com.android.billingclient.api.BillingClient as PlayBillingClient

/**
 * Google Play store connection (Play Billing 4). Purchases Play reports (a new one through
 * onPurchasesUpdated, ones not yet consumed through queryPurchases) are sent one after another to
 * the server's receipt check, POST payment_aos_verify; only a purchase the server accepts is
 * consumed and counted, with the user's pin total re-read from the server.
 */
class DefaultBillingClient(
        private val context: Context,
        private val callback: BillingClient.BillingListener,
        private val state: PurchaseState,
        private val productIds: List<String>?,
        private val subscriptionIds: List<String>?
) : BillingClient, PurchasesUpdatedListener {
    /**
     * With this object set as listener, every purchase result from the Play screen arrives in
     * onPurchasesUpdated; pending purchases are allowed here, and verify skips them until they are
     * paid.
     */
    private val playClient: PlayBillingClient = PlayBillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    /**
     * Keyed by product id and filled from both id lists after setup; launchPurchaseFlow needs an
     * entry here, so an id Play did not return cannot be bought.
     */
    private val skuDetails = HashMap<String, SkuDetails>()
    /**
     * Filled by launchPurchaseFlow and read first by countOf; a new client starts empty, so
     * purchases it finds through queryPurchases fall back to the product's totalCount.
     */
    private val productCounts = HashMap<String, Int>()
    // queryPurchases asked before the connection was ready; it runs once the connection is set up.
    private var queryPending = false

    override fun startConnection() {
        playClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != PlayBillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "billing setup failed: ${result.responseCode} ${result.debugMessage}")
                    // The deferred query is dropped on failed setup, so a later queryPurchases
                    // must start over.
                    queryPending = false
                    callback.onProcessStopError()
                    return
                }
                callback.onBillingConnected()
                // In-app and subscription details are asked separately; only the in-app answer
                // raises onBillingReady, so with no in-app ids it is never raised.
                querySkuDetails(PlayBillingClient.SkuType.INAPP, productIds)
                querySkuDetails(PlayBillingClient.SkuType.SUBS, subscriptionIds)
                // The deferred query runs right after the detail requests are sent, without
                // waiting for their answers.
                if (queryPending) {
                    queryPending = false
                    queryPurchases()
                }
            }

            override fun onBillingServiceDisconnected() {
                // Nothing reconnects here; a new attempt needs startConnection to be called again.
                callback.onRetryConnection()
            }
        })
    }

    private fun querySkuDetails(type: String, ids: List<String>?) {
        // A null or empty list sends no request.
        if (ids.isNullOrEmpty()) return
        val params = SkuDetailsParams.newBuilder().setSkusList(ids).setType(type).build()
        playClient.querySkuDetailsAsync(params) { result, list ->
            if (result.responseCode == PlayBillingClient.BillingResponseCode.OK) {
                // Entries are added or replaced but never removed, so a reconnect refreshes them.
                list?.forEach { skuDetails[it.sku] = it }
                if (type == PlayBillingClient.SkuType.INAPP) callback.onBillingReady()
            } else {
                Log.d(TAG, "sku details ($type) failed: ${result.responseCode} ${result.debugMessage}")
            }
        }
    }

    /**
     * Verifies the purchases the store still holds (bought but not yet consumed), under the state
     * this client was made with.
     */
    override fun queryPurchases() {
        // The query is marked to run after setup; startConnection is skipped while an attempt is
        // already connecting, so two attempts don't overlap.
        if (!playClient.isReady) {
            queryPending = true
            if (playClient.connectionState != PlayBillingClient.ConnectionState.CONNECTING) startConnection()
            return
        }
        playClient.queryPurchasesAsync(PlayBillingClient.SkuType.INAPP) { result, purchases ->
            if (result.responseCode == PlayBillingClient.BillingResponseCode.OK) {
                // Held purchases are verified under the state given at construction, not the one a
                // new purchase uses.
                verify(state, purchases)
            } else {
                Log.d(TAG, "query purchases failed: ${result.responseCode} ${result.debugMessage}")
            }
        }
    }

    override fun launchPurchaseFlow(productId: String, price: String, count: Int) {
        callback.onProductSelected(productId)
        // Stored before the checks, so the count is kept even when the flow cannot start.
        productCounts[productId] = count
        val details = skuDetails[productId]
        // The Play screen needs an Activity; context may be one or a wrapper around one.
        val activity = findActivity()
        if (!playClient.isReady || details == null || activity == null) {
            Log.d(TAG, "cannot buy $productId ($price): ready=${playClient.isReady} details=${details != null}")
            callback.onPurchaseFailed()
            callback.onProcessStopError()
            return
        }
        callback.onPurchaseStart()
        // OK here only means the Play screen opened; the outcome arrives later in
        // onPurchasesUpdated.
        val result = playClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
        if (result.responseCode != PlayBillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "billing flow failed: ${result.responseCode} ${result.debugMessage}")
            callback.onPurchaseFailed()
            callback.onProcessStopError()
        }
    }

    override fun disconnect() {
        // Cleared so a query asked before disconnecting does not run on a later connection.
        queryPending = false
        playClient.endConnection()
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Sent for every result code, cancellations and failures included, and always as
        // PURCHASED.
        callback.onPurchaseResponse(PurchaseState.PURCHASED, billingResult.debugMessage)
        when (billingResult.responseCode) {
            // A null list counts as empty, which still reaches onVerifyStart and onVerifyFinish
            // because the state is PURCHASED.
            PlayBillingClient.BillingResponseCode.OK -> verify(PurchaseState.PURCHASED, purchases ?: emptyList<Purchase>())
            PlayBillingClient.BillingResponseCode.USER_CANCELED -> {
                callback.onPurchaseCancelled()
                callback.onProcessFinish()
            }
            // An earlier purchase of the product was never consumed: verify it now.
            PlayBillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> queryPurchases()
            else -> {
                callback.onPurchaseFailed()
                callback.onProcessStopError()
            }
        }
    }

    /** Pending purchases are not paid yet and are left for a later query. */
    private fun verify(state: PurchaseState, purchases: List<Purchase>) {
        // Only paid purchases go on; of two purchases, one of them PENDING, only one is sent to
        // the server.
        val purchased = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // A store-entry check with nothing paid ends silently, while a PURCHASED run always sends
        // start and finish, even for an empty list.
        if (purchased.isEmpty() && state != PurchaseState.PURCHASED) return
        // Maps each purchase token to its product ids.
        callback.onVerifyStart(state, purchased.associate { it.purchaseToken to it.skus })
        verifyNext(state, purchased, 0)
    }

    private fun verifyNext(state: PurchaseState, purchases: List<Purchase>, index: Int) {
        // Reached once every purchase has had its reply, whether it was accepted or not.
        if (index >= purchases.size) {
            callback.onVerifyFinish(state)
            return
        }
        val purchase = purchases[index]
        // Each product's count summed, times the purchase quantity: one product with count 30
        // bought twice gives 60, and a product found nowhere counts 0.
        val count = purchase.skus.sumOf { countOf(it) } * purchase.quantity
        val session = AppSession.getInstance()
        // The receipt (the store's purchase JSON: productId, purchaseToken, orderId, purchaseState)
        // goes as the description; the server credits the pins only for a receipt it accepts.
        val payment = PaymentModel(session.user.userId, PAYMENT_TYPE, count, purchase.originalJson)
        // The next step starts only inside this callback, so purchases reach the server one by one
        // in list order.
        ApiFactory.api.verifyReceipt(session.token, payment).enqueue(object : AMCallback<AMResponse<VerifyReceipt>>() {
            override fun onResponse(response: Response<AMResponse<VerifyReceipt>>) {
                val body = response.body()
                // Consumed only after the server accepts it; a rejected purchase stays owned and
                // is sent again by a later queryPurchases.
                if (body != null && body.success) {
                    finishPurchase(purchase)
                    // The next purchase waits until the pin total has been read.
                    reportVerified(state, count) { verifyNext(state, purchases, index + 1) }
                } else {
                    // The server's errMessage comes first, then error, else an empty text.
                    callback.onVerifyError(state, body?.errMessage ?: body?.error ?: "")
                    verifyNext(state, purchases, index + 1)
                }
            }

            override fun onFailure(t: Throwable) {
                // A network failure is handled like a rejection: reported, then the chain moves
                // on.
                callback.onVerifyError(state, t.toString())
                verifyNext(state, purchases, index + 1)
            }
        })
    }

    /** Reads the user's pin total from the server after a verified purchase. */
    private fun reportVerified(state: PurchaseState, count: Int, next: () -> Unit) {
        val session = AppSession.getInstance()
        ApiFactory.api.userInfo(session.token, session.user.userId).enqueue(object : AMCallback<AMResponse<UserModel>>() {
            override fun onResponse(response: Response<AMResponse<UserModel>>) {
                val body = response.body()
                if (body != null && body.success && body.data != null) {
                    // count is this purchase's credit and pin the user's total as the server now
                    // holds it.
                    callback.onVerified(count, body.data.pin)
                } else {
                    callback.onVerifyError(state, body?.errMessage ?: body?.error ?: "")
                }
                // Called whether or not the total was read, so one failed lookup does not stop the
                // chain.
                next()
            }

            override fun onFailure(t: Throwable) {
                callback.onVerifyError(state, t.toString())
                next()
            }
        })
    }

    /** Pins are consumed so they can be bought again; a subscription is acknowledged instead. */
    private fun finishPurchase(purchase: Purchase) {
        // A purchase counts as a subscription when any of its products is in subscriptionIds; with
        // no subscription list, every purchase is consumed.
        if (purchase.skus.any { subscriptionIds?.contains(it) == true }) {
            if (purchase.isAcknowledged) return
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            // The acknowledge result is only passed on as text; no retry follows here.
            playClient.acknowledgePurchase(params) { result -> callback.onAcknowledgeResponse(result.debugMessage) }
        } else {
            val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            // The consume result is only passed on; a failed consume leaves the purchase owned, so
            // a later queryPurchases sends it to the server again.
            playClient.consumeAsync(params) { result, _ -> callback.onConsumeResponse(result.debugMessage) }
        }
    }

    private fun countOf(productId: String): Int =
            productCounts[productId] ?: PurchaseManager.getInstance().findProduct(productId)?.totalCount ?: 0

    private fun findActivity(): Activity? {
        // Unwraps context wrappers until an Activity turns up; an application context, or a chain
        // holding none, gives null.
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    companion object {
        /**
         * Payment type sent with each receipt to the server.
         */
        private const val PAYMENT_TYPE = "google_play"
        private val TAG = DefaultBillingClient::class.java.simpleName
    }
}
