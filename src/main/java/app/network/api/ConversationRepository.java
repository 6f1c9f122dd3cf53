/*
 * Runs the conversation API requests off the main thread and hands each parsed response, or a bare
 * failure signal, to a ResultListener on the main thread. The constructor builds the service
 * holder, and setLifecycleProvider supplies the activity lifecycle that every request is bound to,
 * so it should be set before any fetch. Each fetch method follows the same pipeline: bind to the
 * lifecycle, subscribe on the io scheduler, observe on the main thread, log errors, then subscribe
 * with the listener's success and failure callbacks.
 */
package app.network.api;

import com.trello.rxlifecycle3.android.RxLifecycleAndroid;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.content.Context;

import com.norrinia.conversation.data.model.request.TokenRequest;
import com.norrinia.conversation.data.model.response.GetCategoriesResponse;
import com.norrinia.conversation.data.model.response.GetCollectionByCategoryResponse;
import com.norrinia.conversation.data.model.response.GetVideoByCollectionResponse;
import com.norrinia.conversation.data.model.response.GetVideoResponse;
import com.norrinia.conversation.data.model.response.GetVideoTranslationResponse;
import com.norrinia.conversation.data.model.response.TokenResponse;
import com.norrinia.conversation.nav.Nav;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.content.ResultListener;
import okhttp3.ConnectionPool;
import okhttp3.logging.HttpLoggingInterceptor;
import billing.net.client.ApiHolder;

import io.reactivex.Observable;

public class ConversationRepository {
    /**
     * Holder whose api field supplies the endpoint calls that every fetch makes.
     */
    ApiHolder apiService;
    Nav nav;

    /**
     * Each repository gets its own new Nav, logging interceptor and connection pool, passed with
     * nav.cuduApi() to ApiHolder.
     */
    public ConversationRepository(Context context) {
        nav = new Nav();
        apiService = new ApiHolder(context, nav.cuduApi(), new HttpLoggingInterceptor(), new ConnectionPool());
    }

    /**
     * The activity lifecycle events that bindActivity watches; it stays null until
     * setLifecycleProvider is called.
     */
    private Observable<ActivityEvent> lifecycleProvider;

    /**
     * Returns this so the call can chain off the constructor, e.g. new
     * ConversationRepository(ctx).setLifecycleProvider(events).fetchCategories(l).
     */
    public ConversationRepository setLifecycleProvider(Observable<ActivityEvent> lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
        return this;
    }


    /**
     * CheckResult is suppressed because the Disposable from subscribe is dropped, so only the
     * lifecycle binding can end a request early.
     */
    @SuppressLint("CheckResult")
    public void fetchCollectionsByCategory(String categoryId, String languageMean, final ResultListener<GetCollectionByCategoryResponse> listener) {
        // listener must not be null. The bound reference listener::onSuccess throws
        // NullPointerException when subscribe's arguments are evaluated, whatever the null check in the
        // lambda below does.
        apiService.api.getCollectionsByCategory(categoryId, languageMean)
                .compose(RxLifecycleAndroid.bindActivity(lifecycleProvider))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    // The stack trace only goes to the log. Callers learn of a failure solely
                    // through onFailure, once, from the subscriber below, with no error detail.
                    throwable.printStackTrace();
                })
                .subscribe(
                        listener::onSuccess,
                        throwable -> {
                            throwable.printStackTrace();
                            listener.onFailure();
                        });
    }

    /**
     * Posts the token request; on success the listener gets the parsed TokenResponse on the main
     * thread.
     */
    @SuppressLint("CheckResult")
    public void fetchToken(TokenRequest params, final ResultListener<TokenResponse> listener) {
        // bindActivity completes the stream at the lifecycle event that matches the current one;
        // for instance, a request started after onResume ends at onPause. That completion calls
        // neither listener method.
        apiService.api.requestTokenAsync(params)
                .compose(RxLifecycleAndroid.bindActivity(lifecycleProvider))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                })
                .subscribe(
                        listener::onSuccess,
                        throwable -> {
                            // Network, HTTP-status and parsing failures all arrive here as a
                            // throwable; Retrofit signals a non-2xx response as an HttpException.
                            throwable.printStackTrace();
                            listener.onFailure();
                        });
    }

    /**
     * Fetches one page of videos in a category's other collections; page goes straight into the
     * URL path.
     */
    @SuppressLint("CheckResult")
    public void fetchVideosByCollectionOther(String categoryId, String myLang, int page, final ResultListener<GetVideoByCollectionResponse> listener) {
        // subscribeOn(io) keeps the HTTP call off the main thread, and observeOn(mainThread)
        // delivers results there so listeners can touch views.
        apiService.api.getVideosByCollectionOther(categoryId, myLang, page)
                .compose(RxLifecycleAndroid.bindActivity(lifecycleProvider))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                })
                .subscribe(
                        listener::onSuccess,
                        throwable -> {
                            throwable.printStackTrace();
                            listener.onFailure();
                        });
    }

    /**
     * Same pipeline as fetchVideosByCollectionOther, but hits getVideoByCollection, where
     * categoryId fills the {videoId} path segment.
     */
    @SuppressLint("CheckResult")
    public void fetchVideosByCollection(String categoryId, String myLang, int page, final ResultListener<GetVideoByCollectionResponse> listener) {
        // Retrofit's Observable emits the body once and then completes, so onSuccess runs at most
        // once per call.
        apiService.api.getVideosByCollection(categoryId, myLang, page)
                .compose(RxLifecycleAndroid.bindActivity(lifecycleProvider))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                })
                .subscribe(
                        listener::onSuccess,
                        throwable -> {
                            throwable.printStackTrace();
                            listener.onFailure();
                        });
    }

    /**
     * videoId and languageMean fill the two segments of getVideo/{videoId}/{languageMean}.
     */
    @SuppressLint("CheckResult")
    public void fetchVideoTranslation(String videoId, String languageMean, final ResultListener<GetVideoTranslationResponse> listener) {
        apiService.api.getVideoTranslation(videoId, languageMean)
                .compose(RxLifecycleAndroid.bindActivity(lifecycleProvider))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                })
                .subscribe(
                        listener::onSuccess,
                        throwable -> {
                            throwable.printStackTrace();
                            listener.onFailure();
                        });
    }

    /**
     * Takes no argument besides the listener, since the request path has no parameters.
     */
    @SuppressLint("CheckResult")
    public void fetchCategories(final ResultListener<GetCategoriesResponse> listener) {
        apiService.api.getCategories()
                .compose(RxLifecycleAndroid.bindActivity(lifecycleProvider))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    throwable.printStackTrace();
                })
                .subscribe(
                        listener::onSuccess,
                        throwable -> {
                            throwable.printStackTrace();
                            // Runs on the main thread because of observeOn, like onSuccess.
                            listener.onFailure();
                        });
    }

    /**
     * languageMean and page fill getVideos/post-ko/{languageMean}/{page}; with "en" and 3 the path
     * is getVideos/post-ko/en/3.
     */
    @SuppressLint("CheckResult")
    public void fetchVideos(String languageMean, int page, final ResultListener<GetVideoResponse> listener) {
        apiService.api.getVideos(languageMean, page)
                .compose(RxLifecycleAndroid.bindActivity(lifecycleProvider))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    // This logging runs on the main thread, since doOnError sits after observeOn.
                    throwable.printStackTrace();
                })
                .subscribe(
                        listener::onSuccess,
                        throwable -> {
                            throwable.printStackTrace();
                            listener.onFailure();
                        }
                );
    }
}
