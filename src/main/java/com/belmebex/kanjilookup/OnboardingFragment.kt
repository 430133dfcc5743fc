/*
 * Runs first-launch setup. It copies the bundled zinnia model and kanji dictionary assets into the
 * app's files directory and records each installed version in default shared preferences. It also
 * calls MlKitRecognizer to make sure the handwriting model is downloaded. The host activity must
 * implement the listener interface: startSetup reports the start at once and reports the finish on
 * the main thread after every needed install job has joined. Companion checks compare file
 * presence and stored versions with resource integers, and needsOnboarding and startSetup use the
 * same checks. The companion also keeps a next-prompt timestamp in preferences.
 */
package com.belmebex.kanjilookup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import java.io.File
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OnboardingFragment : Fragment() {

    private var listener: OnFragmentInteractionListener? = null
    /**
     * Setup coroutines run on the IO dispatcher. A cancelled scope starts no new coroutines, so
     * startSetup must be called before onDestroyView.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops any unfinished install jobs, so onSetupFinished is not delivered after
        // the view is gone.
        scope.cancel()
        listener = null;
    }

    fun startSetup() {
        // Notify the container activity that setup has started
        if (listener != null)
            // The listener is set in onAttach and cleared in onDestroyView.
            listener!!.onSetupStarted()

        // Execute any setup necessary concurrently
        val jobs = ArrayList<Job>()
        // Each install runs as a child launch collected in jobs, so the three installs run
        // concurrently. joinAll waits for all of them before the finish callback.
        scope.launch {
            // Install the zinnia model if it's needed
            if (isZinniaUpdateNeeded(this@OnboardingFragment.requireContext())) {
                // Each check reads preferences before its own install job can update them.
                jobs.add(launch { installZinniaModel() })
            }

            // Install the kanji dictionary if it's needed
            if (isDictionaryUpdateNeeded(this@OnboardingFragment.requireContext())) {
                jobs.add(launch { installDictionary() })
            }

            // Install the handwriting model if it's needed
            if (!isHandwritingModelDownloaded(this@OnboardingFragment.requireContext())) {
                jobs.add(launch { MlKitRecognizer().ensureModelDownloaded(requireContext()) })
            }

            // Once all setup is completed, notify the container activity that we're done and proceed.
            jobs.joinAll()
            // The listener callback is moved to the main thread because the host activity reacts
            // to it.
            withContext(Dispatchers.Main) {
                if (listener != null)
                    listener!!.onSetupFinished()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast gives null for a host that does not implement the interface, and the elvis
        // then throws. A wrong host therefore fails at attach time instead of leaving listener
        // null.
        listener = context as? OnFragmentInteractionListener
            ?: throw RuntimeException("$context must implement OnFragmentInteractionListener")
    }

    /**
     * coroutineScope waits for the inner launch, so this returns only after the copy and the
     * preference write. An exception in the copy propagates instead of producing false, so any
     * return is true.
     */
    private suspend fun installDictionary(): Boolean = coroutineScope {
        launch(Dispatchers.IO) {
            val context = requireContext()
            val destinationPath = "${context.filesDir.absolutePath}/KanjiDictionary.realm"
            val destinationFile = File(destinationPath)
            // Any earlier copy is removed before the bundled asset is written in its place.
            if (destinationFile.exists()) destinationFile.delete()

            requireContext().assets.open("KanjiDictionary.realm").use { inputStream ->
                destinationFile.outputStream().buffered().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }

            // Update the current version
            val pref = PreferenceManager.getDefaultSharedPreferences(context).edit()
            // The version is stored only after the copy finishes. A failed copy leaves the old
            // value, so isDictionaryUpdateNeeded stays true and the next launch retries.
            pref.putInt(
                getString(R.string.preferences_installedDictionaryVersionKey),
                context.resources.getInteger(R.integer.dictionaryVersion)
            )
            // apply writes asynchronously, but the in-memory preferences update at once, so later
            // checks in this process see the new version.
            pref.apply()
        }
        true
    }

    /**
     * Works like installDictionary, but for the zinnia model file and its version key.
     */
    private suspend fun installZinniaModel(): Boolean = coroutineScope {
        launch(Dispatchers.IO) {
            val context = requireContext()
            val destinationPath = "${context.filesDir.absolutePath}/zinnia.model"
            val destinationFile = File(destinationPath)
            if (destinationFile.exists()) destinationFile.delete()

            context.assets.open("zinnia.model").use { inputStream ->
               destinationFile.outputStream().buffered().use { outputStream ->
                   inputStream.copyTo(outputStream)
               }
            }

            // Update the current version
            val pref = PreferenceManager.getDefaultSharedPreferences(context).edit()
            // A failed copy never reaches this line, so isZinniaUpdateNeeded stays true for that
            // case.
            pref.putInt(
                getString(R.string.preferences_installedZinniaVersionKey),
                context.resources.getInteger(R.integer.zinniaVersion)
            )
            pref.apply()
        }
        true
    }

    interface OnFragmentInteractionListener {

        fun onSetupStarted()
        fun onSetupFinished()
    }

    companion object {

        private fun isDictionaryFilePresent(context: Context): Boolean {
            return File("${context.filesDir.absolutePath}/KanjiDictionary.realm").exists()
        }

        private fun getInstalledDictionaryVersion(context: Context): Int {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // A missing key reads as 0, so a resource version of 1 or more counts as newer on
            // first run.
            return prefs.getInt(
                context.getString(R.string.preferences_installedDictionaryVersionKey),
                0
            )
        }

        private fun getInstalledZinniaVersion(context: Context): Int {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            return prefs.getInt(
                context.getString(R.string.preferences_installedZinniaVersionKey),
                0
            )
        }

        fun isHandwritingModelDownloaded(context: Context): Boolean {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            return prefs.getBoolean(
                context.getString(R.string.preferences_handwritingModelDownloaded),
                false
            )
        }

        fun isDictionaryUpdateNeeded(context: Context): Boolean {
            // The file check comes first, so a missing file forces reinstall whatever the stored
            // version. Example: file present, stored 2, resource 3 gives 2 < 3, which is true.
            return !isDictionaryFilePresent(context) || getInstalledDictionaryVersion(context) < context.resources.getInteger(
                R.integer.dictionaryVersion
            )
        }

        fun needsOnboarding(context: Context): Boolean {
            // One-time migration: reset the installed versions so the bundled data is reinstalled
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // This block runs only once per install, because the flag is set to true in the same
            // edit. Setting both versions to 0 makes both update checks true for any positive
            // resource version, so both assets are copied again on the next setup.
            if (!preferences.getBoolean(context.getString(R.string.preferences_migratedTo1_0_6Key), false)) {
                val edit = preferences.edit()
                edit.putInt(context.getString(R.string.preferences_installedZinniaVersionKey), 0)
                edit.putInt(context.getString(R.string.preferences_installedDictionaryVersionKey), 0)
                edit.putBoolean(context.getString(R.string.preferences_migratedTo1_0_6Key), true)
                edit.apply()
            }

            // Any one of the three conditions sends the user through setup.
            return (isZinniaUpdateNeeded(context)
                    || isDictionaryUpdateNeeded(context)
                    || !isHandwritingModelDownloaded(context))
        }

        fun shouldPromptForReview(context: Context): Boolean {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val key = context.getString(R.string.preferences_nextDateToPromptForReview)
            // The first call stores now plus one minute and returns false. After that, a call
            // returns true once the current time passes the stored time, and moves the stored time
            // to one month after that call. Example: stored 10:00, called at 10:02, returns true
            // and stores 10:02 one month later.
            if (prefs.contains(key)) {
                val edit = prefs.edit()
                // The default is never used here, because the key is known to exist.
                val nextDate = prefs.getLong(key, Date().time)
                if (Date().time > nextDate) {
                    val nextPrompt = Calendar.getInstance()
                    nextPrompt.time = Date()
                    nextPrompt.add(Calendar.MONTH, 1)

                    // Update next prompt date
                    edit.putLong(key, nextPrompt.timeInMillis)
                    edit.apply()

                    return true
                }
            } else {
                // When the key is not present, initialize it and wait a minute for the next check
                val edit = prefs.edit()
                val nextPrompt = Calendar.getInstance()
                nextPrompt.time = Date()

                nextPrompt.add(Calendar.MINUTE, 1)

                // Update next prompt date
                edit.putLong(key, nextPrompt.timeInMillis)
                edit.apply()

                return false
            }

            return false
        }

        private fun isZinniaModelFilePresent(context: Context): Boolean {
            return File("${context.filesDir.absolutePath}/zinnia.model").exists()
        }

        /**
         * The same rule as the dictionary: a missing file, or a stored version below
         * R.integer.zinniaVersion, means the model is copied again.
         */
        fun isZinniaUpdateNeeded(context: Context): Boolean {
            return !isZinniaModelFilePresent(context) || getInstalledZinniaVersion(context) < context.resources.getInteger(
                R.integer.zinniaVersion
            )
        }
    }
}
