/*
 * Empty FragmentActivity subclass; it adds no behaviour of its own.
 */
package com.fenvatix.familyeducation.plugin;

import android.support.v4.app.FragmentActivity;

public class BasePluginActivity extends FragmentActivity {
}
