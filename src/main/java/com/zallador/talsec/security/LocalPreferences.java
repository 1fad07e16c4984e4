/*
 * Opens a private SharedPreferences file whose name is chosen from prefix and suffix combinations
 * and remembered by an empty marker file in a directory beside the app's files directory.
 * resolvePrefsName first searches for a marker matching any combination; if none is found it picks
 * one at random, then either renames a marker left under the default prefix or creates a new one,
 * so later launches find the same name. Any failure while resolving falls back to the default
 * prefix. The remaining methods wrap the opened preferences, and their writes use apply, so they
 * reach disk asynchronously.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class LocalPreferences {
    public static final String defaultName = StringDecoder.decode("");
    /**
     * Separator, decoded directory name, separator; every marker path is the parent of the files
     * directory followed by this fragment and the file name.
     */
    public static final String fileSeparatorPath = String.valueOf(
            File.separatorChar) + StringDecoder.decode(StringDecoder.unwrap("")) + File.separatorChar;

    public static final String[] suffixes = {
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap(""))
    };

    public final SharedPreferences preferences;

    public LocalPreferences(Context context, String defaultFilePrefix, String[] filePrefixes) {
        preferences = context.getSharedPreferences(resolvePrefsName(context, defaultFilePrefix, filePrefixes), Context.MODE_PRIVATE);
    }

    // Reuses a name already marked on disk, otherwise picks a random one and marks it.
    public final String resolvePrefsName(Context context, String defaultFilePrefix, String[] filePrefixes) {
        try {
            String fileName = findExistingPrefix(context, filePrefixes);
            // A non-empty result names a combination whose marker already exists, so it is reused
            // without touching disk.
            if (!fileName.isEmpty()) return fileName;

            List<String> allSuffixed = new LinkedList<>();
            buildCandidates(filePrefixes, allSuffixed);

            File prefsDir = new File(context.getFilesDir().getParent() + fileSeparatorPath);
            // The result of mkdir is ignored; if the directory is missing, creating or renaming
            // the marker throws and the catch returns the default prefix.
            prefsDir.mkdir();
            Random randomPick = new Random();
            // For a prefix array of length n the list holds 30·n names; an empty prefix array
            // makes nextInt throw, which also ends in the default prefix.
            int randomIndex = randomPick.nextInt(allSuffixed.size());
            String newPrefsName = allSuffixed.get(randomIndex);
            // A marker under the default prefix is renamed rather than left in place, so only one
            // marker remains and the next search finds the new name.
            if (markerFileExists(context, defaultFilePrefix)) {
                renameMarkerFile(context, defaultFilePrefix, newPrefsName);
            } else {
                createMarkerFile(context, newPrefsName);
            }
            return newPrefsName;

        } catch (Exception e) {
            return defaultFilePrefix;
        }
    }

    public final boolean markerFileExists(Context context, String filePrefix) throws SecurityException {
        File oldPrefFile = new File(context.getFilesDir().getParent()
                + fileSeparatorPath
                + filePrefix
                + StringDecoder.decode(""));
        return oldPrefFile.exists();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String hash) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, hash);
        editor.apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void removeKey(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public final void createMarkerFile(Context context, String filePrefix) throws IOException {
        File newPrefFile = new File(context.getFilesDir().getParent()
                + fileSeparatorPath
                + filePrefix
                + StringDecoder.decode(""));
        // createNewFile returns false when the file already exists, and the resulting exception
        // sends resolvePrefsName to its default-prefix fallback.
        if (!newPrefFile.createNewFile()) throw new IOException(StringDecoder.decode(StringDecoder.unwrap("")));
    }

    /**
     * Suffixes form the outer loop, so candidate index i is suffix i / n with prefix i % n; with n
     * = 37, index 40 is suffix 1 and prefix 3.
     */
    public final void buildCandidates(String[] filePrefixes, List<String> allSuffixed) throws SecurityException {
        for (String suffix : suffixes) {
            for (String prefix : filePrefixes) {
                allSuffixed.add(prefix + suffix);
            }
        }
    }

    public final String findExistingPrefix(Context context, String[] filePrefixes) throws SecurityException {
        // Uses the same order as buildCandidates, so when several markers exist the first suffix
        // and then the first prefix wins.
        for (String suffix : suffixes) {
            for (String prefix : filePrefixes) {
                File prefsFile = new File(context
                        .getFilesDir()
                        .getParent() + fileSeparatorPath + prefix + suffix + StringDecoder.decode(""));
                if (prefsFile.exists()) {
                    return prefix + suffix;
                }
            }
        }
        return StringDecoder.decode("");
    }

    public final void renameMarkerFile(Context context, String oldName, String newName) throws IOException, SecurityException {
        File oldPrefFile = new File(context.getFilesDir().getParent()
                + fileSeparatorPath
                + oldName
                + StringDecoder.decode(""));
        File newPrefFile = new File(context.getFilesDir().getParent()
                + fileSeparatorPath
                + newName
                + StringDecoder.decode(StringDecoder.unwrap("")));
        // renameTo reports failure by returning false, which is turned into an exception so the
        // caller falls back to the default prefix.
        if (!oldPrefFile.renameTo(newPrefFile)) throw new IOException(StringDecoder.decode(StringDecoder.unwrap("")));
    }
}
