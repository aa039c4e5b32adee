// Stand-in for the gomobile package class of the Go core's package handler (not served by any registry); loading it
// stands for the Go package's initialisation, which has nothing to do here.
package handler;

public abstract class Handler {

    public static void touch() {
    }
}
