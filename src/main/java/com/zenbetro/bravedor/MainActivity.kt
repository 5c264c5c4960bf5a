/*
 * Runs a full-screen media viewer: it builds its view bindings by hand, turns launch intents,
 * picker results, menu buttons, sliders and touch gestures into calls on a VrView, and keeps
 * display and playback settings in shared preferences. onCreate binds the views, wires the
 * listeners and loads the first source taken from the launching intent. onResume reads the
 * settings, enables NFC reader mode, registers a rotation sensor and pushes the settings into the
 * VrView; onPause writes the VrView's state back and unregisters the sensors. Source navigation
 * walks multiUris, folderItems or mixUris, chosen by sourceType, and loadUri records each loaded
 * URI in prevUri. The on-screen controls are shown and hidden with fadeIn/fadeOut and an auto-hide
 * timer that posts this activity itself to a main-thread handler.
 */
package com.zenbetro.bravedor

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
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
import databinding.ActivityMainBinding
import databinding.ContentBinding
import databinding.TouchOverlayBinding
import app.bravedor.callbacks.ContentLoadedListener
import app.bravedor.callbacks.ControlType
import app.bravedor.callbacks.Direction
import app.bravedor.callbacks.DelayedViewTask
import app.bravedor.callbacks.DrawNotifyListener
import app.bravedor.callbacks.EyeSide
import app.bravedor.callbacks.MainActivityCallback
import app.bravedor.callbacks.MainMenuClickListener
import app.bravedor.callbacks.PlaybackSpeedDialog
import app.bravedor.callbacks.PlayerContext
import app.bravedor.callbacks.Prefs
import app.bravedor.callbacks.ProjectionSettingsDialog
import app.bravedor.callbacks.ProjectionType
import app.bravedor.callbacks.SeekSliderListener
import app.bravedor.callbacks.SourceType
import app.bravedor.callbacks.StereoMode
import app.bravedor.callbacks.UiUpdateTask
import app.bravedor.callbacks.UriResultCallback
import app.bravedor.callbacks.ViewAction
import app.bravedor.callbacks.VrCallback
import app.bravedor.callbacks.VrEventListener
import app.bravedor.callbacks.VrMarker
import app.bravedor.callbacks.VrViewClickListener
import app.bravedor.callbacks.VolumeDialog

/**
 * The activity is its own gesture listener, VrView notification target, NFC reader callback and
 * Runnable, so `this` is what gets registered in each of those places; run() is the auto-hide
 * action that scheduleAutoHide posts to handler.
 */
