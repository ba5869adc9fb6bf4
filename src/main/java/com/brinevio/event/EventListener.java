/*
 * Receives every object passed to EventBus.notifyListeners.
 */
package com.brinevio.event;

public interface EventListener {
    void onEvent(Object object);
}
