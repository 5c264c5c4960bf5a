package app.bravedor.callbacks;

import F2.X_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.widget.Toast;

import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.VrView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.playback.B_2;
import app.playback.T_2;
import app.playback.V_2;
import app.playback.a0_2;
import app.playback.c0_2;
import app.playback.j_2;
import app.playback.m_2;
import app.playback.n_2;
import app.playback.z_2;

import t0.Y_2;

public final class VrViewTask implements Runnable {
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
                    int flag = VrView.DEFAULT_FLAG;
                    VrView view = this.view;
                    if (view.player != null && view.surface != null) {
                        BraveDorListener player = view.player;
                        z_2 engine = player != null ? player.player : null;
                        if (engine != null) {
                            Surface surface = view.surface;
                            engine.A();
                            engine.v(surface);
                            engine.q(-1, -1);
                        }
                    }
                    break;
                }
                default: {
                    // Reloads the media if requested, then syncs playback state with the view.
                    VrView view1 = this.view;
                    if (view1.reloadPending && view1.mediaUri != null) {
                        synchronized (view1) {
                            view1.loading = false;
                        }
                        view1.videoWidth = 0.0f;
                        view1.videoHeight = 0.0f;
                        view1.offsetX = 0.0f;
                        view1.offsetY = 0.0f;
                        view1.seekOffset = 0;
                        BraveDorListener player2 = view1.player;
                        if (player2 != null) {
                            z_2 engine2 = player2.player;
                            if (engine2 != null) {
                                engine2.A();
                                engine2.y.c(1, engine2.k());
                                engine2.w(null);
                                new h0.c_2(X_2.q);
                            }
                            BraveDorListener player3 = view1.player;
                            if (player3 != null) {
                                player3.release();
                            }
                            view1.player = null;
                        }
                        SurfaceTexture surfaceTexture = view1.surfaceTexture;
                        if (surfaceTexture != null) {
                            surfaceTexture.setOnFrameAvailableListener(null);
                            SurfaceTexture surfaceTexture2 = view1.surfaceTexture;
                            if (surfaceTexture2 != null) {
                                surfaceTexture2.release();
                            }
                            view1.surfaceTexture = null;
                        }
                        Surface surface2 = view1.surface;
                        if (surface2 != null) {
                            surface2.release();
                            view1.surface = null;
                        }
                        ImageInfo imageInfo = view1.imageInfo;
                        if (imageInfo != null) {
                            Bitmap bitmap = imageInfo.bitmap;
                            if (bitmap != null) {
                                imageInfo.width = 0;
                                imageInfo.height = 0;
                                imageInfo.rotation = ImageRotation.IMAGE_ROTATE_0;
                                bitmap.recycle();
                            }
                            view1.imageInfo = null;
                        }
                        if (view1.useVideo) {
                            view1.surfaceTexture = new SurfaceTexture(0);
                            SurfaceTexture surfaceTexture3 = view1.surfaceTexture;
                            view1.surface = new Surface(surfaceTexture3);
                            Context context = view1.getContext();
                            BraveDorListener player4 = new BraveDorListener();
                            j_2.a(2500, 0, "bufferForPlaybackMs", "0");
                            j_2.a(2500, 0, "bufferForPlaybackAfterRebufferMs", "0");
                            j_2.a(50000, 2500, "minBufferMs", "bufferForPlaybackMs");
                            j_2.a(50000, 2500, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
                            j_2.a(50000, 50000, "maxBufferMs", "minBufferMs");
                            j_2.a(50000, 0, "backBufferDurationMs", "0");
                            w0.e_2 allocator = new w0.e_2();
                            j_2 loadControl = new j_2(allocator, 2500, 50000);
                            g1.F_2 factory = new g1.F_2(context, 5);
                            ((u1.q_2) factory.o).m = 1;
                            n_2 builder = new n_2(context, factory);
                            i0.k_2.g(!builder.r);
                            builder.f = new m_2(0, loadControl);
                            i0.k_2.g(!builder.r);
                            builder.r = true;
                            int sdkInt = i0.u_2.a;
                            player4.player = new z_2(builder);
                            z_2 engine3 = player4.player;
                            engine3.u(c0_2.c);
                            z_2 engine4 = player4.player;
                            if (engine4 != null) {
                                engine4.l.a(player4);
                            }
                            z_2 engine5 = player4.player;
                            if (engine5 != null) {
                                engine5.A();
                            }
                            view1.player = player4;
                            Surface surface3 = view1.surface;
                            z_2 engine6 = player4.player;
                            if (engine6 != null && surface3 != null) {
                                engine6.A();
                                engine6.v(surface3);
                                engine6.q(-1, -1);
                            }
                            BraveDorListener player5 = view1.player;
                            if (player5 != null) {
                                player5.onPreparedListener = view1;
                            }
                            BraveDorListener player6 = view1.player;
                            if (player6 != null) {
                                player6.onCompletionListener = view1;
                            }
                            BraveDorListener player7 = view1.player;
                            if (player7 != null) {
                                player7.onErrorListener = view1;
                            }
                            BraveDorListener player8 = view1.player;
                            if (player8 != null) {
                                player8.onVideoSizeChangedListener = view1;
                            }
                            BraveDorListener player9 = view1.player;
                            if (player9 != null) {
                                player9.onInfoListener = view1;
                            }
                            if (player9 != null) {
                                Context context2 = view1.getContext();
                                Uri uri2 = view1.mediaUri;
                                Objects.requireNonNull(uri2);
                                player9.videoWidth = 0;
                                player9.videoHeight = 0;
                                player9.prepared = false;
                                player9.completed = false;
                                z_2 engine7 = player9.player;
                                if (engine7 != null) {
                                    int mediaItemConstant = f0.v_2.g;
                                    A0.v_2 clippingBuilder = new A0.v_2();
                                    List emptyList = Collections.EMPTY_LIST;
                                    f0.q_2 liveBuilder = new f0.q_2();
                                    f0.t_2 requestMetadata = f0.t_2.a;
                                    f0.s_2 localConfiguration = new f0.s_2(uri2, null, null, emptyList, X_2.q, -9223372036854775807L);
                                    f0.p_2 clipping = new f0.p_2(clippingBuilder);
                                    f0.r_2 live = new f0.r_2(liveBuilder);
                                    f0.y_2 metadata = f0.y_2.B;
                                    X_2 mediaItems = F2.H.n(new f0.v_2("", clipping, localConfiguration, live, metadata, requestMetadata));
                                    engine7.A();
                                    ArrayList mediaSources = new ArrayList();
                                    for (int itemIndex = 0; itemIndex < mediaItems.p; itemIndex++) {
                                        f0.v_2 mediaItem = (f0.v_2) mediaItems.get(itemIndex);
                                        mediaSources.add(engine7.q.b(mediaItem));
                                    }
                                    engine7.A();
                                    engine7.j(engine7.W);
                                    engine7.g();
                                    engine7.C++;
                                    ArrayList holders = engine7.o;
                                    if (!holders.isEmpty()) {
                                        engine7.r(holders.size());
                                    }
                                    ArrayList newHolders = new ArrayList();
                                    int sourceIndex = 0;
                                    while (sourceIndex < mediaSources.size()) {
                                        t0.a_2 mediaSource = (t0.a_2) mediaSources.get(sourceIndex);
                                        boolean useLazyPreparation = engine7.p;
                                        T_2 holder = new T_2(mediaSource, useLazyPreparation);
                                        newHolders.add(holder);
                                        m0.y_2 holderInfo = new m0.y_2(holder.b, holder.a);
                                        holders.add(sourceIndex, holderInfo);
                                        sourceIndex++;
                                    }
                                    engine7.G = engine7.G.a(newHolders.size());
                                    a0_2 timeline = new a0_2(engine7.o, engine7.G);
                                    if (!timeline.p() && -1 >= timeline.d) {
                                        throw new Z1.a_2();
                                    }
                                    int startIndex = timeline.a(false);
                                    V_2 maskedInfo = engine7.o(engine7.W, timeline, engine7.p(timeline, startIndex, -9223372036854775807L));
                                    int playbackState = maskedInfo.e;
                                    if (startIndex != -1 && playbackState != 1) {
                                        playbackState = timeline.p() || startIndex >= timeline.d ? 4 : 2;
                                    }
                                    V_2 newInfo = maskedInfo.g(playbackState);
                                    long startPositionUs = i0.u_2.A(-9223372036854775807L);
                                    Y_2 shuffleOrder = engine7.G;
                                    engine7.k.u.a(17, new B_2(newHolders, shuffleOrder, startIndex, startPositionUs)).b();
                                    engine7.y(newInfo, 0, !engine7.W.b.a.equals(newInfo.b.a) && !engine7.W.a.p(), 4, engine7.h(newInfo), -1);
                                }
                            }
                            BraveDorListener player10 = view1.player;
                            if (player10 != null) {
                                z_2 engine8 = player10.player;
                                if (engine8 != null) {
                                    engine8.t(false);
                                    z_2 engine9 = player10.player;
                                    if (engine9 != null) {
                                        engine9.A();
                                        boolean playWhenReady = engine9.k();
                                        int playerCommand = engine9.y.c(2, playWhenReady);
                                        int changeReason = 2;
                                        if (playerCommand == -1) {
                                            changeReason = 2;
                                        } else {
                                            changeReason = 1;
                                        }
                                        engine9.x(playerCommand, changeReason, playWhenReady);
                                        V_2 currentInfo = engine9.W;
                                        if (currentInfo.e == 1) {
                                            V_2 clearedInfo = currentInfo.e(null);
                                            V_2 preparedInfo = clearedInfo.g(clearedInfo.a.p() ? 4 : 2);
                                            engine9.C++;
                                            i0.r_2 handler = engine9.k.u;
                                            i0.q_2 message = i0.r_2.b();
                                            message.a = handler.a.obtainMessage(29);
                                            message.b();
                                            engine9.y(preparedInfo, 1, false, 5, -9223372036854775807L, -1);
                                        }
                                    }
                                }
                            }
                        } else {
                            int maxTextureSize = view1.maxTextureSize;
                            if (maxTextureSize != 0) {
                                int deviceMaxTextureSize = view1.deviceMaxTextureSize;
                                if (deviceMaxTextureSize != 0 && deviceMaxTextureSize < maxTextureSize) {
                                    maxTextureSize = deviceMaxTextureSize;
                                }
                            } else {
                                maxTextureSize = 4096;
                            }
                            ImageInfo imageInfo1 = new ImageInfo();
                            ImageRotation imageRotation = ImageRotation.IMAGE_ROTATE_0;
                            imageInfo1.rotation = imageRotation;
                            view1.imageInfo = imageInfo1;
                            imageInfo1.maxSize = maxTextureSize;
                            imageInfo1.applyExifRotation = view1.flipImage;
                            imageInfo1.listener = view1;
                            Context context3 = view1.getContext();
                            Uri uri3 = view1.mediaUri;
                            Objects.requireNonNull(uri3);
                            Bitmap bitmap2 = imageInfo1.bitmap;
                            if (bitmap2 != null && bitmap2 != null) {
                                imageInfo1.width = 0;
                                imageInfo1.height = 0;
                                imageInfo1.rotation = imageRotation;
                                bitmap2.recycle();
                            }
                            // First pass reads only the bounds to pick a sample size.
                            InputStream openInputStream = context3.getContentResolver().openInputStream(uri3);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            if (openInputStream != null) {
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeStream(openInputStream, null, options);
                                imageInfo1.sourceWidth = options.outWidth;
                                imageInfo1.sourceHeight = options.outHeight;
                                openInputStream.close();
                                int maxDimension = Math.max(imageInfo1.sourceWidth, imageInfo1.sourceHeight);
                                if (imageInfo1.maxSize != 0) {
                                    for (int sampleSize = 2; imageInfo1.maxSize * sampleSize < maxDimension; sampleSize *= 2) {
                                        options.inSampleSize = sampleSize;
                                    }
                                }
                            }
                            InputStream openInputStream2 = context3.getContentResolver().openInputStream(uri3);
                            if (openInputStream2 != null) {
                                options.inJustDecodeBounds = false;
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                try {
                                    imageInfo1.bitmap = BitmapFactory.decodeStream(openInputStream2, null, options);
                                } catch (Throwable th) {
                                    Toast.makeText(context3, 2131820837, Toast.LENGTH_LONG).show();
                                }
                                openInputStream2.close();
                            }
                            if (imageInfo1.applyExifRotation) {
                                InputStream openInputStream3 = context3.getContentResolver().openInputStream(uri3);
                                if (openInputStream3 != null) {
                                    int rotationDegrees = new X.g(openInputStream3).k();
                                    imageRotation = rotationDegrees != 90 ? rotationDegrees != 180 ? rotationDegrees != 270 ? ImageRotation.IMAGE_ROTATE_0 : ImageRotation.IMAGE_ROTATE_270 : ImageRotation.IMAGE_ROTATE_180 : ImageRotation.IMAGE_ROTATE_90;
                                    imageInfo1.rotation = imageRotation;
                                    openInputStream3.close();
                                }
                            }
                            Bitmap bitmap3 = imageInfo1.bitmap;
                            if (bitmap3 != null) {
                                int outWidth = options.outWidth;
                                int outHeight = options.outHeight;
                                int maxSize = imageInfo1.maxSize;
                                if (maxSize != 0) {
                                    if (outWidth > maxSize) {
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
                                    vrView.videoWidth = imageInfo1.width;
                                    vrView.videoHeight = imageInfo1.height;
                                    if (vrView.lockAspect) {
                                        float aspectRatio = ((float) imageInfo1.sourceWidth) / imageInfo1.sourceHeight;
                                        vrView.setAspectRatio(aspectRatio);
                                    }
                                    vrView.refresh();
                                    vrView.ready = true;
                                    vrView.waitingForFrame = false;
                                    VrEventListener vrEventListener = vrView.eventListener;
                                    if (vrEventListener != null) {
                                        ((MainActivity) vrEventListener).onMediaStateChanged();
                                    }
                                }
                            }
                        }
                        view1.reloadPending = false;
                    }
                    if (view1.useVideo) {
                        BraveDorListener player11 = view1.player;
                        if (player11 != null && view1.ready) {
                            if (view1.volumeDirty) {
                                float vol = view1.volume;
                                z_2 engine10 = player11.player;
                                if (engine10 != null) {
                                    engine10.A();
                                    float clampedVolume = i0.u_2.f(vol, 0.0f, 1.0f);
                                    if (engine10.P != clampedVolume) {
                                        engine10.P = clampedVolume;
                                        engine10.s(1, 2, engine10.y.e * clampedVolume);
                                        m0.r_2 volumeEvent = new m0.r_2(clampedVolume);
                                        engine10.l.e(22, volumeEvent);
                                    }
                                }
                                view1.volumeDirty = false;
                            }
                            if (view1.speedDirty) {
                                BraveDorListener player12 = view1.player;
                                if (player12 != null) {
                                    float speed = view1.speed;
                                    z_2 engine11 = player12.player;
                                    if (engine11 != null) {
                                        engine11.A();
                                        f0.E_2 currentParameters = engine11.W.o;
                                        Object defaultParameters = f0.E_2.d;
                                        float pitch = currentParameters.b;
                                        f0.E_2 parameters = new f0.E_2(speed, pitch);
                                        engine11.A();
                                        if (!engine11.W.o.equals(parameters)) {
                                            V_2 newInfo = engine11.W.f(parameters);
                                            engine11.C++;
                                            engine11.k.u.a(4, parameters).b();
                                            engine11.y(newInfo, 0, false, 5, -9223372036854775807L, -1);
                                        }
                                    }
                                }
                                view1.speedDirty = false;
                            }
                            boolean wasPlaying = view1.lastPlaying;
                            BraveDorListener player13 = view1.player;
                            boolean isPlaying = false;
                            if (player13 != null && player13.isPlaying()) {
                                isPlaying = true;
                            }
                            if (wasPlaying != isPlaying) {
                                BraveDorListener player14 = view1.player;
                                if (player14 != null && player14.prepared) {
                                    VrEventListener eventListener2 = view1.eventListener;
                                    if (eventListener2 != null) {
                                        ((MainActivity) eventListener2).onMediaStateChanged();
                                    }
                                }
                            }
                            BraveDorListener player15 = view1.player;
                            view1.lastPlaying = player15 != null && player15.isPlaying();
                            if (!view1.seeking) {
                                BraveDorListener player16 = view1.player;
                                if (player16 != null && player16.prepared) {
                                    view1.playingFlag = player16.isPlaying();
                                }
                            }
                            BraveDorListener player17 = view1.player;
                            Integer position = null;
                            if (player17 != null) {
                                z_2 engine12 = player17.player;
                                Long currentPosition = engine12 != null ? engine12.g() : null;
                                position = currentPosition != null ? (int) currentPosition.longValue() : 0;
                            }
                            if (position != null) {
                                view1.currentFrame = position.intValue();
                                view1.frameDuration = position.intValue() * view1.frameStep;
                            }
                        }
                    }
                    break;
                }
            }
        } catch (IOException e) {
            throw VrViewTask.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged from a method that cannot declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
