/*
 * Runs the practice dialogue list. addConversation appends one Conversation at a time: lines of
 * other speakers are handed to the ConversationAudioPlayer, and lines of the main person start
 * either Speech recognition or a VoiceRecorder, with recognized text stored on the item.
 * onBindViewHolder puts other speakers on the left and the main person on the right, turning the
 * sentence green on a normalized match or showing a WordDiff breakdown. A finished line posts
 * CountValue(eventIndex + 1) on the EventBus, and failures go to OnSpeechFailedListener.
 * setConversations and setBoundActivity must run before lines are added, because the role map and
 * the lifecycle-bound timers depend on them.
 */
package com.norrinia.conversation.ui.practice.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.SpeechListenerAdapter;
import app.model.CountValue;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.common.TextNormalizer;
import com.norrinia.conversation.common.VoiceRecorder;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.custom.speech.SpeechProgressView;
import com.norrinia.conversation.ui.practice.PracticeActivity;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversation.utils.AudioFileUtils;
import com.norrinia.conversation.utils.WordDiff;
import com.norrinia.conversationkorean.R;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.gotev.speech.Speech;

import org.greenrobot.eventbus.EventBus;

public class PracticeAdapter extends RecyclerView.Adapter<PracticeAdapter.PracticeViewHolder> {

    /**
     * Lines shown so far, in arrival order; childIndex in the scheduling methods is an index into
     * this list.
     */
    private List<Conversation> items = new ArrayList<>();
    /**
     * The full script, kept so updatePersonRoles can rebuild the role map.
     */
    private List<Conversation> conversations;
    /**
     * The latest VoiceRecorder made by playAudio, null until then; in playbackMode a null value
     * makes main-person lines finish at once through completeListener.
     */
    private VoiceRecorder ttsPlayer;
    private OnSpeechFailedListener callback;
    private RxAppCompatActivity boundActivity;

    private PracticeActivity activity;
    private ConversationAudioPlayer practiceListener;
    private ConversationAudioPlayer.PlaybackListener completeListener;
    /**
     * Person name to true when that person is not the main person; lookups unbox the value
     * directly, so every person in items needs an entry or binding throws.
     */
    private Map<String, Boolean> personIsOther = new HashMap<>();
    private boolean playbackMode = false;
    /**
     * When true, main-person lines go through playTts (VoiceRecorder) instead of Speech
     * recognition.
     */
    private boolean recordDelayEnabled = false;

    /**
     * Reset to 0 for each main-person line, which allows exactly one retry after an empty
     * recognition result.
     */
    private int retryCount = 0;

    public PracticeAdapter(PracticeActivity activity) {

        this.activity = activity;
    }

    /**
     * Recognition stops after 2000 ms without speech. An empty result with retryCount 0 schedules
     * a retry after 1 s; a second empty result, with retryCount now 1, reports failure. A
     * non-empty result is stored on the item, the row is redrawn and CountValue(eventIndex + 1) is
     * posted, so eventIndex 2 posts 3.
     */
    private void startRecognition(int childIndex, int eventIndex) {
        try {
            Speech.getInstance()
                    .setStopListeningAfterInactivity(2000L);
            Speech.getInstance()
                    .startListening(new SpeechListenerAdapter() {
                        @Override
                        @SuppressLint("CheckResult")
                        public void onSpeechResult(String recordMessage) {
                            super.onSpeechResult(recordMessage);
                            // Listening is stopped before the result is handled, so a retry begins
                            // a new session.
                            stopRecognition();
                            if (TextUtils.isEmpty(recordMessage)) {
                                if (retryCount < 1) {
                                    // onErrorReturn turns any error into -1, which onRetryDelayed
                                    // ignores, so the error consumer gets only exceptions thrown
                                    // by onRetryDelayed itself.
                                    Observable.timer(1000L, TimeUnit.MILLISECONDS)
                                            .compose(RxLifecycleAndroid.bindActivity(boundActivity.lifecycle()))
                                            .onErrorReturn(throwable -> -1L)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(tick -> {
                                                onRetryDelayed(childIndex, eventIndex, tick);
                                            }, throwable -> {
                                                onRetryError(childIndex, throwable);
                                            });
                                    Log.d("TRACKING", "on retry");
                                } else {
                                    // On the second empty result, the recording flag is cleared
                                    // and the callback receives the expected sentence and its
                                    // position.
                                    items.get(childIndex).setRecording(false);
                                    if (callback != null) {
                                        callback.onFailed(items.get(childIndex).getContentWord(), childIndex);
                                    }
                                }
                            } else {
                                items.get(childIndex).setRecordMessage(recordMessage);
                                items.get(childIndex).setRecording(false);
                                notifyItemChanged(childIndex);
                                EventBus.getDefault().post(new CountValue(eventIndex + 1));
                            }
                        }
                    });
        } catch (Exception ex) {
            // If starting recognition throws, the line is handled like a failed retry: recording
            // cleared and failure reported.
            ex.printStackTrace();

            items.get(childIndex).setRecording(false);
            if (callback != null) {
                callback.onFailed(items.get(childIndex).getContentWord(), childIndex);
            }
        }
    }

