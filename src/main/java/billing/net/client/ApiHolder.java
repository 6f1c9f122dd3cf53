/*
 * Builds one ConversationApi at construction through RetrofitFactory's refreshing client. Its
 * requests carry the stored bearer token and are retried once after a 401 when a new token is
 * obtained.
 */
package billing.net.client;

import android.content.Context;

import app.network.api.ConversationApi;

import okhttp3.ConnectionPool;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiHolder {

    public ConversationApi api;

    public ApiHolder(Context context, String baseUrl, HttpLoggingInterceptor loggingInterceptor, ConnectionPool connectionPool) {

        this.api = new RetrofitFactory().buildAuthenticatedService(context, baseUrl, ConversationApi.class, loggingInterceptor, connectionPool);
    }
}
