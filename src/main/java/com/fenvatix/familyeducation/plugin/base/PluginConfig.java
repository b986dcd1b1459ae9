/*
 * Holds the key H5Fragment puts around the text it signs.
 */
package com.fenvatix.familyeducation.plugin.base;

public class PluginConfig {
    public static final String SIGN_KEY = "fenvatix";
}
