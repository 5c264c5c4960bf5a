package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;
import android.webkit.MimeTypeMap;

import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMimeTypeMap;

import java.nio.ByteBuffer;

/**
 * Stand-in for what a phone has and Robolectric lacks: the system's file-extension MIME table, and the
 * device's H.264 and AAC decoders, registered with Robolectric's own ShadowMediaCodecList and ShadowMediaCodec.
 * They decode nothing: the video decoder passes each frame through to the surface, and the audio decoder
 * turns each AAC frame into the same length of silent 16-bit PCM.
 */
public final class Phone {
    private static final String[][] MIME_TYPES = {
            {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"},
            {"mp4", "video/mp4"}, {"txt", "text/plain"}};

    public static void install() {
        ShadowMimeTypeMap mimeTypeMap = shadowOf(MimeTypeMap.getSingleton());
        for (String[] entry : MIME_TYPES) {
            mimeTypeMap.addExtensionMimeTypeMapping(entry[0], entry[1]);
        }
        ShadowMediaCodecList.reset();
        ShadowMediaCodec.clearCodecs();
        addDecoder("stubs.decoder.avc", MediaFormat.MIMETYPE_VIDEO_AVC, true, (input, output) -> output.put(input));
        addDecoder("stubs.decoder.aac", MediaFormat.MIMETYPE_AUDIO_AAC, false, new SilentAacDecoder());
        MediaCodecUtil.clearDecoderInfoCache();
    }

    private static void addDecoder(String name, String mimeType, boolean video, ShadowMediaCodec.CodecConfig.Codec codec) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mimeType);
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities =
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(false);
        if (video) {
            capabilities.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible});
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(name)
                .setCapabilities(capabilities.build())
                .build());
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, codec));
    }

    /** An AAC frame holds 1024 samples a channel. */
    private static final class SilentAacDecoder implements ShadowMediaCodec.CodecConfig.Codec {
        private int channels = 2;

        @Override
        public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
        }

        @Override
        public void process(ByteBuffer input, ByteBuffer output) {
            if (input.hasRemaining()) {
                input.position(input.limit());
                output.put(new byte[1024 * channels * 2]);
            }
        }
    }
}
