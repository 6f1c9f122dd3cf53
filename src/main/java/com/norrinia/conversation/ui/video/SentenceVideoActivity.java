/*
 * Lists the sentences saved from videos. onCreate binds the views and sets up the toolbar, and
 * getLayoutResId names the layout. The onInitAds override asks for the RECORD_AUDIO permission if
 * it is missing and starts loading without waiting for the answer. Sentences come from
 * getBillingManager().loadSentences. The first result creates the adapter, and later results
 * update it. The loading view is hidden on success or failure. If the permission is refused, a
 * dialog offers to open this app's system settings.
 */
package com.norrinia.conversation.ui.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinia.conversation.data.room.entity.SentenceVideoEntity;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.custom.views.LoadingView;
import com.norrinia.conversation.ui.video.adapter.SentenceAdapter;
import com.norrinia.conversation.utils.PermissionHelper;
import com.norrinia.conversationkorean.R;

import app.content.ResultListener;

import java.util.List;

public class SentenceVideoActivity extends BaseActivity {
  @BindView(R.id.list_sentence)
  RecyclerView listView;
  @BindView(R.id.loading)
  LoadingView loadingView;
  SentenceAdapter adapter;
  private PermissionHelper permissionHelper;

  public static Intent createIntent(Context context) {
    return new Intent(context, SentenceVideoActivity.class);
  }

  /**
   * The first call creates the adapter and attaches a vertical LinearLayoutManager. Later calls
   * only swap the data and redraw the whole list.
   */
  private void showSentences(List<SentenceVideoEntity> sentences) {
    if (adapter == null) {
      adapter = new SentenceAdapter(this);
      adapter.setSentences(sentences);
      listView.setHasFixedSize(false);
      listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      listView.setAdapter(adapter);
    } else {
      adapter.updateSentences(sentences);
      adapter.notifyDataSetChanged();
    }
    loadingView.setVisibility(View.GONE);
  }

  @Override
  @SuppressLint("CheckResult")
  protected void onInitAds() {
    super.onInitAds();
    permissionHelper = new PermissionHelper(this, Manifest.permission.RECORD_AUDIO);
    if (!permissionHelper.hasPermission()) {
      permissionHelper.requestPermission(2);
    }
    loadSentences();
  }

  private void loadSentences() {
    getBillingManager().loadSentences(new ResultListener<List<SentenceVideoEntity>>() {
      @Override
      public void onSuccess(List<SentenceVideoEntity> sentenceVideoEntities) {
        // Saved sentences are read on the disk thread.
        runOnUiThread(() -> showSentences(sentenceVideoEntities));
      }

      @Override
      public void onFailure() {
        runOnUiThread(() -> loadingView.setVisibility(View.GONE));
      }
    });
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupActivity(ButterKnife.bind(this), false);
    setupToolbar(false);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_sentence_video;
  }

  public void onNavBackPressed(View view) {
    onBackPressed();
  }

  /**
   * Checks every result with isPermissionGranted, whatever the request code. When the permission
   * is missing, it offers the settings screen, and Cancel just closes the dialog.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (!permissionHelper.isPermissionGranted(permissions, grantResults)) {
      new AlertDialog.Builder(this).setTitle(R.string.title_message_permission)
          .setMessage(R.string.content_message_permission)
          .setPositiveButton(R.string.action_settings, (dialog, which) -> {
            openAppSettings(dialog, which);
          })
          .setNegativeButton(R.string.btn_dialog_cancel, null)
          .show();
    }
  }

  /**
   * Opens the system details page for this package in a new task, then finishes this screen.
   */
  private void openAppSettings(DialogInterface dialog, int which) {
    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Uri uri = Uri.fromParts("package", getPackageName(), null);
    intent.setData(uri);
    startActivity(intent);
    finish();
  }
}
