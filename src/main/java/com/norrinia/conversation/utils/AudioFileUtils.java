/*
 * Decides where conversation audio lives and how a category's archive gets there. download skips
 * the network when the category's folder already has files. Otherwise AndroidNetworking saves
 * cate_<id>.zip into the cache directory. A new background thread then unpacks it into the
 * category folder while reporting each entry, deletes the archive, and posts onComplete to the
 * main thread. A failed download also ends in onComplete, so this listener cannot tell success
 * from failure.
 */
package com.norrinia.conversation.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.nav.Nav;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The conversation audio: each category's sounds come as one archive from the server (Nav's
 * getUrl() root) and are kept under audio_v3/cate_<id>/ on the writable storage.
 */
public class AudioFileUtils {

    /**
     * Told of the progress of a category's audio (from any thread) and of its end (on the main
     * thread).
     */
    public interface CategoryListener {
        /**
         * done counts entries from 1; total is the archive's entry count, directories included.
         */
        void onProgress(int done, long total);

        void onComplete(Category category);
    }

    private final Context context;
    /**
     * Replaced by each download call; the public static unzip never uses it.
     */
    private CategoryListener listener;

    public AudioFileUtils(Context context) {
        this.context = context;
    }

    public AudioFileUtils setListener(CategoryListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The audio folder, ending in a separator: .cudu.conversationkorean/audio_v3/ on the first
     * writable storage.
     */
    public static String getAudioFolderPath(Context context) {
        List<File> storages = StorageUtils.getWritableStorages();
        // Falls back to the primary external storage when StorageUtils finds no writable storage.
        File root = storages.isEmpty() ? Environment.getExternalStorageDirectory() : storages.get(0);
        return root.getAbsolutePath() + File.separator + ".cudu.conversationkorean" + File.separator
                + "audio_v3" + File.separator;
    }

    /**
     * The file name of the user's own recording of a line.
     */
    public static String getAudioPath(Conversation conversation) {
        return conversation.getCatId() + "_" + conversation.getId() + ".amr";
    }

    /**
     * Fetches the category's audio archive and unpacks it, telling the listener of each file;
     * a category whose folder already has its files completes at once. When the archive can't be
     * had, it completes too: the players then speak the lines.
     */
    public void download(Category category, CategoryListener listener) {
        this.listener = listener;
        String name = "cate_" + category.getId();
        // The folder path ends in a separator, so appending the name gives .../audio_v3/cate_<id>.
        File folder = new File(getAudioFolderPath(context) + name);
        String[] files = folder.list();
        // list returns null when the folder does not exist. Any single file in it counts as
        // complete.
        if (files != null && files.length > 0) {
            listener.onComplete(category);
            return;
        }
        File cache = context.getCacheDir();
        // The tag is the category's folder name, which identifies this request within
        // AndroidNetworking.
        AndroidNetworking.download(new Nav().getUrl() + name + ".zip", cache.getAbsolutePath(), name + ".zip")
                .setTag(name)
                .setPriority(Priority.HIGH)
                .build()
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        File zip = new File(cache, name + ".zip");
                        Handler main = new Handler(Looper.getMainLooper());
                        // Unpacking runs on this new thread, so onProgress is called from it
                        // rather than the main thread.
                        new Thread(() -> {
                            unzip(zip.getAbsolutePath(), folder.getAbsolutePath(), listener);
                            // The archive is deleted whether or not unzip succeeded, and
                            // onComplete follows either way.
                            zip.delete();
                            main.post(() -> listener.onComplete(category));
                        }).start();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Called directly here, without the main-thread Handler the success path
                        // uses.
                        listener.onComplete(category);
                    }
                });
    }

    /**
     * Extracts every entry of the archive into destDir. Returns false when the archive can't be
     * read.
     */
    public static boolean unzip(String zipPath, String destDir) {
        return unzip(zipPath, destDir, null);
    }

    private static boolean unzip(String zipPath, String destDir, CategoryListener listener) {
        File dest = new File(destDir);
        int total;
        // ZipFile is opened only to count entries. An unreadable archive returns false before
        // anything is written.
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            total = zipFile.size();
        } catch (IOException e) {
            return false;
        }
        int done = 0;
        // A second pass over the same file reads the entries in stream order.
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(zipPath))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (listener != null) {
                    // Counted before the directory check, so directory entries advance the
                    // progress too.
                    listener.onProgress(++done, total);
                }
                File out = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created because an archive may list a file before, or without, its
                // directory entry.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // copy reads until the current entry ends, after which getNextEntry moves on
                    // to the next one.
                    copy(zip, os);
                }
            }
            return true;
        } catch (IOException e) {
            // Files written before a read failure are left in place.
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Stops at the first read that returns 0 or -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
