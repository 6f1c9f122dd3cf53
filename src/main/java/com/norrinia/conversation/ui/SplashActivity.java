/*
 * Runs app startup: it asks for storage permission, then, when a network is available, checks for
 * phrasebook.db in the database directory and downloads and unzips a phrasebook zip if it is
 * missing, and finally routes to the language chooser or the home screen. A missing network, a
 * download error and an unzip failure all fall through to navigateToNextScreen, which finishes
 * this activity, so every later callback first checks isFinishing(). A 30-second timer started in
 * onInitAds is a fallback: once the permission is held, it cancels network requests and moves on.
 * A denied permission leaves a dialog that either quits or opens this app's system settings.
 */
package com.norrinia.conversation.ui;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidnetworking.error.ANError;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.ui.language.ChooseLanguageActivity;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversation.utils.AudioFileUtils;
import com.norrinia.conversation.utils.NetworkUtils;
import com.norrinia.conversation.utils.PermissionHelper;
import com.norrinia.conversationkorean.R;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.DownloadListener;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    /**
     * Looked up in onInitAds rather than bound; both places that change its visibility check for
     * null first.
     */
    ProgressBar progressBar;

    /**
     * Created in onInitAds for WRITE_EXTERNAL_STORAGE; requestStoragePermission,
     * onRequestPermissionsResult and onSplashTimeout all read it, so it must exist before any of
     * them runs.
     */
    private PermissionHelper permissions;

    /**
     * Downloads fileName.zip into the database directory, unzips it on the io scheduler, deletes
     * the zip when unzipping reports true, and then navigates on. Without a network it navigates
     * at once.
     */
    private void downloadZip(Context context, String fileName){

        if (NetworkUtils.isNetworkAvailable(this)){

            // With fileName "phrasebook", the request URL is the navigator's phrase URL directly
            // followed by "phrasebook.zip", so that base string must end with its own separator;
            // the file is saved under the same name.
            String url = navigator.getPhraseUrl() + fileName + ".zip";

            ANRequest.DownloadBuilder downloadFile =
                    AndroidNetworking.download(url, AppUtils.getDatabaseDirectory(context), fileName + ".zip");
            downloadFile.setTag("downphrasebook");
            downloadFile.setPriority(Priority.MEDIUM);
            downloadFile.build().startDownload(new DownloadListener() {

                @Override
                public void onError(ANError error) {
                    // The timeout may already have navigated and finished this activity; this
                    // guard stops a second screen from being launched.
                    if (isFinishing()){
                        return;
                    }
                    navigateToNextScreen();
                }

                @Override
                public void onDownloadComplete() {
                    if (isFinishing()){
                        return;
                    }

                    // Unzip the downloaded file
                    Observable.create(emitter -> {
                        try {
                            // The path is rebuilt by the same concatenation the download used, so
                            // it names the file that was just saved.
                            String zipFilePath =
                                    AppUtils.getDatabaseDirectory(context) + fileName + ".zip";
                            if (!emitter.isDisposed()){
                                // Whatever AudioFileUtils.unzip returns is emitted unchanged; it
                                // is judged on the main thread below.
                                emitter.onNext(AudioFileUtils.unzip(zipFilePath,
                                        AppUtils.getDatabaseDirectory(context)));
                                emitter.onComplete();
                            }
                        } catch (Exception e) {
                            if (!emitter.isDisposed()){
                                emitter.onError(e);
                                emitter.onComplete();
                            }
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(resp -> {

                                // Only a result equal to Boolean true deletes the zip. Any other
                                // result keeps it, and an unzip error goes to the error handler;
                                // both still end in navigateToNextScreen.
                                if (resp.equals(true)){
                                    // Delete the zip file once it has been extracted
                                    File file = new File(AppUtils.getDatabaseDirectory(context)
                                            + fileName + ".zip");
                                    file.delete();
                                }

                                if (isFinishing()){
                                    return;
                                }
                                navigateToNextScreen();

                            }, throwable -> {
                                if (isFinishing()){
                                    return;
                                }
                                navigateToNextScreen();
                            });

                }

            });

        } else {

            if (isFinishing()){
                return;
            }
            navigateToNextScreen();

        }
    }

    /**
     * Tests on the io scheduler whether phrasebook.db exists and passes the answer to
     * onPhrasebookChecked on the main thread. An exception during the test is emitted as false, so
     * a failed check leads to a download attempt rather than to the error handler.
     */
    @SuppressLint("CheckResult")
    private void checkPhrasebookFile(Context context){

        Observable.create(emitter -> {
            try {

                File file = new File(AppUtils.getDatabaseDirectory(context) + "phrasebook.db");
                if (file.exists()){
                    if (!emitter.isDisposed()){

                        emitter.onNext(true);
                        emitter.onComplete();

                    }
                } else if (!emitter.isDisposed()){

                    emitter.onNext(false);
                    emitter.onComplete();

                }

            } catch (Exception e) {

                if (!emitter.isDisposed()){

                    emitter.onNext(false);
                    emitter.onComplete();

                }

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onPhrasebookChecked(context, resp), Throwable::printStackTrace);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    /**
     * Order matters here: the progress bar and permission helper are created before
     * requestStoragePermission, which may start the phrasebook check at once. Billing is then
     * prepared and given navigator.use() and navigator.pas(), and finally a 30-second timer bound
     * to the activity lifecycle starts.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onInitAds() {
        super.onInitAds();

        progressBar = findViewById(R.id.progress);
        permissions = new PermissionHelper(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        requestStoragePermission();

        getBillingManager()
                .prepare();

        getBillingManager()
                .saveToken(navigator.use(), navigator.pas());

        // Moves on to the next screen if startup has not finished within 30 seconds, once the
        // permission is granted
        Single.timer(30L, TimeUnit.SECONDS)
                .compose(RxLifecycleAndroid.bindActivity(lifecycle()))
                .onErrorReturn(e -> -1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> onSplashTimeout(x), Throwable::printStackTrace);

    }

    /**
     * Reached once the permission is held, either straight from requestStoragePermission or from
     * the permission result. Offline it skips the phrasebook check and navigates; online it shows
     * progress and starts the check.
     */
    private void proceedAfterPermission() {

        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);

        if (isNetworkAvailable){

            if (progressBar != null){
                progressBar.setVisibility(View.VISIBLE);
            }

            checkPhrasebookFile(this);

        } else {

            navigateToNextScreen();

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Unbinder unbinder = ButterKnife.bind(this);
        setupActivity(unbinder, false);
        setupToolbar(false);
        onToolbarReady();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void openLanguageChooser(){

        Intent intent = ChooseLanguageActivity.getStartIntent(SplashActivity.this);
        startActivity(intent);
        finish();
    }

    /**
     * Hides progress, then opens the language chooser when the billing manager's preferences hold
     * no language code, and the home screen otherwise. Both branches finish this activity, which
     * makes isFinishing() true for any callback that arrives later.
     */
    private void navigateToNextScreen() {

        if (progressBar != null){
            progressBar.setVisibility(View.GONE);
        }

        if (getBillingManager().getPreferences().getLanguageMeanCode() == null){

            openLanguageChooser();

        } else {

            Intent intent = HomeActivity.getStartIntent(SplashActivity.this);
            startActivity(intent);
            finish();

        }
    }

    // =====================================================================
    // Callback & Listeners
    // =====================================================================
    private void onPhrasebookChecked(Context context, Object resp) throws Exception {

        // resp is the Boolean from checkPhrasebookFile: false shows a toast and starts the
        // download, and true navigates straight on.
        if (isFinishing()){
            return;
        }

        if (!(boolean) resp){

            showLongToast(R.string.string_down_phrase);
            // The download name "phrasebook" becomes phrasebook.zip, while the existence check
            // looks for phrasebook.db, so the archive has to extract to that file for the next
            // launch to skip the download.
            downloadZip(context,"phrasebook");

        } else if (!isFinishing()) {

            navigateToNextScreen();

        }
    }

    /**
     * x is 0 for a real tick, because Single.timer emits 0L. Once the permission is held, it
     * cancels every AndroidNetworking request, including a pending phrasebook download, and then
     * navigates; a callback from the cancelled download that comes after that hits its isFinishing
     * guard.
     */
    private void onSplashTimeout(Long x) throws Exception {

        // -1 is the value produced by the timer's error mapping, not a real tick. Without the
        // permission the request or the denied-permission dialog stays in charge.
        if (x == -1 || isFinishing() || !permissions.hasPermission()){
            return;
        }

        try {
            // Exceptions from cancelling are dropped so that navigation below still happens.
            AndroidNetworking.cancelAll();
            AndroidNetworking.forceCancelAll();
        } catch (Exception ignore) { }

        navigateToNextScreen();
    }

    private void onPermissionDenied(DialogInterface dialog, int which) {

        finish();
    }

    /**
     * Opens this app's details page in system settings, then finishes, so coming back to the app
     * starts the splash again and the permission check reruns.
     */
    private void onOpenSettingsClicked(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);

        finish();
    }

    @SuppressLint("CheckResult")
    private void requestStoragePermission() {

        // If the permission is already held, startup continues right away; otherwise the system is
        // asked with request code 1, and the answer arrives in onRequestPermissionsResult.
        if (permissions.hasPermission()){

            proceedAfterPermission();

        }else {

            permissions.requestPermission(1);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The request code is not checked; the helper judges the returned arrays. The parameter
        // shadows the field, hence this.permissions.
        if (this.permissions.isPermissionGranted(permissions, grantResults)){

            proceedAfterPermission();

        } else {

            // After a denial only this dialog drives the screen, because the timeout returns early
            // while the permission is missing.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.title_storage_permission)
                    .setMessage(R.string.message_storage_permission)
                    .setNegativeButton(R.string.label_quit,
                            (dialog, which) -> onPermissionDenied(dialog, which))
                    .setPositiveButton(R.string.action_settings,
                            (dialog, which) -> onOpenSettingsClicked(dialog, which))
                    .create()
                    .show();

        }
    }
}
