/*
 * Extends the base binding: super(target, source) runs first, then this class looks up this
 * screen's list, state views, banner image, icon and title in source and stores them in
 * OurProductActivity's fields. img_our_product is both a field and a click target. One lookup
 * supplies the view, castView checks that it is an ImageView, and its listener calls
 * onClickBannerProvider. unbind clears this class's fields and the image's listener before calling
 * super.unbind, and throws IllegalStateException if called twice.
 */
package com.norrinia.conversation.ui.other;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationkorean.R;

public class OurProductActivity_ViewBinding extends BaseActivity_ViewBinding {
    private OurProductActivity target;

    private View imgOurProductView;

    public OurProductActivity_ViewBinding(final OurProductActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rvProduct, "field 'rvProduct'", RecyclerView.class);
        // Views declared as plain View use findRequiredView, which checks only that the id exists.
        target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
        target.viewProductProvider = Utils.findRequiredView(source, R.id.view_product_provider, "field 'viewProductProvider'");
        target.viewNotBanner = Utils.findRequiredView(source, R.id.view_not_banner, "field 'viewNotBanner'");
        target.viewBanner = Utils.findRequiredView(source, R.id.view_banner, "field 'viewBanner'");
        // The description names both uses, so an error for a missing id points at the field and
        // the handler.
        view = Utils.findRequiredView(source, R.id.img_our_product, "field 'imgOurProduct' and method 'onClickBannerProvider'");
        target.imgOurProduct = Utils.castView(view, R.id.img_our_product, "field 'imgOurProduct'", ImageView.class);
        imgOurProductView = view;
        // The debouncing listener ignores a click that follows another too quickly, so one rapid
        // double tap opens a single dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBannerProvider();
            }
        });
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        OurProductActivity target = this.target;
        // A null target means this binding was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvProduct = null;
        target.viewEmpty = null;
        target.viewProductProvider = null;
        target.viewNotBanner = null;
        target.viewBanner = null;
        target.imgOurProduct = null;
        target.icon = null;
        target.title = null;

        // Removing the listener drops its reference to target, so the image no longer keeps the
        // activity reachable.
        imgOurProductView.setOnClickListener(null);
        imgOurProductView = null;

        // The base unbind runs last, after this class has released its own references.
        super.unbind();
    }
}
