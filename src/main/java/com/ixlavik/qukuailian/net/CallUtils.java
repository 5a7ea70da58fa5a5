/*
 * Declares the Retrofit interfaces the app calls: a streamed download from any absolute URL, a
 * form POST and a query GET to the same index endpoint, which picks its action from the m and a
 * fields.
 */
package com.ixlavik.qukuailian.net;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The Retrofit services of the app, on the API host.
 */
public class CallUtils {

    public interface DownloadApiService {
        /**
         * Streaming keeps the body unbuffered, so a large file is read from the stream instead of
         * being held in memory.
         */
        @Streaming
        @GET
        Call<ResponseBody> downloadFile(@Url String fileUrl);
    }

    /**
     * Reports an ad shown (type 1) or clicked (type 2).
     */
    public interface AdvShowType {
        @FormUrlEncoded
        @POST("wsy_blockchain/web/index.php")
        Call<ResponseBody> getCall(@Field("m") String m, @Field("a") String a, @Field("id") String id,
                                   @Field("type") String type, @Field("sign") String sign);
    }

    public interface Index {
        @GET("wsy_blockchain/web/index.php")
        Call<ResponseBody> getCall(@Query("m") String m, @Query("a") String a);
    }
}
