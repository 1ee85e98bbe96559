package miniapp.internal;

/**
 * Callback form of the gateway's requests that answer through onSuccess/onError.
 */
public class NetworkRequest {

    public interface RequestCallback<T> {
        void onSuccess(NetResponse<T> response);

        void onError(int code, String msg);
    }
}
