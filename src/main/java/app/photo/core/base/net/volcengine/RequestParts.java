package app.photo.core.base.net.volcengine;

import java.util.Map;

/**
 * The parts of the request that go into the canonical request: method, path, query and the
 * signed headers (lowercase names).
 */
public class RequestParts {

    private String method;
    private String path;
    private String query;
    private Map<String, String> headers;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Keeps the caller's map as given, so later changes to that map show up here.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
