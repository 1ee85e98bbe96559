/*
 * Routes every send overload into sendRequest, which hands the JCE request to the shared IShark,
 * posts a timeout on the sub-thread handler, and turns the channel's onFinish into onError or
 * onResponse. The adapter overloads only rename callbacks for RpcRequest and NetworkRequest
 * callers. The HTTP overload wraps a SharkHttpRequest in a Packet and converts the answer Packet
 * into text. Each request has an AtomicBoolean shared by the timeout task and onFinish, so
 * whichever runs first delivers and the other does nothing.
 */
package miniapp.internal;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.shark.api.ISharkCallBack;
import com.tencent.tmfmini.sdk.core.manager.ThreadManager;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends the SDK's gateway requests over the Shark channel and hands each answer to its callback
 * once: the decoded answer, or an error (transport failure, the server's non-zero code, or no
 * answer within the request's timeout, -2).
 */
public class SharkRequestManager {

    private static final String TAG = "SharkRequestManager";
    public static final int ERR_TIMEOUT = -2;

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built manager to other
     * threads.
     */
    private static volatile SharkRequestManager instance;

    public static SharkRequestManager getInstance() {
        if (instance == null) {
            synchronized (SharkRequestManager.class) {
                if (instance == null) {
                    instance = new SharkRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * An answer goes to onResponse; by default that hands its payload to onSuccess.
     */
    public interface ResultCallback<T> {
        void onError(int code, String msg);

        /**
         * The adapters in send override this, so for them onSuccess is not reached; only callers
         * that keep the default get the payload wrapped as an HttpResponse.
         */
        default void onResponse(NetResponse<T> response) {
            onSuccess(new HttpResponse<>(response.data));
        }

        default void onSuccess(HttpResponse<T> response) {
        }
    }

    public <T> void send(SharkRequest request, RpcRequest.RequestCallback<T> callback) {
        sendRequest(request, new ResultCallback<T>() {
            @Override
            public void onError(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onResponse(NetResponse<T> response) {
                callback.onSuccess(response);
            }
        });
    }

    public <T> void send(SharkRequest request, NetworkRequest.RequestCallback<T> callback) {
        sendRequest(request, new ResultCallback<T>() {
            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onResponse(NetResponse<T> response) {
                callback.onSuccess(response);
            }
        });
    }

    public <T> void send(SharkRequest request, ResultCallback<T> callback) {
        sendRequest(request, callback);
    }

    /**
     * Goes through the ResultCallback overload below, so the Packet wrapping and text conversion
     * live in one place.
     */
    public void send(SharkHttpRequest request, NetworkRequest.RequestCallback<String> callback) {
        send(request, new ResultCallback<String>() {
            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onResponse(NetResponse<String> response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * The HTTP call goes out as a Packet under CMD_SASHIMI; the answer's body is handed over as
     * text (UTF-8) with the answer's headers.
     */
    public void send(SharkHttpRequest request, ResultCallback<String> callback) {
        if (request == null) {
            callback.onError(-1, "request is null");
            return;
        }
        SharkHttpRequest.Packet packet = new SharkHttpRequest.Packet();
        // The cast holds for entities made by Builder.build, which puts a SashimiHeader in params.
        packet.header = (Protocol.MShark.SashimiHeader) request.entity.params;
        packet.body = request.entity.data;
        SharkRequest sharkRequest = new SharkRequest(SharkHttpRequest.CMD_SASHIMI, packet,
                new SharkHttpRequest.Packet(), request.flags, request.timeoutMs, null);
        sendRequest(sharkRequest, new ResultCallback<SharkHttpRequest.Packet>() {
            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onResponse(NetResponse<SharkHttpRequest.Packet> response) {
                NetResponse<String> text = new NetResponse<>();
                text.cmdId = response.cmdId;
                // Transport headers such as TraceId go in first and the answer's own headers
                // after, so on a clash the answer's value wins.
                text.headers.putAll(response.headers);
                SharkHttpRequest.Packet answer = response.data;
                if (answer.header != null && answer.header.header != null) {
                    text.headers.putAll(answer.header.header);
                }
                // A missing body becomes the empty string rather than null; data and body then
                // carry the same text.
                text.body = answer.body == null ? "" : new String(answer.body, StandardCharsets.UTF_8);
                text.data = text.body;
                callback.onResponse(text);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T> void sendRequest(SharkRequest request, ResultCallback<T> callback) {
        // Shared by the timeout task and onFinish, where compareAndSet lets exactly one of them
        // deliver. For example, a reply arriving at 60001 ms after a 60000 ms timeout is dropped.
        final AtomicBoolean done = new AtomicBoolean(false);
        final Runnable timeout = () -> {
            if (done.compareAndSet(false, true)) {
                QMLog.e(TAG, "request " + request.cmd + " timed out after " + request.timeoutMs + " ms");
                callback.onError(ERR_TIMEOUT, "request timeout");
            }
        };
        IShark shark = SharkManager.getShark();
        // Checked before the timeout is posted, so a missing channel reports -1 once and leaves no
        // timer behind.
        if (shark == null) {
            callback.onError(-1, "shark is not initialised");
            return;
        }
        // A timeout of zero or less posts no timer, so the request then waits on the channel
        // alone.
        if (request.timeoutMs > 0) {
            ThreadManager.getSubThreadHandler().postDelayed(timeout, request.timeoutMs);
        }
        QMLog.i(TAG, "send cmd " + request.cmd);
        shark.sendShark(request.cmd, request.req, request.resp, request.flags, new ISharkCallBack() {
            @Override
            public void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, JceStruct resp) {
                if (!done.compareAndSet(false, true)) {
                    return;
                }
                // Removing the task after winning the flag stops the handler from holding it until
                // it would fire; even if it did run, its compareAndSet would fail.
                ThreadManager.getSubThreadHandler().removeCallbacks(timeout);
                QMLog.i(TAG, "cmd " + cmdId + " finished: retCode=" + retCode + " dataRetCode=" + dataRetCode);
                // Order of checks: a transport retCode wins over the server's dataRetCode, and
                // both win over a null struct. For example, retCode 0 with dataRetCode 5 gives
                // onError(5, ...).
                if (retCode != 0) {
                    callback.onError(retCode, "shark error, retCode=" + retCode);
                } else if (dataRetCode != 0) {
                    callback.onError(dataRetCode, "server error, dataRetCode=" + dataRetCode);
                } else if (resp == null) {
                    callback.onError(-1, "empty response");
                } else {
                    NetResponse<T> response = new NetResponse<>();
                    response.cmdId = cmdId;
                    // Unchecked cast: T must be the class of the resp struct passed to sendShark,
                    // or the caller's use of data throws ClassCastException.
                    response.data = (T) resp;
                    response.body = (T) resp;
                    HashMap<String, String> headers = new HashMap<>();
                    // TraceId joins the command and the sequence number; for example, cmd 3400
                    // with seqNo 17 gives "3400-17".
                    headers.put("TraceId", cmdId + "-" + seqNo);
                    response.headers = headers;
                    callback.onResponse(response);
                }
            }
        });
    }
}
