/*
 * Copies the requested entry of the main expansion file for the app's versionCode into a cache
 * temp file and returns a read-only descriptor on it; a missing file or entry gives
 * FileNotFoundException.
 */
package com.android.vending.expansion.zipfile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for Google's APK expansion zip library (not served by Maven Central): a read-only
 * provider serving the entries of the app's main expansion file as content://authority/entry.
 */
public abstract class APEZProvider extends ContentProvider
{
    public abstract String getAuthority();

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        String entry = uri.getPath().substring(1);
        try
        {
            int versionCode = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
            ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(getContext(), versionCode, 0);
            InputStream in = expansionFile == null ? null : expansionFile.getInputStream(entry);
            if (in == null)
            {
                throw new FileNotFoundException(uri.toString());
            }
            File copy = File.createTempFile("apez", null, getContext().getCacheDir());
            copy.deleteOnExit();
            try (in)
            {
                Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
            copy.delete();
            return descriptor;
        }
        catch (FileNotFoundException e)
        {
            throw e;
        }
        catch (IOException | PackageManager.NameNotFoundException e)
        {
            throw new FileNotFoundException(uri + ": " + e);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("read-only");
    }
}
