/*
 * Fetches the newVersionProduct endpoint under Nav's phrase URL. The first object of its data
 * array is mapped to News with Gson and handed to the callback. A network error, a missing array
 * or an empty array all end in onLoaded(null), so callers must handle null.
 */
package core.common.base.data;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.norrinia.conversation.data.model.News;
import com.norrinia.conversation.nav.Nav;

import org.json.JSONObject;

/**
 * Loads the app the "other app" popup offers: the feed's first entry; null when there is none.
 */
public class NewsLoader {

    public interface Callback {
        void onLoaded(News news);
    }

    /**
     * The context is not kept.
     */
    public NewsLoader(Context context) {
    }

    public void load(Callback callback) {
        AndroidNetworking.get(new Nav().getPhraseUrl() + "newVersionProduct")
                .setTag("news")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject json) {
                        // optJSONObject(0) returns null on an empty array, so no index check is
                        // needed.
                        JSONObject first = json.optJSONArray("data") == null ? null : json.optJSONArray("data").optJSONObject(0);
                        callback.onLoaded(first == null ? null : new Gson().fromJson(first.toString(), News.class));
                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onLoaded(null);
                    }
                });
    }
}
