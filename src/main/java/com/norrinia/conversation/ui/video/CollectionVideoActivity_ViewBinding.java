/*
 * Binds the activity's title, video list and loading view by id, on top of the base class
 * bindings. A missing view, or one of the wrong type, makes findRequiredViewAsType fail. unbind
 * clears these fields and then the base bindings.
 */
package com.norrinia.conversation.ui.video;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversationkorean.R;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversation.ui.custom.views.LoadingView;

public class CollectionVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
   private CollectionVideoActivity target;

   @UiThread
   public CollectionVideoActivity_ViewBinding(CollectionVideoActivity target, View source) {
      super(target, source);
      this.target = target;
      // The field name passed with each id goes into the error message when the lookup fails.
      target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      target.listView = Utils.findRequiredViewAsType(source, com.norrinia.conversationkorean.R.id.list_videos, "field 'listView'", RecyclerView.class);
      target.loadingView = Utils.findRequiredViewAsType(source, com.norrinia.conversationkorean.R.id.loading, "field 'loadingView'", LoadingView.class);
   }

   @Override
   public void unbind() {
      CollectionVideoActivity target = this.target;
      if (target != null) {
         // Clearing the target first means a second unbind takes the throwing branch instead of
         // clearing again.
         this.target = null;
         target.title = null;
         target.listView = null;
         target.loadingView = null;
         super.unbind();
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
