/*
 * Writes and reads the app's private files as UTF-8 text. save replaces a file's whole content
 * through openFileOutput, and read loads it back through getFileStreamPath.
 */
package com.vellenix.TVSoLS;

import android.content.Context;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's private files, as the tests write and read them.
 */
class SavedFiles {
    static void save(Context context, String name, String text) throws Exception {
        FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    /** The file's text, or null when there is none. */
    static String read(Context context, String name) {
        try {
            return new String(Files.readAllBytes(context.getFileStreamPath(name).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, a missing file included, gives null.
            return null;
        }
    }
}
