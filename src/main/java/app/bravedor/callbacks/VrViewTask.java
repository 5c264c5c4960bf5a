/*
 * Runs one step of media work for a VrView, chosen by mode. Mode 0 hands the view's current
 * Surface to its ExoPlayer. Any other mode first checks whether the view has flagged a new data
 * URI; if so, it tears down the old player, textures and bitmap, then either builds a fresh
 * ExoPlayer that draws into a SurfaceTexture-backed Surface, or decodes the image into a
 * size-limited, EXIF-rotated bitmap. Afterwards, for video, it pushes pending volume and speed
 * changes and copies play state and position back into the view. The view's fields are the shared
 * state: the task reads the flags set on it and writes results and listeners back. Checked I/O
 * failures leave run() unwrapped.
 */
package app.bravedor.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.SeekParameters;

import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.R;
import com.zenbetro.bravedor.VrView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Keeps nothing but the target view and the mode, so each run() acts on whatever the view's fields
 * hold at that moment and running the same instance again repeats the step against fresh state.
 */
public final class VrViewTask implements Runnable {
    /**
     * 0 selects the surface re-attach; every other value selects the reload-and-sync branch.
     */
    public final int mode;
    public final VrView view;

    public VrViewTask(VrView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            switch (this.mode) {
                case 0: {
                    // Re-attaches the current surface to the player.
                    int flag = VrView.DEFAULT_MODE;
                    VrView view = this.view;
                    // Has no effect until both a player wrapper and a Surface exist, for example
                    // before the reload branch has created them.
                    if (view.playerListener != null && view.surface != null) {
                        BraveDorListener player = view.playerListener;
                        ExoPlayer engine = player != null ? player.player : null;
                        if (engine != null) {
                            Surface surface = view.surface;
                            engine.setVideoSurface(surface);
                        }
                    }
                    break;
                }
                default: {
                    // Reloads the media if requested, then syncs playback state with the view.
                    VrView view = this.view;
                    // Reloading happens only when the view flags a new source and has a URI;
                    // otherwise control goes straight to the playback sync below with the existing
                    // player or image.
                    if (view.dataSourceChanged && view.dataUri != null) {
                        // contentLoaded is the one reset made while holding the view's monitor, so
                        // any thread that later synchronizes on the view sees it cleared.
                        synchronized (view) {
                            view.contentLoaded = false;
                        }
                        // Size, pitch offset, progress and seek position start from zero for the
                        // new item; the image path below fills in the media size again.
                        view.mediaWidth = 0.0f;
                        view.mediaHeight = 0.0f;
                        view.pitchOffset = 0.0f;
                        view.playbackProgress = 0.0f;
                        view.seekPosition = 0;
                        BraveDorListener player2 = view.playerListener;
                        if (player2 != null) {
                            ExoPlayer engine2 = player2.player;
                            if (engine2 != null) {
                                // The old item is stopped before the wrapper is released, and the
                                // wrapper is then dropped so later player checks see null.
                                engine2.stop();
                            }
                            BraveDorListener player3 = view.playerListener;
                            if (player3 != null) {
                                player3.release();
                            }
                            view.playerListener = null;
                        }
                        SurfaceTexture surfaceTexture = view.surfaceTexture;
                        if (surfaceTexture != null) {
                            // The frame listener is detached before the texture is released, so no
                            // frame callback arrives for a released texture.
                            surfaceTexture.setOnFrameAvailableListener(null);
                            SurfaceTexture surfaceTexture2 = view.surfaceTexture;
                            if (surfaceTexture2 != null) {
                                surfaceTexture2.release();
                            }
                            view.surfaceTexture = null;
                        }
                        Surface surface2 = view.surface;
                        // The Surface wrapping the old texture is released and cleared as well, so
                        // mode 0 cannot hand it to a new player.
                        if (surface2 != null) {
                            surface2.release();
                            view.surface = null;
                        }
                        ImageInfo imageInfo = view.imageInfo;
                        if (imageInfo != null) {
                            Bitmap bitmap = imageInfo.bitmap;
                            if (bitmap != null) {
                                // Dimensions and rotation are reset before the bitmap is recycled,
                                // so no stale size stays attached to freed pixels.
                                imageInfo.width = 0;
                                imageInfo.height = 0;
                                imageInfo.rotation = ImageRotation.IMAGE_ROTATE_0;
                                bitmap.recycle();
                            }
                            view.imageInfo = null;
                        }
                        if (view.isVideo) {
                            // Video frames reach this SurfaceTexture through the Surface wrapped
                            // around it.
                            view.surfaceTexture = new SurfaceTexture(0);
                            SurfaceTexture surfaceTexture3 = view.surfaceTexture;
                            view.surface = new Surface(surfaceTexture3);
                            Context context = view.getContext();
                            BraveDorListener player4 = new BraveDorListener();
                            // At least and at most 50 s of media are buffered, and playback may
                            // start, or resume after a rebuffer, once 2.5 s is buffered.
                            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                                    .setBufferDurationsMs(50000, 50000, 2500, 2500)
                                    .build();
                            DefaultRenderersFactory factory = new DefaultRenderersFactory(context);
                            // Makes the renderers run MediaCodec in asynchronous mode.
                            factory.forceEnableMediaCodecAsynchronousQueueing();
                            player4.player = new ExoPlayer.Builder(context, factory).setLoadControl(loadControl).build();
                            ExoPlayer engine4 = player4.player;
                            // Seeks snap back to the nearest sync frame at or before the requested
                            // time, trading precision for faster seeks.
                            engine4.setSeekParameters(SeekParameters.PREVIOUS_SYNC);
                            if (engine4 != null) {
                                // The wrapper listens to the engine, and the view then fills every
                                // callback slot of the wrapper below.
                                engine4.addListener(player4);
                            }
                            view.playerListener = player4;
                            if (engine4 != null && view.surface != null) {
                                // The engine renders into the new Surface from the start.
                                engine4.setVideoSurface(view.surface);
                            }
                            BraveDorListener player5 = view.playerListener;
                            if (player5 != null) {
                                player5.readyListener = view;
                            }
                            BraveDorListener player6 = view.playerListener;
                            if (player6 != null) {
                                player6.completionListener = view;
                            }
                            BraveDorListener player7 = view.playerListener;
                            if (player7 != null) {
                                player7.errorListener = view;
                            }
                            BraveDorListener player8 = view.playerListener;
                            if (player8 != null) {
                                player8.videoSizeListener = view;
                            }
                            BraveDorListener player9 = view.playerListener;
                            if (player9 != null) {
                                player9.stateListener = view;
                            }
                            if (player9 != null) {
                                Context context2 = view.getContext();
                                Uri uri2 = view.dataUri;
                                Objects.requireNonNull(uri2);
                                // Per-item state in the wrapper is cleared before the new
                                // MediaItem is set, so sizes and flags from the previous file do
                                // not carry over.
                                player9.videoWidth = 0;
                                player9.videoHeight = 0;
                                player9.hasPrepared = false;
                                player9.completed = false;
                                ExoPlayer engine7 = player9.player;
                                if (engine7 != null) {
                                    engine7.setMediaItem(MediaItem.fromUri(uri2));
                                }
                            }
                            BraveDorListener player10 = view.playerListener;
                            if (player10 != null) {
                                ExoPlayer engine8 = player10.player;
                                if (engine8 != null) {
                                    // Preparing with playWhenReady false buffers the item without
                                    // starting playback; starting it is left to other code.
                                    engine8.setPlayWhenReady(false);
                                    ExoPlayer engine9 = player10.player;
                                    if (engine9 != null) {
                                        engine9.prepare();
                                    }
                                }
                            }
                        } else {
                            // Texture limit: the view's maxTextureSize, lowered to
                            // limitTextureSize when that is nonzero and smaller, or 4096 when
                            // maxTextureSize is 0; for example 8192 with a limit of 4096 gives
                            // 4096.
                            int maxTextureSize = view.maxTextureSize;
                            if (maxTextureSize != 0) {
                                int deviceMaxTextureSize = view.limitTextureSize;
                                if (deviceMaxTextureSize != 0 && deviceMaxTextureSize < maxTextureSize) {
                                    maxTextureSize = deviceMaxTextureSize;
                                }
                            } else {
                                maxTextureSize = 4096;
                            }
                            // The new ImageInfo carries the limit, the EXIF option and the view as
                            // listener, and the size results are sent to that listener below.
                            ImageInfo imageInfo1 = new ImageInfo();
                            ImageRotation imageRotation = ImageRotation.IMAGE_ROTATE_0;
                            imageInfo1.rotation = imageRotation;
                            view.imageInfo = imageInfo1;
                            imageInfo1.maxSize = maxTextureSize;
                            imageInfo1.applyExifRotation = view.exifRotActive;
                            imageInfo1.listener = view;
                            Context context = view.getContext();
                            Uri uri = view.dataUri;
                            Objects.requireNonNull(uri);
                            Bitmap bitmap2 = imageInfo1.bitmap;
                            if (bitmap2 != null && bitmap2 != null) {
                                imageInfo1.width = 0;
                                imageInfo1.height = 0;
                                imageInfo1.rotation = imageRotation;
                                bitmap2.recycle();
                            }
                            // First pass reads only the bounds to pick a sample size.
                            InputStream openInputStream = context.getContentResolver().openInputStream(uri);
                            // The same Options object carries inSampleSize from the bounds pass
                            // into the full decode.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            if (openInputStream != null) {
                                options.inJustDecodeBounds = true;
                                // With inJustDecodeBounds set, decodeStream allocates no pixels
                                // and only fills outWidth and outHeight; the stream is then spent,
                                // so the URI is opened again for the real decode.
                                BitmapFactory.decodeStream(openInputStream, null, options);
                                imageInfo1.sourceWidth = options.outWidth;
                                imageInfo1.sourceHeight = options.outHeight;
                                openInputStream.close();
                                int maxDimension = Math.max(imageInfo1.sourceWidth, imageInfo1.sourceHeight);
                                if (imageInfo1.maxSize != 0) {
                                    // Ends with the largest power of two s, at least 2, for which
                                    // maxSize * s is below the longer side; a 10000 px side with a
                                    // 4096 limit gives 2, while sides up to 8192 keep the default
                                    // sample size.
                                    for (int sampleSize = 2; imageInfo1.maxSize * sampleSize < maxDimension; sampleSize *= 2) {
                                        options.inSampleSize = sampleSize;
                                    }
                                }
                            }
                            InputStream openInputStream2 = context.getContentResolver().openInputStream(uri);
                            if (openInputStream2 != null) {
                                options.inJustDecodeBounds = false;
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                try {
                                    // If decoding yields null, requireNonNull throws, the catch
                                    // shows a toast and bitmap stays null, so the sizing block
                                    // below is skipped and the view is not marked ready.
                                    imageInfo1.bitmap = Objects.requireNonNull(BitmapFactory.decodeStream(openInputStream2, null, options));
                                } catch (Throwable th) {
                                    Toast.makeText(context, R.string.error_decode, Toast.LENGTH_LONG).show();
                                }
                                openInputStream2.close();
                            }
                            if (imageInfo1.applyExifRotation) {
                                // EXIF is read from a third stream because the decode consumed the
                                // second.
                                InputStream openInputStream3 = context.getContentResolver().openInputStream(uri);
                                if (openInputStream3 != null) {
                                    int rotationDegrees = new ExifInterface(openInputStream3).getRotationDegrees();
                                    // 90, 180 and 270 degrees map to matching rotations; any other
                                    // value, including 0, means no rotation.
                                    imageRotation = rotationDegrees != 90 ? rotationDegrees != 180 ? rotationDegrees != 270 ? ImageRotation.IMAGE_ROTATE_0 : ImageRotation.IMAGE_ROTATE_270 : ImageRotation.IMAGE_ROTATE_180 : ImageRotation.IMAGE_ROTATE_90;
                                    imageInfo1.rotation = imageRotation;
                                    openInputStream3.close();
                                }
                            }
                            Bitmap bitmap3 = imageInfo1.bitmap;
                            if (bitmap3 != null) {
                                // After a full decode outWidth and outHeight hold the sampled
                                // size, which is then fitted to maxSize keeping the aspect ratio;
                                // 10000x5000 samples to 5000x2500 and becomes 4096x2048, while
                                // 3000x6000 becomes 2048x4096.
                                int outWidth = options.outWidth;
                                int outHeight = options.outHeight;
                                int maxSize = imageInfo1.maxSize;
                                if (maxSize != 0) {
                                    // An image wider than it is tall is bounded by its width,
                                    // otherwise by its height; a square above the limit takes the
                                    // width branch.
                                    if (outWidth > maxSize && outWidth >= outHeight) {
                                        outHeight = (int) (outHeight * ((double) maxSize / outWidth));
                                        outWidth = maxSize;
                                    } else if (outHeight > maxSize) {
                                        outWidth = (int) (outWidth * ((double) maxSize / outHeight));
                                        outHeight = maxSize;
                                    }
                                    imageInfo1.bitmap = Bitmap.createScaledBitmap(bitmap3, outWidth, outHeight, true);
                                }
                                // Rotations with ordinal 1 or 3 swap width and height.
                                int ordinal = imageInfo1.rotation.ordinal();
                                if (ordinal != 1 && ordinal != 3) {
                                    imageInfo1.width = outWidth;
                                    imageInfo1.height = outHeight;
                                } else {
                                    imageInfo1.width = outHeight;
                                    imageInfo1.height = outWidth;
                                }
                                if (imageInfo1.listener != null) {
                                    VrView vrView = (VrView) imageInfo1.listener;
                                    // The view gets the displayed size after any rotation swap,
                                    // while format detection below uses the source aspect ratio
                                    // from the bounds pass, before sampling or rotation.
                                    vrView.mediaWidth = imageInfo1.width;
                                    vrView.mediaHeight = imageInfo1.height;
                                    if (vrView.formatDetectActive) {
                                        float aspectRatio = ((float) imageInfo1.sourceWidth) / imageInfo1.sourceHeight;
                                        vrView.detectFormat(aspectRatio);
                                    }
                                    // The field of view is recomputed for the new size before
                                    // ready is set and frameAvailable is cleared, then the
                                    // activity refreshes its controls.
                                    vrView.updateFov();
                                    vrView.ready = true;
                                    vrView.frameAvailable = false;
                                    VrEventListener vrEventListener = vrView.eventListener;
                                    if (vrEventListener != null) {
                                        ((MainActivity) vrEventListener).refreshControlsOnUi();
                                    }
                                }
                            }
                        }
                        // Cleared only after the load finishes, so an IOException thrown above
                        // leaves it set and the next run tries the reload again.
                        view.dataSourceChanged = false;
                    }
                    // Runs on every call outside mode 0, whether or not a reload happened, but
                    // only for video with a player and once view.ready is set.
                    if (view.isVideo) {
                        BraveDorListener player11 = view.playerListener;
                        if (player11 != null && view.ready) {
                            // volumeChanged and playSpeedChanged are dirty flags: each pending
                            // value is pushed once and its flag is cleared.
                            if (view.volumeChanged) {
                                float vol = view.volume;
                                ExoPlayer engine10 = player11.player;
                                if (engine10 != null) {
                                    engine10.setVolume(vol);
                                }
                                view.volumeChanged = false;
                            }
                            if (view.playSpeedChanged) {
                                BraveDorListener player12 = view.playerListener;
                                if (player12 != null) {
                                    float speed = view.playSpeed;
                                    ExoPlayer engine11 = player12.player;
                                    if (engine11 != null) {
                                        // Only the speed changes; the engine's current pitch is
                                        // passed back unchanged.
                                        float pitch = engine11.getPlaybackParameters().pitch;
                                        engine11.setPlaybackParameters(new PlaybackParameters(speed, pitch));
                                    }
                                }
                                view.playSpeedChanged = false;
                            }
                            boolean wasPlaying = view.lastPlaying;
                            BraveDorListener player13 = view.playerListener;
                            boolean isPlaying = false;
                            if (player13 != null && player13.isPlaybackActive()) {
                                isPlaying = true;
                            }
                            // Controls are refreshed only on a play/pause transition and only once
                            // the item has been prepared; lastPlaying then records the state for
                            // the next run's comparison.
                            if (wasPlaying != isPlaying) {
                                BraveDorListener player14 = view.playerListener;
                                if (player14 != null && player14.hasPrepared) {
                                    VrEventListener eventListener2 = view.eventListener;
                                    if (eventListener2 != null) {
                                        ((MainActivity) eventListener2).refreshControlsOnUi();
                                    }
                                }
                            }
                            BraveDorListener player15 = view.playerListener;
                            view.lastPlaying = player15 != null && player15.isPlaybackActive();
                            // While the seek bar is being dragged renderFlags is left alone;
                            // otherwise it is 1 during active playback and 0 when playback is not
                            // active.
                            if (!view.seekBarDragging) {
                                BraveDorListener player16 = view.playerListener;
                                if (player16 != null && player16.hasPrepared) {
                                    view.renderFlags = player16.isPlaybackActive() ? 1 : 0;
                                }
                            }
                            BraveDorListener player17 = view.playerListener;
                            Integer position = null;
                            if (player17 != null) {
                                ExoPlayer engine12 = player17.player;
                                // The engine reports milliseconds, and the value is narrowed to
                                // int for seekPosition.
                                Long currentPosition = engine12 != null ? engine12.getCurrentPosition() : null;
                                position = currentPosition != null ? (int) currentPosition.longValue() : 0;
                            }
                            if (position != null) {
                                view.seekPosition = position.intValue();
                                // Progress scales the position by inverseDuration; if that holds
                                // 1/120000, a position of 30000 ms gives 0.25.
                                view.playbackProgress = position.intValue() * view.inverseDuration;
                            }
                        }
                    }
                    break;
                }
            }
        } catch (IOException e) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler, and the
            // original IOException leaves run() without wrapping.
            throw VrViewTask.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged from a method that cannot declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the given Throwable is thrown as is, and with T
        // inferred as RuntimeException the compiler demands no throws clause.
        throw (T) thrown;
    }
}
