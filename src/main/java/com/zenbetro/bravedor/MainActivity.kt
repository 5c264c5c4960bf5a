package com.zenbetro.bravedor

import K.c_2
import Z.B_2
import Z.F_2
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.Settings
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import c.f_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
import databinding.ContentBinding
import databinding.TouchOverlayBinding
import player.ContentLoadedListener
import app.bravedor.callbacks.ControlType
import app.bravedor.callbacks.Direction
import player.DocumentPicker
import player.DrawNotifyListener
import app.bravedor.callbacks.EyeSide
import app.bravedor.callbacks.MainActivityCallback
import app.bravedor.callbacks.MainMenuClickListener
import app.bravedor.callbacks.PlaybackSpeedDialog
import app.bravedor.callbacks.PlayerCallback
import app.bravedor.callbacks.ProjectionSettingsDialog
import player.ProjectionType
import app.bravedor.callbacks.SeekSliderListener
import app.bravedor.callbacks.SourceType
import player.StereoMode
import app.bravedor.callbacks.UiUpdateTask
import app.bravedor.callbacks.UriResultCallback
import player.ViewAction
import app.bravedor.callbacks.VrCallback
import app.bravedor.callbacks.VrEventListener
import app.bravedor.callbacks.VrMarker
import app.bravedor.callbacks.VrViewClickListener

