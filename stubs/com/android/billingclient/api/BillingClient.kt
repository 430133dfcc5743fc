// Stand-in for Google Play Billing's BillingClient (billingclient is not served here). There is no
// store: the client connects to the stand-in's own small catalogue (PlayStore below) and answers
// unpaid. No purchases exist and a purchase flow ends cancelled; only a test's own call
// (BillingClient.addPurchaseForTest) may add a purchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    var connectionState = ConnectionState.DISCONNECTED
        private set

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The setup answer comes on a later main-thread turn and is always OK.
     * onBillingServiceDisconnected is never called here, whereas Play Billing calls it when the
     * connection to the store drops.
     */
    fun startConnection(stateListener: BillingClientStateListener) {
        connectionState = ConnectionState.CONNECTING
        mainHandler.post {
            if (connectionState != ConnectionState.CONNECTING) return@post
            connectionState = ConnectionState.CONNECTED
            PlayStore.connect(this)
            stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, ""))
        }
    }

    fun endConnection() {
        connectionState = ConnectionState.CLOSED
        PlayStore.disconnect(this)
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, responseListener: PurchasesResponseListener) {
        if (connectionState != ConnectionState.CONNECTED)
            return responseListener.onQueryPurchasesResponse(notConnected(), mutableListOf())
        responseListener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK, ""), PlayStore.purchases(params.productType))
    }

    /** The store's flow: the user leaves it without paying. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (connectionState != ConnectionState.CONNECTED) return notConnected()
        mainHandler.post {
            listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "The user left the purchase flow"), null)
        }
        return BillingResult(BillingResponseCode.OK, "")
    }

    internal fun productDetails(params: QueryProductDetailsParams): ProductDetailsResult {
        if (connectionState != ConnectionState.CONNECTED) return ProductDetailsResult(notConnected(), null)
        return ProductDetailsResult(BillingResult(BillingResponseCode.OK, ""), params.productList.mapNotNull { PlayStore.product(it) })
    }

    internal fun acknowledge(params: AcknowledgePurchaseParams): BillingResult {
        if (connectionState != ConnectionState.CONNECTED) return notConnected()
        return if (PlayStore.acknowledge(params.purchaseToken)) BillingResult(BillingResponseCode.OK, "")
        else BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token")
    }

    internal fun notifyPurchase(purchase: Purchase) {
        mainHandler.post { listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK, ""), mutableListOf(purchase)) }
    }

    private fun notConnected() = BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing is not connected")

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        // This does nothing, and build succeeds without it; Play Billing's build throws
        // IllegalArgumentException when pending purchases are not enabled.
        fun enablePendingPurchases() = this

        fun build() = BillingClient(listener ?: throw IllegalArgumentException("Please provide a valid listener for purchases updates."))
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object ConnectionState {
        const val DISCONNECTED = 0
        const val CONNECTING = 1
        const val CONNECTED = 2
        const val CLOSED = 3
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)

        /** For tests only: the user buys productId outside the app; connected clients are told. */
        @JvmStatic
        fun addPurchaseForTest(productId: String): Purchase = PlayStore.buy(productId)

        /** For tests only: forgets every purchase and connection. */
        @JvmStatic
        fun resetForTest() = PlayStore.reset()
    }
}

/** The stand-in's store: its own small catalogue, the purchases tests made and the connected clients. */
private object PlayStore {
    private val catalogue = listOf(
        ProductDetails("com.belmebex.kanjilookup_remove_advertisements_android", BillingClient.ProductType.INAPP, "Remove ads", "1,99 €")
    )
    private val purchases = mutableListOf<Purchase>()
    private val clients = mutableListOf<BillingClient>()

    @Synchronized fun connect(client: BillingClient) { clients.add(client) }

    @Synchronized fun disconnect(client: BillingClient) { clients.remove(client) }

    fun product(query: QueryProductDetailsParams.Product) =
        catalogue.firstOrNull { it.productId == query.productId && it.productType == query.productType }

    @Synchronized fun purchases(productType: String) =
        purchases.filter { purchase -> catalogue.any { it.productType == productType && it.productId in purchase.products } }.toMutableList()

    @Synchronized fun acknowledge(token: String): Boolean {
        val index = purchases.indexOfFirst { it.purchaseToken == token }
        if (index < 0) return false
        purchases[index] = purchases[index].copy(isAcknowledged = true)
        return true
    }

    @Synchronized fun buy(productId: String): Purchase {
        val purchase = Purchase(listOf(productId), Purchase.PurchaseState.PURCHASED, false, UUID.randomUUID().toString())
        purchases.add(purchase)
        clients.forEach { it.notifyPurchase(purchase) }
        return purchase
    }

    @Synchronized fun reset() {
        purchases.clear()
        clients.clear()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>)
}

class BillingResult(val responseCode: Int, val debugMessage: String)
