/*
 * Wraps the default greenrobot EventBus so that registration and unregistration are idempotent,
 * and posts EventMessage instances to it.
 */
package app.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object object) {
        EventBus eventBus = EventBus.getDefault();
        // Checking isRegistered first avoids EventBus's exception on double registration, so
        // repeated calls from lifecycle callbacks do no harm.
        if (!eventBus.isRegistered(object)) {
            eventBus.register(object);
        }
    }

    public static void unregister(Object object) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(object)) {
            eventBus.unregister(object);
        }
    }

    public static void post(EventMessage message){
        EventBus.getDefault().post(message);
    }
}
