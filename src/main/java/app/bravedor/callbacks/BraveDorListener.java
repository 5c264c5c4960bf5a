package app.bravedor.callbacks;

import F2.X_2;

import android.util.Pair;
import android.view.Surface;
import android.widget.Toast;

import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.R;
import com.zenbetro.bravedor.VrView;

import f0.T_2;
import f0.VideoSize;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.playback.ExoPlayerImpl;
import app.playback.V_2;
import app.playback.a0_2;
import app.playback.c0_2;

import t0.Y_2;

public final class BraveDorListener implements f0.H {
    public StateListener stateListener;
    public ExoPlayerImpl player;
    public boolean hasPrepared;
    public RenderListener videoSizeListener;
    public SeekCallback errorListener;
    public ReadyListener readyListener;
    public CompletionListener completionListener;
    public int videoWidth;
    public int videoHeight;
    public int duration;
    public boolean isReady;


    @Override
    public final void A(boolean value) {
    }

    @Override
    public final void B(int i, f0.I_2 oldPosition, f0.I_2 newPosition) {
    }

    @Override
    public final void a(int i) {
    }

    @Override
    public final void b(f0.D_2 error) {
    }

    @Override
    public final void c(int i) {
    }

    @Override
    public final void d(int i) {
    }

    @Override
    public final void e(T_2 value) {
    }

