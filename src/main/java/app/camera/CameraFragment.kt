/*
 * Shows a back-camera preview, hands analysis frames to a CameraPasser, and lists the kanji cards
 * that match the view model's results, with the preview and the list splitting the screen at a
 * guideline. onAttach asks for camera permission. onViewCreated restores the saved layout, builds
 * the executors and waits for the camera provider. When the provider is ready, bindCamera binds
 * Preview and ImageAnalysis and observes the view model: loading true attaches an analyzer, and
 * loading false detaches it and shows the results. The restart button sets loading back to true to
 * start another pass.
 */
package app.camera

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.viewModels
import androidx.preference.PreferenceManager
import com.google.common.util.concurrent.ListenableFuture
import com.belmebex.kanjilookup.KanjiAdsFragment
import com.belmebex.kanjilookup.KanjiDetailActivity
import com.belmebex.kanjilookup.KanjiRealmRepository
import com.belmebex.kanjilookup.KanjiSimpleItemAdapter
import com.belmebex.kanjilookup.R
import app.databinding.FragmentCameraBinding
import app.kanji.KanjiCard
import app.kanji.RealmKanjiCharacter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min

class CameraFragment : KanjiAdsFragment() {

    companion object {
        /**
         * The one permission this screen needs; both hasPermissions and the launcher callback loop
         * over this array.
         */
        private val CAMERA_PERMISSIONS = arrayOf(android.Manifest.permission.CAMERA)

        /**
         * Returns false at the first permission not granted, so it is true only when every entry
         * in CAMERA_PERMISSIONS is granted.
         */
        fun hasPermissions(context: Context): Boolean {
            for (permission in CAMERA_PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
            return true
        }
    }

    // View binding
    private var _binding: FragmentCameraBinding? = null
    /**
     * Throws between onDestroyView, which nulls _binding, and the next onCreateView, so only touch
     * it while a view exists.
     */
    private val binding: FragmentCameraBinding get() = _binding!!

    // Camera
    private var imageAnalysis: ImageAnalysis? = null
    private var camera: Camera? = null
    private lateinit var cameraExecutor: ExecutorService
    /**
     * The analyzer is set on this wrapper rather than on cameraExecutor directly, and
     * onDestroyView shuts the wrapper down.
     */
    private lateinit var scopedExecutor: ShutdownExecutor
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>

    // Layout
    private var layoutFlipped = false

    // List data
    private var items: List<KanjiCard> = ArrayList()
    private lateinit var adapter: KanjiSimpleItemAdapter

    // Permissions
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grantResults ->
        for (permission in CAMERA_PERMISSIONS) {
            val granted = grantResults[permission] ?: false
            if (granted) {
                Toast.makeText(context, R.string.camera_permission_granted, Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(context, R.string.camera_permission_denied, Toast.LENGTH_LONG).show()
            }
        }
    }

    // View model
    private val viewModel: SearchViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Request permissions
        if (hasPermissions(requireContext()).not()) {
            permissionLauncher.launch(CAMERA_PERMISSIONS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCameraBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        scopedExecutor.shutdown()
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Set before super.onViewCreated, so the container is already in place when the base
        // class's onViewCreated runs.
        setAdViewContainer(binding.cameraAdViewContainer)
        super.onViewCreated(view, savedInstanceState)

        // Load layout preference
        val mainPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // "1" means the normal layout, and any other number means flipped. For example, "0" gives
        // flipped, while a non-numeric value falls back to 1 and gives the normal layout.
        val layoutString = mainPreferences.getString(
            getString(R.string.preferences_cameraLayoutKey), "1"
        ) ?: "1"
        layoutFlipped = (layoutString.toIntOrNull() ?: 1) != 1
        updateLayout()

        // Camera executor
        cameraExecutor = Executors.newCachedThreadPool()
        scopedExecutor = ShutdownExecutor(cameraExecutor)

        // Camera init
        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        // Setup bits
        cameraProviderFuture.addListener({ bindCameraProvider(this) }, ContextCompat.getMainExecutor(requireContext()))

        // Buttons
        binding.cameraRestart.setOnClickListener(this::onClearClick)
        binding.cameraToggleOrientation.setOnClickListener(this::onToggleLayout)

        // Result list
        adapter = KanjiSimpleItemAdapter(requireContext(), items)
        binding.cameraListView.adapter = adapter
        binding.cameraListView.onItemClickListener = AdapterView.OnItemClickListener(
            this::onItemClick
        )

        // Zooming
        val scaleGestureDetector = ScaleGestureDetector(requireContext(), scaleListener)
        // Returns the detector's result, so the preview consumes the touch only when the detector
        // handles it.
        binding.cameraPreviewView.setOnTouchListener(View.OnTouchListener { view, event ->
            scaleGestureDetector.onTouchEvent(
                event
            )
        })
    }

    /**
     * Multiplies the current zoom ratio by the pinch factor, so a ratio of 2.0 with a scale of 1.1
     * requests 2.2. Before any zoom state exists the base is 0, so the request is a ratio of 0.
     */
    private val scaleListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val zoomState = camera?.cameraInfo?.zoomState?.value
            val currentZoomLevel: Float = zoomState?.zoomRatio ?: 0f
            val scaleFactor = detector.scaleFactor
            camera?.cameraControl?.setZoomRatio(currentZoomLevel * scaleFactor)
            return true
        }
    }

