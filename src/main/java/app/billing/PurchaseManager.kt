/*
 * Drives in-app purchases through one shared instance. start stores the caller's callback, builds
 * a billing client once and queries purchases, and startPurchase launches a flow for a chosen
 * product. The client reports back through the BillingListener methods: verification results add
 * up in onVerified and are delivered, with an AppsFlyer purchase event, in onVerifyFinish, which
 * then signals the end of processing. start must run before any path that uses the callback.
 */
package app.billing

import android.content.Context
import android.util.Log
import app.constants.AppFlavor
import com.appsflyer.AppsFlyerLib
import kr.co.weltalio.amasia.model.PurchasePinModel

class PurchaseManager: BillingClient.BillingListener {
    private lateinit var callback: PurchaseCallback
    private var billingClient: BillingClient? = null
    var products: List<PurchasePinModel> = emptyList()
    var purchasedProduct: PurchasePinModel? = null
    private var verifiedCount: Int = 0
    private var verifiedValue: Int = 0

    private fun createBillingClient(state: PurchaseState, productIds: List<String>? = null, subscriptionIds: List<String>? = null): BillingClient {
        // The store-specific client is built only when the store flavor's name equals this fixed
        // literal; otherwise the default client is used, and both receive this manager as their
        // listener.
        var isOneStore = "ahing" == AppFlavor.AMASIA_ONESTORE.flavorName
        return if ( isOneStore ) OneStoreBillingClient(callback.getContext(), this, state, productIds, subscriptionIds)
        else DefaultBillingClient( callback.getContext(), this, state, productIds, subscriptionIds )
    }
    private fun getProductIds(): List<String> = products.map { pl -> pl.id }

    fun start( cb: PurchaseCallback, state: PurchaseState ) {
        verifiedCount = 0
        callback = cb
        // A client is built only when none exists, so a later start with a different state reuses
        // the existing client until removeBillingClient2 clears it.
        billingClient ?: let {
            billingClient = createBillingClient( state, getProductIds() )
        }
        billingClient?.queryPurchases()
    }

    fun startPurchase(product: PurchasePinModel) {
        // Kept so that onVerifyFinish can log the purchase event for this product.
        purchasedProduct = product
        billingClient?.launchPurchaseFlow(product.id, product.price.toString(), product.totalCount)
    }

    fun removeBillingClient2() {
        Log.d("${TAG}","removeBillingClient()")
        billingClient?.disconnect()
        billingClient = null
    }

    override fun onBillingReady() {}
    override fun onBillingConnected() {}

    override fun onVerifyStart(state: PurchaseState, data: Map<String,Any>) {
        Log.d(TAG, "reqVerify() onVerifyStart > 1")
        callback.onVerifyStart()
        Log.d(TAG, "reqVerify() onVerifyStart > 2")
    }

    override fun onVerifyError(state: PurchaseState, response :String) {}
    override fun onVerifyFinish(state: PurchaseState) {
        Log.d(TAG, "onVerifyFinish($state) > verifiedHeart: $verifiedCount ")
        // For example, onVerified(1, 10) then onVerified(2, 12) leaves count 3 and value 12, so
        // the callback gets (3, 12) and the count resets. With nothing verified on a PURCHASED
        // state, onProcessStopError runs, and it calls onProcessFinish itself before the call
        // below.
        if ( verifiedCount > 0 ) {
            callback.onVerified( verifiedCount, verifiedValue )
            purchasedProduct?.let {
                AppsFlyerLib.getInstance()
                        .logEvent(callback.getContext(), "af_purchase", it.makeAppFlyersLog())
            }
            verifiedCount = 0
        } else if ( state == PurchaseState.PURCHASED ) onProcessStopError()
        onProcessFinish()
    }

    override fun onProductSelected(productId: String) {}
    override fun onPurchaseStart() { callback.onProcessStart() }
    override fun onPurchaseResponse(state :PurchaseState, response: String) {}
    override fun onAcknowledgeResponse(response: String) {}
    override fun onConsumeResponse(response: String) {}
    override fun onPurchaseCancelled() {}
    override fun onPurchaseFailed() {}
    override fun onRetryConnection() {
        billingClient?.startConnection()
    }

    override fun onProcessStopError() {
        Log.d(TAG,"onProcessStopError()")
        callback.onStopError()
        onProcessFinish()
    }

    override fun onProcessFinish() {
        Log.d(TAG,"onProcessFinish()")
        callback.onProcessFinished()
    }

    fun findProduct(pid: String): PurchasePinModel? = products.find { p -> p.id == pid }
    override fun onVerified(verified: Int, total: Int) {
        // Counts add up across calls, while the total is replaced by the latest value.
        verifiedCount += verified
        verifiedValue = total
    }

    interface PurchaseCallback {
        fun getContext(): Context
        fun onProcessStart()
        fun onVerifyStart()
        fun onVerified(verified: Int, total: Int)
        fun onStopError()
        fun onProcessFinished()
    }

    companion object {
        fun getInstance(): PurchaseManager {
            // Created on the first call, then the same instance is returned on every later call.
            if ( instance == null ) {
                instance = PurchaseManager()
            }
            return instance!!
        }

        private var instance: PurchaseManager? = null
        private val TAG = PurchaseManager::class.java.simpleName
    }
}
