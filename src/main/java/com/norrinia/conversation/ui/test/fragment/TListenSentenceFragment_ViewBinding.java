/*
 * Binds the views of the listening fragment for Butter Knife. The constructor finds each required
 * view, stores it in the fragment's fields and attaches debounced click listeners to the two audio
 * icons and the three answer buttons. The three text views are bound without listeners. unbind
 * nulls the fields, removes the listeners from the views it kept and throws if it is called a
 * second time.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class TListenSentenceFragment_ViewBinding implements Unbinder {
    private TListenSentenceFragment target;

    private View imgVolumeSlowView;
    private View imgVolumeView;
    private View btn1View;
    private View btn2View;
    private View btn3View;

    @UiThread
    public TListenSentenceFragment_ViewBinding(TListenSentenceFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView raises an error using this description when the id is absent from the
        // layout; castView then checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.img_volume_slow, "field 'imgVolumeSlow' and method 'onClickAudioSlow'");
        target.imgVolumeSlow = Utils.castView(view, R.id.img_volume_slow, "field 'imgVolumeSlow'", ImageView.class);
        imgVolumeSlowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAudioSlow();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_volume, "field 'imgVolume' and method 'onClickAudio'");
        target.imgVolume = Utils.castView(view, R.id.img_volume, "field 'imgVolume'", ImageView.class);
        imgVolumeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAudio();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onClickBtn1'");
        // The answer buttons are stored as plain Views without a cast, so any view type in the
        // layout works for them.
        target.btn1 = view;
        btn1View = view;
        // Each listener calls its own no-argument method, so the view passed to doClick is never
        // used.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn1();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onClickBtn2'");
        target.btn2 = view;
        btn2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn2();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'onClickBtn3'");
        target.btn3 = view;
        btn3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn3();
            }
        });
        // The text views only display the choices and get no listener.
        target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
        target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
        target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TListenSentenceFragment target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgVolumeSlow = null;
        target.imgVolume = null;
        target.btn1 = null;
        target.btn2 = null;
        target.btn3 = null;
        target.text1 = null;
        target.text2 = null;
        target.text3 = null;

        // The listeners capture the fragment, so detaching them stops the kept views from holding
        // it after unbind.
        imgVolumeSlowView.setOnClickListener(null);
        imgVolumeSlowView = null;
        imgVolumeView.setOnClickListener(null);
        imgVolumeView = null;
        btn1View.setOnClickListener(null);
        btn1View = null;
        btn2View.setOnClickListener(null);
        btn2View = null;
        btn3View.setOnClickListener(null);
        btn3View = null;
    }
}
