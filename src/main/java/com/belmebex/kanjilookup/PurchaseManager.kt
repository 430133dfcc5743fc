package com.belmebex.kanjilookup

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles the connection to Google Play (via BillingClient), checking what the user already bought (in both
 * BillingClient and the local app),
 * If the user makes a purchase, launch the payment and notifies the Billing Client that the purchase is correct.
 */
class PurchaseManager private constructor(private val appContext: Context) : PurchasesUpdatedListener {

    companion object : LazyValue<PurchaseManager, Context>(::PurchaseManager)

    private val tag = "kanjilookup.purchases"
    // Coroutine scope for billing work
    private val scope = CoroutineScope(Dispatchers.IO)
    private val removeAdsProductId = "com.belmebex.kanjilookup_remove_advertisements_android"

    // List of products available to buy (in our case, just one).
    // Format is returned by the Billing API
    val productDetails = MutableLiveData<List<ProductDetails>>()

    // Has the user already removed ads (persisted at app level)
    val adsRemoved: MutableLiveData<Boolean> by lazy {
        // Starts from the persisted flag, which defaults to false when it was never written.
        MutableLiveData<Boolean>().apply {
            value = readAdsRemovedPreference()
        }
    }

    /**
     * This is a var because a BillingClient cannot be reused once its connection is closed, so
     * connectBilling swaps in a fresh client whenever the state is CLOSED.
     */
    private var billingClient: BillingClient = createBillingClient()

    private fun readAdsRemovedPreference(): Boolean {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(appContext)
        val removeAdsPreferenceKey = appContext.getString(R.string.pref_RemoveAdvertisements)
        return sharedPrefs.getBoolean(removeAdsPreferenceKey, false)
    }

