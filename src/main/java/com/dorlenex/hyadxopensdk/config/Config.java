/*
 * Holds the SDK jar file name, built once when the class loads.
 */
package com.dorlenex.hyadxopensdk.config;

public class Config {
    private static String sdkName = "hy_adx_sdk";
    public static String jarName;

    static {
        jarName = sdkName + ".jar";
    }
}
