/*
 * Shows a bottom-anchored dialog that asks for a star rating and sends the user one of two ways by
 * score. Ratings under 3 swap the first panel for a feedback panel. Ratings of 3 or more record
 * that the rating was shown, open the app's store page and close the dialog. onCreate inflates the
 * layout, finds the views and attaches every listener, so the click and rating handlers depend on
 * it having run. The optional repository is the only shared state: it is told the rating was
 * shown, and its counter is bumped on each dismissal through the wrapped dismiss listener.
 */
package com.norrinia.conversation.ui._dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;

import app.content.ContentRepository;

import com.norrinia.conversationkorean.R;

public class RatingDialog extends Dialog {

    /**
     * May be null; each use checks it first, so the dialog still works without anything being
     * recorded.
     */
    private ContentRepository repository;

    private Context context;

    private TextView laterView;

    private TextView submitView;

    private AppCompatRatingBar ratingBar;

    private EditText feedbackEdit;

    private View stepOne, stepTwo;

    public RatingDialog(@NonNull Context context, ContentRepository repository) {
        super(context);

        this.context = context;

        this.repository = repository;
    }

    private void onLaterClick(View view) {
        dismiss();
    }

    /**
     * Submit marks the app rated even when no feedback was typed. repository may be null.
     */
    private void onSubmitClick(View view) {
        if(repository != null) {
            repository.setRatingShown(true);
        }
        dismiss();
    }

    /**
     * Only the IME send action closes the dialog; returning false for any other action lets the
     * EditText handle it as usual. The typed feedback is not read here.
     */
    private boolean onEditorAction(TextView textView, int actionID, KeyEvent event) {
        if (actionID == EditorInfo.IME_ACTION_SEND) {
            dismiss();
            return true;
        }
        return false;
    }

    // Low ratings ask for feedback, high ratings go to the store page
    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Worked example: a rating of 2.5 stays in the dialog and shows step two, while 3.0 takes
        // the store branch. stepOne becomes INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        if(rating < 3) {
            stepOne.setVisibility(View.INVISIBLE);
            stepTwo.setVisibility(View.VISIBLE);
        }else {
            if(repository != null) {
                repository.setRatingShown(true);
            }

            // Built from the running package name, so the link follows whatever application id
            // this build has.
            openStoreUrl("market://details?id=" + context.getPackageName());
            dismiss();
        }
    }

    /**
     * Any failure to start the activity, such as no app handling the URI, is caught and ignored,
     * so the caller still goes on to dismiss.
     */
    private void openStoreUrl(String url) {
        Uri uri = Uri.parse(url);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        catch(Exception ex) {
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        setContentView(R.layout.dialog_rating);

        // Window changes are skipped when there is no window. Otherwise the dialog spans the full
        // width at the bottom, and the transparent background lets the layout's own drawable show.
        if(getWindow() != null) {
            WindowManager.LayoutParams wlp = getWindow().getAttributes();

            wlp.gravity = Gravity.BOTTOM;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;

            getWindow().setAttributes(wlp);

            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        feedbackEdit = findViewById(R.id.edtFeedback);
        ratingBar = findViewById(R.id.rating);
        stepOne = findViewById(R.id.step_one);
        stepTwo = findViewById(R.id.step_two);
        laterView = findViewById(R.id.btnLater);
        submitView = findViewById(R.id.btnSubmit);

        laterView.setOnClickListener(view -> onLaterClick(view));
        submitView.setOnClickListener(view -> onSubmitClick(view));

        feedbackEdit.setOnEditorActionListener((v, actionId, event) ->
                onEditorAction(v, actionId, event));

        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser)
                -> onRatingChanged(ratingBar, rating, fromUser));
    }

    /**
     * The repository is told of the dismissal when the dialog closes, before the given listener.
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(dialog -> {
            if(repository != null) {
                repository.incrementRatingCounter();
            }
            if(listener != null) {
                listener.onDismiss(dialog);
            }
        });
    }
}
