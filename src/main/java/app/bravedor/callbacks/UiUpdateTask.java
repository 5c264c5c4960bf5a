/*
 * Runs one of three UI jobs on the main activity, picked by the mode given at construction: a
 * repeated progress tick, one-time setup once media is prepared, and a refresh of which control
 * buttons show and with which icons. The tick carries out any pending step seek through the
 * ExoPlayer held by the view's player listener. It then updates the time text, seek slider and
 * center progress ring, and loops playback back into the video range unless a drag or range change
 * is open. Setup stores the inverse duration that the tick uses to turn a position into a slider
 * fraction. Every path reads activity.binding, which must be set first.
 */
package app.bravedor.callbacks;

import android.os.Build;
import android.view.View;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.R;
import com.zenbetro.bravedor.VrView;

import java.util.Arrays;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.SeekParameters;

import databinding.ActivityMainBinding;
import databinding.ContentBinding;
import kotlin.jvm.internal.Intrinsics;

public final class UiUpdateTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public UiUpdateTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MainActivity activity = this.activity;
        // 0: progress tick, 1: media prepared, otherwise: refresh the control buttons
        switch (mode) {
            case 0:
                int defaultMode = MainActivity.DEFAULT_MODE;
                // The Kotlin helper throws when the binding is not set, so the throw null after it
                // is not reached.
                ActivityMainBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ContentBinding contentBinding = binding.content;
                ActivityMainBinding binding2 = activity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                VrView vrView = contentBinding.vrView;
                // A pending step seek: the view is paused first, and the step applies only to a
                // ready video whose player listener holds a ready player.
                if (activity.isSeeking) {
                    int seekAmount = activity.seekAmount;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    if (vrView.isVideo && vrView.ready) {
                        if (vrView.isPlaying()) {
                            vrView.pause();
                        }
                        // A negative amount steps backward by its magnitude; zero or positive goes
                        // to the forward branch.
                        if (seekAmount < 0) {
                            int backAmount = -seekAmount;
                            if (vrView.isVideo) {
                                BraveDorListener listener = vrView.playerListener;
                                if (listener != null) {
                                    ExoPlayer player = listener.player;
                                    if (player != null && listener.isReady) {
                                        long position = player.getCurrentPosition();
                                        long offset = backAmount;
                                        ExoPlayer player2 = listener.player;
                                        if (player2 != null) {
                                            // Seeking back snaps to the previous sync frame and
                                            // leaves the player paused, so repeated ticks move in
                                            // frame-group steps without playing in between.
                                            player2.setSeekParameters(SeekParameters.PREVIOUS_SYNC);
                                        }
                                        ExoPlayer player3 = listener.player;
                                        if (player3 != null) {
                                            player3.setPlayWhenReady(false);
                                        }
                                        ExoPlayer seeker = listener.player;
                                        if (seeker != null) {
                                            int limit = listener.duration;
                                            // A negative duration throws here rather than clamping
                                            // against an empty range.
                                            if (limit < 0) {
                                                throw new IllegalArgumentException("0 > " + limit);
                                            }
                                            // Clamps the target to [0, duration]; for example,
                                            // position 5000 ms and a step back of 10000 give
                                            // max(-5000, 0) = 0, the start.
                                            int target = (int) Math.min(limit, Math.max(position - offset, 0));
                                            seeker.seekTo(target);
                                        }
                                    }
                                }
                            }
                        } else if (vrView.isVideo) {
                            BraveDorListener listener = vrView.playerListener;
                            if (listener != null) {
                                ExoPlayer player = listener.player;
                                if (player != null && listener.isReady) {
                                    long position = player.getCurrentPosition();
                                    int forwardAmount = seekAmount;
                                    // A forward step that reaches or passes the end does not seek;
                                    // it reports the end of the media through the completion
                                    // listener instead. For example, 58000 + 5000 against a 60000
                                    // duration ends the media.
                                    if (position + forwardAmount >= listener.duration) {
                                        ControlCallback renderListener = listener.completionListener;
                                        if (renderListener != null) {
                                            ((VrView) renderListener).notifyMediaEnd();
                                        }
                                    } else {
                                        long offset = forwardAmount;
                                        ExoPlayer player2 = listener.player;
                                        if (player2 != null) {
                                            // Forward steps snap to the next sync frame and stay
                                            // paused, like the backward case.
                                            player2.setSeekParameters(SeekParameters.NEXT_SYNC);
                                        }
                                        ExoPlayer player3 = listener.player;
                                        if (player3 != null) {
                                            player3.setPlayWhenReady(false);
                                        }
                                        ExoPlayer seeker = listener.player;
                                        if (seeker != null) {
                                            int limit = listener.duration;
                                            if (limit < 0) {
                                                throw new IllegalArgumentException("0 > " + limit);
                                            }
                                            // Clamped the same way as the backward step; the end
                                            // check above already rules out targets at or beyond
                                            // the duration.
                                            seeker.seekTo((int) Math.min(limit, Math.max(position + offset, 0)));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Time text: the position in ms becomes seconds, minutes come from dividing by 60
                // and seconds from the remainder; for example, 125000 ms gives 125 s and "02:05".
                float currentPosition = (float) vrView.getCurrentPosition();
                float seconds = 0.001f * currentPosition;
                String str = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf((int) (seconds * 0.016666668f)), Integer.valueOf((int) (seconds % 60.0f))}, 2));
                contentBinding.currentTimeText.setText(str);
                float duration = (float) vrView.getDuration();
                int pastRangeEnd;
                // Past the range end when the position exceeds the range end fraction times the
                // duration; for example, an end of 0.5 on 120000 puts the limit at 60000.
                if ((int) (vrView.getVideoRangeTo() * duration) < vrView.getCurrentPosition()) {
                    pastRangeEnd = 1;
                } else {
                    pastRangeEnd = 0;
                }
                // No loop-back happens while a drag is open or while a seek deliberately went past
                // the range end. The range-change flag clears once the position is back inside the
                // range, and normal looping resumes from then on.
                if (activity.rangeChange || activity.sliderTracking || activity.rangeTracking) {
                    if (pastRangeEnd == 0) {
                        activity.rangeChange = false;
                    }
                } else if (pastRangeEnd != 0) {
                    // Otherwise, playback past the range end jumps to the range start and keeps
                    // playing only if it was playing before the jump.
                    boolean wasPlaying = vrView.isPlaying();
                    vrView.seekTo((int) (vrView.getVideoRangeFrom() * duration));
                    if (wasPlaying) {
                        vrView.start();
                    }
                }
                // Turns the position into a slider fraction using the inverse duration saved at
                // setup, clamped to 0..1. For example, 30000 ms of 120000 gives 0.25, which shows
                // as 25 on the center ring.
                float f = currentPosition * vrView.inverseDuration;
                if (f < 0.0f) {
                    f = 0.0f;
                } else if (f > 1.0f) {
                    f = 1.0f;
                }
                contentBinding.seekSlider.setValue(f);
                ActivityMainBinding binding3 = activity.binding;
                if (binding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((CircularProgressIndicator) binding3.touchOverlay.progressButtonBtnCenter).setProgress((int) (f * 100.0f));
                // Debug text: the view's own debug string, then the API level, display rotation
                // and configuration orientation. Each name is picked from the platform's numbered
                // constants, and unknown values fall back to a generic name.
                if (activity.debugMode) {
                    int displayRotation = activity.getDisplayRotation();
                    String rotationName = displayRotation != 0 ? displayRotation != 1 ? displayRotation != 2 ? displayRotation != 3 ? "ROTATION_UNKNOWN" : "SCR_ROTATION_270" : "SCR_ROTATION_180" : "SCR_ROTATION_90" : "SCR_ROTATION_0";
                    int orientation = activity.getResources().getConfiguration().orientation;
                    String orientationName = orientation != 0 ? orientation != 1 ? orientation != 2 ? orientation != 3 ? "UNKNOWN" : "SQUARE" : "LANDSCAPE" : "PORTRAIT" : "UNDEFINED";
                    StringBuilder sb = new StringBuilder();
                    sb.append(vrView.getDebugString());
                    sb.append("api ver: " + Build.VERSION.SDK_INT + '\n');
                    for (String part : new String[]{"screen rotation: ", rotationName, "\n"}) {
                        sb.append(part);
                    }
                    for (String part : new String[]{"device orientation: ", orientationName, "\n"}) {
                        sb.append(part);
                    }
                    String debugText = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(debugText, "toString(...)");
                    contentBinding.debugText.setText(debugText);
                }
                break;
            case 1:
                int defaultMode2 = MainActivity.DEFAULT_MODE;
                ActivityMainBinding binding4 = activity.binding;
                if (binding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ContentBinding contentBinding2 = binding4.content;
                ActivityMainBinding binding5 = activity.binding;
                if (binding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                VrView vrView2 = contentBinding2.vrView;
                // Only video gets a start position and a duration. A saved position is restored
                // once, paused, and the flag is cleared, so later loads start from zero and play.
                if (vrView2.isVideo) {
                    if (activity.restorePosition) {
                        vrView2.seekTo(activity.playbackPosition);
                        vrView2.pause();
                        activity.restorePosition = false;
                    } else {
                        vrView2.seekTo(0);
                        vrView2.start();
                    }
                    // Duration text uses the same format as the tick. The inverse duration stored
                    // here is what the tick multiplies by; for example, 90000 ms gives "01:30" and
                    // an inverse of about 0.0000111.
                    float duration2 = (float) vrView2.getDuration();
                    float seconds2 = 0.001f * duration2;
                    String str4 = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf((int) (seconds2 * 0.016666668f)), Integer.valueOf((int) (seconds2 % 60.0f))}, 2));
                    vrView2.inverseDuration = 1.0f / duration2;
                    contentBinding2.durationText.setText(str4);
                }
                // The loading view hides in every case, followed by one of three paths: the VR UI
                // root screen when the VR UI is active, the media type dialog once when
                // resumeAfterLoad is set, and animated controls otherwise.
                contentBinding2.loadingView.setVisibility(View.GONE);
                if (vrView2.vrUiActive) {
                    activity.updateControlVisibility();
                    vrView2.requestVrUiRootScreen();
                } else if (activity.resumeAfterLoad) {
                    activity.hideControls();
                    activity.showMediaTypeDialog();
                    activity.resumeAfterLoad = false;
                } else {
                    activity.showControlsAnimated();
                }
                break;
            default:
                int defaultMode3 = MainActivity.DEFAULT_MODE;
                ActivityMainBinding binding6 = activity.binding;
                if (binding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ContentBinding contentBinding3 = binding6.content;
                ActivityMainBinding binding7 = activity.binding;
                if (binding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                VrView vrView3 = contentBinding3.vrView;
                // Each button's visibility comes from activity settings and view state, then its
                // icon from the current mode; this path changes no playback state.
                if (activity.fingerRotate) {
                    contentBinding3.fingerRotateButton.setVisibility(View.VISIBLE);
                } else {
                    contentBinding3.fingerRotateButton.setVisibility(View.GONE);
                }
                if (vrView3.isVideo) {
                    contentBinding3.playButton.setVisibility(View.VISIBLE);
                } else {
                    contentBinding3.playButton.setVisibility(View.GONE);
                }
                // The projection button appears only for equirectangular media outside headset
                // mode.
                if (vrView3.getProjection() == ProjectionType.EQUIRECTANGULAR && !vrView3.hmdActive) {
                    contentBinding3.projectionButton.setVisibility(View.VISIBLE);
                } else {
                    contentBinding3.projectionButton.setVisibility(View.GONE);
                }
                // Headset mode swaps the fit button for the VR panel, the VR UI button and the
                // interactive button.
                if (vrView3.hmdActive) {
                    contentBinding3.vrPanel.setVisibility(View.VISIBLE);
                    contentBinding3.vrUiButton.setVisibility(View.VISIBLE);
                    contentBinding3.interactiveButton.setVisibility(View.VISIBLE);
                    contentBinding3.fitButton.setVisibility(View.GONE);
                } else {
                    contentBinding3.vrPanel.setVisibility(View.GONE);
                    contentBinding3.vrUiButton.setVisibility(View.GONE);
                    contentBinding3.interactiveButton.setVisibility(View.GONE);
                    contentBinding3.fitButton.setVisibility(View.VISIBLE);
                }
                if (vrView3.sensorMotionAvailable) {
                    contentBinding3.sensorButton.setVisibility(View.VISIBLE);
                } else {
                    contentBinding3.sensorButton.setVisibility(View.GONE);
                }
                // The eye-side button appears only for stereo media shown outside headset mode.
                if (vrView3.getStereoscopic() != StereoMode.MONO && !vrView3.hmdActive) {
                    contentBinding3.stereoSideButton.setVisibility(View.VISIBLE);
                } else {
                    contentBinding3.stereoSideButton.setVisibility(View.GONE);
                }
                // The horizon button needs both active sensor motion and horizontal control
                // enabled; the VR UI horizontal correction below uses the same condition.
                if (!vrView3.sensorMotionActive || !activity.horizontalControl) {
                    contentBinding3.horizonButton.setVisibility(View.GONE);
                } else {
                    contentBinding3.horizonButton.setVisibility(View.VISIBLE);
                }
                if (activity.videoRangeControl) {
                    contentBinding3.rangeSlider.setVisibility(View.VISIBLE);
                } else {
                    contentBinding3.rangeSlider.setVisibility(View.GONE);
                }
                // Speed control needs API level 23 (M) or later; the VR UI speed toggle below uses
                // the same test, so flat and VR controls match.
                if (activity.videoSpeedControl && vrView3.isVideo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    contentBinding3.speedButton.setVisibility(View.VISIBLE);
                } else {
                    contentBinding3.speedButton.setVisibility(View.GONE);
                }
                if (activity.videoVolumeControl && vrView3.isVideo) {
                    contentBinding3.volumeButton.setVisibility(View.VISIBLE);
                } else {
                    contentBinding3.volumeButton.setVisibility(View.GONE);
                }
                vrView3.setVrUiHorizontalCorrectEnable(vrView3.sensorMotionActive && activity.horizontalControl);
                SourceType sourceType;
                boolean nextBackEnabled = false;
                // Next and back content are enabled only when the document chooser is in use and
                // the source type is multi, folder or mix URI.
                if (activity.useDocumentChooser && ((sourceType = activity.sourceType) == SourceType.MULTI_URI || sourceType == SourceType.FOLDER_URI || sourceType == SourceType.MIX_URI)) {
                    nextBackEnabled = true;
                }
                vrView3.setVrUiNextBackContentEnable(nextBackEnabled);
                vrView3.setVrUiVolumeEnable(activity.videoVolumeControl && vrView3.isVideo);
                vrView3.setVrUiSpeedEnable(activity.videoSpeedControl && vrView3.isVideo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
                vrView3.setVrUiRangeEnable(activity.videoRangeControl);
                // The play/pause icon stays unchanged while a seek drag, range drag or horizontal
                // swipe is open, or before the player is ready, so it keeps its state until the
                // gesture ends.
                if (!activity.sliderTracking && !activity.isHorizontalSwipe && !activity.rangeTracking && vrView3.isVideo && vrView3.playerListener != null && vrView3.playerListener.isReady) {
                    if (vrView3.isPlaying()) {
                        contentBinding3.playButton.setIconResource(R.drawable.ic_pause);
                    } else {
                        contentBinding3.playButton.setIconResource(R.drawable.ic_play);
                    }
                }
                if (activity.fullScreen) {
                    contentBinding3.fullScreenButton.setIconResource(R.drawable.ic_fullscreen_exit);
                } else {
                    contentBinding3.fullScreenButton.setIconResource(R.drawable.ic_fullscreen);
                }
                // The horizon icon follows a priority order: keep-horizon, then classic rotation,
                // then free rotation.
                if (vrView3.keepHorizonActive) {
                    contentBinding3.horizonButton.setIconResource(R.drawable.ic_horizon_keep);
                } else if (vrView3.classicRotationActive) {
                    contentBinding3.horizonButton.setIconResource(R.drawable.ic_rotation_classic);
                } else {
                    contentBinding3.horizonButton.setIconResource(R.drawable.ic_rotation_free);
                }
                if (vrView3.sphericalActive) {
                    contentBinding3.projectionButton.setIconResource(R.drawable.ic_projection_sphere);
                } else {
                    contentBinding3.projectionButton.setIconResource(R.drawable.ic_projection_plane);
                }
                if (vrView3.ipdAdjustActive) {
                    contentBinding3.vrUiButton.setIconResource(R.drawable.ic_ipd_adjust_on);
                } else {
                    contentBinding3.vrUiButton.setIconResource(R.drawable.ic_ipd_adjust_off);
                }
                if (vrView3.getCurrentUseStereoSide() == EyeSide.LEFT_EYE) {
                    contentBinding3.stereoSideButton.setIconResource(R.drawable.ic_eye_left);
                } else {
                    contentBinding3.stereoSideButton.setIconResource(R.drawable.ic_eye_right);
                }
                if (vrView3.hmdActive) {
                    contentBinding3.vrModeButton.setIconResource(R.drawable.ic_vr_mode_on);
                } else {
                    contentBinding3.vrModeButton.setIconResource(R.drawable.ic_vr_mode_off);
                }
                if (vrView3.sensorMotionActive) {
                    contentBinding3.sensorButton.setIconResource(R.drawable.ic_sensor_on);
                } else {
                    contentBinding3.sensorButton.setIconResource(R.drawable.ic_sensor_off);
                }
                if (vrView3.autoRotationActive) {
                    contentBinding3.fitButton.setIconResource(R.drawable.ic_auto_pan_on);
                } else {
                    contentBinding3.fitButton.setIconResource(R.drawable.ic_auto_pan_off);
                }
                if (vrView3.vrUiActive) {
                    contentBinding3.interactiveButton.setIconResource(R.drawable.ic_vr_ui_on);
                } else {
                    contentBinding3.interactiveButton.setIconResource(R.drawable.ic_vr_ui_off);
                }
                if (vrView3.classicRotationActive) {
                    contentBinding3.fingerRotateButton.setIconResource(R.drawable.ic_finger_rotate_on);
                } else {
                    contentBinding3.fingerRotateButton.setIconResource(R.drawable.ic_finger_rotate_off);
                }
                // The speed icon is taken from the first band the speed fits under; for example,
                // 1.1 falls under 1.25 and gets the 1.25 icon, and any speed above 2.0 gets the
                // "more" icon. Speeds set by the button path land exactly on band values.
                float videoSpeed = vrView3.getVideoSpeed();
                if (videoSpeed <= 0.25f) {
                    contentBinding3.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_off);
                } else if (videoSpeed <= 0.5f) {
                    contentBinding3.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_0p5);
                } else if (videoSpeed <= 0.75f) {
                    contentBinding3.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_0p75);
                } else if (videoSpeed <= 1.0f) {
                    contentBinding3.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_1);
                } else if (videoSpeed <= 1.25f) {
                    contentBinding3.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_1p25);
                } else if (videoSpeed <= 1.5f) {
                    contentBinding3.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_1p5);
                } else if (videoSpeed <= 1.75f) {
                    contentBinding3.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_1p75);
                } else if (videoSpeed <= 2.0f) {
                    contentBinding3.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_2);
                } else {
                    contentBinding3.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_more);
                }
                // Volume icon: zero or below shows off, up to 0.5 shows down, and anything louder
                // shows up; the mute action's 0.0 therefore shows off.
                float videoVolume = vrView3.getVideoVolume();
                if (videoVolume <= 0.0f) {
                    contentBinding3.volumeButton.setIconResource(R.drawable.ic_volume_off);
                } else if (videoVolume <= 0.5f) {
                    contentBinding3.volumeButton.setIconResource(R.drawable.ic_volume_down);
                } else {
                    contentBinding3.volumeButton.setIconResource(R.drawable.ic_volume_up);
                }
                break;
        }
    }
}