class MainActivity : f.n_2(),
        GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener,
        DrawNotifyListener,
        ContentLoadedListener,
        VrEventListener,
        VrCallback,
        VrMarker,
        NfcAdapter.ReaderCallback,
        Runnable {

    // view binding
    lateinit var binding: A0.n_2
    lateinit var gestureDetector: GestureDetector
    var nfcAdapter: NfcAdapter? = null

    // dialogs
    val mediaTypeDialog: ProjectionSettingsDialog = ProjectionSettingsDialog()
    val fileChooser: DocumentPicker = DocumentPicker()
    val documentLauncher: PlaybackSpeedDialog = PlaybackSpeedDialog()

    val handler: Handler = Handler(Looper.getMainLooper())
    var prevUri: Uri = Uri.EMPTY
    var sourceType: SourceType = SourceType.SINGLE_URI
    var folderItems: Array<A0.n_2> = arrayOf()
    val uriHistory: ArrayDeque<Uri> = ArrayDeque()
    var multiUris: List<Uri> = emptyList()
    var mixUris: List<Uri> = emptyList()
    var touchIndicator: ControlType = ControlType.BT_NONE
    var projectionIndex: Int = 0
    var stereoscopicIndex: Int = 0
    var playSpeed: Float = 1.0f
    var volume: Float = 1.0f

    var playbackPosition: Int = 0
    var seekAmount: Int = 0
    var folderIndex: Int = 0
    var multiUriIndex: Int = 0
    var mixUriIndex: Int = 0

    // preferences
    var ipdX: Float = 0.0f
    var ipdY: Float = 0.0f
    var twoAxisTouchControl: Boolean = false
    var projectionMode: Boolean = false
    var motionSensorMode: Boolean = false
    var vrUiMode: Boolean = false
    var keepHorizontalMode: Boolean = false
    var debugMode: Boolean = false
    var formatDetection: Boolean = false
    var askMediaType: Boolean = false
    var fullScreen: Boolean = false
    var keepScreenOn: Boolean = false
    var uiAutoHide: Boolean = false
    var screenLock: Boolean = false
    var stopAutoPan: Boolean = false
    var stopSensorTouch: Boolean = false
    var blackBackground: Boolean = false
    var ignoreExifOrientation: Boolean = false
    var resolutionLimit: Boolean = false
    var fpsLimit: Boolean = false
    var altSensor: Boolean = false
    var useDocumentChooser: Boolean = false
    var fingerRotate: Boolean = false

    // preferences - touch controls
    var horizontalControl: Boolean = false
    var videoRangeControl: Boolean = false
    var longTapControl: Boolean = false
    var videoSpeedControl: Boolean = false
    var videoVolumeControl: Boolean = false

    // touch state
    var touchDownX: Float = 0.0f
    var touchDownY: Float = 0.0f
    var rangeFromBk: Float = 0.0f
    var isPlaying: Boolean = false
    var isSeekMode: Boolean = false
    var vrUiBk: Boolean = false
    var speedChange: Boolean = false
    var volumeChange: Boolean = false
    var modeChange: Boolean = false
    var isSeeking: Boolean = false
    var restorePosition: Boolean = false
    var resumeAfterLoad: Boolean = false
    var isLongTapActive: Boolean = false
    var controlsVisible: Boolean = false
    var isHorizontalSwipe: Boolean = false
    var sliderTracking: Boolean = false
    var rangeTracking: Boolean = false
    var rangeChange: Boolean = false
    var ipdChange: Boolean = false
    var menuShown: Boolean = false

    // result launchers
    val launchSelectFile: f_2
    val launchSelectFolder: f_2
    val launchSelectMixupFile: f_2

    init {
        val fileContract = F_2(6)
        k(UriResultCallback(this, 3), fileContract)
        val selectFileContract = F_2(1)
        launchSelectFile = k(UriResultCallback(this, 4), selectFileContract)

        val maxItems = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && N.f_2.a() >= 2)) {
            N.e_2.a()
        } else {
            Int.MAX_VALUE
        }

        val mediaContract = F_2(5)
        if (maxItems <= 1) throw IllegalArgumentException("Max items must be higher than 1")
        k(UriResultCallback(this, 5), mediaContract)

        val treeContract = F_2(2)
        k(UriResultCallback(this, 0), treeContract)
        val selectFolderContract = F_2(4)
        launchSelectFolder = k(UriResultCallback(this, 1), selectFolderContract)
        val selectMixupContract = F_2(3)
        launchSelectMixupFile = k(UriResultCallback(this, 2), selectMixupContract)
    }

    fun getDisplayRotation(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && N.f_2.d(this) != null) {
            N.f_2.d(this)!!.rotation
        } else {
            val wm = getSystemService(WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.rotation
        }
    }

    fun applyOrientationLayout(isLandscape: Boolean) {
        val v = binding.n as ContentBinding
        val constraintSet = x.n_2()
        val contentView = v.rootLayout
        val containerLayout = v.modeChangeLayout

        if (isLandscape) {
            containerLayout.orientation = LinearLayout.HORIZONTAL
            containerLayout.layoutDirection = View.LAYOUT_DIRECTION_RTL
            constraintSet.c(contentView)
            constraintSet.b(7)
            constraintSet.d(6, 6)

            val nextConstraint = constraintSet.g(2131296615)
            nextConstraint.d.x_3 = 0.55f

            val backConstraint = constraintSet.g(2131296348)
            backConstraint.d.x_3 = 0.55f

            constraintSet.a(contentView)
            contentView.setConstraintSet(null)
            contentView.requestLayout()
            return
        }
        containerLayout.orientation = LinearLayout.VERTICAL
        containerLayout.layoutDirection = View.LAYOUT_DIRECTION_LTR
        constraintSet.c(contentView)
        constraintSet.b(6)
        constraintSet.d(7, 7)

        val nextConstraint = constraintSet.g(2131296615)
        nextConstraint.d.x_3 = 0.75f

        val backConstraint = constraintSet.g(2131296348)
        backConstraint.d.x_3 = 0.75f

        constraintSet.a(contentView)
        contentView.setConstraintSet(null)
        contentView.requestLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientationLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val infl = layoutInflater
        val rootView = infl.inflate(2131492892, null, false)
        var id = 2131296394
        val contentView = f.a_2.i(rootView, 2131296394)
            ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
        id = 2131296348
        val backMediaButton = f.a_2.i(contentView, 2131296348) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296357
        val bottomMenuLayout = f.a_2.i(contentView, 2131296357) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296365
        val buttonCubemap = f.a_2.i(contentView, 2131296365) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296367
        val buttonDome = f.a_2.i(contentView, 2131296367) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296387
        val commonControlLayout = f.a_2.i(contentView, 2131296387) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        val rootLayout = contentView as ConstraintLayout
        id = 2131296403
        val labelIPDX = f.a_2.i(contentView, 2131296403) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296409
        val labelIPDY = f.a_2.i(contentView, 2131296409) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296444
        val labelPlaySpeed = f.a_2.i(contentView, 2131296444) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296465
        val labelVolume = f.a_2.i(contentView, 2131296465) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296498
        val buttonCube = f.a_2.i(contentView, 2131296498) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296515
        val buttonDodecahedron = f.a_2.i(contentView, 2131296515) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296571
        val modeChangeLayout = f.a_2.i(contentView, 2131296571) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296579
        val buttonEquirectangular = f.a_2.i(contentView, 2131296579) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296615
        val nextMediaButton = f.a_2.i(contentView, 2131296615) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296627
        val buttonL = f.a_2.i(contentView, 2131296627) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296628
        val buttonLeftEyeSide = f.a_2.i(contentView, 2131296628) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296629
        val buttonLeftEyeTop = f.a_2.i(contentView, 2131296629) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296630
        val buttonMesh = f.a_2.i(contentView, 2131296630) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296631
        val buttonOverUnder = f.a_2.i(contentView, 2131296631) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296632
        val buttonOverUnderComp = f.a_2.i(contentView, 2131296632) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296652
        val buttonPanel = f.a_2.i(contentView, 2131296652) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296664
        val buttonPlaybackPause = f.a_2.i(contentView, 2131296664) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296671
        val progressBarLoading = f.a_2.i(contentView, 2131296671) as ProgressBar?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296694
        val buttonPlaybackPlay = f.a_2.i(contentView, 2131296694) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296710
        val sliderIPDX = f.a_2.i(contentView, 2131296710) as Slider?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296734
        val buttonR = f.a_2.i(contentView, 2131296734) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296752
        val buttonRightEyeOff = f.a_2.i(contentView, 2131296752) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296798
        val buttonSettings = f.a_2.i(contentView, 2131296798) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296819
        val videoControlLayout = f.a_2.i(contentView, 2131296819) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296820
        val seekBarOverlay = f.a_2.i(contentView, 2131296820) as RangeSlider?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296830
        val buttonTopChapterOff = f.a_2.i(contentView, 2131296830) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296831
        val buttonTopChapterOn = f.a_2.i(contentView, 2131296831) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296832
        val vrView = f.a_2.i(contentView, 2131296832) as VrView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))

        val contentBinding = ContentBinding(
            backMediaButton,
            bottomMenuLayout,
            buttonCubemap,
            buttonDome,
            commonControlLayout,
            rootLayout,
            labelIPDX,
            labelIPDY,
            labelPlaySpeed,
            labelVolume,
            buttonCube,
            buttonDodecahedron,
            modeChangeLayout,
            buttonEquirectangular,
            nextMediaButton,
            buttonL,
            buttonLeftEyeSide,
            buttonLeftEyeTop,
            buttonMesh,
            buttonOverUnder,
            buttonOverUnderComp,
            buttonPanel,
            buttonPlaybackPause,
            progressBarLoading,
            buttonPlaybackPlay,
            sliderIPDX,
            buttonR,
            buttonRightEyeOff,
            buttonSettings,
            videoControlLayout,
            seekBarOverlay,
            buttonTopChapterOff,
            buttonTopChapterOn,
            vrView
        )
        id = 2131296520
        val touchOverlayContent = f.a_2.i(rootView, 2131296520)
            ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
        val touchOverlayLayout = touchOverlayContent as ConstraintLayout
        id = 2131296519
        val imageButtonBtnLeft = f.a_2.i(touchOverlayContent, 2131296519) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(touchOverlayContent.resources.getResourceName(id)))
        id = 2131296521
        val imageButtonBtnRight = f.a_2.i(touchOverlayContent, 2131296521) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(touchOverlayContent.resources.getResourceName(id)))
        id = 2131296522
        val progressButtonBtnCenter = f.a_2.i(touchOverlayContent, 2131296522) as CircularProgressIndicator?
            ?: throw NullPointerException("Missing required view with ID: ".plus(touchOverlayContent.resources.getResourceName(id)))
        id = 2131296523
        val imageButtonBtnDown = f.a_2.i(touchOverlayContent, 2131296523) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(touchOverlayContent.resources.getResourceName(id)))
        id = 2131296524
        val imageButtonBtnUp = f.a_2.i(touchOverlayContent, 2131296524) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(touchOverlayContent.resources.getResourceName(id)))
        val overlayBinding = TouchOverlayBinding()
        overlayBinding.root = touchOverlayLayout
        overlayBinding.imageButtonBtnLeft = imageButtonBtnLeft
        overlayBinding.imageButtonBtnRight = imageButtonBtnRight
        overlayBinding.progressButtonBtnCenter = progressButtonBtnCenter
        overlayBinding.imageButtonBtnDown = imageButtonBtnDown
        overlayBinding.imageButtonBtnUp = imageButtonBtnUp
        val coordinatorLayout = rootView as CoordinatorLayout
        binding = A0.n_2(
            coordinatorLayout,
            contentBinding,
            overlayBinding
        )
        setContentView(coordinatorLayout)

        // set screen handlers
        gestureDetector = GestureDetector(this, this)
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)

        applyOrientationLayout(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)

        val lifecycleOwner = i()
        val promptCallback = B_2(MainActivityCallback(this))
        lifecycleOwner.a(promptCallback)

        // set dialog callbacks
        mediaTypeDialog.projectionListener = this
        mediaTypeDialog.stereoscopicListener = this
        mediaTypeDialog.proceedListener = this
        fileChooser.projectionListener = this
        fileChooser.stereoscopicListener = this
        documentLauncher.selectedListener = this
        documentLauncher.cancelListener = this

        val viewBinding = binding.n as ContentBinding
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            viewBinding.buttonR.setVisibility(View.GONE)
        }

        val screenWidth = resources.configuration.smallestScreenWidthDp

        val domeButton = viewBinding.buttonDome
        if (screenWidth >= 600) {
            domeButton.setVisibility(View.GONE)
        } else {
            domeButton.setVisibility(View.VISIBLE)
        }

        viewBinding.seekBarOverlay.setCustomThumbDrawablesForValues(
            2131231248,
            2131231248
        )

        // reset touch overlay
        val layout1 = (binding.o as TouchOverlayBinding).root as ConstraintLayout
        layout1.x = 0.0f
        layout1.y = 0.0f
        layout1.alpha = 0.0f
        layout1.visibility = View.GONE

        val view = (binding.n as ContentBinding).vrView
        view.setOnDrawNotifyListener(this)
        view.setOnContentLoadedNotifyListener(this)
        view.setOnModeChangeNotifyListener(this)
        view.setOnMediaEndNotifyListener(this)
        view.setOnVrUiEventListener(this)

        val v2 = binding.n as ContentBinding
        val clickVrView = v2.vrView
        v2.buttonLeftEyeSide.setOnClickListener(MainMenuClickListener(this, 0))
        v2.buttonL.setOnClickListener(MainMenuClickListener(this, 2))
        v2.buttonMesh.setOnClickListener(MainMenuClickListener(this, 6))
        v2.buttonOverUnderComp.setOnClickListener(MainMenuClickListener(this, 7))
        v2.buttonLeftEyeTop.setOnClickListener(MainMenuClickListener(this, 8))
        v2.buttonOverUnder.setOnClickListener(MainMenuClickListener(this, 9))

        v2.buttonDodecahedron.setOnClickListener(VrViewClickListener(this, clickVrView, 7))
        v2.buttonPanel.setOnClickListener(VrViewClickListener(this, clickVrView, 8))
        v2.buttonPlaybackPause.setOnClickListener(VrViewClickListener(this, clickVrView, 9))
        v2.buttonCubemap.setOnClickListener(VrViewClickListener(this, clickVrView, 10))
        v2.buttonRightEyeOff.setOnClickListener(VrViewClickListener(this, clickVrView, 0))
        v2.buttonCube.setOnClickListener(VrViewClickListener(this, clickVrView, 1))
        v2.buttonDome.setOnClickListener(VrViewClickListener(this, clickVrView, 2))
        v2.buttonEquirectangular.setOnClickListener(VrViewClickListener(this, clickVrView, 3))
        v2.buttonPlaybackPlay.setOnClickListener(VrViewClickListener(this, clickVrView, 4))
        v2.buttonTopChapterOn.setOnClickListener(VrViewClickListener(this, clickVrView, 5))
        v2.buttonSettings.setOnClickListener(VrViewClickListener(this, clickVrView, 6))

        // slider listeners
        val seekSliderListener = SeekSliderListener(clickVrView, this)
        val seekSlider = v2.sliderIPDX
        seekSlider.y.add(seekSliderListener)

        val seekChangeListener = PlayerCallback(this, clickVrView, 0)
        seekSlider.z.add(seekChangeListener)

        val seekDragListener = SeekSliderListener(this, clickVrView)
        val seekDragSlider = v2.seekBarOverlay
        seekDragSlider.y.add(seekDragListener)

        val seekDragTouch = PlayerCallback(this, clickVrView, 1)
        seekDragSlider.z.add(seekDragTouch)

        v2.buttonTopChapterOff.setOnClickListener(MainMenuClickListener(this, 1))
        v2.buttonR.setOnClickListener(MainMenuClickListener(this, 3))
        v2.backMediaButton.setOnClickListener(MainMenuClickListener(this, 4))
        v2.nextMediaButton.setOnClickListener(MainMenuClickListener(this, 5))

        // set source uri(s) from intent
        val dataUri = intent.data

        val streamUri =
            intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)

        val fileUris =
            intent.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM)
        if (dataUri != null) {
            sourceType = SourceType.SINGLE_URI
            loadUri(dataUri)
        } else if (streamUri != null) {
            sourceType = SourceType.SINGLE_URI
            loadUri(streamUri)
        } else if (fileUris != null && !fileUris.isEmpty()) {
            val uriList: MutableList<Uri> = ArrayList()
            for (parcelable in fileUris) {
                if (parcelable is Uri) {
                    uriList.add(parcelable)
                }
            }
            mixUris = uriList
            mixUriIndex = 0

            var firstUri: Uri = Uri.EMPTY
            val size = uriList.size
            var foundFirst = false
            var index = 0
            // one playable entry stays a single source, a second one makes it mixed
            while (true) {
                if (index >= size) {
                    sourceType = SourceType.SINGLE_URI
                    break
                }
                val mimeType = contentResolver.getType(mixUris.get(index))
                if (mimeType != null && (mimeType.startsWith("image/") || mimeType.startsWith("video/"))) {
                    if (foundFirst) {
                        sourceType = SourceType.MIX_URI
                        break
                    }
                    firstUri = mixUris.get(index)
                    mixUriIndex = index
                    foundFirst = true
                }
                index++
            }
            if (firstUri != Uri.EMPTY) {
                loadUri(firstUri)
            }
        } else {
            sourceType = SourceType.SINGLE_URI
            loadUri(Uri.EMPTY)
        }
    }

    // UI helpers

    fun showControls() {
        val contentBinding = binding.n as ContentBinding
        val vrView = contentBinding.vrView

        fadeOut(contentBinding.bottomMenuLayout, 200)
        fadeOut(contentBinding.modeChangeLayout, 200)

        if (!vrView.vrUiEnabled) {
            fadeOut(contentBinding.commonControlLayout, 200)
            if (useDocumentChooser &&
                (sourceType == SourceType.MULTI_URI ||
                        sourceType == SourceType.FOLDER_URI ||
                        sourceType == SourceType.MIX_URI)
            ) {

                fadeOut(contentBinding.backMediaButton, 200)
                fadeOut(contentBinding.nextMediaButton, 200)
            } else {
                contentBinding.backMediaButton.visibility = View.GONE
                contentBinding.nextMediaButton.visibility = View.GONE
            }

            if (vrView.isVideo) {
                fadeOut(contentBinding.videoControlLayout, 200)
            } else {
                contentBinding.videoControlLayout.visibility = View.GONE
            }
        } else {

            contentBinding.commonControlLayout.visibility = View.GONE
            contentBinding.backMediaButton.visibility = View.GONE
            contentBinding.nextMediaButton.visibility = View.GONE
            contentBinding.videoControlLayout.visibility = View.GONE
        }
        cancelAutoHide()
        controlsVisible = false
    }

    fun hideControlsOnUi() {
        runOnUiThread(UiUpdateTask(this, 2))
    }

    fun showControlsAnimated() {
        val contentBinding = binding.n as ContentBinding
        val vrView = contentBinding.vrView
        fadeIn(contentBinding.bottomMenuLayout, 200)
        fadeIn(contentBinding.modeChangeLayout, 200)

        if (!vrView.vrUiEnabled) {
            fadeIn(contentBinding.commonControlLayout, 200)

            if (useDocumentChooser &&
                (sourceType == SourceType.MULTI_URI ||
                        sourceType == SourceType.FOLDER_URI ||
                        sourceType == SourceType.MIX_URI)
            ) {

                fadeIn(contentBinding.backMediaButton, 200)
                fadeIn(contentBinding.nextMediaButton, 200)
            } else {
                contentBinding.backMediaButton.visibility = View.GONE
                contentBinding.nextMediaButton.visibility = View.GONE
            }

            if (vrView.isVideo) {
                fadeIn(contentBinding.videoControlLayout, 200)
            } else {
                contentBinding.videoControlLayout.visibility = View.GONE
            }
        } else {
            contentBinding.commonControlLayout.visibility = View.GONE
            contentBinding.backMediaButton.visibility = View.GONE
            contentBinding.nextMediaButton.visibility = View.GONE
            contentBinding.videoControlLayout.visibility = View.GONE
        }
        controlsVisible = true
        scheduleAutoHide()
    }

    fun hideAllControls() {
        val contentBinding = binding.n as ContentBinding
        contentBinding.bottomMenuLayout.visibility = View.GONE
        contentBinding.commonControlLayout.visibility = View.GONE
        contentBinding.modeChangeLayout.visibility = View.GONE
        contentBinding.videoControlLayout.visibility = View.GONE
        contentBinding.backMediaButton.visibility = View.GONE
        contentBinding.nextMediaButton.visibility = View.GONE
        cancelAutoHide()
        controlsVisible = false
    }

    fun resetAutoHide() {
        cancelAutoHide()
        scheduleAutoHide()
    }

    fun scheduleAutoHide() {
        if (uiAutoHide && controlsVisible) {
            handler.postDelayed(this, 4000)
        }
    }

    fun cancelAutoHide() {
        handler.removeCallbacks(this)
    }

    // VR UI visibility updates

    fun updateControlVisibility() {
        val contentBinding = binding.n as ContentBinding
        val vrView = contentBinding.vrView
        if (vrView.vrUiEnabled) {
            fadeOut(contentBinding.commonControlLayout, 200)

            if (useDocumentChooser &&
                (sourceType == SourceType.MULTI_URI ||
                        sourceType == SourceType.FOLDER_URI ||
                        sourceType == SourceType.MIX_URI)
            ) {

                fadeOut(contentBinding.backMediaButton, 200)
                fadeOut(contentBinding.nextMediaButton, 200)
            } else {
                contentBinding.backMediaButton.visibility = View.GONE
                contentBinding.nextMediaButton.visibility = View.GONE
            }

            if (vrView.isVideo) {
                fadeOut(contentBinding.videoControlLayout, 200)
            } else {
                contentBinding.videoControlLayout.visibility = View.GONE
            }
        }
    }

    // Navigation helpers

    fun showPreviousMedia() {
        if (sourceType == SourceType.MULTI_URI) {
            if (!multiUris.isEmpty()) {
                uriHistory.addLast(prevUri)
                multiUriIndex--
                if (multiUriIndex < 0) multiUriIndex = multiUris.lastIndex
                loadUri(multiUris.get(multiUriIndex))
                return
            }
        }

        if (sourceType == SourceType.FOLDER_URI) {
            if (folderItems.isNotEmpty()) {
                for (i in folderItems.indices) {
                    folderIndex--
                    if (folderIndex < 0) {
                        folderIndex = folderItems.size - 1
                    }

                    val type = folderItems[folderIndex].D()
                    if (type != null && (type.startsWith("image/") || type.startsWith("video/"))) {
                        uriHistory.addLast(prevUri)
                        loadUri(folderItems[folderIndex].o as Uri)
                        return
                    }
                }
                return
            }
        }

        if (sourceType == SourceType.MIX_URI) {
            if (!mixUris.isEmpty()) {
                for (i in mixUris.indices) {
                    mixUriIndex--
                    if (mixUriIndex < 0) {
                        mixUriIndex = mixUris.lastIndex
                    }

                    val resolver = contentResolver
                    val type = resolver.getType(mixUris.get(mixUriIndex))
                    if (type != null && (type.startsWith("image/") ||
                                type.startsWith("video/"))
                    ) {
                        uriHistory.addLast(prevUri)
                        loadUri(mixUris.get(mixUriIndex))
                        return
                    }
                }
            }
        }
    }

    fun showNextMedia() {
        if (sourceType == SourceType.MULTI_URI) {
            if (!multiUris.isEmpty()) {
                uriHistory.addLast(prevUri)
                multiUriIndex++
                if (multiUriIndex > multiUris.lastIndex) multiUriIndex = 0
                loadUri(multiUris.get(multiUriIndex))
                return
            }
        }

        if (sourceType == SourceType.FOLDER_URI) {
            if (folderItems.isNotEmpty()) {
                for (i in folderItems.indices) {
                    folderIndex++
                    if (folderIndex > folderItems.size - 1) {
                        folderIndex = 0
                    }

                    val type = folderItems[folderIndex].D()
                    if (type != null && (type.startsWith("image/") || type.startsWith("video/"))) {
                        uriHistory.addLast(prevUri)
                        loadUri(folderItems[folderIndex].o as Uri)
                        return
                    }
                }
                return
            }
        }

        if (sourceType == SourceType.MIX_URI) {
            if (!mixUris.isEmpty()) {
                for (i in mixUris.indices) {
                    mixUriIndex++
                    if (mixUriIndex > mixUris.lastIndex) {
                        mixUriIndex = 0
                    }

                    val resolver = contentResolver
                    val type = resolver.getType(mixUris.get(mixUriIndex))
                    if (type != null && (type.startsWith("image/") ||
                                type.startsWith("video/"))
                    ) {
                        uriHistory.addLast(prevUri)
                        loadUri(mixUris.get(mixUriIndex))
                        return
                    }
                }
            }
        }
    }

    // Media dialogs and loading

    fun showMediaTypeDialog() {
        val projectionMode = (binding.n as ContentBinding).vrView
        val args = Bundle()
        args.putInt("arg_vr_projection_key", projectionMode.projection.value)
        args.putInt("arg_vr_stereoscopic_key", projectionMode.stereoscopic.value)
        mediaTypeDialog.K(args)
        mediaTypeDialog.O(n(), "media_type_dialog")
    }

    fun setStereoscopicMode(stereoscopic: StereoMode) {
        val vrView = (binding.n as ContentBinding).vrView
        vrView.setStereoscopic(stereoscopic)
        vrView.refresh()
    }

    fun loadUri(uri: Uri) {
        hideAllControls()
        val contentBinding = binding.n as ContentBinding
        val vrView = contentBinding.vrView
        if (vrView.vrUiEnabled) {
            vrView.showVrLoading()
        } else {
            contentBinding.progressBarLoading.visibility = View.VISIBLE
        }

        if (uri == Uri.EMPTY) {
            restorePosition = false
            vrView.setAutoRotationActive(false)
            vrView.setUseStereoSide(EyeSide.LEFT_EYE)
            vrView.refresh()

            if (debugMode) {
                vrView.loadDrawable(
                    2131230872
                )
            } else {
                vrView.loadDrawable(
                    2131230873
                )
            }
        } else if (uri !== prevUri) {
            contentBinding.seekBarOverlay.setValues(0.0f, 1.0f)

            vrView.setVideoRangeFrom(0.0f)
            vrView.setVideoRangeTo(1.0f)
            rangeChange = false

            playbackPosition = 0
            restorePosition = false
            vrView.setAutoRotationActive(false)
            vrView.setUseStereoSide(EyeSide.LEFT_EYE)

            vrView.refresh()
            vrView.setDataSource(uri)

            if (askMediaType) {
                resumeAfterLoad = true
            }
        } else {
            restorePosition = true
        }

        prevUri = uri
    }

    // UI system visibility

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            if (fullScreen) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    c_2.r(window.getAttributes())
                }

                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    c_2.y(window.getAttributes())
                }

                window.decorView.systemUiVisibility = 0
            }

            Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        }
    }

    // Lifecycle

    override fun onResume() {
        super.onResume()

        // reset settings on version change
        if (28 != v1.a_2.J(
                this,
                "pref_version_code_key"
            )
        ) {
            getSharedPreferences("Prefs", 0).edit().clear().apply()
            getSharedPreferences("Activate", 0).edit().clear().apply()
            v1.a_2.l0(this)
        }

        // read settings
        debugMode =
            getSharedPreferences("Prefs", 0)
                .getBoolean("pref_debug_mode_key", false)
        projectionIndex = v1.a_2.J(this, "pref_projection_key")
        stereoscopicIndex = v1.a_2.J(this, "pref_stereoscopic_key")

        ipdX = v1.a_2.I(this, "pref_ipd_x_key")
        ipdY = v1.a_2.I(this, "pref_ipd_y_key")
        playSpeed = v1.a_2.I(this, "pref_play_speed_key")
        volume = v1.a_2.I(this, "pref_volume_key")

        twoAxisTouchControl =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_two_axis_touch_key",
                    false
                )
        projectionMode =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_spherical_key", false
                )
        motionSensorMode =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_motion_sensor_enable_key",
                    false
                )
        vrUiMode = getSharedPreferences(
            "Prefs",
            0
        ).getBoolean("pref_vr_ui_enable_key", false)
        keepHorizontalMode =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_keep_horizontal_key",
                    false
                )
        formatDetection =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_format_detection_key",
                    false
                )
        askMediaType =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_ask_media_type_key",
                    false
                )
        fullScreen =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_full_screen_key", false
                )
        keepScreenOn =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_keep_screen_key", false
                )
        uiAutoHide =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_ui_auto_hide_key", false
                )
        screenLock = getSharedPreferences(
            "Prefs",
            0
        ).getBoolean("pref_screen_lock_key", false)
        stopAutoPan =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_stop_auto_pan_key",
                    false
                )
        stopSensorTouch =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_stop_sensor_touch_key",
                    false
                )
        blackBackground =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_bg_black_key", false
                )
        ignoreExifOrientation =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_ignore_exif_orientation_key",
                    false
                )
        resolutionLimit =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_resolution_limit_key",
                    false
                )
        fpsLimit =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_fps_limit_key", false
                )
        altSensor =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_alt_sensor_key", false
                )
        useDocumentChooser =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_use_document_chooser_key",
                    false
                )
        fingerRotate =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_finger_rotate_key",
                    false
                )

        // read touch control settings
        horizontalControl =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_horizontal_control_key",
                    false
                )
        videoRangeControl =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_video_range_control_key",
                    false
                )
        longTapControl =
            getSharedPreferences("Prefs", 0)
                .getBoolean("pref_long_tap_cont_key", false)
        videoSpeedControl =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_video_speed_control_key",
                    false
                )
        videoVolumeControl =
            getSharedPreferences("Prefs", 0)
                .getBoolean(
                    "pref_video_volume_control_key",
                    false
                )

        // set NFC handler
        nfcAdapter?.enableReaderMode(this, this, 130, null)

        // resume VR view
        val vrView = (binding.n as ContentBinding).vrView
        vrView.onResume()

        vrView.setAltRotationSensor(altSensor)

        if (vrView.altRotationSensor) {
            vrView.sensorRegistered = vrView.registerAltSensor()
        } else {
            val sensorService =
                vrView.context.getSystemService(SENSOR_SERVICE) as SensorManager
            vrView.sensorManager = sensorService
            val sensor =
                sensorService.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR)

            if (sensor != null) {
                vrView.sensorManager?.registerListener(vrView, sensor, SensorManager.SENSOR_DELAY_FASTEST)
                vrView.gameRotationActive = true
                vrView.sensorRegistered = true
            } else {
                vrView.sensorRegistered = false
            }

            if (!vrView.sensorRegistered) {
                vrView.sensorRegistered = vrView.registerAltSensor()
            }
        }

        val contentBinding = binding.n as ContentBinding
        val contentVrView = contentBinding.vrView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (fullScreen) {
                c_2.r(window.getAttributes())
            } else {
                c_2.A(window.getAttributes())
            }
        }

        // keep screen on
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        modeChange = vrUiMode

        val debugButton = contentBinding.labelIPDY
        debugButton.visibility = if (debugMode) View.VISIBLE else View.GONE

        // use button document chooser
        val documentFolderButton = contentBinding.buttonL
        val documentFileButton = contentBinding.buttonLeftEyeSide
        val multiSourceButton = contentBinding.buttonOverUnderComp
        val singleSourceButton = contentBinding.buttonMesh

        if (useDocumentChooser) {
            singleSourceButton.visibility = View.GONE
            multiSourceButton.visibility = View.GONE
            documentFileButton.visibility = View.VISIBLE
            documentFolderButton.visibility = View.VISIBLE
        } else {
            singleSourceButton.visibility = View.VISIBLE
            multiSourceButton.visibility = View.VISIBLE
            documentFileButton.visibility = View.GONE
            documentFolderButton.visibility = View.GONE
        }

        // apply background color
        if (blackBackground) {
            contentVrView.setBgColor(S1.a_2.C(this, android.R.color.black))
        } else {
            contentVrView.setBgColor(S1.a_2.C(this, 2131099697))
        }

        // set limits
        if (fpsLimit) {
            contentVrView.setTargetFps(30f)
        } else {
            contentVrView.setTargetFps(60f)
        }

        if (resolutionLimit) {
            contentVrView.setLimitTextureSize(8192)
        } else {
            contentVrView.setLimitTextureSize(0)
        }

        // set modes and values
        contentVrView.setSensorMotionActive(motionSensorMode)

        if (horizontalControl) {
            contentVrView.setKeepHorizonActive(keepHorizontalMode)
        } else {
            contentVrView.setKeepHorizonActive(false)
        }

        if (fingerRotate) {
            contentVrView.setClassicRotationActive(twoAxisTouchControl)
        } else {
            contentVrView.setClassicRotationActive(true)
        }

        if (ignoreExifOrientation) {
            contentVrView.setExifRotActive(false)
        } else {
            contentVrView.setExifRotActive(true)
        }

        if (stopSensorTouch) {
            contentVrView.setTouchThroughActive(false)
        } else {
            contentVrView.setTouchThroughActive(true)
        }

        contentVrView.setFormatDetectActive(formatDetection)
        contentVrView.setSphericalActive(projectionMode)
        contentVrView.setIpd(ipdX, ipdY)

        if (videoSpeedControl) {
            contentVrView.setPlaySpeed(playSpeed)
        } else {
            contentVrView.setPlaySpeed(1.0f)
        }

        if (videoVolumeControl) {
            contentVrView.setVolume(volume)
        } else {
            contentVrView.setVolume(1.0f)
        }

        if (!videoRangeControl) {
            contentBinding.seekBarOverlay.setValues(0.0f, 1.0f)
            contentVrView.setVideoRangeFrom(0.0f)
            contentVrView.setVideoRangeTo(1.0f)
            rangeChange = false
        }

        if (!formatDetection) {
            // apply saved projection
            val type = when (projectionIndex) {
                0 -> ProjectionType.EQUIRECTANGULAR
                1 -> ProjectionType.EQUIRECTANGULAR180
                3 -> ProjectionType.EQUIDISTANT
                4 -> ProjectionType.STEREOGRAPHIC
                5 -> ProjectionType.ORTHOGRAPHIC
                6 -> ProjectionType.EQUISOLID
                else -> ProjectionType.RECTILINEAR
            }
            contentVrView.setProjection(type)

            // set stereoscopic mode
            val mode = when (stereoscopicIndex) {
                1 -> StereoMode.SIDE_BY_SIDE
                2 -> StereoMode.SIDE_BY_SIDE_COMP
                3 -> StereoMode.OVER_UNDER
                4 -> StereoMode.OVER_UNDER_COMP
                else -> StereoMode.MONO
            }
            contentVrView.setStereoscopic(mode)
        }

        handler.postDelayed(D.l_2(2, vrView, this), 500)
        resetAutoHide()
    }

    override fun onPause() {
        super.onPause()

        // save settings on leaving
        val viewMode = (binding.n as ContentBinding).vrView
        v1.a_2.e0(viewMode.projection.value, this, "pref_projection_key")
        v1.a_2.e0(viewMode.stereoscopic.value, this, "pref_stereoscopic_key")

        v1.a_2.d0(this, "pref_ipd_x_key", viewMode.ipdX)
        v1.a_2.d0(this, "pref_ipd_y_key", viewMode.ipdY)
        v1.a_2.d0(this, "pref_play_speed_key", viewMode.videoSpeed)
        v1.a_2.d0(this, "pref_volume_key", viewMode.videoVolume)

        v1.a_2.c0(this, "pref_two_axis_touch_key", viewMode.classicRotationActive)
        v1.a_2.c0(this, "pref_spherical_key", viewMode.sphericalActive)
        v1.a_2.c0(this, "pref_motion_sensor_enable_key", viewMode.sensorMotionActive)
        v1.a_2.c0(this, "pref_keep_horizontal_key", viewMode.keepHorizonActive)

        if (viewMode.vrUiAvailable) {
            v1.a_2.c0(this, "pref_vr_ui_enable_key", viewMode.vrUiEnabled)
        } else {
            v1.a_2.c0(this, "pref_vr_ui_enable_key", modeChange)
        }

        // disable NFC
        nfcAdapter?.disableReaderMode(this)

        // keep the position for the next load
        restorePosition = true

        // pause VR view
        val vrView = (binding.n as ContentBinding).vrView
        vrView.pause()
        playbackPosition = vrView.currentPosition

        // disable sensors
        if (vrView.sensorRegistered) {
            val sensorService = vrView.sensorManager
            if (sensorService != null) {
                sensorService.unregisterListener(vrView)
            }

            vrView.sensorRegistered = false
        }

        vrView.onPause()
    }

    override fun onTagDiscovered(tag: Tag?) {
    }

    // Touch and seek helpers

    fun showTouchIndicator(indicator: Direction) {
        val overlay = binding.o as TouchOverlayBinding
        val rightButton = overlay.imageButtonBtnRight as ImageView

        rightButton.setImageResource(2131230996)

        val downButton = overlay.imageButtonBtnDown as ImageView

        downButton.setImageResource(2131230991)

        val upButton = overlay.imageButtonBtnUp as ImageView

        upButton.setImageResource(2131231166)

        val leftButton = overlay.imageButtonBtnLeft as ImageView

        leftButton.setImageResource(2131231147)

        when (indicator.ordinal) {
            0 -> upButton.setImageResource(2131231164)
            1 -> leftButton.setImageResource(2131231145)
            2 -> rightButton.setImageResource(2131230994)
            3 -> downButton.setImageResource(2131230989)
            4 -> {
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    // Gesture handling

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (controlsVisible) {
            showControls()
        } else {
            showControlsAnimated()
        }
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return false
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        val view = (binding.n as ContentBinding).vrView

        if (longTapControl && view.isVideo && !view.isLoading && !view.vrUiEnabled) {
            isLongTapActive = true
            touchDownX = e.x
            touchDownY = e.y

            val indicatorBinding = binding.o as TouchOverlayBinding
            val density = resources.displayMetrics.density
            val offsetPixels = 78.0f * density
            val indicatorLayout = indicatorBinding.root as ConstraintLayout

            indicatorLayout.x = touchDownX - offsetPixels
            indicatorLayout.y = touchDownY - offsetPixels

            val inner = binding.o as TouchOverlayBinding
            fadeIn(inner.root as ConstraintLayout, 100)

            isPlaying = view.isPlaying()
        }
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        val view = (binding.n as ContentBinding).vrView
        val action = event.action

        if (action == MotionEvent.ACTION_DOWN) {
            // disable auto rotation
            if (stopAutoPan && view.autoRotationActive) {
                view.setAutoRotationActive(false)
            }
            cancelAutoHide()
        } else if (action == MotionEvent.ACTION_UP) {
            // disable touch action
            if (isLongTapActive && isPlaying) {
                view.start()
            }
            isSeeking = false
            isHorizontalSwipe = false
            isLongTapActive = false

            val indicatorBinding = binding.o
            val indicatorLayout = (indicatorBinding as TouchOverlayBinding).root as ConstraintLayout
            fadeOut(indicatorLayout, 100)
            scheduleAutoHide()
        } else if (action == MotionEvent.ACTION_MOVE && isLongTapActive && !view.vrUiEnabled) {
            val deltaX = (event.x - touchDownX).toDouble()
            val deltaY = -(event.y - touchDownY).toDouble()

            val density = resources.displayMetrics.density
            val centerDeadZone = 28.0f * density

            if (deltaX < centerDeadZone && deltaX > -centerDeadZone &&
                deltaY < centerDeadZone && deltaY > -centerDeadZone
            ) {
                showTouchIndicator(Direction.CENTER)
                if (isPlaying) view.start()
                isSeeking = false
                return true
            }

            val angle = Math.atan2(deltaY, deltaX)
            val distance = Math.sqrt(deltaY * deltaY + deltaX * deltaX)

            if (angle < 0.7853981633974483 && angle > -0.7853981633974483) {
                showTouchIndicator(Direction.RIGHT)
                seekAmount = (distance / view.width * 2500).toInt()
                isSeeking = true
                isHorizontalSwipe = true
                return true
            }
            if (angle > 0.7853981633974483 && angle < 2.356194490192345) {
                showTouchIndicator(Direction.UP)
                view.start()
                isPlaying = true
                isSeeking = false
                isHorizontalSwipe = false
                return true
            }
            if (angle < -0.7853981633974483 && angle > -2.356194490192345) {
                showTouchIndicator(Direction.DOWN)
                view.pause()
                isPlaying = false
                isSeeking = false
                isHorizontalSwipe = false
                return true
            }
            showTouchIndicator(Direction.LEFT)
            seekAmount = -(distance / view.width * 2500).toInt()
            isSeeking = true
            isHorizontalSwipe = true
            return true
        }

        // handle gestures
        gestureDetector.onTouchEvent(event)

        // apply touch to view
        if (!view.vrUiEnabled) {
            view.handleTouch(event)
        }
        return true
    }

    override fun run() {
        showControls()
    }

    fun fadeOut(view: View, durationMillis: Long) {
        if (view.visibility != View.GONE) {
            val animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f)
            animator.duration = durationMillis
            animator.start()
            handler.postDelayed(ViewAction(view, 0), durationMillis)
        }
    }

    companion object {
        const val DEFAULT_MODE = 0

        @JvmStatic
        fun fadeIn(view: View, durationMillis: Long) {
            view.visibility = View.VISIBLE
            val animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f).apply {
                duration = durationMillis
            }
            animator.start()
        }
    }
}
