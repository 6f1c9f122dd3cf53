/*
 * Gives the app's screens one entry point for conversation and phrasebook content from local
 * database helpers, for translations, saved sentence videos and video rows in the Room app
 * database, for purchase data in the billing database, and for video, collection, category and
 * token calls through ConversationRepository. Most reads build an RxJava chain that runs on the IO
 * scheduler, moves to the main thread and hands its result to a ResultListener through a deliver
 * helper that checks the attached activity. Room work is queued on the disk IO executor instead,
 * and those listeners are called back on that executor thread. Translation looks first in a Room
 * table keyed by the source text and the meaning-language code, then asks the Google endpoint,
 * then the Yandex endpoint, and stores any text it gets. attachActivity has to run before any
 * method that binds to activity.lifecycle(), and preferences supplies the meaning-language code
 * that most queries and network calls use.
 */
package app.content;

import com.trello.rxlifecycle3.android.RxLifecycleAndroid;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.norrinia.conversation.billing.room.database.BillingRoomDatabase;
import com.norrinia.conversation.data.datahelper.ConversationDataHelper;
import com.norrinia.conversation.data.datahelper.PhrasebookDbHelper;
import com.norrinia.conversation.data.model.Banner;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.data.model.Language;
import com.norrinia.conversation.data.model.PhrasebookCategory;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversation.data.model.request.TokenRequest;
import com.norrinia.conversation.data.model.response.GetCategoriesResponse;
import com.norrinia.conversation.data.model.response.GetCollectionByCategoryResponse;
import com.norrinia.conversation.data.model.response.GetVideoByCollectionResponse;
import com.norrinia.conversation.data.model.response.GetVideoResponse;
import com.norrinia.conversation.data.model.response.GetVideoTranslationResponse;
import com.norrinia.conversation.data.model.response.TokenResponse;
import com.norrinia.conversation.data.model.video.VideoCategory;
import com.norrinia.conversation.data.model.video.VideoModel;
import com.norrinia.conversation.data.room.AppExecutors;
import com.norrinia.conversation.nav.Nav;
import com.norrinia.conversation.data.room.AppRoomDatabase;
import com.norrinia.conversation.data.room.entity.CateLanguageEntity;
import com.norrinia.conversation.data.room.entity.ConLanguageEntity;
import com.norrinia.conversation.data.room.entity.SentenceVideoEntity;
import com.norrinia.conversation.data.room.entity.VideoEntity;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversation.utils.NetworkUtils;
import com.norrinia.conversationkorean.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import billing.client.model.SkuDetails2;
import app.network.api.ConversationRepository;
import app.prefs.PrefsStore;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import io.reactivex.internal.operators.observable.ObservableFromCallable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentRepository implements BillingService {

  /**
   * Shared instance from getInstance; it is the source of categories and conversations and the
   * target of the played, learned, tested, practised and favourite flag writes.
   */
  private ConversationDataHelper conversationDataHelper;
  private Context context;
  /**
   * Set only by attachActivity. While it is null, any method that calls activity.lifecycle() throws, and
   * the deliver helpers report failure instead of success.
   */
  private RxAppCompatActivity activity;
  /**
   * Network client for videos, collections, categories, translations of a video and tokens; its
   * lifecycle provider comes from attachActivity or attachLifecycle.
   */
  private ConversationRepository videoApi;
  /**
   * Created for this repository alone; supplies the meaning-language code used in queries, in
   * translation keys and in network calls, and stores the token and rating state.
   */
  private PrefsStore preferences;
  /**
   * Source of phrasebook categories and phrases, and the target of phrase favourite updates.
   */
  private PhrasebookDbHelper phrasebookDataHelper;
  /**
   * Read only through billingDao, for the purchase flag and the stored SKU details.
   */
  private BillingRoomDatabase billingDatabase;
  /**
   * Holds the translation, sentence-video and video tables; in this class every DAO call on it
   * runs on the disk IO executor.
   */
  private AppRoomDatabase appDatabase;

  /**
   * Builds each collaborator eagerly from the one context: the conversation helper and both Room
   * databases come from their getInstance calls, while PrefsStore, PhrasebookDbHelper and
   * ConversationRepository are new objects for each repository.
   */
  public ContentRepository(Context context) {
    this.context = context;
    this.preferences = new PrefsStore(context);
    this.conversationDataHelper = ConversationDataHelper.getInstance(context);
    this.phrasebookDataHelper = new PhrasebookDbHelper(context);
    this.videoApi = new ConversationRepository(context);
    this.appDatabase = AppRoomDatabase.getInstance(context);
    this.billingDatabase = BillingRoomDatabase.getInstance(context);
  }

  /**
   * Stored through PrefsStore's admob time setting; getAdmobTime reads the same value back.
   */
  public void setAdmobTime(long time) {
    preferences.setAdmobTime(time);
  }

  /**
   * Returns the value that setAdmobTime last stored through PrefsStore.
   */
  public long getAdmobTime() {
    return preferences.getAdmobTime();
  }

  /**
   * Fire-and-forget: no result or error reaches the caller. It needs attachActivity first because
   * the chain is bound to activity.lifecycle().
   */
  public void markPlayed(int id) {
    // bindActivity ties the write to the attached activity, so the chain is disposed when the
    // activity reaches its matching end event.
    conversationDataHelper.setPlayed(id)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
  }

  /**
   * Writes the learned flag through setLearned. Like markPlayed it returns nothing to the caller
   * and needs attachActivity first.
   */
  public void updateStatus(int id) {
    conversationDataHelper.setLearned(id)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
  }

  /**
   * The category's learned flag is its status.
   */
  public void markLearned(int id) {
    updateStatus(id);
  }

  /**
   * Writes the tested flag through setTested. It is fire-and-forget and lifecycle-bound, like
   * markPlayed.
   */
  public void markTest(int id) {
    conversationDataHelper.setTested(id)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
  }

  /**
   * Writes the practised flag through setPractised. It is fire-and-forget and lifecycle-bound,
   * like markPlayed.
   */
  public void markPractised(int id) {
    conversationDataHelper.setPractised(id)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
  }

  /**
   * Opens the conversation database in the background, so it is made from the shipped data
   * before the first screen reads it.
   */
  public void prepare() {
    // Only the open matters here; the database object that is returned is dropped.
    AppExecutors.getInstance().getDiskIOExecutor().execute(() -> conversationDataHelper.getReadableDatabase());
  }

  /**
   * Counterpart of removeFavorite for callers that need no result; it takes the id directly.
   */
  public void unmarkFavorite(int id) {
    conversationDataHelper.removeFavorite(id)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
  }

  /**
   * Counterpart of addFavorite for callers that need no result; it takes the id directly.
   */
  public void markFavorite(int id) {
    conversationDataHelper.setFavorite(id)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
  }

  /**
   * Returns PrefsStore's rating flag; setRatingShown writes the matching flag.
   */
  public boolean shouldShowRating() {
    return preferences.shouldShowRating();
  }

  public void setRatingShown(boolean flag) {
    preferences.setRatingShown(flag);
  }

  public void incrementRatingCounter() {
    preferences.incrementRatingCounter();
  }

  /**
   * Also passes activity.lifecycle() to videoApi as its lifecycle provider. Returns this for chaining.
   */
  public ContentRepository attachActivity(RxAppCompatActivity activity) {
    // The stored activity also gates every deliver helper, which checks isFinishing before passing
    // data on.
    this.activity = activity;
    this.videoApi.setLifecycleProvider(activity.lifecycle());
    return this;
  }

  /**
   * Sets up only the network client; the activity field is left as it was, so local reads bound to
   * the lifecycle still need attachActivity.
   */
  public ContentRepository attachLifecycle(Observable<ActivityEvent> lifecycle) {
    this.videoApi.setLifecycleProvider(lifecycle);
    return this;
  }

  public PrefsStore getPreferences() {
    return preferences;
  }

  /**
   * Queues a VideoDao insert through insertVideo on the disk IO executor and returns at once,
   * before the row is written.
   */
  public void storeVideo(VideoEntity entity) {
    AppExecutors.getInstance().getDiskIOExecutor().execute(() -> insertVideo(entity));
  }

  /**
   * Queues the same VideoDao insert through saveVideoEntity; loadVideoFromDbOrNetwork uses this
   * path after a server fetch.
   */
  public void cacheVideo(VideoEntity entity) {
    AppExecutors.getInstance().getDiskIOExecutor().execute(() -> saveVideoEntity(entity));
  }

  @SuppressLint("CheckResult")
  public void fetchCategories(int type, final ResultListener<List<Category>> callback) {
    // onErrorReturn turns a query error into an empty list, so the listener gets that list through
    // deliverCategories and not onFailure. onFailure comes when the activity is finishing at
    // delivery time or when the deliver step throws.
    conversationDataHelper.getCategories(preferences.getLanguageMeanCode(), type)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(throwable -> {
          throwable.printStackTrace();
          return new ArrayList<>();
        })
        .doOnError(throwable -> {
          throwable.printStackTrace();
          if (callback != null) {
            callback.onFailure();
          }
        })
        .subscribe(categories -> deliverCategories(callback, categories), throwable -> {
          if (callback != null) {
            callback.onFailure();
          }
        });
  }

  @SuppressLint("CheckResult")
  public void fetchCategory(int id, final ResultListener<Category> callback) {
    // A failed lookup becomes a new default Category, so an error reaches the listener as that
    // object and not as onFailure.
    conversationDataHelper.getCategory(preferences.getLanguageMeanCode(), id)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(throwable -> {
          throwable.printStackTrace();
          return new Category();
        })
        .doOnError(throwable -> {
          throwable.printStackTrace();
          if (callback != null) {
            callback.onFailure();
          }
        })
        .subscribe(category -> deliverCategory(callback, category), throwable -> {
          if (callback != null) {
            callback.onFailure();
          }
        });
  }

  @SuppressLint("CheckResult")
  public void fetchConversationsByCategory(int cateId,
      final ResultListener<List<Conversation>> callback) {
    // Lists the conversations of one category for the current meaning language; a query error
    // becomes an empty list, as in fetchCategories.
    conversationDataHelper.getConversationsByCategory(preferences.getLanguageMeanCode(), cateId)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(throwable -> {
          throwable.printStackTrace();
          return new ArrayList<>();
        })
        .doOnError(throwable -> {
          throwable.printStackTrace();
          if (callback != null) {
            callback.onFailure();
          }
        })
        .subscribe(conversations -> deliverConversationList(callback, conversations),
            throwable -> {
              if (callback != null) {
                callback.onFailure();
              }
            });
  }

  @SuppressLint("CheckResult")
  public void fetchConversationsByGroup(int groupId,
      final ResultListener<List<Conversation>> callback) {
    // Same shape as fetchConversationsByCategory, but filtered by group id and delivered through
    // deliverConversationsByType.
    conversationDataHelper.getConversationsByGroup(preferences.getLanguageMeanCode(), groupId)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(throwable -> {
          throwable.printStackTrace();
          return new ArrayList<>();
        })
        .doOnError(throwable -> {
          throwable.printStackTrace();
          if (callback != null) {
            callback.onFailure();
          }
        })
        .subscribe(conversations -> deliverConversationsByType(callback, conversations),
            throwable -> {
              if (callback != null) {
                callback.onFailure();
              }
            });
  }

  /**
   * Unlike the other fetches, this chain is not bound to activity.lifecycle(), so it works without
   * attachActivity. Success hands back the element at index 0.
   */
  @SuppressLint("CheckResult")
  public void fetchFirstConversation(final ResultListener<Conversation> callback) {
    // Passes true as the second argument, as fetchAllConversations does, so both read the same
    // list.
    conversationDataHelper.getAllConversations(preferences.getLanguageMeanCode(), true)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(throwable -> {
          throwable.printStackTrace();
          return new ArrayList<>();
        })
        .doOnError(throwable -> {
          throwable.printStackTrace();
          if (callback != null) {
            callback.onFailure();
          }
        })
        .subscribe(conversations -> {
          // An empty list makes get(0) throw inside this success consumer, and RxJava sends that
          // to the error consumer below, so the listener gets onFailure. A null list takes the
          // else branch.
          if (callback != null && conversations != null) {
            callback.onSuccess(conversations.get(0));
          } else if (callback != null) {
            callback.onFailure();
          }
        }, throwable -> {
          if (callback != null) {
            callback.onFailure();
          }
        });
  }

  @SuppressLint("CheckResult")
  public void fetchLanguages(final ResultListener callback) {
    // Observable.create runs readLanguages on the IO scheduler; because the listener is a raw
    // ResultListener, the parsed List<Language> reaches it as an Object.
    Observable.create(this::readLanguages)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(languages -> deliverLanguages(callback, languages), throwable -> {
          if (callback != null) {
            callback.onFailure();
          }
        });
  }

  @SuppressLint("CheckResult")
  public void fetchOtherLanguages(final ResultListener callback) {
    // Same as fetchLanguages, but it reads the other-language resource through readOtherLanguages
    // and delivers through deliverOtherLanguages.
    Observable.create(this::readOtherLanguages)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(languages -> deliverOtherLanguages(callback, languages), throwable -> {
          if (callback != null) {
            callback.onFailure();
          }
        });
  }

  /**
   * categoryId must be non-null: it is either the favorites marker or a category id for
   * observePhrasesByCategory.
   */
  @SuppressLint("CheckResult")
  public void fetchPhrasebook(String categoryId, final ResultListener<List<PhrasebookPhrase>> callback) {
    // "1111" selects the favorite phrases instead of a category.
    if (categoryId.equalsIgnoreCase("1111")) {
      // Favourites are read for the current meaning language only, with no category filter.
      phrasebookDataHelper.observeFavoritePhrases(preferences.getLanguageMeanCode())
          .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .onErrorReturn(throwable -> {
            throwable.printStackTrace();
            return new ArrayList<>();
          })
          .doOnError(throwable -> {
            throwable.printStackTrace();
            if (callback != null) {
              callback.onFailure();
            }
          })
          .subscribe(phrases -> deliverPhrases(callback, phrases),
              throwable -> {
                if (callback != null) {
                  callback.onFailure();
                }
              });
    } else {
      // Any other id goes straight to observePhrasesByCategory together with the meaning-language
      // code.
      phrasebookDataHelper.observePhrasesByCategory(categoryId, preferences.getLanguageMeanCode())
          .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .onErrorReturn(throwable -> {
            throwable.printStackTrace();
            return new ArrayList<>();
          })
          .doOnError(throwable -> {
            throwable.printStackTrace();
            if (callback != null) {
              callback.onFailure();
            }
          })
          .subscribe(phrases -> deliverPhraseList(callback, phrases),
              throwable -> {
                if (callback != null) {
                  callback.onFailure();
                }
              });
    }
  }

  @SuppressLint("CheckResult")
  public void fetchPhrasebookCategories(final ResultListener<List<PhrasebookCategory>> callback) {
    // Takes no language argument, unlike the phrase reads, so the category list is the same
    // whatever the meaning language is.
    phrasebookDataHelper.observeAllCategories()
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(throwable -> {
          throwable.printStackTrace();
          return new ArrayList<>();
        })
        .doOnError(throwable -> {
          throwable.printStackTrace();
          if (callback != null) {
            callback.onFailure();
          }
        })
        .subscribe(categories -> deliverPhrasebookCategories(callback, categories),
            throwable -> {
              if (callback != null) {
                callback.onFailure();
              }
            });
  }

  /**
   * No fallback lambda is supplied here, so a failed lookup goes to the failure handler instead
   * of yielding a default category.
   */
  @SuppressLint("CheckResult")
  public void fetchPhrasebookCategory(String categoryId,
      final ResultListener<PhrasebookCategory> callback) {
    phrasebookDataHelper.observeCategoryByOrder(categoryId)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError(throwable -> {
          // Only logs; the error still flows on to the error consumer of subscribe.
          throwable.printStackTrace();
        })
        .subscribe(category -> deliverPhrasebookCategory(callback, category),
            throwable -> {
              if (callback != null) {
                callback.onFailure();
              }
            });
  }

  /**
   * Declared by BillingService, as translateText is.
   */
  @Override
  @SuppressLint("CheckResult")
  public void checkPhraseFavorite(String phraseId, String isFavorite,
      final ResultListener<Boolean> callback) {
    // Writes isFavorite for phraseId and hands on the Boolean result. A failed update reaches the
    // listener as false through deliverSaveResult, not as onFailure.
    phrasebookDataHelper.observeUpdateFavorite(phraseId, isFavorite)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(throwable -> {
          throwable.printStackTrace();
          return false;
        })
        .doOnError(throwable -> {
          throwable.printStackTrace();
          if (callback != null) {
            callback.onFailure();
          }
        })
        .subscribe(updated -> deliverSaveResult(callback, updated),
            throwable -> {
              if (callback != null) {
                callback.onFailure();
              }
            });
  }

  /**
   * Clears the favourite flag by id, so conversation must be non-null. The outcome is passed on through
   * deliverFavoriteResult.
   */
  @SuppressLint("CheckResult")
  public void removeFavorite(Conversation conversation,
      final ResultListener<Boolean> callback) {
    // There is no onErrorReturn here, so a failed removal goes straight to onFailure.
    conversationDataHelper.removeFavorite(conversation.getId())
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(isDeleted -> deliverFavoriteResult(callback, isDeleted),
            throwable -> {
              if (callback != null) {
                callback.onFailure();
              }
            });
  }

  @SuppressLint("CheckResult")
  public void addFavorite(Conversation conversation,
      final ResultListener<Boolean> callback) {
    // Sets the favourite flag by id; as in removeFavorite, a failed write goes straight to
    // onFailure.
    conversationDataHelper.setFavorite(conversation.getId())
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(added -> deliverBooleanResult(callback, added),
            throwable -> {
              if (callback != null) {
                callback.onFailure();
              }
            });
  }

  @SuppressLint("CheckResult")
  public void fetchFavoriteConversations(final ResultListener<List<Conversation>> callback) {
    // Reads favourites for the current meaning language; a query error becomes an empty list, as
    // in fetchCategories.
    conversationDataHelper.getFavoriteConversations(preferences.getLanguageMeanCode())
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(throwable -> {
          throwable.printStackTrace();
          return new ArrayList<>();
        })
        .doOnError(throwable -> {
          throwable.printStackTrace();
          if (callback != null) {
            callback.onFailure();
          }
        })
        .subscribe(conversations -> deliverConversations(callback, conversations),
            throwable -> {
              if (callback != null) {
                callback.onFailure();
              }
            });
  }

  @SuppressLint("CheckResult")
  public void fetchPhrases(String language, String meaningLanguage,
      final ResultListener<List<PhrasebookPhrase>> callback) {
    // Both language codes come from the caller instead of preferences, unlike the other phrase
    // reads.
    phrasebookDataHelper.observePhrasesWithMeaning(language, meaningLanguage)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(throwable -> {
          throwable.printStackTrace();
          return new ArrayList<>();
        })
        .doOnError(throwable -> {
          throwable.printStackTrace();
          if (callback != null) {
            callback.onFailure();
          }
        })
        .subscribe(phrases -> deliverAllPhrases(callback, phrases),
            throwable -> {
              if (callback != null) {
                callback.onFailure();
              }
            });
  }

  /**
   * SentenceVideoEntity rows go through getSentenceVideoDao; inserts, deletes, reads and the count
   * all run on the disk IO executor.
   */
  public void saveSentence(SentenceVideoEntity entity) {
    AppExecutors.getInstance().getDiskIOExecutor().execute(() -> insertSentence(entity));
  }

  public void removeSentenceAsync(SentenceVideoEntity entity) {
    AppExecutors.getInstance().getDiskIOExecutor().execute(() -> removeSentence(entity));
  }

  /**
   * The listener is called on the executor thread, not the main thread, so a listener that touches
   * views has to switch threads itself.
   */
  public void loadSentences(final ResultListener<List<SentenceVideoEntity>> callback) {
    AppExecutors.getInstance().getDiskIOExecutor().execute(() -> readSentences(callback));
  }

  public void countSentences(final ResultListener<Integer> callback) {
    // Same threading as loadSentences: the count is delivered on the disk IO thread.
    AppExecutors.getInstance().getDiskIOExecutor().execute(() -> readSentenceCount(callback));
  }

  @SuppressLint("CheckResult")
  public void translateWithCache(String offlineText, String query, int mode, final ResultListener<String> callback) {
    // Works in three steps: the CateLanguageEntity cache keyed by offlineText, then
    // translateOnline from the fixed source code "ko" into the meaning language, then
    // translateWithYandex. offlineText serves only as the cache key, and query is the text that
    // gets translated.
    loadCachedTranslationAsync(offlineText, new ResultListener<String>() {
      @Override
      public void onSuccess(String cached) {
        // readCachedTranslation reports a miss as "", so an empty value here means no stored row.
        if (TextUtils.isEmpty(cached)) {
          translateOnline(query, "ko", preferences.getLanguageMeanCode())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .onErrorReturn(throwable -> {
                throwable.printStackTrace();
                return "";
              })
              .doOnError(throwable -> {
                throwable.printStackTrace();
                if (callback != null) {
                  callback.onFailure();
                }
              })
              .subscribe(online -> {
                // Success needs a listener and non-empty text; in that case the text is also
                // stored under offlineText, so the next call is answered from the cache. Otherwise
                // the Yandex fallback runs.
                if (callback != null && !TextUtils.isEmpty(online)) {
                  callback.onSuccess(online);
                  saveTranslation(offlineText, online);
                  return;
                }
                // This fallback's onFailure does nothing, and empty text is not passed on, so in
                // those cases no result reaches the caller.
                translateWithYandex(query, new ResultListener<String>() {
                  @Override
                  public void onSuccess(String translation) {
                    if (!TextUtils.isEmpty(translation)) {
                      if (callback != null) {
                        callback.onSuccess(translation);
                      }
                      saveTranslation(offlineText, translation);
                    }
                  }

                  @Override
                  public void onFailure() {
                  }
                });
              }, throwable -> translateWithYandex(query, new ResultListener<String>() {
                @Override
                public void onSuccess(String translation) {
                  if (!TextUtils.isEmpty(translation)) {
                    if (callback != null) {
                      callback.onSuccess(translation);
                    }
                    saveTranslation(offlineText, translation);
                  }
                }

                @Override
                public void onFailure() {
                }
              }));
          return;
        }
        // A cache hit is handed on as stored, with no network call. This runs on the disk IO
        // thread, because the cache read calls back there.
        callback.onSuccess(cached);
      }

      @Override
      public void onFailure() {
        callback.onSuccess("");
      }
    });
  }

  /**
   * Same order as translateWithCache, but it reads and writes ConLanguageEntity rows through
   * findSavedById and insertSaved. Unlike translateWithCache, the online chain is bound to
   * activity.lifecycle(), so attachActivity must have run.
   */
  @Override
  @SuppressLint("CheckResult")
  public void translateText(String offlineText, String query, int mode,
      final ResultListener<String> callback) {
    loadSavedTranslationAsync(offlineText, new ResultListener<String>() {
      @Override
      public void onSuccess(String saved) {
        // A saved hit is passed on from the disk IO thread, as in translateWithCache.
        if (!TextUtils.isEmpty(saved)) {
          if (callback != null) {
            callback.onSuccess(saved);
          }
        } else {
          // When the activity reaches its end event, RxLifecycle completes the chain without
          // emitting, so neither the listener nor the Yandex fallback is called.
          translateOnline(query, "ko", preferences.getLanguageMeanCode())
              .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .onErrorReturn(throwable -> {
                throwable.printStackTrace();
                return "";
              })
              .doOnError(throwable -> {
                throwable.printStackTrace();
                if (callback != null) {
                  callback.onFailure();
                }
              })
              .subscribe(online -> {
                if (callback != null && !TextUtils.isEmpty(online)) {
                  callback.onSuccess(online);
                  // Stored as a ConLanguageEntity through saveSavedTranslation, a different table
                  // path from the one saveTranslation uses.
                  saveSavedTranslation(offlineText, online);
                  return;
                }
                translateWithYandex(query, new ResultListener<String>() {
                  @Override
                  public void onSuccess(String translation) {
                    if (!TextUtils.isEmpty(translation)) {
                      if (callback != null) {
                        callback.onSuccess(translation);
                      }
                      saveSavedTranslation(offlineText, translation);
                    }
                  }

                  @Override
                  public void onFailure() {
                  }
                });
              }, throwable -> translateWithYandex(query, new ResultListener<String>() {
                @Override
                public void onSuccess(String translation) {
                  if (!TextUtils.isEmpty(translation)) {
                    if (callback != null) {
                      callback.onSuccess(translation);
                    }
                    saveSavedTranslation(offlineText, translation);
                  }
                }

                @Override
                public void onFailure() {
                }
              }));
        }
      }

      @Override
      public void onFailure() {
        callback.onSuccess("");
      }
    });
  }

  @SuppressLint("CheckResult")
  public void fetchAllConversations(final ResultListener<List<Conversation>> callback) {
    // Reads the full list for the current meaning language and delivers it through
    // deliverConversationsAll; a query error becomes an empty list.
    conversationDataHelper.getAllConversations(preferences.getLanguageMeanCode(), true)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(throwable -> {
          throwable.printStackTrace();
          return new ArrayList<>();
        })
        .doOnError(throwable -> {
          throwable.printStackTrace();
          if (callback != null) {
            callback.onFailure();
          }
        })
        .subscribe(conversations -> deliverConversationsAll(callback, conversations),
            throwable -> {
              if (callback != null) {
                callback.onFailure();
              }
            });
  }

  @SuppressLint("CheckResult")
  public void fetchConversationsPage(int page,
      final ResultListener<List<Conversation>> callback) {
    // page is passed on unchanged to getConversationsPage; a query error becomes an empty list.
    conversationDataHelper.getConversationsPage(preferences.getLanguageMeanCode(), page)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(throwable -> {
          throwable.printStackTrace();
          return new ArrayList<>();
        })
        .doOnError(throwable -> {
          throwable.printStackTrace();
          if (callback != null) {
            callback.onFailure();
          }
        })
        .subscribe(conversations -> deliverConversationPage(callback, conversations),
            throwable -> {
              if (callback != null) {
                callback.onFailure();
              }
            });
  }

  private Observable<String> translateOnline(String query, String from, String to) {
    // Deferred: nothing runs until subscription, so the network check and the HTTP call run on the
    // scheduler the caller subscribes on, which is Schedulers.io() in both translate methods.
    return new ObservableFromCallable<>(() -> {
      try {
        if (NetworkUtils.isNetworkAvailable(context)) {
          String translation = translateWithGoogle(query, from, to);
          if (!TextUtils.isEmpty(translation)) {
            return translation;
          }
        }
      } catch (Throwable th) {
      }
      // Any throwable, and any null or empty result from translateWithGoogle, ends here, so the
      // Observable always emits exactly one string and never signals an error.
      return "";
    });
  }

  /**
   * The second argument is the translated text to store, whatever its name; translateText passes
   * the result it received.
   */
  public void saveSavedTranslation(String offlineText, String query) {
    AppExecutors.getInstance().getDiskIOExecutor().execute(() -> insertSavedTranslation(offlineText, query));
  }

  private void insertSavedTranslation(String dbText, String query) {
    // The key is built from dbText and the meaning-language code by the same call that
    // readSavedTranslation uses; the two must stay in step or every lookup misses.
    String hash = AppUtils.joinWithPipe(dbText, preferences.getLanguageMeanCode());
    // The entity keeps the meaning-language code as a separate field as well as inside the key.
    ConLanguageEntity entity = new ConLanguageEntity(hash, query, preferences.getLanguageMeanCode());
    appDatabase.getTranslationDao().insertSaved(entity);
  }

  private void loadSavedTranslationAsync(String offlineText, final ResultListener<String> callback) {
    AppExecutors.getInstance().getDiskIOExecutor().execute(() -> readSavedTranslation(offlineText, callback));
  }

  public void saveTranslation(String offlineText, String query) {
    // Queued on the disk IO executor; the caller does not wait for the row to be written.
    AppExecutors.getInstance().getDiskIOExecutor().execute(() -> insertTranslation(offlineText, query));
  }

  private void insertTranslation(String dbText, String query) {
    // The key is built the same way readCachedTranslation builds it, so a row saved here is found
    // on the next lookup of the same text in the same meaning language.
    String hash = AppUtils.joinWithPipe(dbText, preferences.getLanguageMeanCode());
    CateLanguageEntity entity = new CateLanguageEntity(hash, query, preferences.getLanguageMeanCode());
    appDatabase.getTranslationDao().insert(entity);
  }

  private void loadCachedTranslationAsync(String offlineText, final ResultListener<String> callback) {
    // The listener is called on the disk IO thread, not the main thread.
    AppExecutors.getInstance().getDiskIOExecutor().execute(() -> readCachedTranslation(offlineText, callback));
  }

  private void insertSentence(SentenceVideoEntity entity) {
    appDatabase.getSentenceVideoDao().insert(entity);
  }

  private void removeSentence(SentenceVideoEntity entity) {
    appDatabase.getSentenceVideoDao().delete(entity);
  }

  private void readSentences(final ResultListener<List<SentenceVideoEntity>> callback) {
    try {
      // An exception thrown by the listener's own onSuccess is caught too, so onFailure can follow
      // onSuccess in the same call.
      callback.onSuccess(appDatabase.getSentenceVideoDao().getAll());
    } catch (Exception ex) {
      callback.onFailure();
    }
  }

  private void readSentenceCount(final ResultListener<Integer> callback) {
    try {
      // Same catch as readSentences: a DAO error or a throwing listener ends in onFailure.
      callback.onSuccess(appDatabase.getSentenceVideoDao().getCount());
    } catch (Exception ex) {
      callback.onFailure();
    }
  }

  public void fetchVideosByCollection(String id, int page,
      final ResultListener<List<VideoModel>> callback) {
    // Uses fetchVideosByCollectionOther, while fetchVideosByCollectionPage uses
    // fetchVideosByCollection; both hand only getData() to the listener.
    videoApi.fetchVideosByCollectionOther(id, getPreferences().getLanguageMeanCode(), page,
        new ResultListener<GetVideoByCollectionResponse>() {
          @Override
          public void onSuccess(GetVideoByCollectionResponse data) {
            callback.onSuccess(data.getData());
          }

          @Override
          public void onFailure() {
            callback.onFailure();
          }
        });
  }

  public void fetchVideos(int page, final ResultListener<List<VideoModel>> callback) {
    // Unwraps the response so the listener sees only the video list for the given page and meaning
    // language.
    videoApi.fetchVideos(getPreferences().getLanguageMeanCode(), page,
        new ResultListener<GetVideoResponse>() {
          @Override
          public void onSuccess(GetVideoResponse data) {
            callback.onSuccess(data.getData());
          }

          @Override
          public void onFailure() {
            callback.onFailure();
          }
        });
  }

  public void fetchVideosByCollectionPage(String id, int page,
      final ResultListener<List<VideoModel>> callback) {
    // Same unwrapping as fetchVideosByCollection, through the other client call.
    videoApi.fetchVideosByCollection(id, getPreferences().getLanguageMeanCode(), page,
        new ResultListener<GetVideoByCollectionResponse>() {
          @Override
          public void onSuccess(GetVideoByCollectionResponse data) {
            callback.onSuccess(data.getData());
          }

          @Override
          public void onFailure() {
            callback.onFailure();
          }
        });
  }

  public void fetchVideoCollections(String id,
      final ResultListener<VideoCategory> callback) {
    // Passes the meaning-language code with the category id and hands on the single VideoCategory
    // from the response.
    videoApi.fetchCollectionsByCategory(id, getPreferences().getLanguageMeanCode(),
        new ResultListener<GetCollectionByCategoryResponse>() {
          @Override
          public void onSuccess(GetCollectionByCategoryResponse data) {
            callback.onSuccess(data.getData());
          }

          @Override
          public void onFailure() {
            callback.onFailure();
          }
        });
  }

  public void fetchVideoCategories(final ResultListener<List<VideoCategory>> callback) {
    // The only video call here that sends no meaning-language code.
    videoApi.fetchCategories(new ResultListener<GetCategoriesResponse>() {
      @Override
      public void onSuccess(GetCategoriesResponse data) {
        callback.onSuccess(data.getData());
      }

      @Override
      public void onFailure() {
        callback.onFailure();
      }
    });
  }

  public void fetchVideo(final String videoId, final ResultListener<VideoModel> callback) {
    // Starts on the disk IO executor because loadVideoFromDbOrNetwork reads Room synchronously
    // before it goes to the network.
    AppExecutors.getInstance().getDiskIOExecutor().execute(() -> loadVideoFromDbOrNetwork(videoId, callback));
  }

  /**
   * Hands over the our-products banner, or null when it can't be had.
   */
  public void getBannerProduct(BannerListener listener) {
    // Tagged "banner" so that AndroidNetworking can cancel it by tag, as translateWithYandex does
    // with its own tag.
    AndroidNetworking.get(new Nav().getPhraseUrl() + "bannerProduct")
        .setTag("banner")
        .setPriority(Priority.LOW)
        .build()
        .getAsJSONObject(new JSONObjectRequestListener() {
          @Override
          public void onResponse(JSONObject response) {
            // Gson maps the whole response object onto Banner through its field mapping.
            listener.onBanner(new Gson().fromJson(response.toString(), Banner.class));
          }

          @Override
          public void onError(ANError anError) {
            listener.onBanner(null);
          }
        });
  }

  /**
   * Receives the parsed banner or null; each request calls it once from its response or error
   * path.
   */
  public interface BannerListener {
    void onBanner(Banner banner);
  }

  /**
   * The purchase check reads the billing Room database inside the lambda given to Observable.fromCallable.
   */
  public Observable<Boolean> observeHasPurchase(String sku) {
    // Cold: the lookup runs again on each subscription, on the subscriber's scheduler, since no
    // subscribeOn is applied here.
    return Observable.fromCallable(() -> hasPurchase(sku));
  }

  public Observable<SkuDetails2> observePurchase(String sku) {
    // If getSkuDetails returns null, fromCallable signals an error instead of emitting a value.
    return Observable.fromCallable(() -> fetchPurchase(sku));
  }

  public void saveToken(String userId, String userPw) {
    // Exchanges the credentials for a token through videoApi and stores only the token string; on
    // failure nothing is written, so any earlier token stays.
    TokenRequest tokenRequest = new TokenRequest(userId, userPw);
    videoApi.fetchToken(tokenRequest,
        new ResultListener<TokenResponse>() {
          @Override
          public void onSuccess(TokenResponse token) {
            getPreferences().setToken(token.getToken());
          }

          @Override
          public void onFailure() {
          }
        });
  }

  /**
   * Reads the cache first: a stored row answers on the executor thread. Otherwise the server
   * result is handed on and then cached, so the next call finds it in the database.
   */
  private void loadVideoFromDbOrNetwork(String videoId, final ResultListener<VideoModel> callback) {
    VideoEntity entity = appDatabase.getVideoDao().findById(videoId);
    if (entity != null) {
      Log.d("ROOM", "get db room");
      callback.onSuccess(entity.toVideoModel());
    } else {
      videoApi.fetchVideoTranslation(videoId, preferences.getLanguageMeanCode(),
          new ResultListener<GetVideoTranslationResponse>() {
            @Override
            public void onSuccess(GetVideoTranslationResponse data) {
              callback.onSuccess(data.getData());
              // The listener gets the model before the write is queued.
              cacheVideo(data.getData().toVideoModelEntity());
            }

            @Override
            public void onFailure() {
              callback.onFailure();
            }
          });
    }
  }

  private SkuDetails2 fetchPurchase(String sku) throws Exception {
    // Synchronous Room read; observePurchase wraps it so the caller picks the thread.
    return billingDatabase.billingDao().getSkuDetails(sku);
  }

  private Boolean hasPurchase(String sku) throws Exception {
    // Synchronous Room read behind observeHasPurchase.
    return billingDatabase.billingDao().hasPurchase(sku);
  }

  /**
   * Every deliver helper has this shape: pass the value on only when a callback exists, an
   * activity is attached and it is not finishing; otherwise call onFailure. The throws clause lets
   * an exception from the listener go back into RxJava, which sends it to the error consumer and
   * so to onFailure.
   */
  private void deliverPhrasebookCategories(ResultListener<List<PhrasebookCategory>> callback,
      List<PhrasebookCategory> categories) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(categories);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Used by fetchCategories.
   */
  private void deliverCategories(ResultListener<List<Category>> callback,
      List<Category> categories) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(categories);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Used by fetchCategory, including for the default Category produced on error.
   */
  private void deliverCategory(ResultListener<Category> callback,
      Category category) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(category);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Used by fetchFavoriteConversations.
   */
  private void deliverConversations(ResultListener<List<Conversation>> callback,
      List<Conversation> conversations) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(conversations);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Used by fetchAllConversations.
   */
  private void deliverConversationsAll(ResultListener<List<Conversation>> callback,
      List<Conversation> conversations) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(conversations);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Used by fetchConversationsByGroup.
   */
  private void deliverConversationsByType(ResultListener<List<Conversation>> callback,
      List<Conversation> conversations) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(conversations);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Used by fetchConversationsPage.
   */
  private void deliverConversationPage(ResultListener<List<Conversation>> callback,
      List<Conversation> conversations) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(conversations);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Used by fetchConversationsByCategory.
   */
  private void deliverConversationList(ResultListener<List<Conversation>> callback,
      List<Conversation> conversations) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(conversations);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Takes a raw listener and an Object, so no type check is made on the language list.
   */
  private void deliverLanguages(ResultListener callback, Object languages) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(languages);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Used by fetchOtherLanguages; untyped like deliverLanguages.
   */
  private void deliverOtherLanguages(ResultListener callback, Object languages) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(languages);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Used by fetchPhrasebookCategory.
   */
  private void deliverPhrasebookCategory(ResultListener<PhrasebookCategory> callback,
      PhrasebookCategory category) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(category);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Used by fetchPhrasebook for the favourites branch.
   */
  private void deliverPhrases(ResultListener<List<PhrasebookPhrase>> callback,
      List<PhrasebookPhrase> phrases) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(phrases);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Used by fetchPhrases.
   */
  private void deliverAllPhrases(ResultListener<List<PhrasebookPhrase>> callback,
      List<PhrasebookPhrase> phrases) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(phrases);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Used by fetchPhrasebook for the category branch.
   */
  private void deliverPhraseList(ResultListener<List<PhrasebookPhrase>> callback,
      List<PhrasebookPhrase> phrases) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(phrases);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Used by removeFavorite.
   */
  private void deliverFavoriteResult(ResultListener<Boolean> callback,
      Boolean favorite) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(favorite);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Used by checkPhraseFavorite, where false can also mean that the update failed.
   */
  private void deliverSaveResult(ResultListener<Boolean> callback,
      Boolean saved) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(saved);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Used by addFavorite.
   */
  private void deliverBooleanResult(ResultListener<Boolean> callback,
      Boolean saved) throws Exception {
    if (callback != null && activity != null && !activity.isFinishing()) {
      callback.onSuccess(saved);
    } else if (callback != null) {
      callback.onFailure();
    }
  }

  /**
   * Goes through the DAO's insert, which replaces a stored row, as insertVideo does; cacheVideo
   * reaches this for videos fetched from the server, which are not stored yet.
   */
  private void saveVideoEntity(VideoEntity entity) {
    appDatabase.getVideoDao().insert(entity);
  }

  /**
   * Reached from storeVideo; it runs the same insert as saveVideoEntity.
   */
  private void insertVideo(VideoEntity entity) {
    appDatabase.getVideoDao().insert(entity);
  }

  /**
   * Reads only the first line of the reply. It returns null on an IOException and returns a null
   * line unchanged; otherwise it returns the translated text joined from the reply's segments, or "" if
   * parsing throws. The query is URL-encoded as UTF-8, while from and to go into the URL as given.
   */
  private String translateWithGoogle(String query, String from, String to) throws IOException {
    try {
      // The base host comes from the system property conversation.translate.url when it is set,
      // and from the default host otherwise.
      URL url = new URL(System.getProperty("conversation.translate.url", "https://translate.googleapis.com")
          + "/translate_a/single?client=gtx&sl="
          + from + "&tl=" + to + "&dt=t&q=" + URLEncoder.encode(query, "UTF-8"));
      URLConnection con = url.openConnection();
      con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
      String inputLine;
      // try-with-resources closes the reader and the stream under it even when readLine throws.
      try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
        inputLine = in.readLine();
      }
      // An empty first line is returned as "", which translateOnline then treats as no
      // translation.
      if (inputLine == null || inputLine.equals("")) {
        return inputLine;
      } else {
        try {
          // Example: a first line of [[["Hello","annyeong",null],[" friend","chingu",null]]] gives
          // "Hello friend": the first field of each segment of the first array, joined.
          JSONArray segments = new JSONArray(inputLine).getJSONArray(0);
          StringBuilder text = new StringBuilder();
          for (int i = 0; i < segments.length(); i++) {
            // One pass per segment; a reply with no segments gives "".
            text.append(segments.getJSONArray(i).getString(0));
          }
          return text.toString();
        } catch (Exception ex) {
          return "";
        }
      }
    } catch (IOException ex) {
      return null;
    }
  }

  private void translateWithYandex(String query, final ResultListener<String> callback) {
    // Drops any pending request tagged "yandex" before it starts, so only the latest lookup stays
    // in flight.
    AndroidNetworking.cancel("yandex");

    // Each {name} in the template is replaced by the path parameter of that name; the square
    // brackets stay in the URL as literal text.
    ANRequest.GetRequestBuilder request = AndroidNetworking.get(
        System.getProperty("conversation.yandex.url", "https://translate.yandex.net") + "/api/v1.5/tr.json/translate?key={key}&text={text}&lang={lang}&[format={format}]&[options={options}]&[callback=null]");

    request.addPathParameter("key", "YOUR_YANDEX_API_KEY");
    request.addPathParameter("text", query);
    // The language pair is "ko-" plus the meaning code; for example, a meaning code of "en" gives
    // "ko-en".
    request.addPathParameter("lang", "ko-" + preferences.getLanguageMeanCode());
    request.addPathParameter("format", "html");
    request.addPathParameter("options", "1");

    request.setTag("yandex");
    request.setPriority(Priority.MEDIUM);
    request.build().getAsJSONObject(new JSONObjectRequestListener() {

      @Override
      public void onError(ANError error) {
        if (callback != null) {
          callback.onFailure();
        }
      }

      @Override
      public void onResponse(JSONObject response) {
        try {
          if (response != null) {
            // Only code 200 with non-empty text is passed on; any other code, or empty text, ends
            // with no call to the listener.
            int code = response.getInt("code");
            if (code == 200) {
              String text = response.getString("text");
              if (callback != null && !TextUtils.isEmpty(text)) {
                // The text field arrives as a JSON array string; stripping the leading [" and the
                // trailing "] leaves the single entry, so ["Hallo"] becomes Hallo.
                callback.onSuccess(text.replace("[\"", "").replace("\"]", ""));
              }
            }
          }
        } catch (JSONException e) {
          // Reached when code or text is missing, or is of a type that JSONObject cannot convert.
          if (callback != null) {
            callback.onFailure();
          }
        }
      }
    });
  }

  private void readCachedTranslation(String offlineText, final ResultListener<String> callback) {
    // Runs on the disk IO executor and calls back on it. A miss is reported as onSuccess("")
    // rather than onFailure, and translateWithCache reads that as not cached.
    String dbText = AppUtils.joinWithPipe(offlineText, preferences.getLanguageMeanCode());
    CateLanguageEntity entity = appDatabase.getTranslationDao().findById(dbText);
    if (entity != null) {
      callback.onSuccess(entity.getMeanWord());
    } else {
      callback.onSuccess("");
    }
  }

  private void readSavedTranslation(String offlineText, final ResultListener<String> callback) {
    // Same lookup as readCachedTranslation, but through findSavedById on the ConLanguageEntity
    // rows that translateText writes.
    String dbText = AppUtils.joinWithPipe(offlineText, preferences.getLanguageMeanCode());
    ConLanguageEntity entity = appDatabase.getTranslationDao().findSavedById(dbText);
    if (entity != null) {
      callback.onSuccess(entity.getMeanWord());
    } else {
      callback.onSuccess("");
    }
  }

  private void readLanguages(ObservableEmitter<List<Language>> emitter) throws Exception {
    List<Language> languages = new ArrayList<>();
    String rawJson = null;
    try {
      // Reads the whole raw resource in one read sized by available(), then decodes the bytes as
      // UTF-8.
      InputStream is = context.getResources().openRawResource(R.raw.language);
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      rawJson = new String(buffer, "UTF-8");
    } catch (IOException e) {
      e.printStackTrace();
      if (!emitter.isDisposed()) {
        // After onComplete the emitter reports itself disposed, so the emit at the end of the
        // method is skipped and the listener gets this empty list.
        emitter.onNext(languages);
        emitter.onComplete();
      }
    }
    Gson gson = new Gson();
    // TypeToken keeps the generic element type, so Gson builds Language objects instead of maps.
    Type type = new TypeToken<ArrayList<Language>>() {
    }.getType();
    languages = gson.fromJson(rawJson, type);
    if (!emitter.isDisposed()) {
      emitter.onNext(languages);
      emitter.onComplete();
    }
  }

  private void readOtherLanguages(ObservableEmitter<List<Language>> emitter) throws Exception {
    List<Language> languages = new ArrayList<>();
    String rawJson = null;
    try {
      // Same steps as readLanguages, applied to the other-language raw resource.
      InputStream is = context.getResources().openRawResource(R.raw.otherlanguage);
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      rawJson = new String(buffer, "UTF-8");
    } catch (IOException e) {
      e.printStackTrace();
      if (!emitter.isDisposed()) {
        // As in readLanguages, completing here marks the emitter disposed, so the later emit is
        // skipped.
        emitter.onNext(languages);
        emitter.onComplete();
      }
    }
    Gson gson = new Gson();
    Type type = new TypeToken<ArrayList<Language>>() {
    }.getType();
    languages = gson.fromJson(rawJson, type);
    if (!emitter.isDisposed()) {
      emitter.onNext(languages);
      emitter.onComplete();
    }
  }
}
