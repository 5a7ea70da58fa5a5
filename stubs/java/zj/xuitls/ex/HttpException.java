// Stand-in for xUtils3's HttpException (the zj.xuitls fork, not served here): an HTTP reply whose
// status is 300 or more.
package zj.xuitls.ex;

import java.io.IOException;

public class HttpException extends IOException {
    /**
     * Drops the code, which xUtils3 keeps for getCode().
     */
    public HttpException(int code, String detailMessage) {
        super(detailMessage);
    }
}
