package app.bravedor.callbacks;

import android.os.Build;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.Arrays;

import databinding.ActivityMainBinding;
import G0.e_2;
import viewbinding.ContentBinding;
import viewbinding.LoadingBinding;
import W2.d;
import app.playback.c0_2;
import app.playback.z_2;
import A1.c_2;

public final class UiUpdateTask implements Runnable {
    public final int mode;
    public final com.zenbetro.bravedor.MainActivity activity;

    public UiUpdateTask(com.zenbetro.bravedor.MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        com.zenbetro.bravedor.MainActivity activity = this.activity;
        // 0: progress tick, 1: media prepared, otherwise: refresh the control buttons
        switch (mode) {
            case 0:
                int defaultMode = com.zenbetro.bravedor.MainActivity.DEFAULT_MODE;
                d.e(activity, "this$0");
                ActivityMainBinding binding = activity.binding;
                if (binding == null) {
                    d.g("binding");
                    throw null;
                }
                ContentBinding contentBinding = (ContentBinding) binding.contentMain;
                ActivityMainBinding binding2 = activity.binding;
                if (binding2 == null) {
                    d.g("binding");
                    throw null;
                }
                com.zenbetro.bravedor.VrView vrView = contentBinding.vrView;
                if (activity.stepSeeking) {
                    int seekAmount = activity.seekAmount;
                    if (binding2 == null) {
                        d.g("binding");
                        throw null;
                    }
                    if (vrView.isVideo && vrView.videoPrepared) {
                        if (vrView.isPlaying()) {
                            vrView.pause();
                        }
                        if (seekAmount < 0) {
                            int backAmount = -seekAmount;
                            if (vrView.isVideo) {
                                BraveDorListener listener = vrView.playerListener;
                                if (listener != null) {
                                    z_2 player = listener.player;
                                    if (player != null && listener.isReady) {
                                        long position = player.g();
                                        long offset = backAmount;
                                        z_2 player2 = listener.player;
                                        if (player2 != null) {
                                            player2.u(c0_2.c);
                                        }
                                        z_2 player3 = listener.player;
                                        if (player3 != null) {
                                            player3.t(false);
                                        }
                                        e_2 seeker = listener.player;
                                        if (seeker != null) {
                                            int limit = listener.duration;
                                            if (limit < 0) {
                                                throw new IllegalArgumentException(c_2.k("0 > ", limit));
                                            }
                                            int target = (int) Math.min(limit, Math.max(position - offset, 0));
                                            seeker.a(target);
                                        }
                                    }
                                }
                            }
                        } else if (vrView.isVideo) {
                            BraveDorListener listener2 = vrView.playerListener;
                            if (listener2 != null) {
                                z_2 player4 = listener2.player;
                                if (player4 != null && listener2.isReady) {
                                    long position2 = player4.g();
                                    int forwardAmount = seekAmount;
                                    if (position2 + forwardAmount >= listener2.duration) {
                                        RenderListener renderListener = listener2.renderListener;
                                        if (renderListener != null) {
                                            ((com.zenbetro.bravedor.VrView) renderListener).onVideoEnd();
                                        }
                                    } else {
                                        long offset2 = forwardAmount;
                                        z_2 player5 = listener2.player;
                                        if (player5 != null) {
                                            player5.u(c0_2.d);
                                        }
                                        z_2 player6 = listener2.player;
                                        if (player6 != null) {
                                            player6.t(false);
                                        }
                                        e_2 seeker2 = listener2.player;
                                        if (seeker2 != null) {
                                            int limit2 = listener2.duration;
                                            if (limit2 < 0) {
                                                throw new IllegalArgumentException(c_2.k("0 > ", limit2));
                                            }
                                            seeker2.a((int) Math.min(limit2, Math.max(position2 + offset2, 0)));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                float currentPosition = (float) vrView.getCurrentPosition();
                float seconds = 0.001f * currentPosition;
                String str = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf((int) (seconds * 0.016666668f)), Integer.valueOf((int) (seconds % 60.0f))}, 2));
                contentBinding.currentTimeText.setText(str);
                float duration = (float) vrView.getDuration();
                int pastRangeEnd;
                if ((int) (vrView.getVideoRangeTo() * duration) < vrView.getCurrentPosition()) {
                    pastRangeEnd = 1;
                } else {
                    pastRangeEnd = 0;
                }
                if (activity.videoRangeReset || activity.seeking || activity.rangeSeeking) {
                    if (pastRangeEnd == 0) {
                        activity.videoRangeReset = false;
                    }
                } else if (pastRangeEnd != 0) {
                    boolean wasPlaying = vrView.isPlaying();
                    vrView.seekTo((int) (vrView.getVideoRangeFrom() * duration));
                    if (wasPlaying) {
                        vrView.start();
                    }
                }
                float f = currentPosition * activity.pendingOffset;
                if (f < 0.0f) {
                    f = 0.0f;
                } else if (f > 1.0f) {
                    f = 1.0f;
                }
                contentBinding.seekSlider.setValue(f);
                ActivityMainBinding binding3 = activity.binding;
                if (binding3 == null) {
                    d.g("binding");
                    throw null;
                }
                ((CircularProgressIndicator) ((LoadingBinding) binding3.loading).progressIndicator).setProgress((int) (f * 100.0f));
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
                    for (String part2 : new String[]{"device orientation: ", orientationName, "\n"}) {
                        sb.append(part2);
                    }
                    String debugText = sb.toString();
                    d.d(debugText, "toString(...)");
                    contentBinding.debugText.setText(debugText);
                }
                break;
            case 1:
                int defaultMode2 = com.zenbetro.bravedor.MainActivity.DEFAULT_MODE;
                d.e(activity, "this$0");
                ActivityMainBinding binding4 = activity.binding;
                if (binding4 == null) {
                    d.g("binding");
                    throw null;
                }
                ContentBinding contentBinding2 = (ContentBinding) binding4.contentMain;
                ActivityMainBinding binding5 = activity.binding;
                if (binding5 == null) {
                    d.g("binding");
                    throw null;
                }
                com.zenbetro.bravedor.VrView vrView2 = contentBinding2.vrView;
                if (vrView2.isVideo) {
                    if (activity.playbackPaused) {
                        vrView2.seekTo(activity.playbackPosition);
                        vrView2.pause();
                        activity.playbackPaused = false;
                    } else {
                        vrView2.seekTo(0);
                        vrView2.start();
                    }
                    float duration2 = (float) vrView2.getDuration();
                    float seconds2 = 0.001f * duration2;
                    String str4 = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf((int) (seconds2 * 0.016666668f)), Integer.valueOf((int) (seconds2 % 60.0f))}, 2));
                    activity.pendingOffset = 1.0f / duration2;
                    contentBinding2.durationText.setText(str4);
                }
                contentBinding2.loadingView.setVisibility(8);
                if (vrView2.interactiveMode) {
                    activity.updateControlVisibility();
                    vrView2.showVrUi();
                } else if (activity.resumeAfterLoad) {
                    activity.showControls();
                    activity.showMediaTypeDialog();
                    activity.resumeAfterLoad = false;
                } else {
                    activity.showControlsAnimated();
                }
                break;
            default:
                int defaultMode3 = com.zenbetro.bravedor.MainActivity.DEFAULT_MODE;
                d.e(activity, "this$0");
                ActivityMainBinding binding6 = activity.binding;
                if (binding6 == null) {
                    d.g("binding");
                    throw null;
                }
                ContentBinding contentBinding3 = (ContentBinding) binding6.contentMain;
                ActivityMainBinding binding7 = activity.binding;
                if (binding7 == null) {
                    d.g("binding");
                    throw null;
                }
                com.zenbetro.bravedor.VrView vrView3 = contentBinding3.vrView;
                if (activity.fingerRotate) {
                    contentBinding3.fingerRotateButton.setVisibility(0);
                } else {
                    contentBinding3.fingerRotateButton.setVisibility(8);
                }
                if (vrView3.isVideo) {
                    contentBinding3.playButton.setVisibility(0);
                } else {
                    contentBinding3.playButton.setVisibility(8);
                }
                if (vrView3.getProjection() == ProjectionType.EQUIRECTANGULAR && !vrView3.vrMode) {
                    contentBinding3.projectionButton.setVisibility(0);
                } else {
                    contentBinding3.projectionButton.setVisibility(8);
                }
                if (vrView3.vrMode) {
                    contentBinding3.vrPanel.setVisibility(0);
                    contentBinding3.vrUiButton.setVisibility(0);
                    contentBinding3.interactiveButton.setVisibility(0);
                    contentBinding3.fitButton.setVisibility(8);
                } else {
                    contentBinding3.vrPanel.setVisibility(8);
                    contentBinding3.vrUiButton.setVisibility(8);
                    contentBinding3.interactiveButton.setVisibility(8);
                    contentBinding3.fitButton.setVisibility(0);
                }
                if (vrView3.sensorAvailable) {
                    contentBinding3.sensorButton.setVisibility(0);
                } else {
                    contentBinding3.sensorButton.setVisibility(8);
                }
                if (vrView3.getStereoscopic() != StereoMode.MONO && !vrView3.vrMode) {
                    contentBinding3.stereoSideButton.setVisibility(0);
                } else {
                    contentBinding3.stereoSideButton.setVisibility(8);
                }
                if (!vrView3.sensorControl || !activity.horizontalControl) {
                    contentBinding3.horizonButton.setVisibility(8);
                } else {
                    contentBinding3.horizonButton.setVisibility(0);
                }
                if (activity.videoRangeControl) {
                    contentBinding3.rangeSlider.setVisibility(0);
                } else {
                    contentBinding3.rangeSlider.setVisibility(8);
                }
                if (activity.videoSpeedControl && vrView3.isVideo && Build.VERSION.SDK_INT >= 23) {
                    contentBinding3.speedButton.setVisibility(0);
                } else {
                    contentBinding3.speedButton.setVisibility(8);
                }
                if (activity.videoVolumeControl && vrView3.isVideo) {
                    contentBinding3.volumeButton.setVisibility(0);
                } else {
                    contentBinding3.volumeButton.setVisibility(8);
                }
                vrView3.setVrUiHorizontalCorrectEnable(vrView3.sensorControl && activity.horizontalControl);
                SourceType sourceType;
                boolean nextBackEnabled = false;
                if (activity.useDocumentChooser && ((sourceType = activity.sourceType) == SourceType.MULTI_URI || sourceType == SourceType.FOLDER_URI || sourceType == SourceType.MIX_URI)) {
                    nextBackEnabled = true;
                }
                vrView3.setVrUiNextBackContentEnable(nextBackEnabled);
                vrView3.setVrUiVolumeEnable(activity.videoVolumeControl && vrView3.isVideo);
                vrView3.setVrUiSpeedEnable(activity.videoSpeedControl && vrView3.isVideo && Build.VERSION.SDK_INT >= 23);
                vrView3.setVrUiRangeEnable(activity.videoRangeControl);
                if (!activity.seeking && !activity.horizontalSwipeActive && !activity.rangeSeeking && vrView3.isVideo && vrView3.playerListener != null && vrView3.playerListener.isReady) {
                    if (vrView3.isPlaying()) {
                        contentBinding3.playButton.setIconResource(2131231151);
                    } else {
                        contentBinding3.playButton.setIconResource(2131231164);
                    }
                }
                if (vrView3.fullScreen) {
                    contentBinding3.fullScreenButton.setIconResource(2131230956);
                } else {
                    contentBinding3.fullScreenButton.setIconResource(2131230959);
                }
                if (vrView3.keepHorizonActive) {
                    contentBinding3.horizonButton.setIconResource(2131231013);
                } else if (vrView3.classicRotationActive) {
                    contentBinding3.horizonButton.setIconResource(2131231017);
                } else {
                    contentBinding3.horizonButton.setIconResource(2131231022);
                }
                if (vrView3.projectionAltActive) {
                    contentBinding3.projectionButton.setIconResource(2131231142);
                } else {
                    contentBinding3.projectionButton.setIconResource(2131231138);
                }
                if (vrView3.vrUiVisible) {
                    contentBinding3.vrUiButton.setIconResource(2131230962);
                } else {
                    contentBinding3.vrUiButton.setIconResource(2131231032);
                }
                if (vrView3.getCurrentUseStereoSide() == EyeSide.LEFT_EYE) {
                    contentBinding3.stereoSideButton.setIconResource(2131231256);
                } else {
                    contentBinding3.stereoSideButton.setIconResource(2131231253);
                }
                if (vrView3.vrMode) {
                    contentBinding3.vrModeButton.setIconResource(2131231160);
                } else {
                    contentBinding3.vrModeButton.setIconResource(2131230953);
                }
                if (vrView3.sensorControl) {
                    contentBinding3.sensorButton.setIconResource(2131231063);
                } else {
                    contentBinding3.sensorButton.setIconResource(2131231066);
                }
                if (vrView3.fitScreen) {
                    contentBinding3.fitButton.setIconResource(2131231155);
                } else {
                    contentBinding3.fitButton.setIconResource(2131231229);
                }
                if (vrView3.interactiveMode) {
                    contentBinding3.interactiveButton.setIconResource(2131231266);
                } else {
                    contentBinding3.interactiveButton.setIconResource(2131231301);
                }
                if (vrView3.fingerRotateActive) {
                    contentBinding3.fingerRotateButton.setIconResource(2131231195);
                } else {
                    contentBinding3.fingerRotateButton.setIconResource(2131231210);
                }
                float videoSpeed = vrView3.getVideoSpeed();
                if (videoSpeed <= 0.25f) {
                    contentBinding3.speedButton.setIconResource(2131230886);
                } else if (videoSpeed <= 0.5f) {
                    contentBinding3.speedButton.setIconResource(2131230890);
                } else if (videoSpeed <= 0.75f) {
                    contentBinding3.speedButton.setIconResource(2131230894);
                } else if (videoSpeed <= 1.0f) {
                    contentBinding3.speedButton.setIconResource(2131230918);
                } else if (videoSpeed <= 1.25f) {
                    contentBinding3.speedButton.setIconResource(2131230898);
                } else if (videoSpeed <= 1.5f) {
                    contentBinding3.speedButton.setIconResource(2131230902);
                } else if (videoSpeed <= 1.75f) {
                    contentBinding3.speedButton.setIconResource(2131230906);
                } else if (videoSpeed <= 2.0f) {
                    contentBinding3.speedButton.setIconResource(2131230922);
                } else {
                    contentBinding3.speedButton.setIconResource(2131231170);
                }
                float videoVolume = vrView3.getVideoVolume();
                if (videoVolume <= 0.0f) {
                    contentBinding3.volumeButton.setIconResource(2131231290);
                } else if (videoVolume <= 0.5f) {
                    contentBinding3.volumeButton.setIconResource(2131231281);
                } else {
                    contentBinding3.volumeButton.setIconResource(2131231295);
                }
                break;
        }
    }
}
