package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for Google's APK expansion zip library (not served by Maven Central): finds the app's
 * main expansion file in its OBB folder.
 */
public class APKExpansionSupport
{
    /**
     * Opens main.<mainVersion>.<package>.obb, or returns null when there is none. Patch version 0,
     * the only one callers pass, means no patch file; this stand-in reads no patch file.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion)
            throws IOException
    {
        File main = new File(context.getObbDir(), "main." + mainVersion + "." + context.getPackageName() + ".obb");
        return main.isFile() ? new ZipResourceFile(main.getPath()) : null;
    }
}
