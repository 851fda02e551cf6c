package com.jalvelix.salem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Starts the game as Android does, and makes the expansion file that a run needs. */
final class Game
{
    static final byte[] INTRO = "intro video bytes".getBytes();
    /**
     * Differs from INTRO, so a test can tell which entry was copied.
     */
    static final byte[] LAST = "ending video bytes, not the same".getBytes();

    /** The manifest's launcher activity, built with the launcher intent. */
    static ActivityController<? extends Activity> launcher() throws ClassNotFoundException
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launcher entry, so tests start whatever activity
        // Android would.
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity.asSubclass(Activity.class), intent);
    }

    /** Adds external storage, as a device has it, and gives the main expansion file for versionCode 1. */
    static File expansionFile()
    {
        // getObbDir lives on external storage, so the directory is added before it is asked for.
        ShadowEnvironment.addExternalDir("sdcard");
        Context context = RuntimeEnvironment.getApplication();
        // versionCode 1 must match the app's, since the provider opens
        // main.<versionCode>.<package>.obb.
        return new File(context.getObbDir(), "main.1." + context.getPackageName() + ".obb");
    }

    /** The main expansion file, holding the two videos. */
    static void writeExpansionFile() throws IOException
    {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(expansionFile())))
        {
            zip.putNextEntry(new ZipEntry("assets/intro.mp4"));
            zip.write(INTRO);
            zip.putNextEntry(new ZipEntry("assets/last.mp4"));
            zip.write(LAST);
        }
    }
}
