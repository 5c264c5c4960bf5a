/*
 * Hosts a media viewer on a GL surface that hands almost all drawing, camera and VR-menu work to a
 * native library, and keeps on the Kotlin side only the state that library needs. Content reaches
 * it through setDataSource or setResourceSource, which clear ready. onDrawFrame runs initContent
 * on each frame until the content is loaded, then pushes texture, projection and stereo changes to
 * native code and calls jniRender. It decodes the packed result of jniRender into UI events that
 * go to MainActivity on the UI thread. The frame, draw and sensor callbacks share frameAvailable
 * and the texture matrix under synchronized(this). Each listener must be a MainActivity, or its
 * cast throws ClassCastException.
 */
package com.zenbetro.bravedor

import app.bravedor.callbacks.ButtonActionTask
import app.bravedor.callbacks.ContentLoadedListener
import app.bravedor.callbacks.ControlCallback
import app.bravedor.callbacks.ControlType
import app.bravedor.callbacks.DrawNotifyListener
import app.bravedor.callbacks.EyeSide
import app.bravedor.callbacks.ImageInfo
import app.bravedor.callbacks.PlayerCallback
import app.bravedor.callbacks.ProjectionType
import app.bravedor.callbacks.ReadyListener
import app.bravedor.callbacks.RenderListener
import app.bravedor.callbacks.RenderLoopThread
import app.bravedor.callbacks.SeekCallback
import app.bravedor.callbacks.StereoMode
import app.bravedor.callbacks.UiUpdateTask
import app.bravedor.callbacks.VrCallback
import app.bravedor.callbacks.VrEglContextFactory
import app.bravedor.callbacks.VrEventListener
import app.bravedor.callbacks.VrMarker
import app.bravedor.callbacks.BraveDorListener
import app.bravedor.callbacks.VrViewTask
import app.bravedor.callbacks.ViewHost
import util.DebugText
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.Surface
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.MediaController
import androidx.core.content.ContextCompat
import androidx.media3.exoplayer.SeekParameters
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class VrView(context: Context, attrs: AttributeSet) : GLSurfaceView(context, attrs), GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener, SensorEventListener, MediaController.MediaPlayerControl, PlayerCallback, ControlCallback, ReadyListener, SeekCallback, RenderListener, ViewHost, MediaFormatDialogFragment.MediaFormatControl {
    /**
     * Resource ids passed in this order to ContextCompat.getDrawable in onSurfaceCreated. Entry k
     * is drawn into atlas column k % 10 and row k / 10, so the order fixes where the native side
     * finds each icon.
     */
    @JvmField
    val uiTextureIds = listOf(
        2131231169, 2131231037, 2131230967, 2131230938, 2131230959, 2131230956, 2131231164, 2131231151, 2131231022,
        2131231017, 2131231013, 2131231032, 2131231029, 2131231270, 2131231077, 2131230943, 2131231250, 2131231248,
        2131231248, 2131231273, 2131231276, 2131230885, 2131230889, 2131230893, 2131230917, 2131230897, 2131230901,
        2131230905, 2131230921, 2131230886, 2131230890, 2131230894, 2131230918, 2131230898, 2131230902, 2131230906,
        2131230922, 2131231289, 2131231280, 2131231294, 2131231290, 2131231281, 2131231295, 2131231185, 2131231181,
        2131231003, 2131230999, 2131230930, 2131230926, 2131230913, 2131230909, 2131231056, 2131231052, 2131231220,
        2131231216, 2131231134, 2131231130, 2131231236, 2131231232, 2131231081, 2131231085, 2131231089, 2131231093,
        2131231097, 2131231101, 2131231105, 2131231109, 2131231113, 2131231117, 2131231121, 2131230984, 2131231203,
        2131231200, 2131231206, 2131231314, 2131231307, 2131231311, 2131231315, 2131231308, 2131231312, 2131231243,
        2131231240
    )
    /**
     * The setters below that mirror a native flag keep these Boolean fields in step with what was
     * last sent to native code.
     */
    @JvmField var altRotationSensor = false
    @JvmField var aspectRatio: Float = 0.0f
    @JvmField var autoRotationActive = false
    @JvmField var classicRotationActive = false
    @JvmField var contentLoadedListener: ContentLoadedListener? = null
    @JvmField var currentUseStereoSide: EyeSide = EyeSide.LEFT_EYE
    @JvmField var dataSourceChanged = false
    @JvmField var dataUri: Uri? = null
    @JvmField var drawListener: DrawNotifyListener? = null
    @JvmField var eventListener: VrEventListener? = null
    @JvmField var exifRotActive = false
    @JvmField var fov: Float = 0.0f
    @JvmField var fps = 0
    @JvmField var formatDetectActive = false
    /**
     * Written by onFrameAvailable and cleared by onDrawFrame, both inside synchronized(this), so a
     * frame is consumed at most once per update.
     */
    @JvmField var frameAvailable = false
    @JvmField var frameCount = 0
    /**
     * The start of the current one-second window for counting frames. It starts at 0, so the first
     * frame always closes a window and gives videoFps 0.
     */
    @JvmField var frameTimestamp = 0L
    @JvmField var gameRotationSensor = false
    @JvmField var hmdActive = false
    @JvmField var imageInfo: ImageInfo? = null
    @JvmField var inverseDuration: Float = 0.0f
    @JvmField var inHorizCorrect = false
    @JvmField var ipdAdjustActive = false
    @JvmField var isVideo = false
    @JvmField var keepHorizonActive = false
    @JvmField var lastPlaying = false
    @JvmField var limitTextureSize = 0
    /**
     * Holds the texture matrix last copied in by onDrawFrame, after its axis flip. The next
     * frame's matrix is compared against it.
     */
    @JvmField val lastTexMatrix = FloatArray(16)
    @JvmField var mediaDuration = 0
    @JvmField var mediaEndListener: VrCallback? = null
    @JvmField var mediaHeight = 0.0f
    @JvmField var mediaWidth: Float = 0.0f
    /**
     * Posts work such as VrViewTask to the main thread from the GL thread.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField var maxTextureSize = 0
    @JvmField var pitchOffset: Float = 0f
    @JvmField var playSpeed: Float = 1.0f
    @JvmField var playSpeedChanged = false
    @JvmField var projection = ProjectionType.RECTILINEAR
    /**
     * Set when projection, stereo mode or content changes. The next onDrawFrame sends projection
     * and stereo to native code once, then clears it.
     */
    @JvmField var projectionDirty: Boolean = false
    @JvmField var ready = false
    @JvmField var ended = false
    @JvmField var renderFlags = 0
    @JvmField var renderLoop: RenderLoopThread? = null
    @JvmField var renderStatusBit0 = false
    @JvmField var renderStatusBit1 = false
    @JvmField var contentLoaded = false
    @JvmField var seekBarDragging = false
    @JvmField var seekPosition = 0
    /**
     * True only from setSensorMotionActive until the first quaternion is sent. It is passed to
     * native code as the isFirst argument.
     */
    @JvmField var sensorEventPending = false
    @JvmField var sensorManager: SensorManager? = null
    @JvmField var sensorMotionActive = false
    @JvmField var sensorMotionAvailable = false
    @JvmField var spareFlag = false
    @JvmField var playbackProgress = 0.0f
    @JvmField var startPosition = 0
    @JvmField var sphericalActive = false
    @JvmField var stereoscopic = StereoMode.MONO
    @JvmField var surface: Surface? = null
    @JvmField var surfaceTexture: SurfaceTexture? = null
    @JvmField var targetFps = 0.0f
    /**
     * Derived in setTargetFps as 1000 / fps, truncated. The default 16 matches 60 fps.
     */
    @JvmField var targetFrameMillis = 16L
    @JvmField var textureId = 0
    @JvmField var touchThroughActive = false
    @JvmField var uiEventListener: VrMarker? = null
    @JvmField var uiTexturesReady = false
    @JvmField var videoFps = 0.0f
    /**
     * Fractions of the duration rather than milliseconds: notifyMediaEnd seeks to videoRangeFrom *
     * duration.
     */
    @JvmField var videoRangeFrom: Float = 0.0f
    @JvmField var videoRangeTo: Float = 0.0f
    @JvmField var volume: Float = 1.0f
    @JvmField var volumeChanged = false
    @JvmField var playerListener: BraveDorListener? = null
    @JvmField var vrUiActive = false

    private val normalizeVideoSpeed: Float
        get() {
            // Maps playSpeed linearly onto 0..1 for jniRender and clamps it. For example, 0.25
            // gives 0, 1.0 gives 0.5 and 1.75 gives 1, and anything above 1.75 is clamped to 1.
            var speed = (playSpeed - 0.25f) * 0.6666667f
            if (speed < 0.0f) {
                return 0.0f
            }
            if (speed > 1.0f) {
                return 1.0f
            }
            return speed
        }

    val bufferPosition: Int
        get() {
            // Duration times buffer percentage / 100, floored. getBufferPercentage here returns 0,
            // so the result is 0.
            return Math.floor(getDuration().toFloat().toDouble() * (getBufferPercentage().toFloat() * 0.01)).toInt()
        }

    /**
     * Builds a newline-separated dump. Video adds playback figures, while images add source size
     * only when imageInfo is set. The four native debug values are appended in every case.
     */
    val debugString: String
        get() {
            val sb = StringBuilder()
            DebugText.appendPair(sb, "fps: ", this.fps, "\n")
            DebugText.appendPair(sb, "max tex: ", this.maxTextureSize, "\n")
            DebugText.appendPair(sb, "media width: ", this.mediaWidth, "\n")
            DebugText.appendPair(sb, "media height: ", this.mediaHeight, "\n")
            DebugText.appendPair(sb, "in horiz correct: ", this.inHorizCorrect, "\n")
            DebugText.appendPair(sb, "is game rotation sensor: ", this.gameRotationSensor, "\n")
            if (this.isVideo) {
                DebugText.appendPair(sb, "video fps:", this.videoFps, "\n")
                DebugText.appendPair(sb, "current time: ", getCurrentPosition(), "\n")
                DebugText.appendPair(sb, "duration: ", this.mediaDuration, "\n")
                DebugText.appendPair(sb, "volume: ", this.volume, "\n")
                DebugText.appendPair(sb, "speed: ", this.playSpeed, "\n")
            } else {
                val imageInfo = this.imageInfo
                if (imageInfo != null) {
                    DebugText.appendPair(sb, "original bitmap width: ", imageInfo.sourceWidth, "\n")
                    DebugText.appendPair(sb, "original bitmap height: ", this.imageInfo?.sourceHeight, "\n")
                }
            }
            DebugText.appendPair(sb, "jni dbg0: ", this.jniGetMiscDebugValue0(), "\n")
            DebugText.appendPair(sb, "jni dbg1: ", this.jniGetMiscDebugValue1(), "\n")
            DebugText.appendPair(sb, "jni dbg2: ", this.jniGetMiscDebugValue2(), "\n")
            DebugText.appendPair(sb, "jni dbg3: ", this.jniGetMiscDebugValue3(), "\n")
            return sb.toString()
        }

    val ipdX: Float
        get() {
            return this.jniGetIpdX()
        }
    val ipdY: Float
        get() {
            return this.jniGetIpdY()
        }

    /**
     * Skipped in the layout editor, where native code cannot load. The library must load before
     * jniInit and before any other external call.
     */
    init {
        if (!isInEditMode) {
            uiTexturesReady = false
            System.loadLibrary("native-lib")
            jniInit()
            // Requests GLES 2, an 8-bit RGBA config with depth and stencil sizes of at least 1,
            // and this view as renderer. Mode 0 is RENDERMODE_WHEN_DIRTY, so a frame is drawn only
            // when requestRender is called.
            setEGLContextClientVersion(2)
            setEGLContextFactory(VrEglContextFactory())
            setEGLConfigChooser(8, 8, 8, 8, 1, 1)
            setRenderer(this)
            setRenderMode(0)
        }
    }

    fun correctHorizontal() {
        jniCorrectHorizontal()
    }

    private external fun jniCorrectHorizontal()

    /**
     * Picks projection and stereo mode from width/height by exact float comparison. For example,
     * 2.0 gives equirectangular mono, 2.05 floors to 2.0 and gives equirectangular side-by-side,
     * and 1.0 gives equirectangular over-under. A ratio of 0.5 gives rectilinear over-under.
     */
    fun detectFormat(ratio: Float) {
        // Truncation to one decimal means any ratio from 2.0 up to just under 2.1 counts as 2.0
        // here.
        projection = if (Math.floor((ratio * 10.0f).toDouble()).toFloat() / 10.0f == 2.0f || ratio == 1.0f || ratio == 4.0f) {
            ProjectionType.EQUIRECTANGULAR
        } else {
            ProjectionType.RECTILINEAR
        }
        // The listed ratios are matched before the range tests, so 2.0 stays mono even though it
        // is above 1.7777778.
        if (ratio == 2.0f || ratio == 1.5f || ratio == 0.6666667f || ratio == 1.3333334f || ratio == 0.75f || ratio == 1.7777778f || ratio == 0.5625f) {
            stereoscopic = StereoMode.MONO
        } else if (ratio == 4.0f || ratio > 1.7777778f) {
            stereoscopic = StereoMode.SIDE_BY_SIDE
        } else if (ratio == 1.0f || ratio < 0.5625f) {
            stereoscopic = StereoMode.OVER_UNDER
        } else {
            stereoscopic = StereoMode.MONO
        }
    }

    override fun getAudioSessionId(): Int {
        return 0
    }

    override fun getBufferPercentage(): Int {
        return 0
    }

    /**
     * This and the other MediaPlayerControl methods return 0 or false, or do nothing, unless the
     * content is a video, a player listener is set and ready is true.
     */
    override fun getDuration(): Int {
        if (this.isVideo && this.playerListener != null && this.ready) {
            return this.mediaDuration
        }
        return 0
    }

    override fun getCurrentPosition(): Int {
        if (!this.isVideo || this.playerListener == null || !this.ready) {
            return 0
        }
        val position = this.playerListener?.player?.currentPosition
        if (position != null) {
            return position.toInt()
        }
        return 0
    }

    override fun isPlaying(): Boolean {
        if (this.isVideo && this.playerListener != null && this.ready && this.playerListener?.isPlaybackActive() == true) {
            return true
        }
        return false
    }

    fun getCurrentUseStereoSide(): EyeSide {
        return currentUseStereoSide
    }

    override fun getProjection(): ProjectionType {
        return projection
    }

    override fun getStereoscopic(): StereoMode {
        return stereoscopic
    }

    fun getVideoRangeFrom(): Float {
        return videoRangeFrom
    }

    fun getVideoRangeTo(): Float {
        return videoRangeTo
    }

    fun getVideoSpeed(): Float {
        return playSpeed
    }

    fun getVideoVolume(): Float {
        return volume
    }

    /**
     * Runs on the GL thread from onDrawFrame. It returns without setting contentLoaded while ready
     * is false, so it is retried on each frame until ready.
     */
    fun initContent() {
        if (!this.ready) {
            return
        }
        if (this.isVideo) {
            if (this.playerListener != null) {
                synchronized(this) {
                    this.frameAvailable = false
                }
                // Native code supplies the external texture id. The SurfaceTexture built on it
                // calls onFrameAvailable whenever the player produces a frame.
                this.textureId = this.jniGetVrTextureExt()
                val texture = SurfaceTexture(this.textureId)
                this.surfaceTexture = texture
                texture.setOnFrameAvailableListener(this)
                val surface = Surface(texture)
                this.surface = surface
                // Surface.setFrameRate exists only from API 30 (R), so older devices skip the
                // frame-rate hint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    surface.setFrameRate(this.targetFps, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT)
                }
                // VrViewTask runs on the main thread with mode 0 once the surface exists.
                this.mainHandler.post(VrViewTask(this, 0))
            }
        } else {
            // Images get a texture matrix built from EXIF rotation. Read as column-major, indices
            // 12 and 13 are the s and t translation.
            val info = this.imageInfo
            if (info != null) {
                val arrayOf = floatArrayOf(1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f)
                val ordinal = info.rotation.ordinal
                // Ordinal 0 and any other ordinal keep the identity matrix.
                when (ordinal) {
                    // Maps (s, t) to (t, 1 - s), a quarter turn. For example, corner (0, 0) goes
                    // to (0, 1).
                    1 -> {
                        arrayOf[0] = 0.0f
                        arrayOf[1] = -1.0f
                        arrayOf[4] = 1.0f
                        arrayOf[5] = 0.0f
                        arrayOf[13] = 1.0f
                    }
                    // Maps (s, t) to (1 - s, 1 - t), a half turn.
                    2 -> {
                        arrayOf[0] = -1.0f
                        arrayOf[5] = -1.0f
                        arrayOf[12] = 1.0f
                        arrayOf[13] = 1.0f
                    }
                    // Maps (s, t) to (1 - t, s), the opposite quarter turn to ordinal 1.
                    3 -> {
                        arrayOf[0] = 0.0f
                        arrayOf[1] = 1.0f
                        arrayOf[4] = -1.0f
                        arrayOf[5] = 0.0f
                        arrayOf[12] = 1.0f
                    }
                }
                this.jniSetTexMatrix(arrayOf[0], arrayOf[1], arrayOf[2], arrayOf[3], arrayOf[4], arrayOf[5], arrayOf[6], arrayOf[7], arrayOf[8], arrayOf[9], arrayOf[10], arrayOf[11], arrayOf[12], arrayOf[13], arrayOf[14], arrayOf[15])
                this.jniSetVrTexture(this.imageInfo?.bitmap)
            }
        }
        // Runs for both kinds of content, so the next frame resends projection and stereo, and
        // later frames skip initContent.
        this.projectionDirty = true
        this.contentLoaded = true
        // Mode 1 of UiUpdateTask tells MainActivity on the UI thread that loading finished.
        val listener = this.contentLoadedListener
        if (listener != null) {
            val mainActivity = listener as MainActivity
            mainActivity.runOnUiThread(UiUpdateTask(mainActivity, 1))
        }
    }

    override fun canPause(): Boolean {
        return this.isVideo && this.playerListener != null && this.ready
    }

    override fun canSeekBackward(): Boolean {
        return this.isVideo && this.playerListener != null && this.ready
    }

    override fun canSeekForward(): Boolean {
        return this.isVideo && this.playerListener != null && this.ready
    }

    /**
     * On media end, restarts playback at the range start of the vrView held by MainActivity's
     * binding. For example, videoRangeFrom 0.25 with an 8000 ms duration seeks to 2000.
     */
    fun notifyMediaEnd() {
        val listener = this.mediaEndListener
        if (listener != null) {
            val mainActivity = listener as MainActivity
            Log.i("MainActivity", "onMediaEndNotify()")
            val view = mainActivity.binding.content.vrView
            val duration = view.getDuration().toFloat()
            view.seekTo((view.getVideoRangeFrom() * duration).toInt())
            view.start()
        }
    }

    /**
     * Registers only TYPE_ROTATION_VECTOR at the fastest rate and returns false when the device
     * lacks it. It does not change sensorMotionAvailable.
     */
    fun registerRotationSensor(): Boolean {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        this.sensorManager = manager
        val bestSensor = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        if (bestSensor != null) {
            this.sensorManager?.registerListener(this, bestSensor, SensorManager.SENSOR_DELAY_FASTEST)
            this.gameRotationSensor = false
            return true
        }
        return false
    }

    /**
     * Called by SurfaceTexture, possibly off the GL thread, which is why the update is
     * synchronized on this.
     */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        synchronized(this) {
            this.frameAvailable = true
            val currentTimeMillis = System.currentTimeMillis()
            val elapsed = currentTimeMillis - this.frameTimestamp
            // Frames that land within 1000 ms of frameTimestamp are counted. The first one at or
            // after it sets videoFps and opens a new window. For example, 30 counted frames over
            // 1000 ms give 30.0.
            if (elapsed > 0) {
                if (elapsed < 1000) {
                    this.frameCount++
                } else {
                    this.videoFps = (this.frameCount.toFloat() * 1000.0f) / elapsed.toFloat()
                    this.frameCount = 0
                    this.frameTimestamp = currentTimeMillis
                }
            }
        }
    }

    /**
     * Clearing contentLoaded makes the next onDrawFrame run initContent again, so the video
     * surface or image texture is rebuilt after resume.
     */
    override fun onPause() {
        super.onPause()
        this.contentLoaded = false
        val thread = this.renderLoop
        if (thread != null) {
            thread.running = false
        }
    }

    /**
     * Each resume starts a new RenderLoopThread, and onPause stops the old one through its running
     * flag.
     */
    override fun onResume() {
        super.onResume()
        this.renderLoop = RenderLoopThread(this)
        this.renderLoop?.start()
    }

    /**
     * Events are taken from both the game and the standard rotation vector sensors, and all others
     * are dropped. Nothing is sent while sensor motion is off.
     */
    override fun onSensorChanged(sensorEvent: SensorEvent?) {
        if (this.sensorMotionActive) {
            val sensor = sensorEvent?.sensor
            if (sensorEvent == null || sensor == null || sensor.type != Sensor.TYPE_GAME_ROTATION_VECTOR) {
                if (sensorEvent == null) {
                    return
                } else if (sensorEvent.sensor == null || sensorEvent.sensor.type != Sensor.TYPE_ROTATION_VECTOR) {
                    return
                }
            }
            // getQuaternionFromVector writes w, x, y, z, and native code takes x, y, z, w, hence
            // the reordering.
            val quaternion = FloatArray(4)
            SensorManager.getQuaternionFromVector(quaternion, sensorEvent.values)
            this.jniSetSensorEventQ(quaternion[1], quaternion[2], quaternion[3], quaternion[0], this.sensorEventPending)
            if (this.sensorEventPending) {
                this.sensorEventPending = false
            }
        }
    }

    /**
     * Gives native code the new surface size plus display rotation. It uses the context display on
     * API 30+ and the deprecated WindowManager display below that.
     */
    override fun onSurfaceChanged(gl10: GL10, width: Int, height: Int) {
        val rotation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ContextCompat.getDisplayOrDefault(this.context).rotation else (this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        this.jniSetScreenSize(width, height, rotation)
    }

    /**
     * Reads the GL texture size limit, then draws every UI icon into one 1000x1000 bitmap atlas.
     * That atlas is uploaded once and uiTexturesReady is set.
     */
    override fun onSurfaceCreated(gl10: GL10, eglConfig: EGLConfig) {
        val iArr = IntArray(1)
        gl10.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, iArr, 0)
        this.maxTextureSize = iArr[0]
        val createBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(createBitmap)
        // Each cell is a tenth of the bitmap, 100x100. For example, the twelfth id (index 11)
        // lands at column 1, row 1, in rect (100, 100)-(200, 200).
        val rect = Rect(0, 0, (createBitmap.width / 10), (createBitmap.height / 10))
        var i = 0
        var i2 = 0
        // Lay the UI icons out on a 10-column grid of 100x100 cells
        for (intValue in this.uiTextureIds) {
            val drawable = ContextCompat.getDrawable(this.context, intValue)
            rect.offsetTo(i * rect.width(), i2 * rect.height())
            drawable?.setBounds(rect)
            drawable?.draw(canvas)
            i++
            if (i > 9) {
                i2++
                i = 0
            }
        }
        jniSetUiTexture(createBitmap)
        uiTexturesReady = true
    }

    /**
     * Pausing and starting only toggle playWhenReady on the player, so buffering and position are
     * kept.
     */
    override fun pause() {
        if (this.isVideo) {
            if (this.playerListener != null && this.ready) {
                this.playerListener?.player?.playWhenReady = false
            }
        }
    }

    /**
     * seekPosition records the requested target before the listener's seekTo is called.
     */
    override fun seekTo(position: Int) {
        if (this.isVideo) {
            if (this.playerListener != null && this.ready) {
                this.seekPosition = position
                this.playerListener?.seekTo(position)
            }
        }
    }

    override fun start() {
        if (this.isVideo) {
            if (this.playerListener != null && this.ready) {
                this.playerListener?.player?.playWhenReady = true
            }
        }
    }

    fun setAltRotationSensor(active: Boolean) {
        altRotationSensor = active
    }

    /**
     * This and the similar setters store the flag, forward it to native code, and ask MainActivity
     * to refresh its controls. Some, such as setTouchThroughActive, skip storing.
     */
    fun setAutoRotationActive(active: Boolean) {
        autoRotationActive = active
        jniSetAutoRotation(active)
        if (eventListener != null) {
            (eventListener as MainActivity).refreshControlsOnUi()
        }
    }

    fun setBgColor(color: Long) {
        jniSetBgColor(color)
        if (eventListener != null) {
            (eventListener as MainActivity).refreshControlsOnUi()
        }
    }

    fun setClassicRotationActive(active: Boolean) {
        classicRotationActive = active
        jniSetClassicRotation(active)
        if (eventListener != null) {
            (eventListener as MainActivity).refreshControlsOnUi()
        }
    }

    fun setDataSource(uri: Uri) {
        val mimeType = if (!"content".equals(uri.scheme)) {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase()
            )
        } else {
            context.contentResolver.getType(uri)
        }
        this.isVideo = mimeType != null && mimeType.startsWith("video")
        this.dataUri = uri
        // Clearing ready makes the playback methods return defaults and makes initContent return
        // until ready is set again.
        this.ready = false
        this.dataSourceChanged = true
    }

    fun setExifRotActive(active: Boolean) {
        exifRotActive = active
    }

    fun setFormatDetectActive(active: Boolean) {
        formatDetectActive = active
    }

    fun setHmdActive(active: Boolean) {
        hmdActive = active
        jniSetHeadMountedDisplay(active)
        if (eventListener != null) {
            (eventListener as MainActivity).refreshControlsOnUi()
        }
    }

    fun setIpdAdjustActive(active: Boolean) {
        ipdAdjustActive = active
        jniSetIpdAdjust(active)
        if (this.eventListener != null) {
            (this.eventListener as MainActivity).refreshControlsOnUi()
        }
    }

    fun setKeepHorizonActive(active: Boolean) {
        keepHorizonActive = active
        jniSetKeepHorizon(active)
        if (eventListener != null) {
            (eventListener as MainActivity).refreshControlsOnUi()
        }
    }

    fun setLimitTextureSize(size: Int) {
        limitTextureSize = size
    }

    fun setOnContentLoadedNotifyListener(contentLoadedListener: ContentLoadedListener) {
        this.contentLoadedListener = contentLoadedListener
    }

    fun setOnDrawNotifyListener(drawListener: DrawNotifyListener) {
        this.drawListener = drawListener
    }

    fun setOnMediaEndNotifyListener(vrCallback: VrCallback) {
        this.mediaEndListener = vrCallback
    }

    fun setOnModeChangeNotifyListener(eventListener: VrEventListener) {
        this.eventListener = eventListener
    }

    fun setOnVrUiEventListener(uiListener: VrMarker) {
        this.uiEventListener = uiListener
    }

    fun setPlaySpeed(speed: Float) {
        playSpeed = speed
        playSpeedChanged = true
        if (eventListener != null) {
            (eventListener as MainActivity).refreshControlsOnUi()
        }
    }

    /**
     * Pauses and seeks the player directly, clamped to 0..duration. For example, -500 goes to 0,
     * and 9000 goes to 6000 when the duration is 6000. A negative duration throws
     * IllegalArgumentException.
     */
    fun setPosition(position: Int) {
        if (this.isVideo) {
            val playerListener = this.playerListener
            if (playerListener != null && playerListener.player != null) {
                // PREVIOUS_SYNC makes the player land on the nearest sync frame at or before the
                // target.
                playerListener.player?.setSeekParameters(SeekParameters.PREVIOUS_SYNC)
                playerListener.player?.playWhenReady = false
                val player = playerListener.player
                if (player != null) {
                    val max = playerListener.duration
                    if (max < 0) {
                        throw IllegalArgumentException("0 > $max")
                    }
                    player.seekTo(Math.min(max.toLong(), Math.max(position.toLong(), 0L)))
                }
            }
        }
    }

    /**
     * Recomputes fov before marking projection dirty, so the next frame sends projection, fov and
     * aspect together.
     */
    override fun setProjection(proj: ProjectionType) {
        this.projection = proj
        this.updateFov()
        this.projectionDirty = true
        this.eventListener?.let {
            (it as MainActivity).refreshControlsOnUi()
        }
    }

    /**
     * When no motion sensor is available, the request is ignored and motion is forced off, in
     * Kotlin and native state alike. Enabling sets sensorEventPending, so the next quaternion is
     * flagged as the first.
     */
    fun setSensorMotionActive(active: Boolean) {
        if (this.sensorMotionAvailable) {
            sensorMotionActive = active
            jniSetSensorMotion(active)
            sensorEventPending = true
        } else {
            sensorMotionActive = false
            jniSetSensorMotion(false)
        }
        if (eventListener != null) {
            (eventListener as MainActivity).refreshControlsOnUi()
        }
    }

    fun setSphericalActive(active: Boolean) {
        sphericalActive = active
        jniSetSpherical(active)
        if (eventListener != null) {
            (eventListener as MainActivity).refreshControlsOnUi()
        }
    }

    override fun setStereoscopic(stereo: StereoMode) {
        this.stereoscopic = stereo
        this.updateFov()
        this.projectionDirty = true
        this.eventListener?.let {
            (it as MainActivity).refreshControlsOnUi()
        }
    }

    fun setTargetFps(fps: Float) {
        targetFps = fps
        // For example, 30 fps gives 33 ms. A zero fps divides to Infinity, which toLong turns into
        // Long.MAX_VALUE.
        targetFrameMillis = (1000.0f / fps).toLong()
    }

    fun setTouchThroughActive(active: Boolean) {
        jniSetTouchThrough(active)
        if (eventListener != null) {
            (eventListener as MainActivity).refreshControlsOnUi()
        }
    }

    /**
     * Native code receives the enum's value field, not its ordinal.
     */
    fun setUseStereoSide(monoUseStereoSide: EyeSide) {
        currentUseStereoSide = monoUseStereoSide
        jniSetMonoUseStereoSide(monoUseStereoSide.value)
        if (eventListener != null) {
            (eventListener as MainActivity).refreshControlsOnUi()
        }
    }

    fun setVideoRangeFrom(from: Float) {
        this.videoRangeFrom = from
    }

    fun setVideoRangeTo(to: Float) {
        this.videoRangeTo = to
    }

    fun setVolume(level: Float) {
        volume = level
        volumeChanged = true
        if (eventListener != null) {
            (eventListener as MainActivity).refreshControlsOnUi()
        }
    }

    fun setVrUiActive(active: Boolean) {
        vrUiActive = active
        jniSetUseVrUi(active)
        if (eventListener != null) {
            (eventListener as MainActivity).refreshControlsOnUi()
        }
    }

    fun setVrUiHorizontalCorrectEnable(enable: Boolean) {
        jniSetVrUiHorizontalCorrectEnable(enable)
    }

    fun setVrUiNextBackContentEnable(enable: Boolean) {
        jniSetVrUiNextBackContentEnable(enable)
    }

    fun setVrUiRangeEnable(enable: Boolean) {
        jniSetVrUiRangeEnable(enable)
    }

    fun setVrUiSpeedEnable(enable: Boolean) {
        jniSetVrUiSpeedEnable(enable)
    }

    fun setVrUiVolumeEnable(enable: Boolean) {
        jniSetVrUiVolumeEnable(enable)
    }

    fun requestVrUiLoadingScreen() {
        jniReqVrUiLoadingScreen()
    }

    fun requestVrUiRootScreen() {
        jniReqVrUiRootScreen()
    }

    fun resetCamera() {
        jniResetCamera()
    }

    fun resetIpd() {
        jniResetIpd()
    }

    /**
     * Resource content is always treated as an image, whatever the resource holds.
     */
    fun setResourceSource(resId: Int) {
        val uri = Uri.parse("android.resource://" + context.packageName + "/" + resId)
        this.isVideo = false
        this.dataUri = uri
        this.ready = false
        this.dataSourceChanged = true
    }

    fun setIpdXy(x: Float, y: Float) {
        this.jniSetIpdXy(x, y)
    }

    /**
     * Translates Android touch events into the native action codes and pointer coordinates of up
     * to three pointers. Events with any other pointer count send nothing.
     */
    fun handleTouchEvent(motionEvent: MotionEvent) {
        val action: Int
        // Cases 0 to 6 are ACTION_DOWN, UP, MOVE, CANCEL, OUTSIDE, POINTER_DOWN and POINTER_UP.
        // Up, cancel and outside all become native code 1, and any other action becomes 5.
        action = when (motionEvent.actionMasked) {
            0 -> 0
            3, 1, 4 -> 1
            2 -> 4
            5 -> 3
            6 -> 2
            else -> 5
        }
        when (motionEvent.pointerCount) {
            1 -> {
                this.jniSetTouchEvent(action, motionEvent.pointerCount, motionEvent.x, motionEvent.y, 0.0f, 0.0f, 0.0f, 0.0f)
            }
            2 -> {
                // Looking up the index from the id of pointer i gives back index i, so coordinates
                // are sent in index order. Unused slots are 0.
                val index0 = motionEvent.findPointerIndex(motionEvent.getPointerId(0))
                val index1 = motionEvent.findPointerIndex(motionEvent.getPointerId(1))
                this.jniSetTouchEvent(action, motionEvent.pointerCount, motionEvent.getX(index0), motionEvent.getY(index0), motionEvent.getX(index1), motionEvent.getY(index1), 0.0f, 0.0f)
            }
            3 -> {
                val index0 = motionEvent.findPointerIndex(motionEvent.getPointerId(0))
                val index1 = motionEvent.findPointerIndex(motionEvent.getPointerId(1))
                val index2 = motionEvent.findPointerIndex(motionEvent.getPointerId(2))
                this.jniSetTouchEvent(action, motionEvent.pointerCount, motionEvent.getX(index0), motionEvent.getY(index0), motionEvent.getX(index1), motionEvent.getY(index1), motionEvent.getX(index2), motionEvent.getY(index2))
            }
        }
    }

    /**
     * Picks a base angle by projection ordinal (0 for ordinals 0 and 1, otherwise one of two
     * constants). Portrait media uses that angle directly, and landscape media gets an angle
     * derived from it and the media size.
     */
    fun updateFov() {
        val ordinal = this.projection.ordinal
        val f = if (ordinal != 0 && ordinal != 1) {
            if (ordinal != 2) {
                2.268928f
            } else {
                1.5707964f
            }
        } else {
            0.0f
        }

        if (this.mediaWidth < this.mediaHeight) {
            this.fov = f
        } else {
            // Keeps the view from a distance where the width spans the base angle, and returns the
            // angle the height spans. For example, base 1.5707964 with 2000x1000 gives 2 *
            // atan2(500, 1000), about 0.927. A base of 0 gives 0 whenever the width is positive.
            this.fov = 2 * Math.atan2((0.5f * this.mediaHeight).toDouble(), (0.5f * this.mediaWidth / Math.tan((0.5f * f).toDouble()).toFloat()).toDouble()).toFloat()
        }

        // A media height of 0 makes this Infinity or NaN.
        this.aspectRatio = this.mediaWidth / this.mediaHeight
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * Runs on the GL thread. It first loads content, then updates the video texture, then pushes
     * pending projection, and finally renders and turns the packed render result into UI events.
     */
    override fun onDrawFrame(gl10: GL10) {
        // The frame that loads content draws nothing, and rendering starts on the next request.
        if (!this.contentLoaded) {
            initContent()
            return
        }

        // Takes the newest video frame only when one has arrived since the last draw, under the
        // lock onFrameAvailable also uses.
        synchronized(this) {
            if (isVideo && ready && this.frameAvailable) {
                this.surfaceTexture?.updateTexImage()
                val ret = FloatArray(16)
                this.surfaceTexture?.getTransformMatrix(ret)
                // The texture matrix goes to native code only when it differs from lastTexMatrix.
                if (!matricesEqual(this.lastTexMatrix, ret)) {
                    // Mirrors the axis that t feeds. If m[4] is set it flips s, otherwise it flips
                    // t when m[5] is set. For example, m[5] = -1 and m[13] = 1 become m[5] = 1 and
                    // m[13] = 0.
                    if (ret[4] == 0.0f) {
                        if (ret[5] != 0.0f) {
                            ret[5] = -ret[5]
                            ret[13] = 1.0f - ret[13]
                        }
                    } else {
                        ret[4] = -ret[4]
                        ret[12] = 1.0f - ret[12]
                    }
                    this.jniSetTexMatrix(ret[0], ret[1], ret[2], ret[3], ret[4], ret[5], ret[6], ret[7], ret[8], ret[9], ret[10], ret[11], ret[12], ret[13], ret[14], ret[15])
                }
                // The flipped matrix is what gets stored for the next comparison.
                copyMatrix(lastTexMatrix, ret)
                this.frameAvailable = false
            }
        }

        if (this.projectionDirty) {
            this.jniSetProjection(projection.value, this.fov, this.aspectRatio)
            this.jniSetStereoscopic(stereoscopic.value)
            this.projectionDirty = false
        }

        // Packed result: bits 0-7 fps, 8-15 view state, 16-23 VR UI control, 24-31 slider value
        val ret = this.jniRender(touchThroughActive, playbackProgress, volume, normalizeVideoSpeed, videoRangeFrom, videoRangeTo, renderFlags, mediaDuration)
        // The low byte is the frame rate reported by native code, shown in debugString.
        this.fps = ret and 255

        // VR menu output is read only while the VR UI is on. A task goes to MainActivity on each
        // such frame, BT_NONE included, and codes outside 1 to 42 become BT_NONE.
        if (vrUiActive) {
            val control = when (ret shr 16 and 255) {
                1 -> ControlType.BT_UI_LAUNCH
                2 -> ControlType.BT_VIEW_POINT
                3 -> ControlType.BT_PLAY_PAUSE
                4 -> ControlType.BT_HORIZONTAL
                5 -> ControlType.BT_IPD_ADJUST
                6 -> ControlType.BT_MEDIA_TYPE
                7 -> ControlType.BT_NEXT_CONTENT
                8 -> ControlType.BT_BACK_CONTENT
                9 -> ControlType.BT_VIDEO_VOLUME
                10 -> ControlType.BT_VIDEO_SPEED
                11 -> ControlType.BT_VIDEO_VOLUME_MUTE
                12 -> ControlType.BT_VIDEO_SPEED_RESET
                13 -> ControlType.BT_ZOOM
                14 -> ControlType.BT_ROLL
                15 -> ControlType.BT_ZOOM_RESET
                16 -> ControlType.BT_ROLL_RESET
                17 -> ControlType.BT_LENS_NORMAL
                18 -> ControlType.BT_LENS_FISHEYE
                19 -> ControlType.BT_LENS_360
                20 -> ControlType.BT_LENS_180
                21 -> ControlType.BT_NON_3D
                22 -> ControlType.BT_SIDE_BY_SIDE
                23 -> ControlType.BT_OVER_UNDER
                24 -> ControlType.BT_EXPANDING
                25 -> ControlType.BT_PHI_RESET
                26 -> ControlType.BT_THETA_RESET
                27 -> ControlType.BT_IPD_X_RESET
                28 -> ControlType.BT_IPD_Y_RESET
                29 -> ControlType.BT_IPD_OFFSET_RESET
                30 -> ControlType.SB_PHI_SEEK
                31 -> ControlType.SB_THETA_SEEK
                32 -> ControlType.SB_IPD_X_SEEK
                33 -> ControlType.SB_IPD_Y_SEEK
                34 -> ControlType.SB_IPD_OFFSET_SEEK
                35 -> ControlType.SB_VIDEO_SEEK
                36 -> ControlType.SB_ZOOM_SEEK
                37 -> ControlType.SB_ROLL_SEEK
                38 -> ControlType.SB_VIDEO_VOLUME
                39 -> ControlType.SB_VIDEO_SPEED
                40 -> ControlType.RSB_VIDEO_FROM
                41 -> ControlType.RSB_VIDEO_TO
                42 -> ControlType.STY_VIEW_POINT
                else -> ControlType.BT_NONE
            }
            // The top byte is scaled by 1/255 into 0..1. For example, 255 gives 1.0 and 128 gives
            // about 0.502.
            val sliderValue = (ret shr 24 and 255).toDouble() * 0.00392156862745098
            // True while native code reports the video seek bar or either range handle as the
            // active control.
            this.seekBarDragging = control == ControlType.SB_VIDEO_SEEK || control == ControlType.RSB_VIDEO_TO || control == ControlType.RSB_VIDEO_FROM
            val listener = this.uiEventListener
            if (listener != null) {
                val value = sliderValue.coerceIn(0.0, 1.0).toFloat()
                val mainActivity = listener as MainActivity
                mainActivity.runOnUiThread(ButtonActionTask(mainActivity, control, value))
            }
        }

        // The view-state byte maps 1, 2 and 3 onto two status bits (3 sets both) and 4 onto
        // horizon correction. Any other value clears all three.
        val state = ret shr 8 and 255
        var statusBit0 = false
        var statusBit1 = false
        var horizCorrect = false
        when (state) {
            1 -> statusBit0 = true
            2 -> statusBit1 = true
            3 -> {
                statusBit0 = true
                statusBit1 = true
            }
            4 -> horizCorrect = true
        }

        // MainActivity refreshes its controls only when one of the three states changes, not on
        // every frame.
        if (this.renderStatusBit0 != statusBit0 || this.renderStatusBit1 != statusBit1 || this.inHorizCorrect != horizCorrect) {
            this.eventListener?.let {
                (it as MainActivity).refreshControlsOnUi()
            }
        }

        this.renderStatusBit0 = statusBit0
        this.renderStatusBit1 = statusBit1
        this.inHorizCorrect = horizCorrect
        // Mode 0 of UiUpdateTask is posted to the UI thread after each rendered frame.
        val drawListener = this.drawListener
        if (drawListener != null) {
            val mainActivity = drawListener as MainActivity
            mainActivity.runOnUiThread(UiUpdateTask(mainActivity, 0))
        }
    }

    // External native methods
    private external fun jniInit()
    private external fun jniSetScreenSize(width: Int, height: Int, rotation: Int)
    private external fun jniSetStereoscopic(mode: Int)
    private external fun jniSetProjection(projection: Int, fov: Float, aspect: Float)
    private external fun jniSetTouchEvent(touchAction: Int, pointerCount: Int, x0: Float, y0: Float, x1: Float, y1: Float, x2: Float, y2: Float)
    private external fun jniSetTexMatrix(m0: Float, m1: Float, m2: Float, m3: Float, m4: Float, m5: Float, m6: Float, m7: Float, m8: Float, m9: Float, m10: Float, m11: Float, m12: Float, m13: Float, m14: Float, m15: Float)
    /**
     * The quaternion is passed in x, y, z, w order. isFirst marks the first event after sensor
     * motion is turned on.
     */
    private external fun jniSetSensorEventQ(x: Float, y: Float, z: Float, w: Float, isFirst: Boolean)
    private external fun jniSetVrTexture(bitmap: Bitmap?)
    private external fun jniGetVrTextureExt(): Int
    private external fun jniSetUiTexture(bitmap: Bitmap?)
    /**
     * The result is one Int of four bytes, decoded in onDrawFrame. Its second argument receives
     * playbackProgress, and its videoSpeed receives the normalized 0..1 speed.
     */
    private external fun jniRender(touchThrough: Boolean, headRoll: Float, videoVolume: Float, videoSpeed: Float, videoRangeFrom: Float, videoRangeTo: Float, renderFlags: Int, duration: Int): Int
    private external fun jniSetIpdXy(dx: Float, dy: Float)
    private external fun jniSetAutoRotation(enable: Boolean)
    private external fun jniSetSensorMotion(enable: Boolean)
    private external fun jniSetKeepHorizon(enable: Boolean)
    private external fun jniSetUseVrUi(enable: Boolean)
    private external fun jniReqVrUiRootScreen()
    private external fun jniReqVrUiLoadingScreen()
    private external fun jniSetHeadMountedDisplay(enable: Boolean)
    private external fun jniSetIpdAdjust(enable: Boolean)
    private external fun jniSetBgColor(color: Long)
    private external fun jniSetTouchThrough(enable: Boolean)
    private external fun jniResetCamera()
    private external fun jniResetIpd()
    private external fun jniSetMonoUseStereoSide(useStereoSide: Int)
    private external fun jniSetClassicRotation(enable: Boolean)
    private external fun jniSetSpherical(enable: Boolean)
    private external fun jniSetVrUiVolumeEnable(enable: Boolean)
    private external fun jniSetVrUiSpeedEnable(enable: Boolean)
    private external fun jniSetVrUiRangeEnable(enable: Boolean)
    private external fun jniSetVrUiHorizontalCorrectEnable(enable: Boolean)
    private external fun jniSetVrUiNextBackContentEnable(enable: Boolean)
    private external fun jniGetIpdX(): Float
    private external fun jniGetIpdY(): Float
    private external fun jniGetMiscDebugValue0(): Float
    private external fun jniGetMiscDebugValue1(): Float
    private external fun jniGetMiscDebugValue2(): Float
    private external fun jniGetMiscDebugValue3(): Float

    companion object {
        const val DEFAULT_MODE = 0

        /**
         * Copies all 16 elements. Both arrays need at least 16 elements, or the call throws
         * ArrayIndexOutOfBoundsException.
         */
        @JvmStatic
        fun copyMatrix(dst: FloatArray, src: FloatArray) {
            dst[0] = src[0]
            dst[1] = src[1]
            dst[2] = src[2]
            dst[3] = src[3]
            dst[4] = src[4]
            dst[5] = src[5]
            dst[6] = src[6]
            dst[7] = src[7]
            dst[8] = src[8]
            dst[9] = src[9]
            dst[10] = src[10]
            dst[11] = src[11]
            dst[12] = src[12]
            dst[13] = src[13]
            dst[14] = src[14]
            dst[15] = src[15]
        }

        /**
         * Compares element by element with exact float equality. Arrays of any size other than 16
         * are never equal, and a NaN element makes the result false.
         */
        @JvmStatic
        fun matricesEqual(a: FloatArray, b: FloatArray): Boolean {
            if (a.size != 16 || b.size != 16) {
                return false
            }
            return a[0] == b[0] && a[1] == b[1] && a[2] == b[2] && a[3] == b[3] && a[4] == b[4] && a[5] == b[5] && a[6] == b[6] && a[7] == b[7] && a[8] == b[8] && a[9] == b[9] && a[10] == b[10] && a[11] == b[11] && a[12] == b[12] && a[13] == b[13] && a[14] == b[14] && a[15] == b[15]
        }
    }
}
