// Stand-in for xUtils3's HttpMethod (the zj.xuitls fork, not served here).
package zj.xuitls.http;

/**
 * Only GET and POST of xUtils3's methods.
 */
public enum HttpMethod {
    GET, POST
}
