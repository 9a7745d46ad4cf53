// Stand-in for the app's ExoVideoView fork's ListPlayer.PlayerManager: the shared list player's state (the app puts no video in it).
package com.jarvanmo.exoplayerview.ListPlayer;

public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private boolean paused;
    private boolean released;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void release() {
        released = true;
    }
}