    /**
     * Play Billing refuses to build a client without enablePendingPurchases; pending purchases
     * still never grant the entitlement, because verifyPurchase and processPreviousPurchases
     * require PURCHASED.
     */
    private fun createBillingClient() = BillingClient
        .newBuilder(appContext)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    // Handler for the purchase is completed, as reported by the PlayStore API
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // On OK the list can still be null, which is treated like an error and ignored.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Verify each completed transaction
            for (purchase in purchases) {
                Log.d(tag, "Purchases $purchase")
                scope.launch { verifyPurchase(purchase) }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(tag, "User cancelled Purchase ${billingResult.debugMessage}")
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Log.d(tag, "Item already Owned ${billingResult.debugMessage}")
        } else {
            // Handle other errors
            Log.d(tag, "Purchasing Error ${billingResult.debugMessage}")

        }
    }

    /**
     * Connects to Google Play and checks if the user previously purchased the Ad removal.
     * Keeps track of the connection to avoid double connections...
     */
    suspend fun connectBilling() {
        // Recreate the billing client if we need to. Otherwise, nothing changes.
        if (billingClient.connectionState == BillingClient.ConnectionState.CLOSED) {
            Log.d(tag, "Connecting to Billing was closed, making new client")
            billingClient = createBillingClient()
        }

        if (!isBillingConnected()) {
            Log.d(tag, "Connecting to Billing, persisted state: Ads removed = ${adsRemoved.value}")
            // startConnection returns at once, so connectBilling finishes before setup does;
            // results arrive only through this listener.
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        scope.launch {
                            // queryPurchasesAsync reports through a callback, so
                            // queryPreviousPurchases returns before the purchases are processed,
                            // and the product details may be published before reconciliation runs.
                            val productsDetailsResult = queryProductDetails()
                            queryPreviousPurchases()

                            // LiveData.value may only be set on the main thread, hence the switch
                            // from the IO scope.
                            withContext(Dispatchers.Main) { productDetails.value = productsDetailsResult.productDetailsList }
                        }
                    } else {
                        Log.d(tag, "Connecting to Billing failed,  ${billingResult.debugMessage}")
                    }
                }

                override fun onBillingServiceDisconnected() {
                    Log.d(tag, "Billing Disconnected")
                    // Reconnects on every disconnect; the CONNECTED check in connectBilling keeps
                    // a second call from opening another connection.
                    scope.launch { connectBilling() }
                }
            })
        }
    }


    /**
     * The remove-ads id must be in the loaded product list, otherwise first throws
     * NoSuchElementException; a null list makes this a no-op.
     */
    fun launchPurchaseFlow(activity: Activity) {
        // Nothing happens until the product details have been loaded.
        productDetails.value?.let { productDetailsList ->
            val productDetails = productDetailsList.first { productDetails ->
                productDetails.productId == removeAdsProductId
            }
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            )

            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()

            // Launch the billing flow
            billingClient.launchBillingFlow(activity, billingFlowParams)
        }
    }

    fun endConnection() {
        // After endConnection the state becomes CLOSED, so the next connectBilling builds a new
        // client.
        if (billingClient.connectionState == BillingClient.ConnectionState.CONNECTED) {
            Log.d(tag, "Closing Connection to billing $billingClient")
            billingClient.endConnection()
        }
    }


    private suspend fun queryPreviousPurchases() {

        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        Log.d(tag, "Checking for previous purchases...")
        billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult: BillingResult, purchases: MutableList<Purchase> ->

            processPreviousPurchases(billingResult, purchases)

        }

    }


    private fun processPreviousPurchases(billingResult: BillingResult,
                                         products: MutableList<Purchase>
    ) {

        Log.d(tag, "Checking for previous purchases... Complete")


        // Only a PURCHASED entry for the remove-ads id counts; a pending one is treated as no
        // purchase.
        val purchase = products.firstOrNull { product ->
            product.products.contains(removeAdsProductId) &&
                    product.purchaseState == Purchase.PurchaseState.PURCHASED
        }

        // Check if what we have in our (locally persisted) records matches the actual status of purchases
        val persistedPurchaseKey = adsRemoved.value ?: false
        Log.d(tag, "Purchase found $purchase, persisted State $persistedPurchaseKey")

        // Google Play's answer wins: a purchase missing locally is verified and persisted, and a
        // local flag without a purchase is cleared.
        if (purchase != null && !persistedPurchaseKey) {
            scope.launch { verifyPurchase(purchase) }
            Log.d(tag, "Purchase found $purchase but not persisted locally")
        } else if (purchase == null && persistedPurchaseKey) {
            Log.d(tag, "No Purchase found but recorded locally. Removing purchase...")
            // There is no purchase, but our persisted documents suggest we made one in the past
            // Restore our persisted properties
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            sharedPrefs.putBoolean(appContext.getString(R.string.pref_RemoveAdvertisements), false)
            sharedPrefs.apply()
            // postValue because this callback is not guaranteed to run on the main thread.
            adsRemoved.postValue(false)
            Log.d(tag, "No Purchase found but recorded locally. Purchase removed...")
        } else if (purchase != null) {
            Log.d(tag, " Purchase found and recorded locally. ")
            // The (persisted) purchase matches the Google Play receipt: do nothing
        } else {
            Log.d(tag, "No Purchase found and no record of purchase locally. ")
        }
    }


    private suspend fun queryProductDetails(): ProductDetailsResult {
        val params = QueryProductDetailsParams.newBuilder()

        val productList = mutableListOf<QueryProductDetailsParams.Product>()

        // Inside this initializer the name still refers to the class property string, since the
        // local is not in scope until it is declared.
        val removeAdsProductId = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(removeAdsProductId)
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        productList.add(removeAdsProductId)

        params.setProductList(productList).let { productDetailsParams ->
            Log.d(tag, "Querying Products")
            return withContext(Dispatchers.IO) {
                billingClient.queryProductDetails(productDetailsParams.build())
            }
        }
    }

    // Evaluates and acknowledges the Purchase, if this hasn't happened yet: makes sure that the purchase is
    // valid, and updates the persisted state in our SharedPreferences
    private suspend fun verifyPurchase(purchaseToVerify: Purchase) {
        coroutineScope {
            if (purchaseToVerify.purchaseState == Purchase.PurchaseState.PURCHASED) {
                // Make sure that this is the remove ads purchase...
                if (purchaseToVerify.products.contains(removeAdsProductId)) {
                    // Grant entitlement to the user.

                    // Acknowledge the purchase if it hasn't already been acknowledged.
                    if (!purchaseToVerify.isAcknowledged) {
                        val acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToVerify.purchaseToken)
                                .build()
                        val acknowledgePurchaseResponse = billingClient.acknowledgePurchase(acknowledgePurchaseParams)
                        Log.d(tag, acknowledgePurchaseResponse.debugMessage)

                    }
                    // Persist the purchase and notify the user
                    withContext(Dispatchers.Main) {
                        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context).edit()
                        sharedPrefs.putBoolean(context.getString(R.string.pref_RemoveAdvertisements), true)
                        sharedPrefs.apply()
                        adsRemoved.postValue(true)
                        Log.d(tag, "Ads removed ${purchaseToVerify.products}")
                        Toast.makeText(context, context.getText(R.string.toast_removeAdvertisementsAcknowledgement), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    private fun isBillingConnected() = billingClient.connectionState == BillingClient.ConnectionState.CONNECTED

    // The drawer offers the purchase only over a connected client.
    fun canPurchase() = isBillingConnected()

    /**
     * Ads stay hidden until billing is connected, so a failed or pending connection shows no ads
     * even for users who never paid.
     */
    fun shouldShowAds() =
        isBillingConnected() && adsRemoved.value != true

    val context: Context get() = appContext
}
