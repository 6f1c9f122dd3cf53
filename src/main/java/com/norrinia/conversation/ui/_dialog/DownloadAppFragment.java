/*
 * Dialog that opens the store page for AppUtils.translatorPackage. Both download buttons open it
 * and then dismiss the dialog; the close button only dismisses.
 */
package com.norrinia.conversation.ui._dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversationkorean.R;

public class DownloadAppFragment extends AppCompatDialog {
    @BindView(R.id.layout_down)
    FrameLayout layout_down;

    private Activity activity;

    /**
     * Picks the border drawable in onCreate. Values 1 to 3 map to the three shapes; any other
     * value leaves the layout's own background.
     */
    private int style = 1;

    public DownloadAppFragment(Activity activity, int style) {
        super(activity);
        this.activity = activity;
        this.style = style;
    }

    @OnClick({R.id.btn_close})
    protected void ClickLate() {
        if (isShowing()) {
            dismiss();
        }
    }

    @OnClick({R.id.btn_down, R.id.btn_down_bg})
    protected void ClickDown() {
        // The store is opened with the activity passed in, before the dialog is dismissed.
        AppUtils.openPlayStore(activity, AppUtils.translatorPackage);
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_down_app_translator);
        ButterKnife.bind(this);
        switch (style) {
            case 1:
                layout_down.setBackgroundResource(R.drawable.shape_unit_one_border_button);
                break;
            case 2:
                layout_down.setBackgroundResource(R.drawable.shape_unit_two_border_button);
                break;
            case 3:
                layout_down.setBackgroundResource(R.drawable.shape_unit_three_border_button);
                break;
        }
    }
}
