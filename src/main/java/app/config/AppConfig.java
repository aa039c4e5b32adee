/*
 * Global channel and product identifiers, read by SessionManager when it starts reporting modules.
 */
package app.config;

public class AppConfig {

    public static String channel = "1";

    public static String productId = "1";
}
