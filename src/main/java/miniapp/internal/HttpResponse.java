package miniapp.internal;

/**
 * The payload of a gateway answer, as ResultCallback.onSuccess receives it.
 */
public class HttpResponse<T> {
    public T data;

    public HttpResponse(T data) {
        this.data = data;
    }
}