    /**
     * A position with no item does nothing. Otherwise the card goes into history before the detail
     * activity opens.
     */
    private fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val card = adapter.getItem(position) ?: return

        // Open detail view
        val intent = Intent(context, KanjiDetailActivity::class.java)
        intent.putExtra("character", card)
        KanjiRealmRepository.Companion.getOrCreate(requireContext()).addToHistory(card)

        startActivity(intent)
    }

    private fun bindCameraProvider(fragment: CameraFragment) {
        // Runs from the future's listener, so the future has already completed and get() returns
        // without waiting. A view destroyed before then has no preview to bind.
        if (fragment._binding == null) return
        val cameraProvider = cameraProviderFuture.get()
        fragment.bindCamera(cameraProvider)
    }

    /**
     * Compares on a log scale and uses max/min, so orientation does not matter. For 1080x2400 the
     * ratio is about 2.22 and ln is 0.80, which is 0.51 from ln(4/3)=0.29 and 0.22 from
     * ln(16/9)=0.58, so it picks 16:9. A square screen is nearer 4:3. On a tie the strict < keeps
     * 4:3.
     */
    private fun calculateAspectRatio(width: Int, height: Int): Int {
        val previewRatio = max(width, height).toDouble() / min(width, height)
        val ratios = arrayOf(AspectRatio.RATIO_4_3, AspectRatio.RATIO_16_9)
        val checks = arrayOf(
            ln(4.0 / 3.0),
            ln(16.0 / 9.0)
        )

        // Pick the standard ratio closest to the screen's on a log scale
        val checkValue = ln(previewRatio)
        var minDiff = Double.MAX_VALUE
        var closestIx = 0

        for (ix in checks.indices) {
            val diff = abs(checkValue - checks[ix])
            if (diff < minDiff) {
                minDiff = diff
                closestIx = ix
            }
        }

        return ratios[closestIx]
    }

    @Suppress("DEPRECATION")
    private fun bindCamera(cameraProvider: ProcessCameraProvider) {
        // Get screen metrics
        val metrics = DisplayMetrics()
        // Real metrics include the system bars. This call is deprecated, hence the suppression on
        // the method.
        binding.cameraPreviewView.display.getRealMetrics(metrics)
        Log.d("CameraFragment", "Screen metrics: ${metrics.widthPixels} x ${metrics.heightPixels}")

        val screenAspectRatio = calculateAspectRatio(metrics.widthPixels, metrics.heightPixels)
        Log.d("CameraFragment", "Preview aspect ratio: $screenAspectRatio")

        val rotation = binding.cameraPreviewView.display.rotation

        // Preview
        val preview = Preview.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation)
            .build()

        // Select back camera as a default
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()

        // Image analysis
        imageAnalysis = ImageAnalysis.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()

        // Observe loading state
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading == false) {
                // Stops frames reaching the analyzer until loading becomes true again.
                imageAnalysis?.clearAnalyzer()
                Toast.makeText(
                    requireContext(),
                    R.string.camera_prompt_restart,
                    Toast.LENGTH_SHORT
                ).show()
                binding.cameraRestart.isEnabled = true
                binding.cameraTextView.text = viewModel.queryText.value
                // Leaves the list unchanged when there are no results yet.
                viewModel.results.value?.also {
                    updateItems(viewModel.findKanjiByCharacters(it))
                }
                // From API 31 the vibrator comes from VibratorManager. Older versions use the
                // deprecated Vibrator service with a 50 ms pulse.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val vibrationMgr = requireActivity().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                    vibrationMgr.defaultVibrator.vibrate(
                        VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                    )
                } else {
                    val vibrator = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(50L)
                }
            } else {
                // Each switch to loading attaches a fresh CameraPasser, which replaces any
                // analyzer already set.
                updateLayoutAnalyzer()
                binding.cameraRestart.isEnabled = false
                binding.cameraTextView.text = ""
            }
        }
        // The first value is the height crop and the second the width crop. Both are truncated to
        // whole percent.
        viewModel.dimensions.observe(viewLifecycleOwner) { dimensions ->
            binding.cameraROI.setHeightCropPercent(dimensions.first.toInt())
            binding.cameraROI.setWidthCropPercent(dimensions.second.toInt())
        }

        // Attach preview
        preview.setSurfaceProvider(binding.cameraPreviewView.surfaceProvider)
        binding.cameraPreviewView.setScaleType(PreviewView.ScaleType.FILL_CENTER)

        try {
            // Unbinds everything first, so running this again does not fail on use cases that are
            // still bound.
            cameraProvider.unbindAll()
            camera = cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageAnalysis
            )
            preview.setSurfaceProvider(binding.cameraPreviewView.surfaceProvider)
        } catch (e: IllegalStateException) {
            Log.e("CameraFragment", "Use case binding failed. This must be running on main thread.", e)
        }
    }

    /**
     * Reads the romaji preference on every call, so a changed setting applies to the next results.
     */
    private fun updateItems(cards: List<RealmKanjiCharacter>) {
        val mainPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val useRomaji = mainPreferences.getBoolean(getString(R.string.preferences_useRomajiKey), false)

        val listCards = cards.map { card ->
            val listCard = KanjiCard(card)
            listCard.setConverterEnabled(useRomaji)
            listCard
        }

        // Clear then addAll replaces the whole list instead of appending to it.
        adapter.clear()
        adapter.addAll(listCards)
    }

    /**
     * Flipped puts the preview in the top 55% and the list below it. Normal puts the list in the
     * top 45% and the preview below it.
     */
    private fun updateLayout() {
        if (layoutFlipped) {
            binding.cameraGuideline.setGuidelinePercent(0.55f)
            binding.cameraGuideline.requestLayout()
            (binding.cameraListView.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToTop = binding.cameraGuideline.id
                bottomToBottom = binding.cameraInnerLayout.id
                // Unsets the opposite vertical constraint, so the one left from the other layout
                // does not stay on the view.
                bottomToTop = -1
            }
            (binding.cameraPreviewViewContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToTop = binding.cameraInnerLayout.id
                bottomToTop = binding.cameraGuideline.id
                bottomToBottom = -1
            }
            binding.cameraListView.requestLayout()
            binding.cameraPreviewViewContainer.requestLayout()

            binding.cameraToggleOrientation.setImageResource(R.drawable.ic_camera_bottom)
        } else {
            binding.cameraGuideline.setGuidelinePercent(0.45f)
            binding.cameraGuideline.requestLayout()
            (binding.cameraListView.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToTop = binding.cameraGuideline.id
                topToTop = binding.cameraInnerLayout.id
                bottomToBottom = -1
            }
            (binding.cameraPreviewViewContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToBottom = binding.cameraInnerLayout.id
                topToTop = binding.cameraGuideline.id
                bottomToTop = -1
            }
            binding.cameraListView.requestLayout()
            binding.cameraPreviewViewContainer.requestLayout()

            binding.cameraToggleOrientation.setImageResource(R.drawable.ic_camera_top)
        }
        // Also runs on the initial call from onViewCreated, so the stored value is rewritten as
        // "0" or "1" even when the layout did not change.
        PreferenceManager.getDefaultSharedPreferences(requireContext())
            .edit(commit = false){ putString(
                getString(R.string.preferences_cameraLayoutKey),
                if (layoutFlipped) "0" else "1"
            )
                apply() }
    }

    private fun updateLayoutAnalyzer() {
        imageAnalysis?.also(this::attachImageAnalysis)
    }

    /**
     * The analyzer gets the lifecycle, the raw camera executor and the view model's queryText and
     * dimensions LiveData to publish into.
     */
    private fun attachImageAnalysis(imageAnalysis: ImageAnalysis) {
        imageAnalysis.setAnalyzer(scopedExecutor, CameraPasser(
            requireContext(), lifecycle, cameraExecutor, viewModel.queryText, viewModel.dimensions
        ))
    }

    /**
     * postValue delivers true on the main thread later, and the loading observer then reattaches
     * the analyzer. The list is cleared right away.
     */
    private fun onClearClick(v: View) {
        viewModel.loading.postValue(true)
        adapter.clear()
    }

    /**
     * Flips the flag first, because updateLayout reads it both to choose the layout and to save
     * the preference.
     */
    private fun onToggleLayout(v: View) {
        layoutFlipped = !layoutFlipped
        updateLayout()
    }
}
