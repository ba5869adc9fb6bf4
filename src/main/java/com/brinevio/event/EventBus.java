/*
 * Process-wide listener registry; the holder class creates its single instance on the first
 * getInstance call. register skips a listener that is already present, and notifyListeners calls
 * each listener in registration order on the caller's thread. The list is unsynchronized, so
 * adding or removing listeners from inside onEvent during a notify throws
 * ConcurrentModificationException.
 */
package com.brinevio.event;

import java.util.ArrayList;
import java.util.List;

public class EventBus {
    public static final class SingletonHolder {
        public static final EventBus INSTANCE = new EventBus();
    }

    public static EventBus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    List<EventListener> listeners = new ArrayList<EventListener>();

    public void register(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyListeners(Object object) {
        for (EventListener listener : listeners) {
            listener.onEvent(object);
        }
    }

    public void unregister(EventListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