    /**
     * playAudio catches its own exceptions, so this fallback runs only if building the path or
     * reading the item throws. It stores the "-------" marker, which onBindViewHolder shows as the
     * sample in the miss panel, and still posts CountValue(eventIndex + 1) so the sequence moves
     * on.
     */
    private void playTts(int childIndex, int eventIndex) {
        try {
            playAudio(AudioFileUtils.getAudioPath(items.get(childIndex)), items.get(childIndex));
        } catch (Exception e) {
            e.printStackTrace();
            items.get(childIndex).setRecordMessage("-------");
            items.get(childIndex).setRecording(false);
            notifyItemChanged(childIndex);
            EventBus.getDefault().post(new CountValue(eventIndex + 1));
        }
    }

    /**
     * Recognition starts after a 1000 ms pause bound to boundActivity's lifecycle. Any error,
     * including the one the binding raises when the activity ends first, becomes -1, and
     * onRecognitionDelayed then does nothing.
     */
    @SuppressLint("CheckResult")
    private void scheduleRecognition(int childIndex, int eventIndex) {
        Single.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxLifecycleAndroid.bindActivity(boundActivity.lifecycle()))
                .onErrorReturn(throwable -> -1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                            onRecognitionDelayed(childIndex, eventIndex, tick);
                        }
                        , throwable -> notifyFailure(childIndex, throwable));
    }

    /**
     * Same delay and -1 handling as scheduleRecognition, but it then runs playTts.
     */
    @SuppressLint("CheckResult")
    private void scheduleTtsPlayback(int childIndex, int eventIndex) {
        Single.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxLifecycleAndroid.bindActivity(boundActivity.lifecycle()))
                .onErrorReturn(throwable -> -1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                            onPlaybackDelayed(childIndex, eventIndex, tick);
                        }
                        , throwable -> {
                            throwable.printStackTrace();
                            Log.d("recordDelay", "on throwable");
                        });
    }

    /**
     * Both strings arrive already normalized. Words from result.wrongWords are struck through in the
     * spoken text, and words from result.missingWords are underlined in the sample. An empty result
     * string hides its section. Words are split on single spaces.
     */
    private void highlightDiff(PracticeViewHolder holder, String sample, String speech) {
        holder.checkResultView.setVisibility(View.VISIBLE);
        WordDiff.DiffResult result = WordDiff.compare(sample, speech);
        String errorWords = result.wrongWords;
        if (!errorWords.isEmpty()) {
            holder.errorText.setText(speech);
            for (String word : errorWords.split(" ")) {
                AppUtils.strikeDifferences(holder.errorText, sample, word);
            }
            holder.errorView.setVisibility(View.VISIBLE);
        } else {
            holder.errorView.setVisibility(View.GONE);
        }

        String missWords = result.missingWords;
        if (!missWords.isEmpty()) {
            holder.missView.setVisibility(View.VISIBLE);
            holder.missText.setText(sample);
            for (String word : missWords.split(" ")) {
                AppUtils.underlineDifferences(holder.missText, speech, word);
            }
        } else {
            holder.missView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PracticeViewHolder holder, int position) {
        Conversation conversation = items.get(position);

        // A person missing from personIsOther throws on unboxing here. True puts the line on the
        // left with no active or recording views.
        if (personIsOther.get(conversation.getPerson())) {
            holder.leftPerson.setVisibility(View.VISIBLE);
            holder.leftContent.setVisibility(View.VISIBLE);
            holder.rightPerson.setVisibility(View.GONE);
            holder.rightContent.setVisibility(View.GONE);
            holder.activeLayout.setVisibility(View.GONE);
        } else {
            holder.leftPerson.setVisibility(View.GONE);
            holder.leftContent.setVisibility(View.GONE);
            holder.rightPerson.setVisibility(View.VISIBLE);
            holder.rightContent.setVisibility(View.VISIBLE);
            holder.activeLayout.setVisibility(View.VISIBLE);
            // The recording indicator follows the item's flag, which addConversation clears on
            // older lines and recognition clears when it ends.
            holder.recordingView.setVisibility(conversation.isRecording() ? View.VISIBLE : View.GONE);
        }

        // A null message shows the sample in the miss panel. The marker case does the same, and
        // any other message is compared with the sample after normalization.
        if (conversation.getRecordMessage() != null) {
            if (conversation.getRecordMessage().equalsIgnoreCase("-------")) {
                holder.rightMessage.setText(conversation.getContentWord());
                holder.rightMessage.setTextColor(Color.parseColor("#424242"));
                holder.recordingMessage.setVisibility(View.GONE);
                holder.checkResultView.setVisibility(View.VISIBLE);
                holder.missView.setVisibility(View.VISIBLE);
                holder.errorView.setVisibility(View.GONE);
                holder.missText.setTextColor(Color.parseColor("#FFFFAD1A"));
                holder.missText.setText(conversation.getContentWord());
            } else {
                String correctMessage = TextNormalizer.normalize(conversation.getContentWord());
                String recordMessage = TextNormalizer.normalize(conversation.getRecordMessage());
                // Both sides are normalized and compared ignoring case, so a difference only in
                // letter case still counts as correct and hides the result panel.
                if (correctMessage.equalsIgnoreCase(recordMessage)) {
                    holder.rightMessage.setText(conversation.getContentWord());
                    holder.rightMessage.setTextColor(Color.parseColor("#4CAF50"));
                    holder.recordingMessage.setVisibility(View.GONE);
                    holder.checkResultView.setVisibility(View.GONE);
                } else {
                    holder.rightMessage.setText(conversation.getContentWord());
                    holder.rightMessage.setTextColor(Color.parseColor("#424242"));
                    // An empty message is the "" that addConversation stores when listening
                    // begins, so the sentence and result panel stay hidden until a result arrives.
                    if (!TextUtils.isEmpty(conversation.getRecordMessage())) {
                        holder.recordingMessage.setVisibility(View.GONE);
                        // The normalized strings are passed, since highlightDiff expects
                        // normalized input.
                        highlightDiff(holder, correctMessage, recordMessage);
                    } else {
                        holder.rightMessage.setText("");
                        holder.recordingMessage.setVisibility(View.GONE);
                        holder.checkResultView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            holder.rightMessage.setText(conversation.getContentWord());
            holder.rightMessage.setTextColor(Color.parseColor("#424242"));
            holder.recordingMessage.setVisibility(View.GONE);
            holder.checkResultView.setVisibility(View.VISIBLE);
            holder.missView.setVisibility(View.VISIBLE);
            holder.errorView.setVisibility(View.GONE);
            holder.missText.setTextColor(Color.parseColor("#FFFFAD1A"));
            holder.missText.setText(conversation.getContentWord());
        }

        // Both sides are filled on every bind because a recycled row may have shown the other side
        // before.
        holder.leftPerson.setText(conversation.getPerson());
        holder.rightPerson.setText(conversation.getPerson());

        holder.leftMessage.setText(conversation.getContentWord());

        holder.leftMean.setText(conversation.getContentMean());
        holder.rightMean.setText(conversation.getContentMean());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public PracticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PracticeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_practice, parent, false));
    }

    /**
     * eventIndex is the caller's position in the sequence, reported back as eventIndex + 1 when a
     * main-person line finishes.
     */
    public void addConversation(Conversation conversation, int eventIndex) {

        // The previous speaker decides between the delayed and immediate start; for the first line
        // it is compared with "".
        String preUser = "";
        if(items.size() > 0) {
            preUser = items.get(items.size() - 1).getPerson();
        }

        boolean enableRecord = true;
        // The id check covers every shown line, and the same pass clears active and recording on
        // all of them. Re-adding a line with an id already shown appends nothing and only calls
        // completeListener.
        for (Conversation c : items) {
            if (c.getId() == conversation.getId()) {
                enableRecord = false;
            }
            c.setActive(false);
            c.setRecording(false);
        }

        // Redrawing the existing rows hides the recording indicators that were just cleared.
        notifyDataSetChanged();

        if (enableRecord) {
            if (playbackMode) {
                conversation.setActive(true);
                items.add(conversation);
                notifyItemInserted(items.size() - 1);
                if (personIsOther.get(conversation.getPerson())) {
                    if (practiceListener != null) {
                        practiceListener.playConversation(conversation);
                    }
                } else {
                    if (ttsPlayer != null) {
                        // Here the only completion signal is the CountValue posted when playback
                        // ends.
                        ttsPlayer.playWithCallback(
                                AudioFileUtils.getAudioPath(conversation),
                                () -> EventBus.getDefault().post(new CountValue(eventIndex + 1))
                        );
                    } else if (completeListener != null) {
                        completeListener.onComplete();
                    }
                }
            } else {
                // An empty message together with recording true shows the row as listening, with
                // text hidden and the indicator visible.
                conversation.setRecordMessage("");
                conversation.setRecording(true);
                conversation.setActive(true);
                items.add(conversation);
                notifyItemInserted(items.size() - 1);
                if (personIsOther.get(conversation.getPerson())) {
                    if (practiceListener != null) {
                        practiceListener.playConversation(conversation);
                    }
                } else {
                    retryCount = 0;

                    if(preUser.equalsIgnoreCase(conversation.getPerson())) {

                        // Same speaker as the previous line: start after a short delay
                        if (recordDelayEnabled) {
                            scheduleTtsPlayback(items.size() - 1, eventIndex);
                        } else {
                            scheduleRecognition(items.size() - 1, eventIndex);
                        }

                    } else {

                        // Otherwise the chosen action starts at once; in both branches
                        // recordDelayEnabled picks the VoiceRecorder path over Speech recognition.
                        if (recordDelayEnabled) {
                            playTts(items.size() - 1, eventIndex);
                        } else {
                            startRecognition(items.size() - 1, eventIndex);
                        }
                    }
                }
            }
        } else {
            if (completeListener != null) {
                completeListener.onComplete();
            }
        }
    }

    /**
     * Each call creates a new VoiceRecorder and replaces ttsPlayer, so releasePlayer reaches only
     * the latest one. After it starts, the activity schedules its speech timeout for the line.
     * Exceptions are only printed, with no failure callback.
     */
    private void playAudio(String audioPath, Conversation conversation) {
        try {
            ttsPlayer = new VoiceRecorder(activity, audioPath.trim());
            ttsPlayer.startRecording();
            activity.scheduleSpeechTimeout(conversation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRecognition() {
        Speech.getInstance().stopListening();
    }

    /**
     * Plays lines of speakers other than the main person, both in playback mode and in practice.
     */
    public PracticeAdapter setPracticeListener(ConversationAudioPlayer practiceListener) {
        this.practiceListener = practiceListener;
        return this;
    }

    public PracticeAdapter setCompleteListener(ConversationAudioPlayer.PlaybackListener completeListener) {
        this.completeListener = completeListener;
        return this;
    }

    /**
     * Only the shown lines are removed; the role map and script stay, so lines can be added again
     * without calling setConversations.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it are not redrawn without a notify
     * call.
     */
    public List<Conversation> getItems() {
        return items;
    }

    /**
     * Needed before any delayed start: the timers bind to its lifecycle and check isFinishing.
     */
    public PracticeAdapter setBoundActivity(PracticeActivity boundActivity) {
        this.boundActivity = boundActivity;
        return this;
    }

    public interface OnSpeechFailedListener {
        void onFailed(String correctText, int position);
    }

    /**
     * -1 means the timer failed or the lifecycle ended, and a finishing activity is also skipped,
     * so recognition never starts on a closing screen.
     */
    private void onRecognitionDelayed(int childIndex, int eventIndex, Long tick) throws Exception {
        if (tick != -1 && boundActivity != null && !boundActivity.isFinishing()) {
            startRecognition(childIndex, eventIndex);
        }
    }

    private void notifyFailure(int childIndex, Throwable throwable) throws Exception {
        if (callback != null) {
            callback.onFailed(items.get(childIndex).getContentWord(), childIndex);
        }
    }

    private void onPlaybackDelayed(int childIndex, int eventIndex, Long tick) throws Exception {
        if (tick != -1 && boundActivity != null && !boundActivity.isFinishing()) {
            playTts(childIndex, eventIndex);
        }
    }

    /**
     * After the toast asks the user to speak again, retryCount becomes 1, so the next empty result
     * reports failure instead of retrying.
     */
    private void onRetryDelayed(int childIndex, int eventIndex, Long tick) throws Exception {
        if (tick != -1 && boundActivity != null && !boundActivity.isFinishing()) {
            Toast.makeText(activity, R.string.message_say_again, Toast.LENGTH_SHORT).show();
            retryCount++;
            startRecognition(childIndex, eventIndex);
        }
    }

    private void onRetryError(int childIndex, Throwable throwable) throws Exception {
        if (callback != null) {
            callback.onFailed(items.get(childIndex).getContentWord(), childIndex);
        }
    }

    /**
     * Read only when addConversation runs, so a change affects the next added line.
     */
    public void setPlaybackMode(boolean playbackMode) {
        this.playbackMode = playbackMode;
    }

    public void setRecordDelayEnabled(boolean recordDelayEnabled) {
        this.recordDelayEnabled = recordDelayEnabled;
    }

    public PracticeAdapter setCallback(OnSpeechFailedListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * An entry is added only for a person not yet in the map, matched to mainPerson ignoring case:
     * with persons "A" and "B" and mainPerson "a", A maps to false and B to true. Entries already
     * present are kept.
     */
    public PracticeAdapter setConversations(List<Conversation> conversations, String mainPerson) {
        this.conversations = conversations;
        for (Conversation conversation : conversations) {
            if (!this.personIsOther.containsKey(conversation.getPerson())) {
                if (conversation.getPerson().equalsIgnoreCase(mainPerson)) {
                    this.personIsOther.put(conversation.getPerson(), false);
                } else {
                    this.personIsOther.put(conversation.getPerson(), true);
                }
            }
        }

        return this;
    }

    public PracticeAdapter setCategory(Category category) {

        return this;
    }

    /**
     * Stops the most recent VoiceRecorder; any exception is printed and dropped.
     */
    public void releasePlayer() {

        try {
            if (ttsPlayer != null) {
                ttsPlayer.stopRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the map first so a new mainPerson replaces every role. It needs setConversations to
     * have stored the script, and it does not redraw rows.
     */
    public void updatePersonRoles(String mainPerson) {
        personIsOther.clear();
        for (Conversation conversation : conversations) {
            if (!this.personIsOther.containsKey(conversation.getPerson())) {
                if (conversation.getPerson().equalsIgnoreCase(mainPerson)) {
                    this.personIsOther.put(conversation.getPerson(), false);
                } else {
                    this.personIsOther.put(conversation.getPerson(), true);
                }
            }
        }
    }

    /**
     * Caches the views of one item_practice row; onBindViewHolder chooses which side's views are
     * visible.
     */
    public class PracticeViewHolder extends RecyclerView.ViewHolder {
        View itemContainer, activeLayout, leftContent, rightContent;
        TextView leftPerson, leftMessage, leftMean, rightPerson, rightMessage, rightMean, recordingMessage,
                errorText, missText;
        SpeechProgressView recordingView;
        View errorView, missView, checkResultView;

        private PracticeViewHolder(View view) {
            super(view);
            itemContainer = view.findViewById(R.id.item);
            activeLayout = view.findViewById(R.id.layoutActive);
            leftContent = view.findViewById(R.id.contentLeft);
            rightContent = view.findViewById(R.id.contentRight);
            leftPerson = view.findViewById(R.id.personLeft);
            rightPerson = view.findViewById(R.id.personRight);
            leftMessage = view.findViewById(R.id.messageLeft);
            rightMessage = view.findViewById(R.id.messageRight);
            leftMean = view.findViewById(R.id.meanLeft);
            rightMean = view.findViewById(R.id.meanRight);
            recordingView = view.findViewById(R.id.recording);
            recordingMessage = view.findViewById(R.id.messageRecording);
            checkResultView = view.findViewById(R.id.viewCheckResultVoice);
            errorText = view.findViewById(R.id.textError);
            missText = view.findViewById(R.id.textMiss);
            errorView = view.findViewById(R.id.viewError);
            missView = view.findViewById(R.id.viewMiss);
        }
    }
}
