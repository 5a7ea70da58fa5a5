// Stand-in for xUtils3's RequestParams (the zj.xuitls fork, not served here): the URL, query and
// form body parameters, retries and the download target of one request.
package zj.xuitls.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final String uri;
    final List<String[]> queryParams = new ArrayList<>();
    final List<String[]> bodyParams = new ArrayList<>();
    int maxRetryCount = 2;
    String saveFilePath;
    boolean autoRename;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /** After a download, renames the file to the name in the reply's Content-Disposition, if any. */
    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    @Override
    public String toString() {
        return uri;
    }
}
