// Stand-in for the gomobile package class of the Go core's package attr (not served by any registry); loading it
// stands for the Go package's initialisation, which has nothing to do here.
package attr;

public abstract class Attr {

    public static void touch() {
    }
}
