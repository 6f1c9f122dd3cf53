/*
 * Shows the meaning languages and stores the one picked. The first list and the "other" list both
 * arrive through LanguageCallback, which replaces the adapter's data, so choosing "other" swaps
 * the list in place. A pick saves the language id as the meaning-language code, starts home on a
 * fresh task, and finishes this screen.
 */
package com.norrinia.conversation.ui.language;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.norrinia.conversation.data.model.Language;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.ui.language.adapter.LanguageAdapter;
import com.norrinia.conversationkorean.R;

import app.content.ResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the meaning languages; "other" switches to the second list. The pick is stored as the
 * meaning language, then home opens in place of the screens before it.
 */
public class ChooseLanguageActivity extends BaseActivity implements LanguageAdapter.LanguageSelectListener {

    /**
     * Starts empty and is refilled by every LanguageCallback success.
     */
    private LanguageAdapter adapter;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, ChooseLanguageActivity.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choose_language;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews(ButterKnife.bind(this));
        setupToolbar(false);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // An empty list gives the adapter valid data before the fetch returns. The listener is
        // this activity, which receives both the pick and the "other" choice.
        adapter = new LanguageAdapter(this).setLanguages(new ArrayList<>()).setListener(this);
        RecyclerView list = findViewById(R.id.listLanguages);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        getBillingManager().fetchLanguages(new LanguageCallback());
    }

    @Override
    public void onLanguageSelected(String languageId) {
        // The code is saved before home starts.
        getBillingManager().getPreferences().setLanguageMeanCode(languageId);
        // NEW_TASK with CLEAR_TASK removes every activity already in the task, so Back from home
        // leaves the app instead of returning to earlier screens.
        startActivity(HomeActivity.getStartIntent(this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public void onOtherSelected() {
        // On success this replaces the current list with the other languages.
        getBillingManager().fetchOtherLanguages(new LanguageCallback());
    }

    private class LanguageCallback implements ResultListener<List<Language>> {
        @Override
        public void onSuccess(List<Language> result) {
            adapter.updateLanguages(result);
        }

        @Override
        public void onFailure() {
            // The list keeps its previous content and only the default error shows.
            showDefaultError();
        }
    }
}
