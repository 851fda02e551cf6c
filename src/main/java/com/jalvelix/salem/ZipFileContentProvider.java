/*
 * Serves files from the APK expansion zip under the authority string returned below.
 */
package com.jalvelix.salem;

import com.android.vending.expansion.zipfile.APEZProvider;

public class ZipFileContentProvider extends APEZProvider 
{
    @Override
    public String getAuthority() 
    {
        return "com.jalvelix.salem.provider.ZipFileContentProvider";
    }
}
