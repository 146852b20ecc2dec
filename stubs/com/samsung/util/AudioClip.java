package com.samsung.util;

import java.io.IOException;

/**
 * Stand-in for the Samsung handset's sound API: no sound is played, each call prints what it was
 * asked to do.
 */
public class AudioClip {
    private final String file;

    public AudioClip(int type, String file) throws IOException {
        if (AudioClip.class.getResourceAsStream(file) == null) {
            throw new IOException("no resource " + file);
        }
        this.file = file;
    }

    public void play(int loop, int volume) {
        System.out.println("AudioClip play " + file + " loop " + loop + " volume " + volume);
    }

    public void stop() {
        System.out.println("AudioClip stop " + file);
    }
}
