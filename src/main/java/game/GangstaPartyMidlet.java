package game;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class GangstaPartyMidlet extends MIDlet {
    // sound ids: 0 shot, 1 explosion, 2 pickup; MUSIC is the looping menu/game track
    private static final String[] SOUNDS = {
        "/res/sound/shot.wav", "/res/sound/explosion.wav", "/res/sound/pickup.wav", "/res/sound/music.wav"
    };
    private static final int MUSIC = 3;

    private GameScreen screen;
    // the player last started for each sound id, null when none
    private final Player[] players = new Player[SOUNDS.length];
    // counts each sound id's starts and stops, so a start whose thread runs late sees it was stopped or overtaken
    private final int[] requests = new int[SOUNDS.length];

    public GangstaPartyMidlet() {
    }

    protected void startApp() {
        // startApp runs again after pauseApp; only the first call builds the screen, later ones
        // restart the music pauseApp stopped.
        if (screen == null) {
            screen = new GameScreen(this);
        } else if (screen.controller.musicOn) {
            startMusic();
        }
        Display.getDisplay(this).setCurrent(screen);
    }

    protected void pauseApp() {
        stopSound();
    }

    protected void destroyApp(boolean unconditional) {
        stopSound();
    }

    // the menu's Exit
    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public void playSound(int id) {
        // With effects off the sound is dropped, not queued.
        if (screen.controller.sfxOn) {
            start(id);
        }
    }

    public void startMusic() {
        // Does nothing while a music player exists, so the track keeps playing across menu and
        // game.
        if (players[MUSIC] == null) {
            start(MUSIC);
        }
    }

    public void stopMusic() {
        stop(MUSIC);
    }

    public synchronized void stopSound() {
        for (int i = 0; i < players.length; i++) {
            stop(i);
        }
    }

    public void vibrate() {
        Display.getDisplay(this).vibrate(100);
    }

    // loading a player can take a while, so it is done away from the caller's thread
    private void start(final int id) {
        final int request;
        synchronized (requests) {
            // Each start takes a new number; a later start or a stop bumps it, cancelling this
            // one.
            request = ++requests[id];
        }
        new Thread() {
            public void run() {
                play(id, request);
            }
        }.start();
    }

    private synchronized void play(int id, int request) {
        synchronized (requests) {
            // A newer start or a stop came after this one.
            if (requests[id] != request) {
                return;
            }
        }
        // Closes this id's previous player, so each id has at most one.
        stop(id);
        Player player = null;
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(SOUNDS[id]), "audio/x-wav");
            if (id == MUSIC) {
                // -1 loops the track without end.
                player.setLoopCount(-1);
            }
            player.start();
            players[id] = player;
        } catch (Exception e) {
            if (player != null) {
                player.close();
            }
        }
    }

    private synchronized void stop(int id) {
        synchronized (requests) {
            // Bumping the count cancels any start whose thread has not run yet.
            requests[id]++;
        }
        if (players[id] != null) {
            try {
                players[id].close();
            } catch (Exception e) {
            }
            players[id] = null;
        }
    }
}
