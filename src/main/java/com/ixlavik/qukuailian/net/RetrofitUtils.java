/*
 * Builds service proxies from the shared Retrofit and runs a call asynchronously. Every outcome
 * becomes one Bundle message on the caller's Handler, so callers tell requests apart by the type
 * they pass in and check state before reading content.
 */
package com.ixlavik.qukuailian.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valrabex.wrapper.ManagerConfig;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates the Retrofit services and runs their calls, answering through a Handler.
 */
public class RetrofitUtils {

    public static <T> T createApi(Class<T> service) {
        // Needs ManagerConfig.initHttpClient to have run first; before that getRetrofit returns
        // null.
        return ManagerConfig.getInstance().getRetrofit().create(service);
    }

    /**
     * Runs the call and sends handler one Message whose data holds "type" (as given), "state"
     * (0 on success) and "content" (the body, or the error).
     */
    public static void Request(Context context, final int type, Call<ResponseBody> call, final Handler handler) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body and can be called only once; a read
                        // failure lands in the IOException branch.
                        send(handler, type, 0, response.body().string());
                    } else {
                        // A 404, for example, arrives as state 1 with content "HTTP 404".
                        send(handler, type, 1, "HTTP " + response.code());
                    }
                } catch (IOException e) {
                    send(handler, type, 1, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                send(handler, type, 1, t.getMessage());
            }
        });
    }

    private static void send(Handler handler, int type, int state, String content) {
        // content may be null when the exception carried no message.
        Message message = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putInt("state", state);
        data.putString("content", content);
        message.setData(data);
        handler.sendMessage(message);
    }
}
