/*
 * Declares an empty package-private class with no members.
 */
package com.ixlavik.qukuailian.module;

class text {
}
