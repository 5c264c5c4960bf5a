/*
 * Holds a media3 Renderer, a start time in microseconds and a volume in final fields that only the
 * constructor assigns.
 */
package app.playback;

import androidx.media3.exoplayer.Renderer;

public final class BufferConfig {
  public final Renderer renderer;
  public final long startTimeUs;
  public final float volume;

  public BufferConfig(
      Renderer renderer,
      long startTimeUs,
      float volume,
      boolean releaseFence,
      long releaseTimeUs) {
    this.renderer = renderer;
    this.startTimeUs = startTimeUs;
    this.volume = volume;
  }

}
