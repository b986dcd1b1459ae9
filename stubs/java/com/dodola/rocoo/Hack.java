// Stand-in for the RocooFix hot-fix library's Hack class, which cannot be had. The code only
// names Hack.class (to keep classes out of pre-verification), so it is an empty class.
package com.dodola.rocoo;

public class Hack {
}
