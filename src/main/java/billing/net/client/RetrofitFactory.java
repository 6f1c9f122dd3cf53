/*
 * Builds Retrofit API proxies on OkHttp clients that attach a bearer token, read from PrefsStore,
 * to every request. One instance holds a mutable OkHttp builder and a Retrofit builder. Each build
 * method sets the base URL, clears earlier interceptors, adds an auth interceptor followed by the
 * given logging interceptor, applies the timeouts and the shared connection pool, and then creates
 * the proxy. buildAuthenticatedService also renews the token after a 401 by calling the token
 * endpoint through a plain buildService client.
 */
package billing.net.client;

import android.content.Context;
import android.util.Log;

import com.norrinia.conversation.data.model.request.TokenRequest;
import com.norrinia.conversation.data.model.response.TokenResponse;
import com.norrinia.conversation.nav.Nav;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.network.api.ConversationApi;
import app.prefs.PrefsStore;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    /**
     * Applied alike to connect, read and write timeouts; the constructor sets it to 60 seconds.
     */
    private long timeoutSeconds;
    private OkHttpClient.Builder okHttpBuilder;

    private Retrofit retrofit;
    private Gson gson;
    private Retrofit.Builder retrofitBuilder;

    /**
     * No base URL is set here, so createApi must only run after a build method has set one;
     * Retrofit refuses to build without a base URL.
     */
    public RetrofitFactory() {
        timeoutSeconds = 60;
        okHttpBuilder = new OkHttpClient.Builder();
        retrofit = null;
        gson = new GsonBuilder().create();
        retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    /**
     * Each call builds a new client from the builder's current state and overwrites the retrofit
     * field, so proxies created earlier keep their own client.
     */
    private <S> S createApi(Class<S> apiClass) {
        OkHttpClient okHttpClient = okHttpBuilder.build();
        retrofitBuilder.client(okHttpClient);

        retrofit = retrofitBuilder.build();

        return retrofit.create(apiClass);
    }

    /**
     * Building a client and deriving a new builder from it gives a copy that is independent of any
     * client already built, so clearing the lists cannot alter that client.
     */
    private void resetClients() {
        //Remove all interceptors from OkHttpBuilder
        okHttpBuilder = okHttpBuilder.build().newBuilder();
        okHttpBuilder.interceptors().clear();
        okHttpBuilder.networkInterceptors().clear();

    }

    // On a 401 response, fetches a new token with the stored credentials and retries the request once.
    private Response refreshTokenIfUnauthorized(Context context, String baseUrl, HttpLoggingInterceptor loggingInterceptor, ConnectionPool connectionPool, Interceptor.Chain chain) throws IOException {

        // The original request is kept unchanged, so the retry adds a single fresh Authorization
        // header rather than stacking a second one onto the first attempt's header.
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder().addHeader("Authorization", "Bearer " + tokenManager(context).getToken());

        Response response = chain.proceed(requestBuilder.build());
        Log.d("RESPOSE", "createService: " + request.url());
        Log.d("RESPOSE", "createService: " + response.code());

        if (response.code() == 401) {
            Nav nav = new Nav();
            // The token call uses a new factory's buildService client, which only adds the header
            // and never refreshes, so a 401 from the token endpoint cannot recurse. The call runs
            // synchronously on this interceptor's thread.
            retrofit2.Response<TokenResponse> tokenResponse = new RetrofitFactory()
                    .buildService(context,
                            baseUrl,
                            ConversationApi.class,
                            loggingInterceptor,
                            connectionPool)
                    .requestToken(new TokenRequest(nav.use(), nav.pas()))
                    .execute();

            // Any status other than 200 returns the original 401 response. A 200 with no body
            // skips the save, so the retry sends the old token again.
            if (tokenResponse.code() == 200) {
                if (tokenResponse.body() != null) {
                    tokenManager(context).setToken(tokenResponse.body().getToken());
                }
                // The 401 response must be closed before the chain proceeds again. OkHttp rejects a
                // second proceed while the first body is still open. Without a new token it is
                // returned open, so the caller can still read it.
                response.close();
                return chain.proceed(request.newBuilder()
                        .addHeader("Authorization", "Bearer " + tokenManager(context).getToken())
                        .build());
            }
        }
        return response;
    }

    private Response addAuthHeader(Context context, Interceptor.Chain chain) throws IOException {

        Request.Builder requestBuilder = chain.request().newBuilder().addHeader("Authorization", "Bearer " + tokenManager(context).getToken());

        return chain.proceed(requestBuilder.build());

    }

    /**
     * A new PrefsStore is made on each call, so the token is read fresh each time and the retry
     * picks up the token saved just before it.
     */
    private PrefsStore tokenManager(Context context) {
        return new PrefsStore(context);
    }

    public <S> S buildAuthenticatedService(Context context, String baseUrl, Class<S> apiClass, HttpLoggingInterceptor loggingInterceptor, ConnectionPool connectionPool) {
        retrofitBuilder.baseUrl(baseUrl);

        resetClients();
        // The auth interceptor runs first, so the logging interceptor sees every proceed call,
        // including the retried request, with its header already attached.
        okHttpBuilder.addInterceptor(chain -> refreshTokenIfUnauthorized(context, baseUrl, loggingInterceptor, connectionPool, chain));
        okHttpBuilder.addInterceptor(loggingInterceptor);
        okHttpBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        okHttpBuilder.connectionPool(connectionPool);

        return createApi(apiClass);
    }

    /**
     * Same setup as buildAuthenticatedService, except that a 401 response is passed straight back
     * to the caller.
     */
    public <S> S buildService(Context context, String baseUrl, Class<S> apiClass, HttpLoggingInterceptor loggingInterceptor, ConnectionPool connectionPool) {
        retrofitBuilder.baseUrl(baseUrl);

        resetClients();
        okHttpBuilder.addInterceptor(chain -> addAuthHeader(context, chain));
        okHttpBuilder.addInterceptor(loggingInterceptor);
        okHttpBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        okHttpBuilder.connectionPool(connectionPool);

        return createApi(apiClass);
    }

}
