// Stand-in for the gomobile package class of the Go core's package report (not served by any registry); loading it
// stands for the Go package's initialisation, which has nothing to do here.
package report;

public abstract class Report {

    public static void touch() {
    }
}
