package com.ixlavik.qukuailian.module;

/**
 * Empty package-private class with no members.
 */
class text {
}
