package app.crash;

/**
 * Loader of the native crash library, handed to xcrash.NativeHandler; no member is called here.
 */
public interface NativeCallback {
}
