/*
 * Binds the views of the complete-sentence fragment for Butter Knife. The constructor looks up
 * each required view in the inflated layout, casts it into the fragment's fields and attaches
 * debounced click listeners that forward to onRadioButtonClicked and onCheck. It keeps its own
 * references to the clicked views so that unbind can detach those listeners and null the
 * fragment's fields. unbind may run only once per binding.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class TCompleteSentenceFragment_ViewBinding implements Unbinder {
    private TCompleteSentenceFragment target;

    private View radio0View;
    private View radio1View;
    private View radio2View;
    private View radio3View;
    private View btnCheckView;

    @UiThread
    public TCompleteSentenceFragment_ViewBinding(TCompleteSentenceFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType raises an error naming the given field when the id is missing or
        // of another type, so the layout must contain every one of these views.
        target.layoutCheck = Utils.findRequiredViewAsType(source, R.id.layout_check, "field 'layoutCheck'", FrameLayout.class);
        target.txtWord = Utils.findRequiredViewAsType(source, R.id.txtWord, "field 'txtWord'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup1, "field 'radioGroup'", RadioGroup.class);
        View view;
        // The layout id radio0 fills the field radio1, and each following id fills the field one
        // number higher. The description text is used only in the error raised when the view is
        // missing.
        view = Utils.findRequiredView(source, R.id.radio0, "field 'radio1' and method 'onRadioButtonClicked'");
        target.radio1 = Utils.castView(view, R.id.radio0, "field 'radio1'", RadioButton.class);
        radio0View = view;
        // DebouncingOnClickListener drops clicks that follow another too closely, so a quick
        // double tap reaches the fragment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam turns the clicked View into the RadioButton parameter that
                // onRadioButtonClicked expects; the other three radio listeners use the same form.
                target.onRadioButtonClicked(Utils.castParam(v, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.radio1, "field 'radio2' and method 'onRadioButtonClicked'");
        target.radio2 = Utils.castView(view, R.id.radio1, "field 'radio2'", RadioButton.class);
        radio1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRadioButtonClicked(Utils.castParam(v, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.radio2, "field 'radio3' and method 'onRadioButtonClicked'");
        target.radio3 = Utils.castView(view, R.id.radio2, "field 'radio3'", RadioButton.class);
        radio2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRadioButtonClicked(Utils.castParam(v, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.radio3, "field 'radio4' and method 'onRadioButtonClicked'");
        target.radio4 = Utils.castView(view, R.id.radio3, "field 'radio4'", RadioButton.class);
        radio3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRadioButtonClicked(Utils.castParam(v, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
            }
        });
        // The check button has no field in the fragment. Only its listener is attached, and the
        // view is kept here so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.btn_check, "method 'onCheck'");
        btnCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheck();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TCompleteSentenceFragment target = this.target;
        // A second call finds target null and throws, so each binding can be unbound once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutCheck = null;
        target.txtWord = null;
        target.radioGroup = null;
        target.radio1 = null;
        target.radio2 = null;
        target.radio3 = null;
        target.radio4 = null;

        // The anonymous listeners capture the fragment, so removing them stops the kept views from
        // holding it after unbind.
        radio0View.setOnClickListener(null);
        radio0View = null;
        radio1View.setOnClickListener(null);
        radio1View = null;
        radio2View.setOnClickListener(null);
        radio2View = null;
        radio3View.setOnClickListener(null);
        radio3View = null;
        btnCheckView.setOnClickListener(null);
        btnCheckView = null;
    }
}
