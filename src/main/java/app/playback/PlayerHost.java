/*
 * Contract for reporting readiness and duration, and for reading or replacing the current
 * PlayerState.
 */
package app.playback;

import media.PlayerState;

public interface PlayerHost {
  boolean isReady();
  long getDuration();
  PlayerState getPlayer();
  void setPlayer(PlayerState service);
}
