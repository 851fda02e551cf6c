package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for Google's APK expansion zip library (not served by Maven Central): reads the entries
 * of one expansion zip with java.util.zip.
 */
public class ZipResourceFile
{
    private final ZipFile zip;

    public ZipResourceFile(String zipFileName) throws IOException
    {
        zip = new ZipFile(zipFileName);
    }

    /** The entry's bytes, or null when the zip has no such entry. */
    public InputStream getInputStream(String assetPath) throws IOException
    {
        ZipEntry entry = zip.getEntry(assetPath);
        return entry == null ? null : zip.getInputStream(entry);
    }
}
