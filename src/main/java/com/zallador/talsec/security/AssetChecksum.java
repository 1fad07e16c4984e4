/*
 * Copies a bundled asset into the app's files directory while computing a digest of its bytes, and
 * keeps the resulting path only when the Base64 form of that digest equals a stored expected
 * value. The constructor runs the extraction once and caches the outcome in cachedPath, so getPath
 * returns either the copied file's absolute path or null. Failures inside extractAsset, including
 * exceptions, yield null rather than propagating.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AssetChecksum {
    public static final String targetName = StringDecoder.decode("");
    public static final String assetName = StringDecoder.decode(StringDecoder.unwrap(""));
    public static final String expectedHash = StringDecoder.decode(StringDecoder.unwrap(""));

    public final String cachedPath;

    public AssetChecksum(Context appContext) {
        String destinationPath = null;
        try {
            destinationPath = extractAsset(appContext);
        } catch (Exception e) {
            // can be ignored
        }
        // Assigned after the try so the final field is set exactly once, staying null when
        // extraction returned null or threw.
        cachedPath = destinationPath;
    }

    public String getPath() {
        return cachedPath;
    }

    // Copies the asset into the files directory and returns its path only if its digest matches.
    public final String extractAsset(Context appContext) {
        File destinationFile = new File(appContext.getFilesDir(), StringDecoder.decode(""));
        // A stale copy must be removed first; if it cannot be deleted the method returns null
        // instead of writing over it.
        if (destinationFile.exists() && !destinationFile.delete()) {
            return null;
        }

        try (InputStream assetInput = appContext.getAssets().open(StringDecoder.decode(StringDecoder.unwrap("")));
             FileOutputStream fileOutput = new FileOutputStream(destinationFile)
        ) {
            byte[] hash = copyAndDigest(assetInput, fileOutput);
            String encodedHash = Base64.encodeToString(hash, Base64.NO_WRAP);

            // The digest is encoded with NO_WRAP, so the expected value must be one line with no
            // trailing newline. On a mismatch the copied file stays on disk, but no path is handed
            // out.
            if (!StringDecoder.decode(StringDecoder.unwrap("")).equals(encodedHash)) {
                return null;
            }

            fileOutput.flush();
            return destinationFile.getAbsolutePath();

        } catch (Exception e) {
            return null;
        }
    }

    public final byte[] copyAndDigest(InputStream source, OutputStream destination) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
        // Streams in 8 KiB chunks so the file and the digest see exactly the same bytes without
        // holding the whole asset in memory.
        byte[] buffer = new byte[8192];

        int len;
        while ((len = source.read(buffer)) > 0) {
            destination.write(buffer, 0, len);
            digest.update(buffer, 0, len);
        }
        return digest.digest();
    }
}
