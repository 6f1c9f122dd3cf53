/*
 * Shows one category's title and meaning above four TimeLineBlockViews for conversation, learning,
 * testing and practice. onInitViews and onInitAds read the category id and unit index from the
 * intent and configure each block's mode, unit and listener. onResume fetches the category through
 * the billing manager, and showCategory fills the texts, marks each block done from the category
 * flags and makes the first unfinished block the default active one. When a block reports a mode
 * change, setActiveMode activates only the block whose mode string matches.
 */
package com.norrinia.conversation.ui.timeline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.content.ResultListener;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui._dialog.HelpDialog;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.timeline.view.TimeLineBlockView;
import com.norrinia.conversationkorean.R;

public class TimeLineActivity extends BaseActivity
        implements TimeLineBlockView.ModeChangeListener {

    /**
     * Intent keys shared by createIntent, the init methods and onActivityResult.
     */
    public static String EXTRA_CATEGORY_ID = "category_id";
    public static String EXTRA_INDEX = "index";

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.txtMean)
    TextView txtMean;

    @BindView(R.id.blockConversation)
    TimeLineBlockView blockConversation;

    @BindView(R.id.blockLearning)
    TimeLineBlockView blockLearning;

    @BindView(R.id.blockTesting)
    TimeLineBlockView blockTesting;

    @BindView(R.id.blockPractice)
    TimeLineBlockView blockPractice;

    private int categoryId;
    private Category category = new Category();
    /**
     * Default used until onInitAds reads the intent.
     */
    private int unitIndex = 1;

    private void showCategory(Category category) {
        this.txtTitle.setText(category.getWord());
        this.txtMean.setText(category.getMean());

        // An empty meaning triggers a cached translation. The result only sets the text view and
        // is not stored in the category.
        if ( TextUtils.isEmpty(category.getMean()) ) {
            getBillingManager().translateWithCache(String.format("%s", category.getId()), category.getWord(), 0, new ResultListener<String>() {
                @Override
                public void onSuccess(String data) {
                    try{
                        if(txtMean != null){
                            txtMean.setText(data);
                        }
                    }
                    catch(Exception ignore){

                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }

        // The blocks receive the field, which loadCategory assigns just before calling this
        // method, so it is the same object as the parameter.
        blockConversation.setCategory(this.category);
        blockLearning.setCategory(this.category);
        blockTesting.setCategory(this.category);
        blockPractice.setCategory(this.category);

        blockConversation.setIsDone(category.getIsRead());
        blockLearning.setIsDone(category.getIsLearn());
        blockTesting.setIsDone(category.getIsTest());
        blockPractice.setIsDone(category.getIsPractive());

        // Flag order maps index 0..3 to blocks 1..4 in setActiveBlock. Example: read and learned
        // but not tested gives {true,true,false,false}, which returns 3 and makes blockTesting the
        // active default. All flags done returns 0, and then no block is active.
        int activeBlock = findFirstUndone(new boolean[]{
                category.getIsRead(),
                category.getIsLearn(),
                category.getIsTest(),
                category.getIsPractive()});
        setActiveBlock(activeBlock);
    }

    private void loadCategory(int categoryId) {
        getBillingManager().fetchCategory(categoryId, new ResultListener<Category>() {
            @Override
            public void onFailure() {
                showShortToast(R.string.message_error);
            }

            @Override
            public void onSuccess(Category category) {
                // An id of 0 is treated like a null result: an error toast is shown and nothing is
                // displayed.
                if (category != null && category.getId() != 0) {
                    TimeLineActivity.this.category = category;
                    showCategory(category);
                } else {
                    showShortToast(R.string.message_error);
                }
            }
        });
    }

    private int findFirstUndone(boolean[] isDone) {
        // The loop bound is fixed at 4, so the array must hold at least four flags.
        for (int i = 0; i < 4; i++) {
            if (!isDone[i]) {
                return i + 1;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- Navigation helper
    public static Intent createIntent(Context context, int categoryId, int unitIndex) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra(EXTRA_INDEX, unitIndex);
        return intent;
    }

    private void setActiveBlock(int activeIndex) {
        blockConversation.setIsActiveDefault(activeIndex == 1);
        blockLearning.setIsActiveDefault(activeIndex == 2);
        blockTesting.setIsActiveDefault(activeIndex == 3);
        blockPractice.setIsActiveDefault(activeIndex == 4);
    }

    private void setActiveMode(String mode) {
        // Exact string match; a mode not listed here leaves all four blocks inactive.
        blockConversation.setActive(mode.equals("MODE_CONVERSATION"));
        blockLearning.setActive(mode.equals("MODE_LEARNING"));
        blockTesting.setActive(mode.equals("MODE_TESTING"));
        blockPractice.setActive(mode.equals("MODE_PRACTICE"));
    }

    // ---------------------------------------------------------------- Init stuff
    @Override
    protected void onInitAds() {
        super.onInitAds();

        unitIndex = getIntExtraSafe(EXTRA_INDEX);

        // All four blocks get the same unit index and this activity as their listener; only
        // blockConversation also receives the billing manager.
        blockConversation.setMode("MODE_CONVERSATION");
        blockConversation.setUnitIndex(unitIndex);
        blockConversation.setModeChangeListener(this);
        blockConversation.setAppData(getBillingManager());

        blockLearning.setMode("MODE_LEARNING");
        blockLearning.setUnitIndex(unitIndex);
        blockLearning.setModeChangeListener(this);

        blockTesting.setMode("MODE_TESTING");
        blockTesting.setUnitIndex(unitIndex);
        blockTesting.setModeChangeListener(this);

        blockPractice.setMode("MODE_PRACTICE");
        blockPractice.setUnitIndex(unitIndex);
        blockPractice.setModeChangeListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        categoryId = getIntExtraSafe(EXTRA_CATEGORY_ID);
    }

    // ---------------------------------------------------------------- Listeners
    @Override
    public void onModeChanged(String mode) {
        setActiveMode(mode);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 101 and RESULT_OK replaces categoryId. onActivityResult runs
        // before onResume, so the resume that follows loads the new category.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                categoryId = bundle.getInt(EXTRA_CATEGORY_ID);
            }
        }
    }

    // ---------------------------------------------------------------- Events
    public void onClickHelp(View view) {
        HelpDialog helpDialog = new HelpDialog(TimeLineActivity.this);
        helpDialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binder is handed to BaseActivity through bindViews rather than kept here.
        bindViews(ButterKnife.bind(this));
        setupToolbar(false);
    }

    public void onNavBackPressed(View v) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A negative id skips loading, and the texts and blocks stay as they were configured at
        // init.
        if (categoryId < 0) {
            return;
        }
        // Runs on every resume, so returning from another screen fetches the category again and
        // recomputes the done flags and the active block.
        loadCategory(categoryId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_timeline;
    }
}
