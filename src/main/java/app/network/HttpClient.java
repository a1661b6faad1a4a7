/*
 * Sends GET requests through one shared OkHttp client and hands each outcome back on the main
 * thread. request appends the parameters to the url as a query string and enqueues the call. The
 * reply goes to one of three listener methods: onSuccess with the body for a 2xx reply, onError
 * for a transport failure or non-2xx status, and onRequestFailed when NetworkChecker reports no
 * network at delivery time. Because connectivity is checked again on delivery, a reply that did
 * arrive can still be reported as a network failure.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.home.SdkApplication;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {

    private static volatile HttpClient sInstance = null;
    // OkHttp客户端实例
    private static OkHttpClient sClient;
    /**
     * Listener calls are posted to the main looper, so listeners can update views directly.
     */
    private Handler mainHandler;
    /**
     * Holds the latest connectivity check; each notify call sets it and its posted runnable reads
     * it.
     */
    private boolean networkAvailable;
    /**
     * Connect, read and write timeouts are each 10 seconds.
     */
    private HttpClient(){
        sClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)    //设置连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)       //设置读取超时时间
                .writeTimeout(10, TimeUnit.SECONDS)     // 设置写入超时时间
                .build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /** 响应监听器接口 */
    public interface ResponseListener {
        void onSuccess(String body); // 请求成功回调
        void onError(String message, IOException e);   // 请求失败回调
        void onRequestFailed(String message1, String message2); // 网络不可用回调
    }

    /**
     * The client is built on first use, and every later request shares it.
     */
    private static HttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }
    public static void request(final String url, final Map<String, String> params, final ResponseListener listener) {
        getInstance().executeRequest(url, params, listener);
    }

    /**
     * Keys and values are appended exactly as given, with no encoding. The first separator is & if
     * the base url already contains ?, otherwise ?, and every later one is &. For example, "/a"
     * with x=1 and y=2 gives "/a?x=1&y=2", in the map's iteration order. An empty map returns the
     * url unchanged.
     */
    private static String buildUrl(String url, Map<String, String> params){

        StringBuilder urlBuilder = new StringBuilder(url);
        boolean isFirstParam = true;
        String separateStr = "?";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if(isFirstParam) {
                separateStr = "?";
                if (url.contains("?")) {
                    separateStr = "&";
                }
                isFirstParam = false;
            }else {
                separateStr = "&";
            }
            urlBuilder.append(separateStr).append(entry.getKey()).append("=").append(entry.getValue());
        }

        return urlBuilder.toString();
    }

    public void executeRequest(final String url, final Map<String, String> params, final ResponseListener listener) {

        // A null map is treated as no parameters, so buildUrl always has a map to iterate.
        Map<String, String> localParams = (params == null) ? new HashMap<>() : params;
        String fullUrl = buildUrl(url, localParams);
        Request request = new Request.Builder()
                .url(fullUrl)
                .build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure("服务器异常", e, listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed here because its body is never read. A successful
                // one is closed by reading its body with string().
                if (!response.isSuccessful()) {
                    response.close();
                    notifyFailure("服务器异常", new IOException("" + response), listener);
                    return;
                }
                // The body is read on OkHttp's background thread before posting, so the main
                // thread never does network I/O.
                String body = response.body().string();
                notifySuccess(body, listener);
            }
        });
    }

    private void notifySuccess(final String body, final ResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Exceptions thrown by the listener are caught and printed, so they do not
                // propagate out of the posted runnable.
                if (listener != null) try {
                    networkAvailable = NetworkChecker.isNetworkAvailable(SdkApplication.getInstance());
                    if(networkAvailable) {
                        listener.onSuccess(body);
                    }else {
                        listener.onRequestFailed("请检查网络链接", "请检查网络链接");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void notifyFailure(final String message, final IOException e, final ResponseListener listener) {
        // Here connectivity is checked on the OkHttp callback thread before posting, whereas
        // notifySuccess checks inside the posted runnable.
        networkAvailable = NetworkChecker.isNetworkAvailable(SdkApplication.getInstance());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) try {
                    if(networkAvailable) {
                        listener.onError(message, e);
                    }else {
                        listener.onRequestFailed("请检查网络链接", "请检查网络链接");
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

}
