/*
 * Hosts the main search screen: a toolbar spinner picks which search fragment fills the container,
 * a camera menu item toggles between the camera and the kanji search, and a navigation drawer
 * opens settings, history, a feedback mail, the about screen and an ad-removal purchase. On
 * creation the activity either lays onboarding over everything with the window made untouchable,
 * or starts the consent request right away. When onboarding finishes, onSetupFinished removes it
 * and then runs that same consent request. Consent runs as a chain of callbacks (info update, form
 * load, form show), and the paths that reach the form store the consent status in the default
 * shared preferences. One PurchaseManager is connected at startup, queried for the price label
 * when the drawer opens, and disconnected in onDestroy.
 */
package com.belmebex.kanjilookup

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.ThemedSpinnerAdapter
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager

import app.camera.CameraFragment

import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

import app.databinding.ActivityKanjiSearchMainBinding
import app.databinding.ListItemBinding

import app.kanji.descriptive.GradeFragment
import app.kanji.descriptive.KankenFragment
import fragments.RadicalSearchFragment
import fragments.StrokeCountSearchFragment

import kotlinx.coroutines.launch

class KanjiSearchMain : AppCompatActivity(), OnboardingFragment.OnFragmentInteractionListener, MenuProvider {
    private lateinit var binding: ActivityKanjiSearchMainBinding
    /**
     * True while the camera fragment fills the container. onCameraMenuItemClick flips it and uses
     * it to pick the next fragment and to enable or disable the title spinner.
     */
    private var isAltFragmentShown: Boolean = false
    /**
     * Must be assigned before showOnboardingOrConsent runs, because that call already launches
     * connectBilling on it.
     */
    private lateinit var purchaseManager: PurchaseManager

    /**
     * Starts the consent chain. A successful info update continues in showConsentFormIfNeeded,
     * while an update error only prints its message and stops, so the stored preference is left
     * unchanged.
     */
    private fun requestConsentInfo() {
        // Set tag for under age of consent. false means users are not under age
        // of consent.
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .setConsentDebugSettings(
                ConsentDebugSettings.Builder(this)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .build()
            )
            .build()
        val consentInfo = UserMessagingPlatform.getConsentInformation(this)
        consentInfo.requestConsentInfoUpdate(this, params, { showConsentFormIfNeeded(consentInfo, this) }) { formErr: FormError ->
            print(formErr.message)
        }
    }

    /**
     * Does nothing when no form is available, so no status is saved on that path. Otherwise the
     * loaded form is passed on to handleConsentStatus, and a load error is only printed.
     */
    private fun showConsentFormIfNeeded(consentInfo: ConsentInformation, main: KanjiSearchMain) {
        // Load the consent form only when one is available
        if (consentInfo.isConsentFormAvailable) {
            UserMessagingPlatform.loadConsentForm(main, { consentForm ->
                handleConsentStatus(consentInfo, main, consentForm)
            }) { loadError ->
                print(loadError.message)
            }
        }
    }

    /**
     * Saves the status right away whether or not the form is shown. When the form is shown,
     * onConsentFormDismissed saves it again after the user closes it, so the final stored value
     * reflects the user's answer.
     */
    private fun handleConsentStatus(consentInfo: ConsentInformation, main: KanjiSearchMain, consentForm: ConsentForm) {
        // Show the form if consent is required
        if (consentInfo.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(main) { formStatusError: FormError? ->
                onConsentFormDismissed(main, consentInfo, formStatusError)
            }
        }

        saveUserInEuFlag(main, consentInfo)
    }

    /**
     * formError is null when the form closed without error, so the ?. call prints null in that
     * case.
     */
    private fun onConsentFormDismissed(main: KanjiSearchMain, consentInfo: ConsentInformation, formError: FormError?) {

        // Print the form error message
        print(formError?.message)

        saveUserInEuFlag(main, consentInfo)
    }

    /**
     * Stores the ConsentStatus int under the key from preferences_userIsInEUKey. apply updates the
     * in-memory preferences at once and writes to disk in the background.
     */
    private fun saveUserInEuFlag(main: KanjiSearchMain, consentInfo: ConsentInformation) {
        // Store the consent status in the default shared preferences
        with(PreferenceManager.getDefaultSharedPreferences(main).edit()) {
            putInt(main.getString(R.string.preferences_userIsInEUKey), consentInfo.consentStatus)
            apply()
        }
    }

    /**
     * Consent is requested here only when no onboarding is needed; otherwise it waits until
     * onboarding closes. The billing refresh is launched in both cases, in the lifecycle scope, so
     * it is cancelled when the activity is destroyed.
     */
    private fun showOnboardingOrConsent() {
        if (OnboardingFragment.needsOnboarding(this)) {
            val fragment = OnboardingFragment()
            // Blocks touches on the whole window until onSetupFinished clears the flag, so
            // the screen behind onboarding cannot be used.
            window.setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE)

            supportFragmentManager.commit {
                // Added to android.R.id.content, above the whole layout, under the tag onboarding,
                // which onSetupFinished uses to find it again.
                add(android.R.id.content, fragment, "onboarding")

                // startSetup waits until the add is committed, so the fragment is attached
                // when it starts.
                runOnCommit { startOnboardingSetup(fragment) }
            }
        } else
            requestConsentInfo()

