/*
 * Connects LearnActivity to its layout. The constructor looks up each bound view by id, casts it
 * to the field's type and stores it on the activity, then attaches listeners that call the
 * activity's handlers. unbind reverses this, clearing the activity's fields and detaching every
 * listener, and may run only once for each instance. Views that carry listeners are also kept in
 * fields here, so unbind can reach them after the activity's own references are gone.
 */
package com.norrinia.conversation.ui.learn;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationkorean.R;

public class LearnActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LearnActivity target;

    private View viewSwitchAutoPlay;

    private View viewSwitchHideScription;

    private View viewBtnDone;

    private View viewBtnReplay;

    private View viewBtnLearn;

    private View viewBtnSetting;

    private View viewBtnClose;

    @UiThread
    public LearnActivity_ViewBinding(LearnActivity target, View source) {
        super(target, source);

        this.target = target;

        target.listConversation = Utils.findRequiredViewAsType(source, R.id.listConversation, "field 'listConversation'", ViewPager.class);
        target.viewFinish = Utils.findRequiredView(source, R.id.viewFinish, "field 'viewFinish'");
        target.menu = Utils.findRequiredView(source, R.id.menu, "field 'menu'");
        target.progressOne = Utils.findRequiredViewAsType(source, R.id.progress_one, "field 'progressOne'", ProgressBar.class);
        target.progressTwo = Utils.findRequiredViewAsType(source, R.id.progress_two, "field 'progressTwo'", ProgressBar.class);
        target.progressThree = Utils.findRequiredViewAsType(source, R.id.progress_three, "field 'progressThree'", ProgressBar.class);
        target.progressFour = Utils.findRequiredViewAsType(source, R.id.progress_four, "field 'progressFour'", ProgressBar.class);
        // Both switches report to the same onCheckChanged, which tells them apart by view id.
        viewSwitchAutoPlay = Utils.findRequiredView(source, R.id.switch_auto_play, "field 'switch_auto_play' and method 'onCheckChanged'");
        target.switch_auto_play = Utils.castView(viewSwitchAutoPlay, R.id.switch_auto_play, "field 'switch_auto_play'", Switch.class);
        ((CompoundButton) viewSwitchAutoPlay).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckChanged(button, isChecked);
            }
        });
        viewSwitchHideScription = Utils.findRequiredView(source, R.id.switch_hide_scription, "field 'switch_hide_scription' and method 'onCheckChanged'");
        target.switch_hide_scription = Utils.castView(viewSwitchHideScription, R.id.switch_hide_scription, "field 'switch_hide_scription'", Switch.class);
        ((CompoundButton) viewSwitchHideScription).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckChanged(button, isChecked);
            }
        });
        target.viewTutorial = Utils.findRequiredView(source, R.id.view_tutorial, "field 'viewTutorial'");
        target.imgTutorial = Utils.findRequiredViewAsType(source, R.id.img_tutorial, "field 'imgTutorial'", ImageView.class);
        viewBtnDone = Utils.findRequiredView(source, R.id.btn_done, "field 'btnTutorialDone' and method 'onClickDoneTutorial'");
        target.btnTutorialDone = Utils.castView(viewBtnDone, R.id.btn_done, "field 'btnTutorialDone'", Button.class);
        // Debounced listeners, so a quick double tap runs the handler once.
        viewBtnDone.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClickDoneTutorial();
            }
        });
        // The four menu buttons have no fields on the activity; only their listeners are bound,
        // and all of them go to onClicked.
        viewBtnReplay = Utils.findRequiredView(source, R.id.btnReplay, "method 'onClicked'");
        viewBtnReplay.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        viewBtnLearn = Utils.findRequiredView(source, R.id.btnLearn, "method 'onClicked'");
        viewBtnLearn.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        viewBtnSetting = Utils.findRequiredView(source, R.id.btnSetting, "method 'onClicked'");
        viewBtnSetting.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        viewBtnClose = Utils.findRequiredView(source, R.id.btnClose, "method 'onClicked'");
        viewBtnClose.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LearnActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first so the guard above catches repeat calls.
        this.target = null;

        // The activity's fields are nulled so it no longer holds views after unbinding.
        target.listConversation = null;
        target.viewFinish = null;
        target.menu = null;
        target.progressOne = null;
        target.progressTwo = null;
        target.progressThree = null;
        target.progressFour = null;
        target.switch_auto_play = null;
        target.switch_hide_scription = null;
        target.viewTutorial = null;
        target.imgTutorial = null;
        target.btnTutorialDone = null;

        ((CompoundButton) viewSwitchAutoPlay).setOnCheckedChangeListener(null);
        viewSwitchAutoPlay = null;

        ((CompoundButton) viewSwitchHideScription).setOnCheckedChangeListener(null);
        viewSwitchHideScription = null;

        viewBtnDone.setOnClickListener(null);
        viewBtnDone = null;

        viewBtnReplay.setOnClickListener(null);
        viewBtnReplay = null;

        viewBtnLearn.setOnClickListener(null);
        viewBtnLearn = null;

        viewBtnSetting.setOnClickListener(null);
        viewBtnSetting = null;

        viewBtnClose.setOnClickListener(null);
        viewBtnClose = null;

        // Base bindings are cleared last, after this class has used its own fields.
        super.unbind();
    }
}
