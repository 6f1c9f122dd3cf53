/*
 * Declares the Retrofit endpoints for tokens, categories, collections, videos and translations.
 * Retrofit builds the implementation and puts each @Path argument into its matching {placeholder}
 * segment of a URL relative to the configured base. Every call except requestToken returns an
 * RxJava Observable that runs the request when subscribed.
 */
package app.network.api;

import com.norrinia.conversation.data.model.request.TokenRequest;
import com.norrinia.conversation.data.model.response.GetCategoriesResponse;
import com.norrinia.conversation.data.model.response.GetCollectionByCategoryResponse;
import com.norrinia.conversation.data.model.response.GetVideoByCollectionResponse;
import com.norrinia.conversation.data.model.response.GetVideoResponse;
import com.norrinia.conversation.data.model.response.GetVideoTranslationResponse;
import com.norrinia.conversation.data.model.response.TokenResponse;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ConversationApi {
    /**
     * requestToken returns a Call that the caller runs with execute or enqueue; requestTokenAsync
     * posts the same body to the same path as an Observable.
     */
    @POST("token")
    Call<TokenResponse> requestToken(@Body TokenRequest params);

    @POST("token")
    Observable<TokenResponse> requestTokenAsync(@Body TokenRequest params);

    /**
     * For example, getVideos("en", 2) requests getVideos/post-ko/en/2; post-ko is a fixed segment,
     * not a parameter.
     */
    @GET("getVideos/post-ko/{languageMean}/{page}")
    Observable<GetVideoResponse> getVideos(@Path("languageMean") String languageMean,
                                  @Path("page") int page);

    @GET("getVideoByCategoryCollectionOther/{id}/post-ko/{myLang}/{page}")
    Observable<GetVideoByCollectionResponse> getVideosByCollectionOther(@Path("id") String categoryId,
                                                               @Path("myLang") String myLang,
                                                               @Path("page") int page);

    /**
     * The guid argument fills the {videoId} segment.
     */
    @GET("getVideo/{videoId}/{languageMean}")
    Observable<GetVideoTranslationResponse> getVideoTranslation(@Path("videoId") String guid,
                                                       @Path("languageMean") String languageMean);

    @GET("getCategoryVideo")
    Observable<GetCategoriesResponse> getCategories();

    @GET("getVideoByCategorys/{id}/post-ko/{myLang}")
    Observable<GetCollectionByCategoryResponse> getCollectionsByCategory(@Path("id") String categoryId,
                                                                @Path("myLang") String myLang);

    /**
     * Here the categoryId argument fills the {videoId} segment, not an {id} one as in
     * getVideosByCollectionOther.
     */
    @GET("getVideoByCollection/{videoId}/{myLang}/{page}")
    Observable<GetVideoByCollectionResponse> getVideosByCollection(@Path("videoId") String categoryId,
                                                          @Path("myLang") String myLang,
                                                          @Path("page") int page);
}
