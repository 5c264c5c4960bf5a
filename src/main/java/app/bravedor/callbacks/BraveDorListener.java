/*
 * Connects player callbacks to the video view and the main screen. The first time the player is
 * ready, onEvents records the video size and duration, sets up the view, seeks to the view's start
 * position and asks the activity to refresh its controls. Later size changes go straight to the
 * view, and the ended state triggers the view's end handling. seekTo and isPlaybackActive use the
 * same player, and seekTo also relies on the isReady and duration fields that onEvents sets. The
 * remaining callbacks have empty bodies.
 */
package app.bravedor.callbacks;

import android.widget.Toast;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.SeekParameters;

import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.R;
import com.zenbetro.bravedor.VrView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BraveDorListener implements Player.Listener {
    public PlayerCallback stateListener;
    public ExoPlayer player;
    /**
     * Set once the first ready state has been handled, so the setup in onEvents runs only once for
     * each listener.
     */
    public boolean hasPrepared;
    public RenderListener videoSizeListener;
    /**
     * Used only by onPlayerError, which casts it to VrView to get a context for the toast.
     */
    public SeekCallback errorListener;
    /**
     * Must be a VrView, because onEvents casts it to fill in the media size and duration.
     */
    public ReadyListener readyListener;
    /**
     * Must be a VrView, because onEvents casts it and calls notifyMediaEnd when playback ends.
     */
    public ControlCallback completionListener;
    public int videoWidth;
    public int videoHeight;
    /**
     * Duration in milliseconds as an int; seekTo clamps its targets to 0..duration and throws if
     * this is negative.
     */
    public int duration;
    /**
     * True while the player is ready or ended and false in every other state; seekTo does nothing
     * while it is false.
     */
    public boolean isReady;
    public boolean completed;


    @Override
    public final void onIsLoadingChanged(boolean value) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int i) {
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onRepeatModeChanged(int i) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int i) {
    }

    @Override
    public final void onTracksChanged(Tracks value) {
    }

    @Override
    public final void onPlayerError(PlaybackException playerError) {
        // Throws if the player passes null, before any error code is read.
        Intrinsics.checkNotNullParameter(playerError, "error");
        int errorCode = playerError.errorCode;
        // Only parsing (3001-3004) and decoding (4001-4005) errors show a message
        switch (errorCode) {
            case 3001:
            case 3002:
            case 3003:
            case 3004:
                break;
            default:
                switch (errorCode) {
                    case 4001:
                    case 4002:
                    case 4003:
                    case 4004:
                    case 4005:
                        break;
                    default:
                        return;
                }
        }
        // All other codes return above, so only these two groups reach the toast; with no listener
        // set, the error is dropped without a message.
        SeekCallback errorListener = this.errorListener;
        if (errorListener != null) {
            VrView videoView = (VrView) errorListener;
            // Every matching code shows the same short message, using the view's context.
            Toast.makeText(videoView.getContext(), R.string.error_io, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCues(CueGroup cues) {
    }

    /**
     * True only when the player exists, is ready, is set to play when ready and has no suppression
     * reason; a buffering, paused or ended player gives false.
     */
    public final boolean isPlaybackActive() {
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null && exoPlayer.getPlaybackState() == Player.STATE_READY && exoPlayer.getPlayWhenReady()) {
            if (exoPlayer.getPlaybackSuppressionReason() == Player.PLAYBACK_SUPPRESSION_REASON_NONE) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onSurfaceSizeChanged(int i, int i2) {
    }

    /**
     * Stops playback, empties the playlist and frees the player's resources, in that order; with
     * no player it does nothing.
     */
    public final void release() {
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.stop();
            // Remove every media item from the playlist
            ExoPlayer playlistPlayer = this.player;
            if (playlistPlayer != null) {
                playlistPlayer.clearMediaItems();
            }
            ExoPlayer releasedPlayer = this.player;
            if (releasedPlayer != null) {
                releasedPlayer.release();
                return;
            }
        }
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters value) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata value) {
    }

    public final void seekTo(int i) {
        ExoPlayer exoPlayer = this.player;
        // Ignored until the player has reported ready or ended, so no seek is issued during
        // preparation.
        if (exoPlayer != null && isReady) {
            // Seeks land on the nearest sync point at or before the target rather than on the
            // exact position.
            exoPlayer.setSeekParameters(SeekParameters.PREVIOUS_SYNC);
            ExoPlayer player = this.player;
            if (player != null) {
                // Playback is paused and stays paused after the seek.
                player.setPlayWhenReady(false);
            }
            ExoPlayer seeker = this.player;
            if (seeker != null) {
                long position = i;
                int duration = this.duration;
                // Clamps the target into 0..duration: with a duration of 60000, a request of -500
                // seeks to 0 and a request of 70000 seeks to 60000.
                if (duration >= 0) {
                    seeker.seekTo((int) Math.min(duration, Math.max(position, 0L)));
                } else {
                    throw new IllegalArgumentException("0 > " + duration);
                }
            }
        }
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean value) {
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
        Intrinsics.checkNotNullParameter(player, "player");
        if (player.getPlaybackState() == Player.STATE_READY) {
            // The setup below runs only on the first ready state; later ready events only set
            // isReady.
            if (!this.hasPrepared) {
                int videoWidth = player.getVideoSize().width;
                this.videoWidth = videoWidth;
                int videoHeight = player.getVideoSize().height;
                this.videoHeight = videoHeight;
                long duration2 = player.getDuration();
                // Narrowed to int; this value becomes the duration that seekTo uses for clamping.
                int i = (int) duration2;
                this.duration = i;
                ReadyListener readyListener = this.readyListener;
                if (readyListener != null) {
                    VrView videoView = (VrView) readyListener;
                    videoView.mediaWidth = this.videoWidth;
                    videoView.mediaHeight = videoHeight;
                    videoView.mediaDuration = i;
                    // This is a float division, so a zero duration gives infinity instead of an
                    // exception.
                    videoView.inverseDuration = 1.0f / i;
                    if (videoView.formatDetectActive) {
                        // Passes the aspect ratio as a float; for example, 3840 by 1920 gives 2.0.
                        videoView.detectFormat((float) videoWidth / videoHeight);
                    }
                    videoView.updateFov();
                    seekTo(videoView.startPosition);
                    // Marks the view ready, flags its projection for rebuilding and resets its
                    // playing and ended flags before the controls are refreshed.
                    videoView.ready = true;
                    videoView.projectionDirty = true;
                    videoView.lastPlaying = true;
                    videoView.ended = false;
                    // Must be the MainActivity, because it is cast to refresh the controls.
                    VrEventListener eventListener = videoView.eventListener;
                    if (eventListener != null) {
                        ((MainActivity) eventListener).refreshControlsOnUi();
                    }
                }
                this.hasPrepared = true;
            }
            this.isReady = true;
        } else if (player.getPlaybackState() == Player.STATE_ENDED) {
            this.isReady = true;
            ControlCallback completionListener = this.completionListener;
            if (completionListener != null) {
                ((VrView) completionListener).notifyMediaEnd();
            }
        } else {
            // Idle and buffering states block seeks until the player is ready again.
            this.isReady = false;
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean value) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int i) {
    }

    @Override
    public final void onCues(List tracks) {
    }

    @Override
    public final void onDeviceVolumeChanged(int i, boolean value) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean value, int i) {
    }

    @Override
    public final void onVolumeChanged(float f) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo value) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        Intrinsics.checkNotNullParameter(videoSize, "videoSize");
        // Pushed to the view on every size change, whether or not hasPrepared is set, so the field
        // of view follows resolution changes during playback.
        this.videoWidth = videoSize.width;
        int i = videoSize.height;
        this.videoHeight = i;
        RenderListener videoSizeListener = this.videoSizeListener;
        if (videoSizeListener != null) {
            VrView videoView = (VrView) videoSizeListener;
            videoView.mediaWidth = videoWidth;
            videoView.mediaHeight = i;
            videoView.updateFov();
        }
    }
}
