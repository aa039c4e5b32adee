// Stand-in for gomobile's Java runtime go.Seq (comes with the Go core's AAR, not served by any registry). The Go
// core here is Java (goPublic.TcpClient), so there is no native library to load and no Go reference count to keep.
package go;

public class Seq {

    public static void touch() {
    }

    public static void incGoRef(int refnum, Object obj) {
    }

    public static void trackGoRef(int refnum, Object obj) {
    }

    public interface Proxy {
        int incRefnum();
    }
}
