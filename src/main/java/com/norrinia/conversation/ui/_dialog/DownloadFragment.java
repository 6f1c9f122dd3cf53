/*
 * Non-cancelable dialog that downloads a category's audio through AudioFileUtils and shows
 * progress as a count. It registers itself as the downloader's listener. onProgress posts the text
 * update to the UI thread, and onComplete dismisses the dialog and forwards the category to the
 * caller's listener. setCategory must be called before show, because the download starts in
 * onCreate.
 */
package com.norrinia.conversation.ui._dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.utils.AudioFileUtils;
import com.norrinia.conversationkorean.R;

public class DownloadFragment extends AppCompatDialog implements AudioFileUtils.CategoryListener {
    @BindView(R.id.progress)
    TextView progress;

    private Category category;
    private BaseActivity activity;
    private AudioFileUtils downloader;
    /**
     * The caller's completion callback, which is optional; when it is null the category is not
     * forwarded.
     */
    private AudioFileUtils.CategoryListener listener;

    public DownloadFragment(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }


    /**
     * For example, done = 3 and total = 10 shows "3 / 10".
     */
    private void updateProgress(int done, long total) {
        progress.setText(done + " / " + total);
    }

    @Override
    public void onProgress(int done, long total) {
        // Posted through the activity so the TextView is updated on the UI thread, whichever
        // thread calls this.
        activity.runOnUiThread(() -> updateProgress(done, total));
    }

    @Override
    public void onComplete(Category category) {
        dismiss();
        if (listener != null) {
            listener.onComplete(category);
        }
    }

    public DownloadFragment setCategory(Category category) {
        this.category = category;
        return this;
    }

    public DownloadFragment setListener(AudioFileUtils.CategoryListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_download);
        ButterKnife.bind(this);
        // Back presses and outside taps do not close the dialog while it downloads.
        setCancelable(false);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window != null ? window.getAttributes() : null;
        if (params != null) {
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        downloader = new AudioFileUtils(getContext());
        // The fragment is passed both as the downloader's listener and as the argument to the
        // download call.
        downloader.setListener(this);
        downloader.download(category, this);
    }
}