    @Override
    public final void f(f0.D_2 playerError) {
        W2.d.e(playerError, "error");
        int i = playerError.m;
        // Only parsing (3001-3004) and decoding (4001-4005) errors show a message
        switch (i) {
            case 3001:
            case 3002:
            case 3003:
            case 3004:
                break;
            default:
                switch (i) {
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
        SeekCallback videoViewListener = this.errorListener;
        if (videoViewListener != null) {
            VrView videoView = (VrView) videoViewListener;
            Toast.makeText(videoView.getContext(), R.string.error_io, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void h(h0.c_2 cues) {
    }

    public final boolean isPlaybackActive() {
        ExoPlayerImpl simpleExoPlayer = this.player;
        if (simpleExoPlayer != null && simpleExoPlayer.l() == 3 && simpleExoPlayer.k()) {
            simpleExoPlayer.A();
            if (simpleExoPlayer.W.n == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void i(int i, int i2) {
    }

    public final void release() {
        ExoPlayerImpl simpleExoPlayer = this.player;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.A();
            simpleExoPlayer.y.c(1, simpleExoPlayer.k());
            simpleExoPlayer.w(null);
            X_2 emptyList = X_2.q;
            long position = simpleExoPlayer.W.s;
            new h0.c_2(emptyList);
            // Remove every media item from the playlist
            ExoPlayerImpl playlistPlayer = this.player;
            if (playlistPlayer != null) {
                playlistPlayer.A();
                ArrayList holders = playlistPlayer.o;
                int size = holders.size();
                int count = Math.min(Integer.MAX_VALUE, size);
                if (size > 0 && count != 0) {
                    V_2 info = playlistPlayer.W;
                    int windowIndex = playlistPlayer.j(info);
                    long contentPosition = playlistPlayer.c(info);
                    int holderCount = holders.size();
                    playlistPlayer.C++;
                    playlistPlayer.r(count);
                    ArrayList remaining = playlistPlayer.o;
                    Y_2 shuffleOrder = playlistPlayer.G;
                    a0_2 newTimeline = new a0_2(remaining, shuffleOrder);
                    f0.M_2 oldTimeline = info.a;
                    boolean oldEmpty = oldTimeline.p();
                    long unsetTime = -9223372036854775807L;
                    int noIndex = -1;
                    Pair pair;
                    if (!oldEmpty && !newTimeline.p()) {
                        long positionUs = i0.u_2.A(contentPosition);
                        pair = oldTimeline.i((f0.L_2) playlistPlayer.a, playlistPlayer.n, windowIndex, positionUs);
                        Object periodUid = pair.first;
                        if (newTimeline.b(periodUid) == -1) {
                            int newWindowIndex = app.playback.E_2.L((f0.L_2) playlistPlayer.a, playlistPlayer.n, 0, false, periodUid, oldTimeline, newTimeline);
                            if (newWindowIndex != -1) {
                                f0.L_2 window = (f0.L_2) playlistPlayer.a;
                                newTimeline.m(newWindowIndex, window, 0L);
                                pair = playlistPlayer.p(newTimeline, newWindowIndex, i0.u_2.I(window.k));
                            } else {
                                pair = playlistPlayer.p(newTimeline, -1, -9223372036854775807L);
                            }
                        }
                    } else {
                        int becameEmpty;
                        if (!oldTimeline.p() && newTimeline.p()) {
                            becameEmpty = 1;
                        } else {
                            becameEmpty = 0;
                        }
                        pair = playlistPlayer.p(newTimeline, becameEmpty == 0 ? windowIndex : noIndex, becameEmpty == 0 ? contentPosition : unsetTime);
                    }
                    V_2 newInfo = playlistPlayer.o(info, newTimeline, pair);
                    int state = newInfo.e;
                    if (state != 1 && state != 4 && count > 0 && count == holderCount && windowIndex >= newInfo.a.o()) {
                        newInfo = newInfo.g(4);
                    }
                    Y_2 order = playlistPlayer.G;
                    i0.r_2 handler = playlistPlayer.k.u;
                    i0.q_2 message = i0.r_2.b();
                    message.a = handler.a.obtainMessage(20, 0, count, order);
                    message.b();
                    playlistPlayer.y(newInfo, 0, !newInfo.b.a.equals(playlistPlayer.W.b.a), 4, playlistPlayer.h(newInfo), -1);
                }
            }
            ExoPlayerImpl releasedPlayer = this.player;
            if (releasedPlayer != null) {
                StringBuilder builder = new StringBuilder("Release ")
                        .append(Integer.toHexString(System.identityHashCode(releasedPlayer))).append(" [AndroidXMedia3/1.5.1] [")
                        .append(i0.u_2.e).append("] [");
                HashSet modules = f0.w_2.a;
                String registeredModules;
                synchronized (f0.w_2.class) {
                    registeredModules = f0.w_2.b;
                }
                i0.k_2.n("ExoPlayerImpl", builder.append(registeredModules).append("]").toString());
                releasedPlayer.A();
                releasedPlayer.x.e();
                m0.d audioFocus = releasedPlayer.y;
                audioFocus.c = null;
                audioFocus.a();
                audioFocus.b(0);
                if (!releasedPlayer.k.B()) {
                    releasedPlayer.l.e(10, new A0.m_2(14));
                }
                releasedPlayer.l.d();
                releasedPlayer.i.a.removeCallbacksAndMessages(null);
                w0.d bandwidthMeter = releasedPlayer.t;
                n0.e_2 analytics = releasedPlayer.r;
                CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) ((w0.h_2) bandwidthMeter).b.m_3;
                for (w0.c_2 entry : (CopyOnWriteArrayList<w0.c_2>) listeners) {
                    if (entry.b == analytics) {
                        entry.c = true;
                        listeners.remove(entry);
                    }
                }
                V_2 currentInfo = releasedPlayer.W;
                if (currentInfo.p) {
                    releasedPlayer.W = currentInfo.a();
                }
                V_2 idleInfo = releasedPlayer.W.g(1);
                releasedPlayer.W = idleInfo;
                V_2 resetInfo = idleInfo.b(idleInfo.b);
                releasedPlayer.W = resetInfo;
                resetInfo.q = resetInfo.s;
                releasedPlayer.W.r = 0L;
                n0.e_2 collector = releasedPlayer.r;
                i0.r_2 collectorHandler = collector.h;
                i0.k_2.h(collectorHandler);
                collectorHandler.c(new A2.d(11, collector));
                releasedPlayer.h.a();
                Surface surface = releasedPlayer.L;
                if (surface != null) {
                    surface.release();
                    releasedPlayer.L = null;
                }
                int emptyCues = h0.c_2.b;
                return;
            }
        }
    }

    @Override
    public final void k(f0.y_2 commands) {
    }

    @Override
    public final void l(f0.E_2 value) {
    }

    @Override
    public final void m(f0.A_2 value) {
    }

    public final void seekTo(int i) {
        ExoPlayerImpl exoPlayer = this.player;
        if (exoPlayer != null && isReady) {
            exoPlayer.u(c0_2.c);
            ExoPlayerImpl simpleExoPlayer = this.player;
            if (simpleExoPlayer != null) {
                simpleExoPlayer.t(false);
            }
            G0.e_2 seekView = this.player;
            if (seekView != null) {
                long position = i;
                int duration = this.duration;
                if (duration >= 0) {
                    seekView.a((int) Math.min(duration, Math.max(position, 0L)));
                } else {
                    throw new IllegalArgumentException(A1.c_2.k("0 > ", duration));
                }
            }
        }
    }

    @Override
    public final void o(boolean value) {
    }

    @Override
    public final void q(ExoPlayerImpl player, f0.G_2 events) {
        W2.d.e(player, "player");
        if (player.l() == 3) {
            if (!this.hasPrepared) {
                player.A();
                int videoWidth = player.U.a;
                this.videoWidth = videoWidth;
                player.A();
                int videoHeight = player.U.b;
                this.videoHeight = videoHeight;
                player.A();
                long duration2;
                if (player.n()) {
                    V_2 playbackInfo = player.W;
                    t0.z_2 periodId = playbackInfo.b;
                    Object periodUid = periodId.a;
                    f0.M_2 periodTimeline = playbackInfo.a;
                    f0.K_2 period = player.n;
                    periodTimeline.g(periodUid, period);
                    duration2 = i0.u_2.I(period.a(periodId.b, periodId.c));
                } else {
                    f0.M_2 timeline = player.i();
                    if (timeline.p()) {
                        duration2 = -9223372036854775807L;
                    } else {
                        duration2 = i0.u_2.I(timeline.m(player.f(), (f0.L_2) player.a, 0L).l);
                    }
                }
                int i = (int) duration2;
                this.duration = i;
                ReadyListener videoViewListener = this.readyListener;
                if (videoViewListener != null) {
                    VrView videoView = (VrView) videoViewListener;
                    videoView.videoWidth = this.videoWidth;
                    videoView.videoHeight = videoHeight;
                    videoView.duration = i;
                    videoView.inverseDuration = 1.0f / i;
                    if (videoView.keepAspectRatio) {
                        videoView.setAspectRatio((float) videoWidth / videoHeight);
                    }
                    videoView.applyVideoSize();
                    seekTo(videoView.startPosition);
                    videoView.videoPrepared = true;
                    videoView.frameDirty = true;
                    videoView.playing = true;
                    videoView.ended = false;
                    VrEventListener videoViewTouchListener = videoView.eventListener;
                    if (videoViewTouchListener != null) {
                        ((MainActivity) videoViewTouchListener).hideControlsOnUi();
                    }
                }
                this.hasPrepared = true;
            }
            this.isReady = true;
        } else if (player.l() == 4) {
            this.isReady = true;
            CompletionListener nativeListener = this.completionListener;
            if (nativeListener != null) {
                ((VrView) nativeListener).onPlaybackEnded();
            }
        } else {
            this.isReady = false;
        }
    }

    @Override
    public final void r(boolean value) {
    }

    @Override
    public final void s(f0.v_2 mediaItem, int i) {
    }

    @Override
    public final void t(List tracks) {
    }

    @Override
    public final void v(int i, boolean value) {
    }

    @Override
    public final void w(int i, boolean value) {
    }

    @Override
    public final void x(float f) {
    }

    @Override
    public final void y(f0.F_2 value) {
    }

    @Override
    public final void z(VideoSize videoSize) {
        W2.d.e(videoSize, "videoSize");
        this.videoWidth = videoSize.a;
        int i = videoSize.b;
        this.videoHeight = i;
        RenderListener videoViewListener = this.videoSizeListener;
        if (videoViewListener != null) {
            VrView videoView = (VrView) videoViewListener;
            videoView.videoWidth = videoWidth;
            videoView.videoHeight = i;
            videoView.applyVideoSize();
        }
    }
}
