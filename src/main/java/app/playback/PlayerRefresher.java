package app.playback;

public final class PlayerRefresher {
  public final Player player;

  public PlayerRefresher(Player player) {
    this.player = player;
  }

  /** Asks the player's handler for another work pass, but only while wakeups are enabled. */
  public final void refresh() {
    Player player = this.player;
    if (player.wakeupEnabled) {
      player.handler.sendMessage(2);
    }
  }

}
