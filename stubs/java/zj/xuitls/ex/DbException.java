// Stand-in for xUtils3's DbException (the zj.xuitls fork, not served here).
package zj.xuitls.ex;

/**
 * Extends Exception; xUtils3's DbException is an IOException.
 */
public class DbException extends Exception {
    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
