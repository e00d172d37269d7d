package com.tencent.rtmp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the live CDN: which stream URLs a pusher publishes, and which players watch them.
 * A stream that is not published, or stops, disconnects its players.
 */
final class LiveStreams {

    private static final Map<String, Set<TXLivePlayer>> streams = new HashMap<>();

    private LiveStreams() {
    }

    static synchronized void publish(String url) {
        streams.putIfAbsent(url, new HashSet<>());
    }

    static void unpublish(String url) {
        Set<TXLivePlayer> players;
        synchronized (LiveStreams.class) {
            players = streams.remove(url);
        }
        if (players != null) {
            for (TXLivePlayer player : players) {
                player.disconnected("stream " + url + " stopped");
            }
        }
    }

    /** False when nothing is published at the URL. */
    static synchronized boolean watch(String url, TXLivePlayer player) {
        Set<TXLivePlayer> players = streams.get(url);
        return players != null && players.add(player);
    }

    static synchronized void leave(String url, TXLivePlayer player) {
        Set<TXLivePlayer> players = streams.get(url);
        if (players != null) {
            players.remove(player);
        }
    }
}
