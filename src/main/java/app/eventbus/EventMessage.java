/*
 * Event payload posted through EventBusUtils, where an int code identifies the event and the
 * public data field carries an optional value.
 */
package app.eventbus;

public class EventMessage<T> {

    public int code;
    /**
     * The constructor never sets data, so it stays null unless assigned directly.
     */
    public T data;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "EventMessage{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
