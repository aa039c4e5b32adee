package app.eventbus;

import i.a.a.c_2;

public class EventBusUtils {

    public static void register(Object object) {
        c_2 eventBus = c_2.d();
        if (!eventBus.a(object)) {
            eventBus.c(object);
        }
    }

    public static void unregister(Object object) {
        c_2 eventBus = c_2.d();
        if (eventBus.a(object)) {
            eventBus.d(object);
        }
    }

    public static void post(EventMessage message){
        c_2.d().b(message);
    }
}
