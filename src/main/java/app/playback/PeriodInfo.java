/*
 * Holds a media3 MediaSource with a window index and a position in microseconds, in final fields
 * set only by the constructor.
 */
package app.playback;

import androidx.media3.exoplayer.source.MediaSource;

public final class PeriodInfo {
  public final MediaSource mediaSource;
  public final int windowIndex;
  public final long positionUs;

  public PeriodInfo(MediaSource mediaSource, int windowIndex, long positionUs) {
    this.mediaSource = mediaSource;
    this.windowIndex = windowIndex;
    this.positionUs = positionUs;
  }

}