        // Trigger the Refresh of in-app purchases
        lifecycleScope.launch { purchaseManager.connectBilling() }
    }

    private fun startOnboardingSetup(fragment: OnboardingFragment) {
        fragment.startSetup()
    }

    /**
     * Returns false for every drawer item it handles and true only for ids it does not know. The
     * navigation view uses this result to decide whether to mark the item as selected.
     */
    private fun onNavItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.navbar_removeAdvertisements -> {
                purchaseManager.launchPurchaseFlow(this)
            }
            R.id.navbar_showSettings -> {
                val intent = Intent(this, SettingsActivity::class.java)
                startActivity(intent)
            }
            R.id.navbar_showHistory -> {
                val intent = Intent(this, KanjiHistoryActivity::class.java)
                startActivity(intent)
            }
            R.id.navbar_Feedback -> {
                // ACTION_SENDTO with a bare mailto URI limits the choice to mail apps, and the
                // recipient and subject travel as extras.
                val subject = getString(R.string.pref_FeedbackSubject)
                val intent = Intent()
                    .setAction(Intent.ACTION_SENDTO)
                    .setData(Uri.parse("mailto:"))
                    .putExtra(
                        Intent.EXTRA_EMAIL,
                        arrayOf(getString(R.string.supportMailAddress))
                    )
                    .putExtra(Intent.EXTRA_SUBJECT, subject)

                startActivity(intent)
            }
            R.id.navbar_about -> {
                val intent = Intent(this, AboutScreenActivity::class.java)
                startActivity(intent)
            }
            else -> return true
        }
        return false
    }

    private fun onOnboardingClosed() {
        requestConsentInfo()
    }

    /**
     * Swaps the container between CameraFragment and KanjiSearchFragment. Leaving the camera
     * always returns to the kanji search, whatever spinner entry was chosen before. The spinner is
     * disabled while the camera shows, so it cannot replace the camera fragment.
     */
    private fun onCameraMenuItemClick(menuItem: MenuItem): Boolean {
        val currentIsAltFragmentShown = isAltFragmentShown
        val fragmentToSwitchTo = if (currentIsAltFragmentShown) KanjiSearchFragment() else CameraFragment()

        supportFragmentManager.commit {
            replace(R.id.container, fragmentToSwitchTo)
        }

        binding.spinnerMainToolbarTitle.isEnabled = currentIsAltFragmentShown
        isAltFragmentShown = !currentIsAltFragmentShown

        return true
    }

    /**
     * Only the home button is handled. Before the drawer opens, the ad-removal item is refreshed:
     * it is disabled when no purchase is possible, and otherwise its title becomes the first
     * product's name and formatted price, e.g. Remove ads and $1.99 give Remove ads ($1.99). With
     * no product details loaded yet, the item keeps its earlier title and state.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {

                // Update the remove advertisements purchase item text with the price
                val selectedOption = binding.navigationDrawer.menu.findItem(R.id.navbar_removeAdvertisements)
                if (purchaseManager.canPurchase()) {
                    val purchases = purchaseManager.productDetails
                    val removeAdvertisementPurchase = purchases.value?.firstOrNull()
                    removeAdvertisementPurchase?.let {
                        selectedOption.isEnabled = true
                        selectedOption.title =
                            "${it.name} (${it.oneTimePurchaseOfferDetails?.formattedPrice})"
                    }
                }
                else
                    selectedOption.isEnabled = false

                // Open the navigation drawer on the left side
                binding.mainDrawer.openDrawer(GravityCompat.START)
                return true
            }
        }
        // False leaves any other item to the remaining menu handlers.
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bind all the views and put them on the screen.
        binding = ActivityKanjiSearchMainBinding.inflate(layoutInflater)
        purchaseManager = PurchaseManager.getOrCreate(this)

        setContentView(binding.root)

        // Configure the home toolbar including its spinner and the tinted drawer button.
        val drawerToggleButton: Drawable? = AppCompatResources.getDrawable(this, R.drawable.ic_icon_menu)
        val toolbarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        // The !! throws if the drawable cannot be loaded. SRC_IN paints the icon's opaque pixels
        // with colorPrimary and keeps its shape.
        drawerToggleButton!!.colorFilter = PorterDuffColorFilter(toolbarColor, PorterDuff.Mode.SRC_IN)

        setSupportActionBar(binding.mainToolbar)
        // The built-in title is hidden because the spinner in the toolbar serves as the title.
        supportActionBar?.setDisplayShowTitleEnabled(false);
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.setHomeAsUpIndicator(drawerToggleButton)

        // This array sets the spinner order, and its first entry, kanji search, is the initial
        // selection. The selection listener in onPostResume matches the chosen string against
        // these same resources rather than its position, so text and order can change without
        // breaking dispatch.
        binding.spinnerMainToolbarTitle.adapter = TitleSpinnerAdapter(
            binding.mainToolbar.context,
            arrayOf(
                getString(R.string.title_fragment_kanji_search),
                getString(R.string.title_fragment_radical_search),
                getString(R.string.title_fragment_strokeCount_search),
                getString(R.string.title_fragment_grade_search),
                getString(R.string.title_fragment_kankenLevel_search)
            )
        )

        // Handle the item clicks of the navigation drawer
        binding.navigationDrawer.setNavigationItemSelectedListener(this::onNavItemSelected)

        // Runs after setContentView because onboarding is added over android.R.id.content.
        showOnboardingOrConsent()

        // Register this activity as menu provider
        addMenuProvider(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disconnect the purchase client when destroyed
        purchaseManager.endConnection()
    }

    override fun onPostResume() {
        super.onPostResume()

        // Assigned again on every resume. Each selection replaces the container with a new
        // fragment of the matching kind, and a string matching no branch changes nothing.
        binding.spinnerMainToolbarTitle.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val selectedOption = binding.spinnerMainToolbarTitle.adapter.getItem(position)
                    when (selectedOption) {
                        getString(R.string.title_fragment_radical_search) -> {
                            supportFragmentManager.commit {
                                replace(R.id.container, RadicalSearchFragment())
                            }
                        }
                        getString(R.string.title_fragment_strokeCount_search) -> {
                            supportFragmentManager.commit {
                                replace(R.id.container, StrokeCountSearchFragment())
                            }
                        }
                        getString(R.string.title_fragment_grade_search) -> {
                            supportFragmentManager.commit {
                                replace(R.id.container, GradeFragment())
                            }
                        }
                        getString(R.string.title_fragment_kankenLevel_search) -> {
                            supportFragmentManager.commit {
                                replace(R.id.container, KankenFragment())
                            }
                        }
                        getString(R.string.title_fragment_kanji_search) -> {
                            supportFragmentManager.commit {
                                replace(R.id.container, KanjiSearchFragment())
                            }
                        }
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {
                }
            }
    }

    // Called when the user has closed the onboarding fragment
    override fun onSetupFinished() {

        // Enable the user interactivity on the window again
        this.window.clearFlags(FLAG_NOT_TOUCHABLE)

        // Returns early when no onboarding fragment is found, and then no consent request runs.
        // The touch flag is cleared before this check, so the window is usable again either way.
        val fragment = supportFragmentManager.findFragmentByTag("onboarding") ?: return
        supportFragmentManager.commit {
            remove(fragment)
            // Consent starts only after the removal is committed, so the consent form never
            // appears while onboarding is still attached.
            runOnCommit { onOnboardingClosed() }
        }
    }

    override fun onSetupStarted() {
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_kanji_search_main, menu)
        // The camera item gets its own click listener. Because onCameraMenuItemClick returns true,
        // the click is consumed there and never reaches onMenuItemSelected.
        menu.findItem(R.id.menu_camera_start).setOnMenuItemClickListener(this::onCameraMenuItemClick)
    }

    /**
     * The closed spinner shows R.layout.list_item through ArrayAdapter. Drop-down rows are
     * inflated through ThemedSpinnerAdapter.Helper with the theme the Spinner passes to
     * setDropDownViewTheme.
     */
    private class TitleSpinnerAdapter(context: Context, objects: Array<String>)
        : ArrayAdapter<String>(context, R.layout.list_item, objects), ThemedSpinnerAdapter {

        private lateinit var itemBinding: ListItemBinding
        private val dropDownHelper = ThemedSpinnerAdapter.Helper(context)

        override fun getDropDownView(itemPos: Int, view: View?, viewGroup: ViewGroup): View {

            val result: TextView

            // A recycled row is reused and cast straight to TextView, which relies on list_item
            // having a TextView root. Only new rows are inflated, and itemBinding holds just the
            // most recent one.
            if (view == null) {
                val layoutSource = dropDownHelper.dropDownViewInflater
                itemBinding = ListItemBinding.inflate(layoutSource, viewGroup, false)
                result = itemBinding.root
            } else
                result = view as TextView

            val item = getItem(itemPos)

            result.text = item

            return result
        }

        override fun getDropDownViewTheme(): Resources.Theme? {
            return dropDownHelper.dropDownViewTheme
        }

        override fun setDropDownViewTheme(theme: Resources.Theme?) {
            dropDownHelper.dropDownViewTheme = theme
        }
    }
}