class MainActivity : AppCompatActivity(),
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
    lateinit var binding: ActivityMainBinding
    /**
     * Created in onCreate with this activity as both gesture and double-tap listener; onTouchEvent
     * feeds it every event except long-tap moves, which return before reaching it.
     */
    lateinit var gestureDetector: GestureDetector
    /**
     * Stays null on devices without an NFC adapter, which is why onResume and onPause reach it
     * only through safe calls.
     */
    @JvmField var nfcAdapter: NfcAdapter? = null

    // dialogs
    @JvmField val mediaTypeDialog: ProjectionSettingsDialog = ProjectionSettingsDialog()
    /**
     * The dialogs are created with the activity, but their activity references are set in
     * onCreate, so they must not be shown before onCreate has run.
     */
    @JvmField val volumeDialog: VolumeDialog = VolumeDialog()
    @JvmField val speedDialog: PlaybackSpeedDialog = PlaybackSpeedDialog()

    /**
     * Main-looper handler shared by the auto-hide timer (this activity as Runnable), the delayed
     * ViewAction posts from fadeOut and the DelayedViewTask posted in onResume; cancelAutoHide
     * removes only the first of these.
     */
    @JvmField val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * The last URI given to loadUri, Uri.EMPTY before any load; loadUri compares against it to
     * choose between a fresh load and restoring the position, and navigation appends it to
     * uriHistory before moving on.
     */
    @JvmField var prevUri: Uri = Uri.EMPTY
    /**
     * Chooses which list showPreviousMedia/showNextMedia walk and whether back/next buttons can
     * fade in; onCreate sets SINGLE_URI or MIX_URI from the intent.
     */
    @JvmField var sourceType: SourceType = SourceType.SINGLE_URI
    /**
     * Walked with folderIndex; entries whose type is null or not image/ or video/ are skipped
     * during navigation.
     */
    @JvmField var folderItems: Array<DocumentFile> = arrayOf()
    /**
     * Each navigation step appends prevUri here before loading the next entry, in both directions.
     */
    @JvmField val uriHistory: ArrayDeque<Uri> = ArrayDeque()
    /**
     * Navigated by multiUriIndex with wrap-around and no MIME check, unlike mixUris.
     */
    @JvmField var multiUris: List<Uri> = emptyList()
    /**
     * May contain entries that are not images or videos; onCreate and navigation check each
     * entry's type through contentResolver.getType and skip the others.
     */
    @JvmField var mixUris: List<Uri> = emptyList()
    @JvmField var touchIndicator: ControlType = ControlType.BT_NONE
    /**
     * Stored projection choice read in onResume; the when table there maps 0, 1, 3, 4, 5 and 6 to
     * specific projections and every other value to RECTILINEAR.
     */
    @JvmField var projectionIndex: Int = 0
    /**
     * Stored stereo choice read in onResume; 1 to 4 map to specific layouts, anything else to
     * MONO.
     */
    @JvmField var stereoscopicIndex: Int = 0
    /**
     * Read from preferences in onResume but applied to the VrView only when videoSpeedControl is
     * on; otherwise 1.0 is applied.
     */
    @JvmField var playSpeed: Float = 1.0f
    /**
     * Same rule as playSpeed: applied only with videoVolumeControl, otherwise the VrView gets 1.0.
     */
    @JvmField var volume: Float = 1.0f

    /**
     * Set to the VrView's current position in onPause and reset to 0 whenever loadUri loads a
     * different URI.
     */
    @JvmField var playbackPosition: Int = 0
    /**
     * Signed seek step set during long-tap horizontal swipes: distance divided by view width,
     * times 2500, truncated. With a 1080 px wide view and a 216 px swipe to the right it is 500;
     * the same swipe to the left gives -500.
     */
    @JvmField var seekAmount: Int = 0
    /**
     * Index into folderItems; navigation moves it one step at a time, wrapping at both ends.
     */
    @JvmField var folderIndex: Int = 0
    /**
     * Index into multiUris; wraps from 0 to lastIndex and back.
     */
    @JvmField var multiUriIndex: Int = 0
    /**
     * Index into mixUris; onCreate points it at the first playable entry before loading it.
     */
    @JvmField var mixUriIndex: Int = 0

    // preferences
    @JvmField var ipdX: Float = 0.0f
    /**
     * Both IPD values are read in onResume, passed together to setIpdXy, and saved back from the
     * VrView in onPause.
     */
    @JvmField var ipdY: Float = 0.0f
    /**
     * Passed to setClassicRotationActive only when fingerRotate is on; with fingerRotate off,
     * classic rotation is forced on.
     */
    @JvmField var twoAxisTouchControl: Boolean = false
    @JvmField var projectionMode: Boolean = false
    @JvmField var motionSensorMode: Boolean = false
    @JvmField var vrUiMode: Boolean = false
    /**
     * Applied only when horizontalControl is set; otherwise keep-horizon is turned off.
     */
    @JvmField var keepHorizontalMode: Boolean = false
    @JvmField var debugMode: Boolean = false
    @JvmField var formatDetection: Boolean = false
    @JvmField var askMediaType: Boolean = false
    /**
     * Used both in onResume (display cutout mode) and in onWindowFocusChanged (immersive system UI
     * flags).
     */
    @JvmField var fullScreen: Boolean = false
    @JvmField var keepScreenOn: Boolean = false
    /**
     * Gate for scheduleAutoHide; when false, the controls stay up until tapped away.
     */
    @JvmField var uiAutoHide: Boolean = false
    @JvmField var screenLock: Boolean = false
    /**
     * When set, the first ACTION_DOWN stops the VrView's auto rotation.
     */
    @JvmField var stopAutoPan: Boolean = false
    /**
     * Inverted when applied: setting it turns touch-through off in the VrView.
     */
    @JvmField var stopSensorTouch: Boolean = false
    @JvmField var blackBackground: Boolean = false
    /**
     * Inverted when applied: setting it turns EXIF rotation off.
     */
    @JvmField var ignoreExifOrientation: Boolean = false
    @JvmField var resolutionLimit: Boolean = false
    @JvmField var fpsLimit: Boolean = false
    /**
     * Chooses the sensor path in onResume: registerRotationSensor directly, or the game rotation
     * vector first with registerRotationSensor as fallback.
     */
    @JvmField var altSensor: Boolean = false
    /**
     * Swaps the single/multi source buttons for the document file/folder buttons, and is required
     * before back/next buttons can fade in or out.
     */
    @JvmField var useDocumentChooser: Boolean = false
    @JvmField var fingerRotate: Boolean = false

    // preferences - touch controls
    @JvmField var horizontalControl: Boolean = false
    /**
     * When false, onResume resets the playback range to the full 0..1 span.
     */
    @JvmField var videoRangeControl: Boolean = false
    /**
     * Gate for onLongPress; without it the long-tap direction overlay never appears.
     */
    @JvmField var longTapControl: Boolean = false
    @JvmField var videoSpeedControl: Boolean = false
    @JvmField var videoVolumeControl: Boolean = false

    // touch state
    @JvmField var touchDownX: Float = 0.0f
    /**
     * touchDownX/touchDownY are the long-press point: the origin for move deltas and the anchor
     * for placing the overlay.
     */
    @JvmField var touchDownY: Float = 0.0f
    @JvmField var rangeFromBk: Float = 0.0f
    /**
     * Snapshot of the VrView's playing state taken at long press, then changed by up/down swipes;
     * ACTION_UP restarts playback when it is true.
     */
    @JvmField var isPlaying: Boolean = false
    @JvmField var isSeekMode: Boolean = false
    @JvmField var vrUiBk: Boolean = false
    @JvmField var speedChange: Boolean = false
    @JvmField var volumeChange: Boolean = false
    /**
     * Copy of vrUiMode taken in onResume, written back to the VR UI preference in onPause when the
     * VrView's UI textures are not ready.
     */
    @JvmField var modeChange: Boolean = false
    /**
     * Set during long-tap left/right swipes together with seekAmount; cleared on centre, up, down
     * and ACTION_UP.
     */
    @JvmField var isSeeking: Boolean = false
    @JvmField var resumeAfterSeek: Boolean = false
    @JvmField var resumeAfterRangeSeek: Boolean = false
    /**
     * True after onPause and when loadUri receives the same URI object again; false for the empty
     * source and for new URIs.
     */
    @JvmField var restorePosition: Boolean = false
    /**
     * Set by loadUri only when a new URI is loaded while askMediaType is on.
     */
    @JvmField var resumeAfterLoad: Boolean = false
    /**
     * Set by onLongPress and cleared on ACTION_UP; while true, ACTION_MOVE is handled as direction
     * control and never reaches the VrView.
     */
    @JvmField var isLongTapActive: Boolean = false
    /**
     * Toggled by hideControls, hideAllControls and showControlsAnimated; single taps use it to
     * choose between hiding and showing, and scheduleAutoHide requires it.
     */
    @JvmField var controlsVisible: Boolean = false
    @JvmField var isHorizontalSwipe: Boolean = false
    @JvmField var sliderTracking: Boolean = false
    @JvmField var rangeTracking: Boolean = false
    /**
     * Cleared whenever the playback range is reset to 0..1, in loadUri and in onResume.
     */
    @JvmField var rangeChange: Boolean = false
    @JvmField var ipdChange: Boolean = false
    @JvmField var menuShown: Boolean = false

    // result launchers
    @JvmField val launchPickMedia: ActivityResultLauncher<PickVisualMediaRequest>
    @JvmField val launchSelectFile: ActivityResultLauncher<Array<String>>
    @JvmField val launchPickMultipleMedia: ActivityResultLauncher<PickVisualMediaRequest>
    @JvmField val launchGetContents: ActivityResultLauncher<String>
    @JvmField val launchSelectFolder: ActivityResultLauncher<Uri?>
    @JvmField val launchSelectMixupFile: ActivityResultLauncher<Array<String>>

    /**
     * Registration has to happen before the activity reaches STARTED, so it is done in the
     * initializer. Codes: PickVisualMedia 3, OpenDocument 4, PickMultipleVisualMedia 5,
     * GetMultipleContents 0, OpenDocumentTree 1, OpenMultipleDocuments 2.
     */
    init {
        val fileContract = ActivityResultContracts.PickVisualMedia()
        launchPickMedia = registerForActivityResult(fileContract, UriResultCallback(this, 3))
        val selectFileContract = ActivityResultContracts.OpenDocument()
        launchSelectFile = registerForActivityResult(selectFileContract, UriResultCallback(this, 4))

        val mediaContract = ActivityResultContracts.PickMultipleVisualMedia()
        launchPickMultipleMedia = registerForActivityResult(mediaContract, UriResultCallback(this, 5))

        val contentsContract = ActivityResultContracts.GetMultipleContents()
        launchGetContents = registerForActivityResult(contentsContract, UriResultCallback(this, 0))
        val selectFolderContract = ActivityResultContracts.OpenDocumentTree()
        launchSelectFolder = registerForActivityResult(selectFolderContract, UriResultCallback(this, 1))
        val selectMixupContract = ActivityResultContracts.OpenMultipleDocuments()
        launchSelectMixupFile = registerForActivityResult(selectMixupContract, UriResultCallback(this, 2))
    }

    /**
     * Returns the display's Surface rotation constant: on API 30 and later it is read from the
     * display that ContextCompat reports, on older versions from WindowManager.defaultDisplay.
     */
    fun getDisplayRotation(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ContextCompat.getDisplayOrDefault(this) != null) {
            ContextCompat.getDisplayOrDefault(this).rotation
        } else {
            val wm = getSystemService(WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.rotation
        }
    }

    /**
     * Rearranges the content ConstraintLayout for the orientation. It clones the current
     * constraints so everything else stays as it is, moves the mode-change bar and its direction,
     * changes the vertical bias of the next/back media buttons, then applies the result and asks
     * for a new layout.
     */
    fun applyOrientationLayout(isLandscape: Boolean) {
        val content = binding.content
        val constraintSet = ConstraintSet()
        val contentView = content.rootLayout
        val containerLayout = content.modeChangeLayout

        // Landscape: the bar runs horizontally with right-to-left child order, pinned to the
        // parent's start edge.
        if (isLandscape) {
            containerLayout.orientation = LinearLayout.HORIZONTAL
            containerLayout.layoutDirection = View.LAYOUT_DIRECTION_RTL
            constraintSet.clone(contentView)
            // The opposite edge is cleared before connecting, so the bar is never anchored to both
            // sides at once.
            constraintSet.clear(R.id.mode_change_layout, ConstraintSet.END)
            constraintSet.connect(R.id.mode_change_layout, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)

            // A bias of 0.55 sets next/back just below the vertical middle in landscape; portrait
            // uses 0.75 to move them lower.
            val nextConstraint = constraintSet.getConstraint(R.id.next_media_button)
            nextConstraint.layout.verticalBias = 0.55f

            val backConstraint = constraintSet.getConstraint(R.id.back_media_button)
            backConstraint.layout.verticalBias = 0.55f

            // applyTo writes the cloned-and-edited constraints into the children's layout params;
            // requestLayout then makes them take effect.
            constraintSet.applyTo(contentView)
            contentView.setConstraintSet(null)
            contentView.requestLayout()
            return
        }
        // Portrait: the bar stacks vertically, left to right, pinned to the parent's end edge,
        // mirroring the landscape branch.
        containerLayout.orientation = LinearLayout.VERTICAL
        containerLayout.layoutDirection = View.LAYOUT_DIRECTION_LTR
        constraintSet.clone(contentView)
        constraintSet.clear(R.id.mode_change_layout, ConstraintSet.START)
        constraintSet.connect(R.id.mode_change_layout, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        val nextConstraint = constraintSet.getConstraint(R.id.next_media_button)
        nextConstraint.layout.verticalBias = 0.75f

        val backConstraint = constraintSet.getConstraint(R.id.back_media_button)
        backConstraint.layout.verticalBias = 0.75f

        constraintSet.applyTo(contentView)
        contentView.setConstraintSet(null)
        contentView.requestLayout()
    }

    /**
     * Called for configuration changes the activity handles itself; the orientation layout is
     * applied again without recreating the activity.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientationLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * Builds the bindings by hand, finding each required view and failing early on any missing
     * one, then sets the content, wires the gesture, back, dialog, VrView, button and slider
     * listeners, and finally loads the source given by the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = layoutInflater
        // Inflated without a parent; the root becomes the content view in setContentView below.
        val rootView = inflater.inflate(R.layout.activity_main, null, false)
        // id always holds the id being looked up so the exception message can name the missing
        // resource; each lookup searches the given parent's descendants and throws
        // NullPointerException on null.
        var id = 2131296394
        // The content sub-layout is found under the root; all following content lookups search
        // inside it instead of the whole tree.
        val contentView = ViewBindings.findChildViewById<View>(rootView, 2131296394)
            ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
        id = 2131296348
        val backMediaButton = ViewBindings.findChildViewById<View>(contentView, 2131296348) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296357
        val bottomMenuLayout = ViewBindings.findChildViewById<View>(contentView, 2131296357) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296365
        val buttonCubemap = ViewBindings.findChildViewById<View>(contentView, 2131296365) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296367
        val buttonDome = ViewBindings.findChildViewById<View>(contentView, 2131296367) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296387
        val commonControlLayout = ViewBindings.findChildViewById<View>(contentView, 2131296387) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        // The content root is itself the ConstraintLayout that applyOrientationLayout edits.
        val rootLayout = contentView as ConstraintLayout
        id = 2131296403
        val labelIPDX = ViewBindings.findChildViewById<View>(contentView, 2131296403) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296409
        val labelIPDY = ViewBindings.findChildViewById<View>(contentView, 2131296409) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296444
        val labelPlaySpeed = ViewBindings.findChildViewById<View>(contentView, 2131296444) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296465
        val labelVolume = ViewBindings.findChildViewById<View>(contentView, 2131296465) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296498
        val buttonCube = ViewBindings.findChildViewById<View>(contentView, 2131296498) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296515
        val buttonDodecahedron = ViewBindings.findChildViewById<View>(contentView, 2131296515) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296571
        val modeChangeLayout = ViewBindings.findChildViewById<View>(contentView, 2131296571) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296579
        val buttonEquirectangular = ViewBindings.findChildViewById<View>(contentView, 2131296579) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296615
        val nextMediaButton = ViewBindings.findChildViewById<View>(contentView, 2131296615) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296627
        val buttonL = ViewBindings.findChildViewById<View>(contentView, 2131296627) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296628
        val buttonLeftEyeSide = ViewBindings.findChildViewById<View>(contentView, 2131296628) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296629
        val buttonLeftEyeTop = ViewBindings.findChildViewById<View>(contentView, 2131296629) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296630
        val buttonMesh = ViewBindings.findChildViewById<View>(contentView, 2131296630) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296631
        val buttonOverUnder = ViewBindings.findChildViewById<View>(contentView, 2131296631) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296632
        val buttonOverUnderComp = ViewBindings.findChildViewById<View>(contentView, 2131296632) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296652
        val buttonPanel = ViewBindings.findChildViewById<View>(contentView, 2131296652) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296664
        val buttonPlaybackPause = ViewBindings.findChildViewById<View>(contentView, 2131296664) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296671
        val progressBarLoading = ViewBindings.findChildViewById<View>(contentView, 2131296671) as ProgressBar?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296694
        val buttonPlaybackPlay = ViewBindings.findChildViewById<View>(contentView, 2131296694) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296710
        val sliderIPDX = ViewBindings.findChildViewById<View>(contentView, 2131296710) as Slider?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296734
        val buttonR = ViewBindings.findChildViewById<View>(contentView, 2131296734) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296752
        val buttonRightEyeOff = ViewBindings.findChildViewById<View>(contentView, 2131296752) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296798
        val buttonSettings = ViewBindings.findChildViewById<View>(contentView, 2131296798) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296819
        val videoControlLayout = ViewBindings.findChildViewById<View>(contentView, 2131296819) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296820
        val seekBarOverlay = ViewBindings.findChildViewById<View>(contentView, 2131296820) as RangeSlider?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296830
        val buttonTopChapterOff = ViewBindings.findChildViewById<View>(contentView, 2131296830) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296831
        val buttonTopChapterOn = ViewBindings.findChildViewById<View>(contentView, 2131296831) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))
        id = 2131296832
        val vrView = ViewBindings.findChildViewById<View>(contentView, 2131296832) as VrView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))

        // ContentBinding takes its views by position, so this argument order must match its
        // constructor; two views of the same type in swapped places would compile and bind the
        // wrong buttons.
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
        // The touch overlay lives under the root, next to the content layout, not inside it.
        id = 2131296520
        val touchOverlayContent = ViewBindings.findChildViewById<View>(rootView, 2131296520)
            ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
        val touchOverlayLayout = touchOverlayContent as ConstraintLayout
        id = 2131296519
        val imageButtonBtnLeft = ViewBindings.findChildViewById<View>(touchOverlayContent, 2131296519) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(touchOverlayContent.resources.getResourceName(id)))
        id = 2131296521
        val imageButtonBtnRight = ViewBindings.findChildViewById<View>(touchOverlayContent, 2131296521) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(touchOverlayContent.resources.getResourceName(id)))
        id = 2131296522
        val progressButtonBtnCenter = ViewBindings.findChildViewById<View>(touchOverlayContent, 2131296522) as CircularProgressIndicator?
            ?: throw NullPointerException("Missing required view with ID: ".plus(touchOverlayContent.resources.getResourceName(id)))
        id = 2131296523
        val imageButtonBtnDown = ViewBindings.findChildViewById<View>(touchOverlayContent, 2131296523) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(touchOverlayContent.resources.getResourceName(id)))
        id = 2131296524
        val imageButtonBtnUp = ViewBindings.findChildViewById<View>(touchOverlayContent, 2131296524) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(touchOverlayContent.resources.getResourceName(id)))
        // TouchOverlayBinding is filled by assigning properties rather than through a constructor.
        val overlayBinding = TouchOverlayBinding()
        overlayBinding.root = touchOverlayLayout
        overlayBinding.imageButtonBtnLeft = imageButtonBtnLeft
        overlayBinding.imageButtonBtnRight = imageButtonBtnRight
        overlayBinding.progressButtonBtnCenter = progressButtonBtnCenter
        overlayBinding.imageButtonBtnDown = imageButtonBtnDown
        overlayBinding.imageButtonBtnUp = imageButtonBtnUp
        // The inflated root must be a CoordinatorLayout; any other type fails this cast.
        val coordinatorLayout = rootView as CoordinatorLayout
        binding = ActivityMainBinding(
            coordinatorLayout,
            contentBinding,
            overlayBinding
        )
        // setContentView comes before any code that touches the window or the bound views.
        setContentView(coordinatorLayout)

        // set screen handlers
        gestureDetector = GestureDetector(this, this)
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)

        // onConfigurationChanged is not called at startup, so the layout for the current
        // orientation is applied once here.
        applyOrientationLayout(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)

        val lifecycleOwner = onBackPressedDispatcher
        // The back callback is tied to this activity's lifecycle and removed with it;
        // MainActivityCallback gets the activity to act on.
        lifecycleOwner.addCallback(this, onBackPressed = MainActivityCallback(this))

        // set dialog callbacks
        mediaTypeDialog.projectionActivity = this
        mediaTypeDialog.stereoActivity = this
        mediaTypeDialog.activity = this
        volumeDialog.activity = this
        speedDialog.activity = this

        val viewBinding = binding.content
        // The speed button is hidden on versions below API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            viewBinding.speedButton.setVisibility(View.GONE)
        }

        // Screens with a smallest width of 600 dp or more hide the VR mode button; narrower
        // screens show it.
        val screenWidth = resources.configuration.smallestScreenWidthDp

        val vrModeButton = viewBinding.vrModeButton
        if (screenWidth >= 600) {
            vrModeButton.setVisibility(View.GONE)
        } else {
            vrModeButton.setVisibility(View.VISIBLE)
        }

        // Both thumbs of the range slider get the same custom drawable.
        viewBinding.rangeSlider.setCustomThumbDrawablesForValues(
            2131231248,
            2131231248
        )

        // reset touch overlay
        val overlayLayout = binding.touchOverlay.root
        overlayLayout.x = 0.0f
        overlayLayout.y = 0.0f
        overlayLayout.alpha = 0.0f
        overlayLayout.visibility = View.GONE

        // This activity receives the VrView's draw, content-loaded, mode-change, media-end and VR
        // UI notifications.
        val view = binding.content.vrView
        view.setOnDrawNotifyListener(this)
        view.setOnContentLoadedNotifyListener(this)
        view.setOnModeChangeNotifyListener(this)
        view.setOnMediaEndNotifyListener(this)
        view.setOnVrUiEventListener(this)

        val v2 = binding.content
        val clickVrView = v2.vrView
        // One MainMenuClickListener class serves every menu button; the integer tells the buttons
        // apart.
        v2.documentFileButton.setOnClickListener(MainMenuClickListener(this, 0))
        v2.documentFolderButton.setOnClickListener(MainMenuClickListener(this, 2))
        v2.singleSourceButton.setOnClickListener(MainMenuClickListener(this, 6))
        v2.multiSourceButton.setOnClickListener(MainMenuClickListener(this, 7))
        v2.mediaTypeButton.setOnClickListener(MainMenuClickListener(this, 8))
        v2.settingsButton.setOnClickListener(MainMenuClickListener(this, 9))

        // VrViewClickListener takes the VrView as well, and codes 0 to 10 tell the toggle buttons
        // apart.
        v2.fitButton.setOnClickListener(VrViewClickListener(this, clickVrView, 7))
        v2.interactiveButton.setOnClickListener(VrViewClickListener(this, clickVrView, 8))
        v2.vrUiButton.setOnClickListener(VrViewClickListener(this, clickVrView, 9))
        v2.fingerRotateButton.setOnClickListener(VrViewClickListener(this, clickVrView, 10))
        v2.stereoSideButton.setOnClickListener(VrViewClickListener(this, clickVrView, 0))
        v2.sensorButton.setOnClickListener(VrViewClickListener(this, clickVrView, 1))
        v2.vrModeButton.setOnClickListener(VrViewClickListener(this, clickVrView, 2))
        v2.projectionButton.setOnClickListener(VrViewClickListener(this, clickVrView, 3))
        v2.playButton.setOnClickListener(VrViewClickListener(this, clickVrView, 4))
        v2.horizonButton.setOnClickListener(VrViewClickListener(this, clickVrView, 5))
        v2.fullScreenButton.setOnClickListener(VrViewClickListener(this, clickVrView, 6))

        // slider listeners
        val seekSliderListener = SeekSliderListener(clickVrView, this)
        val seekSlider = v2.seekSlider
        seekSlider.addOnChangeListener(seekSliderListener::onValueChange)

        val seekTouchListener = PlayerContext(this, clickVrView, 0)
        seekSlider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {}
            override fun onStopTrackingTouch(slider: Slider) = seekTouchListener.onStopTrackingTouch()
        })

        // The range slider uses the other SeekSliderListener constructor (activity first) and
        // PlayerContext code 1 for the end of a drag.
        val seekDragListener = SeekSliderListener(this, clickVrView)
        val seekDragSlider = v2.rangeSlider
        seekDragSlider.addOnChangeListener(seekDragListener::onValueChange)

        val seekDragTouch = PlayerContext(this, clickVrView, 1)
        seekDragSlider.addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: RangeSlider) {}
            override fun onStopTrackingTouch(slider: RangeSlider) = seekDragTouch.onStopTrackingTouch()
        })

        v2.volumeButton.setOnClickListener(MainMenuClickListener(this, 1))
        v2.speedButton.setOnClickListener(MainMenuClickListener(this, 3))
        v2.backMediaButton.setOnClickListener(MainMenuClickListener(this, 4))
        v2.nextMediaButton.setOnClickListener(MainMenuClickListener(this, 5))

        // set source uri(s) from intent; the default image and the media type question depend on settings
        debugMode = getSharedPreferences("Prefs", MODE_PRIVATE).getBoolean("pref_debug_mode_key", false)
        askMediaType = getSharedPreferences("Prefs", MODE_PRIVATE).getBoolean("pref_ask_media_type_key", false)
        // Sources are tried in order: the intent's data URI, then a single EXTRA_STREAM Uri, then
        // an EXTRA_STREAM list; with none, the built-in default is loaded.
        val dataUri = intent.data

        // When EXTRA_STREAM holds a list instead of one Uri, this typed lookup yields null and the
        // list branch below is used.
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
            // Entries that are not Uri instances are dropped; mixUris then keeps every Uri,
            // playable or not.
            val uriList: MutableList<Uri> = ArrayList()
            for (parcelable in fileUris) {
                if (parcelable is Uri) {
                    uriList.add(parcelable)
                }
            }
            mixUris = uriList
            mixUriIndex = 0

            // Finds the first image/video entry and loads it; a second playable entry makes the
            // source MIX_URI, otherwise it stays SINGLE_URI. Example: [text/plain, image/jpeg,
            // video/mp4] loads index 1 and becomes MIX_URI; [image/png] stays SINGLE_URI.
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
                // getType may return null for an unknown type; such entries count as not playable.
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
            // With no playable entry, firstUri stays Uri.EMPTY and nothing is loaded here.
            if (firstUri != Uri.EMPTY) {
                loadUri(firstUri)
            }
        } else {
            // No source in the intent: Uri.EMPTY makes loadUri show the built-in default content.
            sourceType = SourceType.SINGLE_URI
            loadUri(Uri.EMPTY)
        }
    }

    // UI helpers

    fun hideControls() {
        // Fades the menu bars. With the VR UI inactive it also fades the common controls, the
        // back/next buttons (only when the document chooser is on and the source has several
        // items) and the video controls (only for video). Views that are not eligible, and every
        // flat control while the VR UI is active, are set GONE at once.
        val contentBinding = binding.content
        val vrView = contentBinding.vrView

        fadeOut(contentBinding.bottomMenuLayout, 200)
        fadeOut(contentBinding.modeChangeLayout, 200)

        if (!vrView.vrUiActive) {
            fadeOut(contentBinding.commonControlLayout, 200)
            if (useDocumentChooser &&
                (sourceType == SourceType.MULTI_URI ||
                        sourceType == SourceType.FOLDER_URI ||
                        sourceType == SourceType.MIX_URI)
            ) {

                fadeOut(contentBinding.backMediaButton, 200)
                fadeOut(contentBinding.nextMediaButton, 200)
            } else {
                // Sources without a list have nothing to step through, so their navigation buttons
                // go straight to GONE.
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
        // The pending auto-hide is cancelled so it cannot run after a manual hide.
        cancelAutoHide()
        controlsVisible = false
    }

    /**
     * Posts UiUpdateTask code 2 to the UI thread; runOnUiThread runs it immediately when already
     * called from the UI thread.
     */
    fun refreshControlsOnUi() {
        runOnUiThread(UiUpdateTask(this, 2))
    }

    fun showControlsAnimated() {
        // Mirrors hideControls with fade-ins under the same visibility rules, then starts the
        // auto-hide timer.
        val contentBinding = binding.content
        val vrView = contentBinding.vrView
        fadeIn(contentBinding.bottomMenuLayout, 200)
        fadeIn(contentBinding.modeChangeLayout, 200)

        if (!vrView.vrUiActive) {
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
        // controlsVisible must be true before scheduleAutoHide, which does nothing otherwise.
        controlsVisible = true
        scheduleAutoHide()
    }

    fun hideAllControls() {
        // Hides every flat control at once without animation; loadUri calls it before each load.
        val contentBinding = binding.content
        contentBinding.bottomMenuLayout.visibility = View.GONE
        contentBinding.commonControlLayout.visibility = View.GONE
        contentBinding.modeChangeLayout.visibility = View.GONE
        contentBinding.videoControlLayout.visibility = View.GONE
        contentBinding.backMediaButton.visibility = View.GONE
        contentBinding.nextMediaButton.visibility = View.GONE
        cancelAutoHide()
        controlsVisible = false
    }

    /**
     * Cancels first so that restarting never leaves two hide posts queued.
     */
    fun resetAutoHide() {
        cancelAutoHide()
        scheduleAutoHide()
    }

    /**
     * Posts this activity to run() after 4000 ms only when auto-hide is enabled and the controls
     * are showing; callers that may already have a hide pending should use resetAutoHide instead.
     */
    fun scheduleAutoHide() {
        if (uiAutoHide && controlsVisible) {
            handler.postDelayed(this, 4000)
        }
    }

    /**
     * Removes only the posts of this Runnable; ViewAction and DelayedViewTask posts on the same
     * handler stay queued.
     */
    fun cancelAutoHide() {
        handler.removeCallbacks(this)
    }

    // VR UI visibility updates

    fun updateControlVisibility() {
        // Acts only while the VR UI is active, fading out the flat controls under the same rules
        // as hideControls; the menu bars and controlsVisible are not touched, and nothing happens
        // when the VR UI is inactive.
        val contentBinding = binding.content
        val vrView = contentBinding.vrView
        if (vrView.vrUiActive) {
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
        // MULTI_URI steps back with wrap-around and no type check: with three URIs at index 0 it
        // loads index 2. FOLDER_URI and MIX_URI step at most size times, skipping non-image/video
        // entries; with no playable entry the index comes back to where it started. An empty list
        // for the current source does nothing.
        if (sourceType == SourceType.MULTI_URI) {
            if (!multiUris.isEmpty()) {
                // prevUri is pushed before the index moves, so the history holds the entry being
                // left.
                uriHistory.addLast(prevUri)
                multiUriIndex--
                if (multiUriIndex < 0) multiUriIndex = multiUris.lastIndex
                loadUri(multiUris.get(multiUriIndex))
                return
            }
        }

        if (sourceType == SourceType.FOLDER_URI) {
            if (folderItems.isNotEmpty()) {
                // The loop is bounded by the item count, so a folder without media cannot loop
                // forever.
                for (i in folderItems.indices) {
                    folderIndex--
                    if (folderIndex < 0) {
                        folderIndex = folderItems.size - 1
                    }

                    val type = folderItems[folderIndex].type
                    if (type != null && (type.startsWith("image/") || type.startsWith("video/"))) {
                        uriHistory.addLast(prevUri)
                        loadUri(folderItems[folderIndex].uri)
                        return
                    }
                }
                // Reached only when no folder item is playable; after a full circle folderIndex is
                // back to its start value.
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
                    // MIME types come from the content resolver at navigation time, not from a
                    // cached list.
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

    /**
     * Forward counterpart of showPreviousMedia: MULTI_URI wraps from lastIndex to 0 with no type
     * check; FOLDER_URI and MIX_URI skip non-image/video entries for at most one full circle.
     */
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

                    val type = folderItems[folderIndex].type
                    if (type != null && (type.startsWith("image/") || type.startsWith("video/"))) {
                        uriHistory.addLast(prevUri)
                        loadUri(folderItems[folderIndex].uri)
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
        // The dialog opens with the VrView's current projection and stereo values as arguments, so
        // it starts on the active choices.
        val vrView = binding.content.vrView
        val args = Bundle()
        args.putInt("arg_vr_projection_key", vrView.projection.value)
        args.putInt("arg_vr_stereoscopic_key", vrView.stereoscopic.value)
        mediaTypeDialog.arguments = args
        mediaTypeDialog.show(supportFragmentManager, "media_type_dialog")
    }

    /**
     * updateFov runs after the stereo mode is set, so the view's field of view is recomputed for
     * the new layout.
     */
    fun setStereoscopicMode(stereoscopic: StereoMode) {
        val vrView = binding.content.vrView
        vrView.setStereoscopic(stereoscopic)
        vrView.updateFov()
    }

    /**
     * Clears the controls and shows a loading indicator (a VR UI loading screen or the flat
     * loadingView), then handles three cases: Uri.EMPTY loads the built-in content chosen by
     * debugMode; a different URI object resets range, position, rotation and eye, then loads it;
     * the same object only sets restorePosition. prevUri is updated in every case.
     */
    fun loadUri(uri: Uri) {
        hideAllControls()
        val contentBinding = binding.content
        val vrView = contentBinding.vrView
        if (vrView.vrUiActive) {
            vrView.requestVrUiLoadingScreen()
        } else {
            contentBinding.loadingView.visibility = View.VISIBLE
        }

        if (uri == Uri.EMPTY) {
            // The empty source keeps the current playback range; only the rotation, eye and field
            // of view are reset.
            restorePosition = false
            vrView.setAutoRotationActive(false)
            vrView.setUseStereoSide(EyeSide.LEFT_EYE)
            vrView.updateFov()

            // debugMode chooses between two built-in resources for the default content.
            if (debugMode) {
                vrView.setResourceSource(
                    2131230872
                )
            } else {
                vrView.setResourceSource(
                    2131230873
                )
            }
        } else if (uri !== prevUri) {
            // The range slider and the VrView range are both reset to the full 0..1 span, so a
            // range from the previous file is not carried over.
            contentBinding.rangeSlider.setValues(0.0f, 1.0f)

            vrView.setVideoRangeFrom(0.0f)
            vrView.setVideoRangeTo(1.0f)
            rangeChange = false

            playbackPosition = 0
            restorePosition = false
            vrView.setAutoRotationActive(false)
            vrView.setUseStereoSide(EyeSide.LEFT_EYE)

            vrView.updateFov()
            vrView.setDataSource(uri)

            // resumeAfterLoad is set only here, for new URIs while askMediaType is on.
            if (askMediaType) {
                resumeAfterLoad = true
            }
        } else {
            // The same URI object again keeps playbackPosition for restoring and calls no
            // setDataSource.
            restorePosition = true
        }

        // Recorded last so the next navigation step pushes this URI to uriHistory.
        prevUri = uri
    }

    // UI system visibility

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The system UI flags are set again on each focus gain: full screen hides the status and
        // navigation bars in sticky immersive mode and allows drawing into short-edge cutouts on
        // API 28+, otherwise the flags are cleared.
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            if (fullScreen) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }

                // The layout flags place content behind the bars, the hide flags remove them, and
                // IMMERSIVE_STICKY shows swiped-in bars only for a moment.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                }

                // Zero clears every system UI flag and brings both bars back.
                window.decorView.systemUiVisibility = 0
            }

            Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        }
    }

    // Lifecycle

    override fun onResume() {
        // Reads every setting (resetting them first if the stored version code differs), enables
        // NFC reader mode, starts the VrView and its rotation sensor, then pushes the window flags
        // and all VrView modes before starting the auto-hide timer.
        super.onResume()

        // reset settings on version change
        if (Prefs.VERSION_CODE != Prefs.getInt(
                this,
                "pref_version_code_key"
            )
        ) {
            getSharedPreferences("Prefs", MODE_PRIVATE).edit().clear().apply()
            getSharedPreferences("Activate", 0).edit().clear().apply()
            Prefs.writeDefaults(this)
        }

        // read settings
        debugMode =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean("pref_debug_mode_key", false)
        // Prefs.getInt/getFloat read without an explicit default here; the boolean reads below
        // default to false.
        projectionIndex = Prefs.getInt(this, "pref_projection_key")
        stereoscopicIndex = Prefs.getInt(this, "pref_stereoscopic_key")

        ipdX = Prefs.getFloat(this, "pref_ipd_x_key")
        ipdY = Prefs.getFloat(this, "pref_ipd_y_key")
        playSpeed = Prefs.getFloat(this, "pref_play_speed_key")
        volume = Prefs.getFloat(this, "pref_volume_key")

        twoAxisTouchControl =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_two_axis_touch_key",
                    false
                )
        projectionMode =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_spherical_key", false
                )
        motionSensorMode =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_motion_sensor_enable_key",
                    false
                )
        vrUiMode = getSharedPreferences(
            "Prefs",
            0
        ).getBoolean("pref_vr_ui_enable_key", false)
        keepHorizontalMode =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_keep_horizontal_key",
                    false
                )
        formatDetection =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_format_detection_key",
                    false
                )
        askMediaType =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_ask_media_type_key",
                    false
                )
        fullScreen =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_full_screen_key", false
                )
        keepScreenOn =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_keep_screen_key", false
                )
        uiAutoHide =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_ui_auto_hide_key", false
                )
        screenLock = getSharedPreferences(
            "Prefs",
            0
        ).getBoolean("pref_screen_lock_key", false)
        stopAutoPan =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_stop_auto_pan_key",
                    false
                )
        stopSensorTouch =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_stop_sensor_touch_key",
                    false
                )
        blackBackground =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_bg_black_key", false
                )
        ignoreExifOrientation =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_ignore_exif_orientation_key",
                    false
                )
        resolutionLimit =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_resolution_limit_key",
                    false
                )
        fpsLimit =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_fps_limit_key", false
                )
        altSensor =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_alt_sensor_key", false
                )
        useDocumentChooser =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_use_document_chooser_key",
                    false
                )
        fingerRotate =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_finger_rotate_key",
                    false
                )

        // read touch control settings
        horizontalControl =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_horizontal_control_key",
                    false
                )
        videoRangeControl =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_video_range_control_key",
                    false
                )
        longTapControl =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean("pref_long_tap_cont_key", false)
        videoSpeedControl =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_video_speed_control_key",
                    false
                )
        videoVolumeControl =
            getSharedPreferences("Prefs", MODE_PRIVATE)
                .getBoolean(
                    "pref_video_volume_control_key",
                    false
                )

        // set NFC handler
        nfcAdapter?.enableReaderMode(this, this, NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null)

        // resume VR view
        val vrView = binding.content.vrView
        // The VrView resumes before any sensor is registered with it.
        vrView.onResume()

        vrView.setAltRotationSensor(altSensor)

        // sensorMotionAvailable records whether a sensor was registered; onPause reads it to
        // decide whether to unregister.
        if (vrView.altRotationSensor) {
            vrView.sensorMotionAvailable = vrView.registerRotationSensor()
        } else {
            val sensorService =
                vrView.context.getSystemService(SENSOR_SERVICE) as SensorManager
            vrView.sensorManager = sensorService
            val sensor =
                sensorService.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR)

            if (sensor != null) {
                // The game rotation vector is registered at the fastest rate with the VrView as
                // listener.
                vrView.sensorManager?.registerListener(vrView, sensor, SensorManager.SENSOR_DELAY_FASTEST)
                vrView.gameRotationSensor = true
                vrView.sensorMotionAvailable = true
            } else {
                vrView.sensorMotionAvailable = false
            }

            // Without a game rotation vector, the other rotation sensor is tried as fallback.
            if (!vrView.sensorMotionAvailable) {
                vrView.sensorMotionAvailable = vrView.registerRotationSensor()
            }
        }

        val contentBinding = binding.content
        val contentVrView = contentBinding.vrView
        // The cutout mode is also set here, so it takes effect before the first focus change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (fullScreen) {
                window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            } else {
                window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
            }
        }

        // keep screen on
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // Snapshot used in onPause when the VrView's VR UI textures are not ready.
        modeChange = vrUiMode

        val debugText = contentBinding.debugText
        debugText.visibility = if (debugMode) View.VISIBLE else View.GONE

        // use button document chooser
        val documentFolderButton = contentBinding.documentFolderButton
        val documentFileButton = contentBinding.documentFileButton
        val multiSourceButton = contentBinding.multiSourceButton
        val singleSourceButton = contentBinding.singleSourceButton

        // Only one pair of source buttons is visible at a time: document chooser buttons or
        // single/multi source buttons.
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
            contentVrView.setBgColor(ContextCompat.getColor(this, android.R.color.black).toLong())
        } else {
            contentVrView.setBgColor(ContextCompat.getColor(this, 2131099697).toLong())
        }

        // set limits
        if (fpsLimit) {
            contentVrView.setTargetFps(30f)
        } else {
            contentVrView.setTargetFps(60f)
        }

        // 8192 when the resolution limit is on, 0 when it is off.
        if (resolutionLimit) {
            contentVrView.setLimitTextureSize(8192)
        } else {
            contentVrView.setLimitTextureSize(0)
        }

        // set modes and values
        contentVrView.setSensorMotionActive(motionSensorMode)

        // Keep-horizon needs both horizontalControl and the stored keep-horizontal choice.
        if (horizontalControl) {
            contentVrView.setKeepHorizonActive(keepHorizontalMode)
        } else {
            contentVrView.setKeepHorizonActive(false)
        }

        // With fingerRotate off, classic rotation is forced on whatever twoAxisTouchControl holds.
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
        contentVrView.setIpdXy(ipdX, ipdY)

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

        // With range control off, any range from earlier is discarded and the full span applied.
        if (!videoRangeControl) {
            contentBinding.rangeSlider.setValues(0.0f, 1.0f)
            contentVrView.setVideoRangeFrom(0.0f)
            contentVrView.setVideoRangeTo(1.0f)
            rangeChange = false
        }

        // Without format detection, the saved projection and stereo mode are applied; with it on,
        // the VrView keeps choosing them itself. Example: projectionIndex 2 has no entry and gives
        // RECTILINEAR; stereoscopicIndex 0 gives MONO.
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

        // DelayedViewTask code 2 runs 500 ms later on the main handler; the auto-hide timer is
        // then restarted.
        handler.postDelayed(DelayedViewTask(2, vrView, this), 500)
        resetAutoHide()
    }

    override fun onPause() {
        // Saves the VrView's live state (projection, stereo mode, IPD, speed, volume and toggles)
        // so the next onResume reads it back, then disables NFC, pauses playback, records the
        // position and unregisters the sensor.
        super.onPause()

        // save settings on leaving
        val viewMode = binding.content.vrView
        Prefs.putInt(this, "pref_projection_key", viewMode.projection.value)
        Prefs.putInt(this, "pref_stereoscopic_key", viewMode.stereoscopic.value)

        Prefs.putFloat(this, "pref_ipd_x_key", viewMode.ipdX)
        Prefs.putFloat(this, "pref_ipd_y_key", viewMode.ipdY)
        Prefs.putFloat(this, "pref_play_speed_key", viewMode.playSpeed)
        Prefs.putFloat(this, "pref_volume_key", viewMode.volume)

        Prefs.putBoolean(this, "pref_two_axis_touch_key", viewMode.classicRotationActive)
        Prefs.putBoolean(this, "pref_spherical_key", viewMode.sphericalActive)
        Prefs.putBoolean(this, "pref_motion_sensor_enable_key", viewMode.sensorMotionActive)
        Prefs.putBoolean(this, "pref_keep_horizontal_key", viewMode.keepHorizonActive)

        // When the VR UI textures are not ready, the value read in onResume is saved instead of
        // the view's vrUiActive.
        if (viewMode.uiTexturesReady) {
            Prefs.putBoolean(this, "pref_vr_ui_enable_key", viewMode.vrUiActive)
        } else {
            Prefs.putBoolean(this, "pref_vr_ui_enable_key", modeChange)
        }

        // disable NFC
        nfcAdapter?.disableReaderMode(this)

        // keep the position for the next load
        restorePosition = true

        // pause VR view
        val vrView = binding.content.vrView
        // Playback is paused before the position is read, so the saved position is where it
        // stopped.
        vrView.pause()
        playbackPosition = vrView.currentPosition

        // disable sensors
        if (vrView.sensorMotionAvailable) {
            val sensorService = vrView.sensorManager
            if (sensorService != null) {
                sensorService.unregisterListener(vrView)
            }

            vrView.sensorMotionAvailable = false
        }

        // The VrView's own pause runs last, after playback and sensors are stopped.
        vrView.onPause()
    }

    override fun onTagDiscovered(tag: Tag?) {
    }

    // Touch and seek helpers

    fun showTouchIndicator(indicator: Direction) {
        // Sets all four arrows back to their normal icons, then changes one by ordinal: 0 puts a
        // play icon on the up button, 1 to 3 activate down, left or right, 4 changes nothing, and
        // any other ordinal throws. Reordering Direction would change which icon lights.
        val overlay = binding.touchOverlay
        val rightButton = overlay.imageButtonBtnRight

        rightButton.setImageResource(R.drawable.ic_arrow_right)

        val downButton = overlay.imageButtonBtnDown

        downButton.setImageResource(R.drawable.ic_arrow_down)

        val upButton = overlay.imageButtonBtnUp

        upButton.setImageResource(R.drawable.ic_arrow_up)

        val leftButton = overlay.imageButtonBtnLeft

        leftButton.setImageResource(R.drawable.ic_arrow_left)

        when (indicator.ordinal) {
            0 -> upButton.setImageResource(R.drawable.ic_play)
            2 -> leftButton.setImageResource(R.drawable.ic_arrow_left_active)
            3 -> rightButton.setImageResource(R.drawable.ic_arrow_right_active)
            1 -> downButton.setImageResource(R.drawable.ic_arrow_down_active)
            4 -> {
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    // Gesture handling

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // A confirmed single tap toggles the controls; confirmation waits until no double tap can
        // follow.
        if (controlsVisible) {
            hideControls()
        } else {
            showControlsAnimated()
        }
        return true
    }

    /**
     * These gesture callbacks do nothing; their results do not matter because onTouchEvent returns
     * true regardless.
     */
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
        // Starts direction control only when it is enabled, the content is a ready video and the
        // VR UI is inactive. The overlay is placed 78 dp up and left of the touch: at density 2.0
        // that is 156 px, so a press at (500, 800) puts it at (344, 644).
        val view = binding.content.vrView

        if (longTapControl && view.isVideo && view.ready && !view.vrUiActive) {
            isLongTapActive = true
            touchDownX = e.x
            touchDownY = e.y

            val indicatorBinding = binding.touchOverlay
            val density = resources.displayMetrics.density
            val offsetPixels = 78.0f * density
            val indicatorLayout = indicatorBinding.root

            indicatorLayout.x = touchDownX - offsetPixels
            indicatorLayout.y = touchDownY - offsetPixels

            val inner = binding.touchOverlay
            fadeIn(inner.root, 100)

            // The playing state is saved so ACTION_UP can restart playback that was running before
            // the gesture.
            isPlaying = view.isPlaying()
        }
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Gets touches that no view consumed. DOWN stops auto-pan when set and cancels auto-hide;
        // UP ends any long-tap gesture, fades the overlay and restarts the timer; MOVE during a
        // long tap (VR UI inactive) is direction control and returns early. Everything else goes
        // to the gesture detector and, without the VR UI, to the VrView.
        val x = event.x
        val y = event.y
        val view = binding.content.vrView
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

            val indicatorBinding = binding.touchOverlay
            val indicatorLayout = indicatorBinding.root
            fadeOut(indicatorLayout, 100)
            scheduleAutoHide()
        } else if (action == MotionEvent.ACTION_MOVE && isLongTapActive && !view.vrUiActive) {
            // The Y delta is negated so upward movement is positive, as atan2 expects.
            val deltaX = (event.x - touchDownX).toDouble()
            val deltaY = -(event.y - touchDownY).toDouble()

            val density = resources.displayMetrics.density
            // A square dead zone of 28 dp on each side of the press point; at density 3.0 that is
            // 84 px.
            val centerDeadZone = 28.0f * density

            // Inside the dead zone the centre state shows, seeking stops and playback resumes if
            // it was playing.
            if (deltaX < centerDeadZone && deltaX > -centerDeadZone &&
                deltaY < centerDeadZone && deltaY > -centerDeadZone
            ) {
                showTouchIndicator(Direction.CENTER)
                if (isPlaying) view.start()
                isSeeking = false
                return true
            }

            // The angle is in radians from -π to π; 0.785… and 2.356… below are π/4 and 3π/4,
            // which cut the plane into four 90° sectors.
            val angle = Math.atan2(deltaY, deltaX)
            val distance = Math.sqrt(deltaY * deltaY + deltaX * deltaX)

            // Right sector (|angle| < π/4): a positive seek step grows with distance, e.g. 216 px
            // in a 1080 px view gives 500.
            if (angle < 0.7853981633974483 && angle > -0.7853981633974483) {
                showTouchIndicator(Direction.RIGHT)
                seekAmount = (distance / view.width * 2500).toInt()
                isSeeking = true
                isHorizontalSwipe = true
                return true
            }
            // Up sector (π/4 to 3π/4): playback starts and seeking stops.
            if (angle > 0.7853981633974483 && angle < 2.356194490192345) {
                showTouchIndicator(Direction.UP)
                view.start()
                isPlaying = true
                isSeeking = false
                isHorizontalSwipe = false
                return true
            }
            // Down sector (-3π/4 to -π/4): playback pauses and seeking stops.
            if (angle < -0.7853981633974483 && angle > -2.356194490192345) {
                showTouchIndicator(Direction.DOWN)
                view.pause()
                isPlaying = false
                isSeeking = false
                isHorizontalSwipe = false
                return true
            }
            // All other angles, including those exactly on a sector boundary because the
            // comparisons are strict, count as left and give a negative seek step.
            showTouchIndicator(Direction.LEFT)
            seekAmount = -(distance / view.width * 2500).toInt()
            isSeeking = true
            isHorizontalSwipe = true
            return true
        }

        // handle gestures
        gestureDetector.onTouchEvent(event)

        // apply touch to view
        if (!view.vrUiActive) {
            // Touches reach the VrView only while its VR UI is inactive; the event is consumed in
            // both cases.
            view.handleTouchEvent(event)
        }
        return true
    }

    /**
     * Runs when the auto-hide post fires, about 4000 ms after scheduleAutoHide.
     */
    override fun run() {
        hideControls()
    }

    /**
     * Skips views that are already GONE. Otherwise it animates alpha to 0 over the given time and
     * posts ViewAction code 0 for the view after that time; that post is not removed by
     * cancelAutoHide.
     */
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

        /**
         * Makes the view VISIBLE first so the animation can be seen, then animates alpha from its
         * current value to 1; after fadeOut that means 0 to 1 over the given time.
         */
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
