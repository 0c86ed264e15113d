package com.baidu.speech;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's speech SDK factory: speech recognition needs a microphone and Baidu's
 * cloud, so the recogniser only reports that it started and finished with no result.
 */
public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new EventManager() {
            private final List<EventListener> listeners = new ArrayList<>();

            @Override
            public void registerListener(EventListener listener) {
                listeners.add(listener);
            }

            @Override
            public void unregisterListener(EventListener listener) {
                listeners.remove(listener);
            }

            @Override
            public void send(String cmd, String params, byte[] data, int offset, int length) {
                if ("asr.start".equals(cmd)) {
                    notify("asr.ready", "{}");
                } else if ("asr.stop".equals(cmd)) {
                    notify("asr.finish", "{\"error\":3,\"desc\":\"no microphone\"}");
                } else if ("asr.cancel".equals(cmd)) {
                    notify("asr.exit", "{}");
                }
            }

            // Listeners run at once on the caller's thread, inside send, whereas the SDK reports
            // these events later as recognition goes on.
            private void notify(String event, String json) {
                for (EventListener l : new ArrayList<>(listeners)) {
                    l.onEvent(event, json, null, 0, 0);
                }
            }
        };
    }
}
