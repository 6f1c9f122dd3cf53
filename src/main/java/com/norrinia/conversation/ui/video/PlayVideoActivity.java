/*
 * Plays a YouTube video one lyric line at a time, with the lines shown in a pager, so a learner
 * can repeat, step through and save lines. onCreate starts the player. When the player is ready,
 * loadVideoFromIntent fetches the VideoModel through ContentRepository, cues the video at the
 * first line's start and builds the pages. Playing starts a repeating 100 ms timer; each tick
 * compares the player position with the current line's end, then replays that line or turns the
 * page through advanceOrStop. Each page change updates currentLyric and may seek through
 * seekToStart. The tick, page-change and click handlers all run on the main thread and share the
 * flags, repeat state and currentLyric.
 */
package com.norrinia.conversation.ui.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.RepeatMode;
import com.norrinia.conversation.data.model.video.LyricTranslate;
import com.norrinia.conversation.data.model.video.LyricVideo;
import com.norrinia.conversation.data.model.video.VideoModel;
import com.norrinia.conversation.data.model.video.VideoTranslation;
import com.norrinia.conversation.data.room.entity.SentenceVideoEntity;
import com.norrinia.conversation.nav.Nav;
import com.norrinia.conversation.ui.video.adapter.LyricAdapter;
import com.norrinia.conversationkorean.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import app.content.ContentRepository;
import app.content.ResultListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayVideoActivity extends YouTubeBaseActivity {
  @BindView(R.id.youtubeplayerview)
  YouTubePlayerView youTubePlayerView;

  @BindView(R.id.list_lyrics)
  ViewPager2 viewPagerVideo;
  @BindView(R.id.view_animation_play)
  View viewAnimation;
  @BindView(R.id.view_control)
  View viewControl;
  @BindView(R.id.btn_pause)
  ImageView btnPause;
  @BindView(R.id.btn_play_video)
  View btnPlayVideo;
  @BindView(R.id.btn_play)
  ImageView btnPlay;
  @BindView(R.id.ic_favorite)
  ImageView icFavorite;
  @BindView(R.id.label_favorite)
  TextView labelFavorite;
  @BindView(R.id.btn_favorite)
  View btnFavorite;

  /**
   * Loaded the first time setPlayingUi(true) runs and reused after that. The not-playing branch
   * clears the animation only once it exists.
   */
  private Animation pulseAnimation;
  /**
   * Null until the first play. Each startPlaybackTimer disposes the previous timer and replaces
   * it. advanceOrStop disposes it at the last line, and onDestroy disposes it too.
   */
  private Disposable playbackTimer;
  private YouTubePlayer youTubePlayer;
  private LyricAdapter lyricAdapter;
  private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
  private boolean shouldSeek = true;
  /**
   * Starts true, so the first call to seekToStart does not seek; cueVideo has already placed the
   * player at the first line's start.
   */
  private boolean advancing = true;
  /**
   * Each lyric click cycles it through OFF, ONCE, INFINITY and back to OFF.
   */
  private RepeatMode repeatMode = RepeatMode.REPEAT_OFF;
  private String videoId;
  private ContentRepository repository;
  private LyricVideo currentLyric;
  private int pageIndex = 0;
  /**
   * Used only in REPEAT_ONCE. It holds 0 before the current line is replayed and 1 after one
   * replay.
   */
  private int repeatCount = 0;
  private VideoModel videoModel;
  /**
   * Set when the last line ends. The next play returns to page 0 and starts again from the first
   * line.
   */
  private boolean finishedPlaying = false;

  private void applyAdapter() {
    viewPagerVideo.setAdapter(lyricAdapter);
  }

  private void resetToFirstPage() {
    viewPagerVideo.setCurrentItem(0, true);
  }

  private void showPlaying() {
    setPlayingUi(true);
  }

  /**
   * Handles each timer tick. A tick that arrives after advanceOrStop disposed the timer is
   * dropped.
   */
  private void onPlaybackTick(Long tick) throws Exception {
    if (!playbackTimer.isDisposed()) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Repeat conditions
          float endMilliseconds = Float.parseFloat(currentLyric.getEndTime()) * 1000;
          // Line times are second strings. With an end of "12.5", endMilliseconds is 12500, so the
          // switch runs once the player reaches 12300 ms, 200 ms early.
          if (youTubePlayer.getCurrentTimeMillis() >= endMilliseconds - 200) {
            switch (repeatMode) {
              case REPEAT_OFF:
                advanceOrStop();
                break;
              // On the first end, repeatCount goes from 0 to 1 and the line plays again from its
              // start. On the second end, the page turns and the count resets to 0 for the next
              // line.
              case REPEAT_ONCE:
                if (repeatCount == 0) {
                  if (youTubePlayer != null) {
                    youTubePlayer.seekToMillis(Math.round(Float.parseFloat(currentLyric.getStartTime()) * 1000));
                    repeatCount++;
                  }
                } else {
                  advanceOrStop();
                  repeatCount = 0;
                }
                break;
              // Seeks back every time the end is reached, so the line loops until the mode
              // changes.
              case REPEAT_INFINITY:
                if (youTubePlayer != null) {
                  youTubePlayer.seekToMillis(Math.round(Float.parseFloat(currentLyric.getStartTime()) * 1000));
                }
                break;
            }
          }
        }
      });
    }
  }

  /**
   * Called on every page change. It seeks only while shouldSeek is true and advancing is false;
   * advanceOrStop clears shouldSeek so its own page turn does not seek again. shouldSeek is
   * restored to true after each call, and advancing is cleared after the first page, so the
   * learner's own page turns seek.
   */
  private void seekToStart() {
    if (shouldSeek && !advancing) {
      if (youTubePlayer != null) {
        youTubePlayer.seekToMillis(Math.round(Float.parseFloat(currentLyric.getStartTime()) * 1000));
      }
    }
    shouldSeek = true;
    advancing = false;
  }

  /**
   * Stores the id under "key_video_id", the key loadVideoFromIntent reads back through
   * getExtraString.
   */
  public static Intent createIntent(Context context, String videoId) {
    Intent intent = new Intent(context, PlayVideoActivity.class);
    intent.putExtra("key_video_id", videoId);
    return intent;
  }

  /**
   * Returns the new mode so updateRepeatMode can pass it straight to the adapter.
   */
  private RepeatMode cycleRepeatMode() {
    switch (repeatMode) {
      case REPEAT_OFF:
        repeatMode = RepeatMode.REPEAT_ONCE;
        break;
      case REPEAT_ONCE:
        repeatMode = RepeatMode.REPEAT_INFINITY;
        break;
      case REPEAT_INFINITY:
        repeatMode = RepeatMode.REPEAT_OFF;
        break;
    }
    return repeatMode;
  }

  /**
   * true hides the large play button, shows pause and pulses viewAnimation endlessly. false stops
   * the pulse and shows both play buttons again.
   */
  private void setPlayingUi(boolean playing) {
    if (playing) {
      if (pulseAnimation == null) {
        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_scale_animation);
      }
      btnPlayVideo.setVisibility(View.GONE);
      viewAnimation.setAnimation(pulseAnimation);
      viewAnimation.getAnimation().setRepeatCount(Animation.INFINITE);
      viewAnimation.getAnimation().setRepeatMode(Animation.RESTART);
      viewAnimation.startAnimation(pulseAnimation);
      viewAnimation.setVisibility(View.VISIBLE);
      btnPause.setVisibility(View.VISIBLE);
      btnPlay.setVisibility(View.INVISIBLE);
    } else {
      if (pulseAnimation != null) {
        viewAnimation.clearAnimation();
        viewAnimation.setVisibility(View.INVISIBLE);
      }
      btnPause.setVisibility(View.INVISIBLE);
      btnPlay.setVisibility(View.VISIBLE);
      btnPlayVideo.setVisibility(View.VISIBLE);
    }
  }

  private void setFavoriteUi(Boolean isFavorite) {
    if (isFavorite) {
      btnFavorite.setSelected(true);
      icFavorite.setImageResource(R.drawable.ic_check_repeat);
      labelFavorite.setTextColor(ContextCompat.getColor(this, R.color.white));
    } else {
      btnFavorite.setSelected(false);
      icFavorite.setImageResource(R.drawable.ic_plus);
      labelFavorite.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }
  }

  /**
   * Needs a non-empty list. loadVideo only calls this after checking that the size is above zero,
   * so lyrics.get(0) has a line for the tick and the favorite button before any page is selected.
   */
  private void setupLyrics(final List<LyricVideo> lyrics, VideoTranslation videoTranslation) {
    lyricAdapter = new LyricAdapter(this);
    lyricAdapter.setLyrics(lyrics);
    lyricAdapter.setLanguage(repository.getPreferences().getLanguageMeanCode());
    lyricAdapter.setOnLyricClickListener(() -> updateRepeatMode());
    if (videoTranslation != null && videoTranslation.getLyrics() != null)
      lyricAdapter.setTranslations(videoTranslation.getLyrics());
    currentLyric = lyrics.get(0);
    viewPagerVideo.setPageTransformer(new MarginPageTransformer(getResources().getDimensionPixelSize(R.dimen._50sdp)));
    // Keeps currentLyric in step with the visible page, then refreshes the favorite look and
    // possibly seeks. The callback is registered before the adapter is set.
    viewPagerVideo.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        currentLyric = lyrics.get(position);
        runOnUiThread(() -> refreshFavorite());
      }

      private void refreshFavorite() {
        setFavoriteUi(currentLyric.getFavorite());
        seekToStart();
      }
    });
    runOnUiThread(() -> applyAdapter());
  }

  /**
   * Steps one page past the current one. On page 2 of 5 items, pageIndex becomes 3 and the pager
   * scrolls there with shouldSeek false, so seekToStart does not seek again. On page 4 of 5,
   * pageIndex becomes 5, which is not below 5, so playback stops, is marked finished and shows the
   * play buttons.
   */
  private void advanceOrStop() {
    pageIndex = viewPagerVideo.getCurrentItem() + 1;
    if (pageIndex < lyricAdapter.getItemCount()) {
      shouldSeek = false;
      advancing = false;
      viewPagerVideo.setCurrentItem(pageIndex, true);
    } else {
      playbackTimer.dispose();
      youTubePlayer.pause();
      finishedPlaying = true;
      setPlayingUi(false);
    }
  }

  /**
   * Only runs once the repository exists. On success with at least one line, it keeps the model,
   * cues the video at the first line's start ("3.2" becomes 3200 ms) and builds the pages. An
   * empty line list changes nothing. Failure shows a toast.
   */
  private void loadVideo(String id) {
    if (repository != null) {
      repository.fetchVideo(id, new ResultListener<VideoModel>() {
        @Override
        public void onSuccess(VideoModel model) {
          // A stored video arrives on the disk thread; the player and the pages want the main one.
          runOnUiThread(() -> {
            if (model.getLyrics().size() > 0) {
              videoModel = model;
              youTubePlayer.cueVideo(id, Math.round(Float.parseFloat(model.getLyrics().get(0).getStartTime()) * 1000));
              onLyricsLoaded(model.getLyrics(), model.getTranslates());
            }
          });
        }

        @Override
        public void onFailure() {
          runOnUiThread(() -> Toast.makeText(PlayVideoActivity.this, "An error occurred", Toast.LENGTH_SHORT).show());
        }
      });
    }
  }

  /**
   * Searches the model's translated lines for a matching lyric id. It returns "" when there is no
   * model, no translation list, an empty list or no match.
   */
  private String findTranslation(String lyricId) {
    if (videoModel != null && videoModel.getTranslates() != null && videoModel.getTranslates().getLyrics() != null && videoModel.getTranslates().getLyrics().size() > 0) {
      for (LyricTranslate translate : videoModel.getTranslates().getLyrics()) {
        if (translate.getLyricId().equals(lyricId)) {
          return translate.getText();
        }
      }
    }
    return "";
  }

  private void updateRepeatMode() {
    if (lyricAdapter != null) {
      lyricAdapter.setRepeatMode(cycleRepeatMode());
    }
  }

  /**
   * pageIndex stays 0 until advanceOrStop turns a page, so a first load with any lines builds the
   * pages.
   */
  public void onLyricsLoaded(List<LyricVideo> lyrics, VideoTranslation videoTranslation) {
    if (pageIndex <= lyrics.size() - 1) {
      setupLyrics(lyrics, videoTranslation);
    } else {
      playbackTimer.dispose();
      youTubePlayer.pause();
    }
  }

  /**
   * Needs a ready player, so it is called from onInitializationSuccess. A missing or empty id
   * loads nothing.
   */
  public void loadVideoFromIntent() {
    videoId = getExtraString("key_video_id");
    if (youTubePlayer != null && !TextUtils.isEmpty(videoId)) {
      loadVideo(videoId);
    }
  }

  /**
   * Disposing first keeps a single timer running, even though both onClickPlay and the player's
   * onPlaying call this. Observable.timer(100 ms).repeat() emits about every 100 ms on the io
   * scheduler, and each tick is handled on the main thread.
   */
  @SuppressLint("CheckResult")
  public void startPlaybackTimer() {
    if (playbackTimer != null) {
      playbackTimer.dispose();
    }
    if (!youTubePlayer.isPlaying()) {
      youTubePlayer.play();
    }
    playbackTimer = Observable.timer(100, TimeUnit.MILLISECONDS).repeat().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> onPlaybackTick(tick));
  }

  @OnClick(R.id.btn_favorite)
  protected void onClickFavorite() {
    // Favorite toggles both the UI and the adapter's item at the current page. The saved entity
    // carries the meaning in the current language: getMean for "en", the looked-up translation
    // otherwise. A removal goes by the id alone. Before the lines have loaded there is nothing to
    // save.
    if (currentLyric == null) return;
    if (currentLyric.getFavorite()) {
      setFavoriteUi(false);
      lyricAdapter.getLyrics().get(viewPagerVideo.getCurrentItem()).setFavorite(false);
      if (repository != null) {
        repository.removeSentenceAsync(new SentenceVideoEntity(currentLyric.getId(), videoId, currentLyric.getSubTitle(), ""));
      }
    } else {
      setFavoriteUi(true);
      lyricAdapter.getLyrics().get(viewPagerVideo.getCurrentItem()).setFavorite(true);
      if (repository != null) {
        String meanByCurrentLanguage = currentLyric.getMean();
        if (!repository.getPreferences().getLanguageMeanCode().equalsIgnoreCase("en")) {
          meanByCurrentLanguage = findTranslation(currentLyric.getId());
        }
        repository.saveSentence(new SentenceVideoEntity(currentLyric.getId(), videoId, currentLyric.getSubTitle(), meanByCurrentLanguage));
      }
    }
  }

  @OnClick(R.id.btn_pause)
  protected void onClickPause() {
    // Pauses only if the video is playing, but the play UI is shown in every case.
    if (youTubePlayer.isPlaying()) {
      youTubePlayer.pause();
    }
    setPlayingUi(false);
  }

  @OnClick({R.id.btn_play_video, R.id.btn_play})
  protected void onClickPlay() {
    // Nothing plays before the player and the lines are there.
    if (youTubePlayer == null || currentLyric == null) return;
    // After the last line, playing returns the pager to page 0 and sets currentLyric to the first
    // line directly. It then seeks to that line's start before the timer restarts.
    if (finishedPlaying) {
      runOnUiThread(() -> resetToFirstPage());
      if (lyricAdapter != null) {
        currentLyric = lyricAdapter.getLyrics().get(0);
      }
      if (youTubePlayer != null) {
        youTubePlayer.seekToMillis(Math.round(Float.parseFloat(currentLyric.getStartTime()) * 1000));
      }
      finishedPlaying = false;
    }
    startPlaybackTimer();
    runOnUiThread(() -> showPlaying());
  }

  /**
   * Binds the views and emits CREATE for the repository's lifecycle before starting player
   * initialization. Loading the video waits for onInitializationSuccess.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_play_video);
    ButterKnife.bind(this);
    lifecycleSubject.onNext(ActivityEvent.CREATE);
    repository = new ContentRepository(this);
    repository.attachLifecycle(lifecycleSubject);
    youTubePlayerView.initialize(new Nav().k3yYoutupe(), new YouTubePlayer.OnInitializedListener() {
      @Override
      public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A player that arrives while the activity is finishing is not kept. youTubePlayer then
        // stays null, and the return below skips the listeners.
        if (!isFinishing()) {
          youTubePlayer = player;
          youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
          youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onLoaded(String s) {
            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onVideoStarted() {
            }

            @Override
            public void onVideoEnded() {
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
            }
          });
          loadVideoFromIntent();
        }
        if (youTubePlayer == null) return;
        // Whenever onPlaying fires, the playing UI is shown and the timer restarts.
        youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
          @Override
          public void onBuffering(boolean isBuffering) {
            Log.d("DebugVideo", "onBuffering" + isBuffering);
          }

          @Override
          public void onPaused() {

          }

          @Override
          public void onStopped() {

          }

          @Override
          public void onPlaying() {
            Log.d("DebugVideo", "playing");
            setPlayingUi(true);
            startPlaybackTimer();
          }

          @Override
          public void onSeekTo(int newPositionMillis) {
            Log.d("DebugVideo", "" + newPositionMillis);
          }
        });
      }

      @Override
      public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        if (!isFinishing())
          Toast.makeText(PlayVideoActivity.this, "An error occurred", Toast.LENGTH_SHORT)
              .show();
      }
    });
  }

  /**
   * Saves the fetched model through storeVideo first, then releases the player, disposes the timer
   * and emits DESTROY before the superclass call.
   */
  @Override
  protected void onDestroy() {
    if (repository != null && videoModel != null) {
      repository.storeVideo(videoModel.toVideoModelEntity());
    }
    if (youTubePlayer != null) {
      youTubePlayer.release();
    }
    if (playbackTimer != null) {
      playbackTimer.dispose();
    }
    lifecycleSubject.onNext(ActivityEvent.DESTROY);
    super.onDestroy();
  }

  public void onNavBackPressed(View view) {
    onBackPressed();
  }

  /**
   * Pauses the video whenever the screen leaves the foreground and emits PAUSE for the repository.
   */
  @Override
  protected void onPause() {
    if (youTubePlayer != null) {
      youTubePlayer.pause();
    }
    lifecycleSubject.onNext(ActivityEvent.PAUSE);
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Returns null when there is no intent or no such extra.
   */
  protected String getExtraString(String key) {
    if (getIntent() != null && getIntent().getStringExtra(key) != null) {
      return getIntent().getStringExtra(key);
    }
    return null;
  }

}
