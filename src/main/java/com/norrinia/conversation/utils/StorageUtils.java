/*
 * Finds storage roots the app can write to and picks files on them. getMountedVolumes reads
 * /proc/mounts together with the Environment external-storage state, getWritableStorages keeps the
 * volumes that are not read-only and can be written, and getFile and getOutputFile walk those
 * roots in order. The primary external path is put at the front, so it is tried before secondary
 * volumes.
 */
package com.norrinia.conversation.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class StorageUtils {
    /**
     * The existing file dir/fileName on the first writable storage that has it, or null.
     */
    public static File getFile(Context context, String dir, String fileName) {
        for (File storage : getWritableStorages()) {
            File file = new File(new File(storage, dir), fileName);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    /**
     * A file appDir/subDir/fileName on the first writable storage with at least minFreeBytes free,
     * its folders made; null when there is none. With append false an old file of that name is
     * deleted first.
     */
    public static File getOutputFile(Context context, long minFreeBytes, String appDir, String subDir,
                                     String fileName, boolean append) {
        for (File storage : getWritableStorages()) {
            // Storages are tried in order, and the first with at least minFreeBytes usable wins,
            // even if a later one has more room.
            if (storage.getUsableSpace() >= minFreeBytes) {
                File folder = new File(new File(storage, appDir), subDir);
                folder.mkdirs();
                File file = new File(folder, fileName);
                if (!append) {
                    file.delete();
                }
                return file;
            }
        }
        return null;
    }

    public static ArrayList<File> getWritableStorages() {
        ArrayList<File> storages = new ArrayList<File>();
        List<StorageVolume> vols = getMountedVolumes();
        for (StorageVolume vol : vols) {
            // Both tests apply: the "ro" mount option and the File.canWrite check on the path.
            if (!vol.readOnly) {
                File file = new File(vol.path);
                if (file.canWrite())
                    storages.add(file);
            }
        }

        return storages;
    }

    /**
     * Of its constructor arguments only path and readOnly are stored; the primary flag and display
     * position are dropped.
     */
    public static class StorageVolume {
        final public String path;
        final public boolean readOnly;

        StorageVolume(String path, boolean primary, boolean readOnly, int display_position) {
            this.path = path;
            this.readOnly = readOnly;
        }
    }

    private static List<StorageVolume> getMountedVolumes() {
        String extSdCard = Environment.getExternalStorageDirectory().getPath();
        String state = Environment.getExternalStorageState();
        boolean extSdCardIsRemovable = Environment.isExternalStorageRemovable();
        boolean extSdCardIsPrimary = ! extSdCardIsRemovable;
        boolean extSdCardIsMounted = state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        boolean extSdCardIsReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        BufferedReader buf_reader = null;
        List<StorageVolume> storagVolume = new ArrayList< >();

        try
        {
            HashSet<String> paths = new HashSet<>();

            buf_reader = new BufferedReader(new FileReader("/proc/mounts"));
            Log.d("StorageUtils", "/proc/mounts");
            String line;
            int secondary_display_position = 1;
            while ((line = buf_reader.readLine()) != null)
            {
                Log.d("StorageUtils", line);
                // Only lines mentioning vfat or /mnt are parsed; all other mounts are ignored.
                if (line.contains("vfat") || line.contains("/mnt"))
                {
                    // Fields: device, mount point, file system type, options.
                    StringTokenizer tokens = new StringTokenizer(line, " ");
                    tokens.nextToken();
                    String mount_point = tokens.nextToken();
                    // A mount point seen before is skipped, so the first line for each path
                    // decides its read-only state.
                    if (paths.contains(mount_point))
                    {
                        continue;
                    }
                    tokens.nextToken();
                    List<String> flags = Arrays.asList(tokens.nextToken().split(","));
                    // The volume is read-only when "ro" appears in the comma-separated options
                    // field.
                    boolean readOnly = flags.contains("ro");

                    // The primary external path goes to the front of the list. Secondary vold
                    // mounts are appended with display positions counting up from 1.
                    if (mount_point.equals(extSdCard))
                    {
                        paths.add(extSdCard);
                        storagVolume.add(0, new StorageVolume(extSdCard, extSdCardIsPrimary, readOnly, -1));
                    }
                    else if (line.contains("/dev/block/vold"))
                    {
                        // System mounts such as secure, asec, obb, device-mapper and tmpfs are
                        // left out even when they come from vold.
                        if (!line.contains("/mnt/secure") && !line.contains("/mnt/asec") && !line.contains("/mnt/obb") &&
                                !line.contains("/dev/mapper") && !line.contains("tmpfs"))
                        {
                            paths.add(mount_point);
                            storagVolume.add(new StorageVolume(mount_point, false, readOnly, secondary_display_position++));
                        }
                    }
                }
            }

            // If /proc/mounts did not list the external path but Environment reports it mounted,
            // it is still added at the front, with Environment's read-only state.
            if (!paths.contains(extSdCard) && extSdCardIsMounted)
            {
                storagVolume.add(0, new StorageVolume(extSdCard, extSdCardIsPrimary, extSdCardIsReadOnly, -1));
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (buf_reader != null)
            {
                try
                {
                    buf_reader.close();
                }
                catch (Exception ex) {}
            }
        }

        return storagVolume;
    }
}
