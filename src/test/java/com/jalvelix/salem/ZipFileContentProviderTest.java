/*
 * Reads expansion entries through the provider at BASE's authority and checks that each one comes
 * back byte for byte and that an absent entry fails.
 */
package com.jalvelix.salem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipFileContentProviderTest
{
    private static final String BASE = "content://com.jalvelix.salem.provider.ZipFileContentProvider/";

    private static byte[] read(ContentResolver resolver, String entry) throws Exception
    {
        // try-with-resources closes the stream even when a later assertion fails; a failed open
        // throws before in is assigned.
        try (InputStream in = resolver.openInputStream(Uri.parse(BASE + entry)))
        {
            return in.readAllBytes();
        }
    }

    @Test
    public void servesEachExpansionEntryAndRefusesMissingOnes() throws Exception
    {
        Game.writeExpansionFile();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        assertArrayEquals(Game.INTRO, read(resolver, "assets/intro.mp4"));
        assertArrayEquals(Game.LAST, read(resolver, "assets/last.mp4"));
        // A missing entry must surface as FileNotFoundException from openInputStream, not as a
        // null stream.
        assertThrows(FileNotFoundException.class, () -> read(resolver, "assets/none.mp4"));
    }
}
