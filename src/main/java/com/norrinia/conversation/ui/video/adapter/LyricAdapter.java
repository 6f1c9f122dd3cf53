/*
 * Shows each lyric line of a video as a row holding the original text, a meaning line, and hidden
 * copies of both that a press-and-hold reveals. When the language is English, the meaning comes
 * from the lyric itself. For any other language it comes from the translation list, matched by
 * lyric id. Two adapter-wide settings drive every row: the drill flag, which any row's drill
 * button flips, and the repeat mode, which is set from outside. Changing either one calls
 * notifyDataSetChanged, so all rows rebind.
 */
package com.norrinia.conversation.ui.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.common.RepeatMode;
import com.norrinia.conversation.data.model.video.LyricTranslate;
import com.norrinia.conversation.data.model.video.LyricVideo;
import com.norrinia.conversationkorean.R;

import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LyricAdapter extends RecyclerView.Adapter<LyricAdapter.LyricViewHolder> {
    private Context context;
    private List<LyricVideo> lyrics;
    private List<LyricTranslate> translations;
    private OnLyricClickListener listener;
    /**
     * One flag for the whole list, not one per row: when it is true, every row shows its
     * hold-to-show area and a selected drill button.
     */
    private boolean showTranslation = false;
    /**
     * Empty by default, which is not "en", so until setLanguage is called the meaning line comes
     * from findTranslation.
     */
    private String language = "";
    private RepeatMode repeatMode = RepeatMode.REPEAT_OFF;

    public LyricAdapter(Context context) {
        this.context = context;
    }

    public List<LyricVideo> getLyrics() {
        return lyrics;
    }

    @Override
    public int getItemCount() {
        // Throws if setLyrics was never called, since lyrics starts out null.
        return lyrics.size();
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull LyricViewHolder holder, int position) {
        LyricVideo currentLyric = lyrics.get(position);
        if (currentLyric != null) {
            String rawLyric = currentLyric.getMean();
            // The match ignores case, so "EN" or "En" also keep getMean. Any other value, such as
            // "ko", swaps in the translation for this row's id, or an empty string when none
            // matches.
            if (!language.equalsIgnoreCase("en")) rawLyric = findTranslation(position);
            holder.lyricText.setText(currentLyric.getSubTitle());
            holder.lyricSubText.setText(rawLyric);

            // The hidden pair carries the same text as the visible pair, so revealing it shows
            // this row's own line and meaning.
            holder.lyricHideText.setText(currentLyric.getSubTitle());
            holder.lyricSubHideText.setText(rawLyric);

            holder.drillButton.setSelected(showTranslation);

            if (showTranslation) {
                holder.holdToShowView.setVisibility(View.VISIBLE);
            } else {
                holder.holdToShowView.setVisibility(View.GONE);
            }

            // While pressed, the hidden lyric is revealed; on release it is covered again.
            holder.holdToShowView.setOnTouchListener((v, event) -> {
                // DOWN and MOVE keep the lyric shown for as long as the press lasts, while UP,
                // CANCEL or any other action covers it again. Returning true claims the gesture,
                // which is what makes the view keep receiving MOVE and UP after DOWN.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    holder.viewHide.setVisibility(View.VISIBLE);
                    holder.textHide.setVisibility(View.GONE);
                } else {
                    holder.viewHide.setVisibility(View.GONE);
                    holder.textHide.setVisibility(View.VISIBLE);

                }
                return true;
            });

            // debounce emits a click only after 300 ms with no further click, so a burst of taps
            // becomes one event. It delivers on a background scheduler, hence observeOn main
            // before the listener runs.
            RxView.clicks(holder.replayIcon).debounce(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(click -> {
                        notifyLyricClicked(click);
                    });

            RxView.clicks(holder.drillButton).debounce(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(click -> {
                        toggleTranslation(click);
                    });

            // Arrow cases do not fall through, so exactly one branch styles the replay controls.
            // Off greys the icon and hides both badges, while once and infinity tint it with the
            // text colour and show their own badge.
            switch (repeatMode) {
                case REPEAT_OFF -> {
                    holder.replayIcon.setSelected(false);
                    // setImageTintList exists only from Lollipop on, so older devices keep the
                    // icon's default tint.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        holder.replayIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_gray_repeat)));
                    holder.replayOnceText.setVisibility(View.GONE);
                    holder.replayInfinityIcon.setVisibility(View.GONE);
                }
                case REPEAT_ONCE -> {
                    holder.replayIcon.setSelected(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        holder.replayIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_color)));
                    holder.replayOnceText.setVisibility(View.VISIBLE);
                    holder.replayInfinityIcon.setVisibility(View.GONE);
                }
                case REPEAT_INFINITY -> {
                    holder.replayIcon.setSelected(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        holder.replayIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_color)));
                    holder.replayOnceText.setVisibility(View.GONE);
                    holder.replayInfinityIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private String findTranslation(int position) {
        String lyricId = lyrics.get(position).getId();
        // Scans translations in order and returns the text of the first one whose lyric id equals
        // this row's id. An empty id, a null or empty list, or no match all give an empty string.
        if (lyricId.isEmpty()) return "";
        if (translations != null && translations.size() > 0) {
            for (LyricTranslate translate : translations) {
                if (translate.getLyricId().equals(lyricId)) {
                    return translate.getText();
                }
            }
        }
        return "";
    }

    private void notifyLyricClicked(Object click) throws Exception {
        if (listener != null) {
            listener.onLyricClick();
        }
    }

    private void toggleTranslation(Object click) throws Exception {
        showTranslation = !showTranslation;
        // Rebinds every row so each drill button and hold area follows the new flag, not just the
        // row that was tapped.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LyricViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LyricViewHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_video, parent, false));
    }

    public class LyricViewHolder extends RecyclerView.ViewHolder {
        TextView lyricText;
        TextView lyricSubText;
        TextView drillButton;
        View holdToShowView;
        TextView lyricHideText;
        TextView lyricSubHideText;
        TextView replayOnceText;
        ImageView replayInfinityIcon;
        ImageView replayIcon;
        TextView textHide;
        View viewHide;

        private LyricViewHolder(@NonNull View itemView) {
            super(itemView);
            lyricText = itemView.findViewById(R.id.txt_lyric);
            lyricSubText = itemView.findViewById(R.id.txt_lyric_sub);
            drillButton = itemView.findViewById(R.id.btn_drill);
            holdToShowView = itemView.findViewById(R.id.btn_hold_to_show);
            lyricHideText = itemView.findViewById(R.id.txt_lyric_hide);
            lyricSubHideText = itemView.findViewById(R.id.txt_lyric_sub_hide);
            textHide = itemView.findViewById(R.id.text_hide);
            viewHide = itemView.findViewById(R.id.view_hide);
            replayOnceText = itemView.findViewById(R.id.ic_replay_once);
            replayInfinityIcon = itemView.findViewById(R.id.ic_replay_infinity);
            replayIcon = itemView.findViewById(R.id.ic_replay);
        }
    }

    public LyricAdapter setLanguage(String language) {
        this.language = language;
        return this;
    }

    public LyricAdapter setOnLyricClickListener(OnLyricClickListener listener) {
        this.listener = listener;
        return this;
    }

    public LyricAdapter setLyrics(List<LyricVideo> lyrics) {
        this.lyrics = lyrics;
        return this;
    }

    /**
     * Like setLanguage and setLyrics, this does not notify the adapter, so new translations appear
     * only when rows are bound again.
     */
    public void setTranslations(List<LyricTranslate> translations) {
        this.translations = translations;
    }

    /**
     * Unlike the other setters it notifies at once, since the repeat controls on every row depend
     * on it.
     */
    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
        notifyDataSetChanged();
    }

    public interface OnLyricClickListener {
        void onLyricClick();
    }
}
