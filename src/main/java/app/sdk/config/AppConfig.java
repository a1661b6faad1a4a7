/*
 * One mutable global flag, false until some code sets it.
 */
package app.sdk.config;

public class AppConfig {
    public static boolean portrait = false;
}
