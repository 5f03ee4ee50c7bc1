package app.playback.listeners;

/**
 * Holds the static default that the playback runnables read.
 */
public final class PlaybackDefaults {
    public static int defaultValue;
}
