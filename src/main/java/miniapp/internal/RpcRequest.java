package miniapp.internal;

/**
 * Callback form of the gateway's JCE requests that answer through onSuccess/onFailure.
 */
public class RpcRequest {

    public interface RequestCallback<T> {
        void onSuccess(NetResponse<T> response);

        void onFailure(int code, String msg);
    }
}
