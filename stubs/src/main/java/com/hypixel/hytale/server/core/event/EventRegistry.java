// Stand-in for the Hytale server's event registry: hands each event to the listeners of its class.
package com.hypixel.hytale.server.core.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class EventRegistry {

    private final Map<Class<?>, List<Consumer<Object>>> listeners = new HashMap<>();

    public <E> void registerGlobal(Class<E> type, Consumer<E> listener) {
        listeners.computeIfAbsent(type, k -> new ArrayList<>()).add(event -> listener.accept(type.cast(event)));
    }

    public void dispatch(Object event) {
        listeners.getOrDefault(event.getClass(), List.of()).forEach(listener -> listener.accept(event));
    }
}
