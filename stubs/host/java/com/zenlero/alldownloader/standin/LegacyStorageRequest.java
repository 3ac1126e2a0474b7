/*
 * Stands in for the legacy external storage a device gives an app that targets API 23: there
 * DownloadManager.Request.setDestinationInExternalPublicDir takes any folder under the storage root, as the app's
 * "/AllVideoDownloaderHelsy/InstagramVideo" needs. Robolectric's own shadow takes only the standard folders on
 * SDK 29 and later, as a device does for apps that target 29 or more, and its public folders do not lie under its
 * storage root. Test side only: robolectric.properties names it.
 */
package com.zenlero.alldownloader.standin;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

@Implements(DownloadManager.Request.class)
public class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {

    @RealObject
    private DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        File folder = new File(Environment.getExternalStorageDirectory(), dirType);
        // A plain file already at this path gives "Unable to create directory" in this stub,
        // unlike Android, which reports that it already exists.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IllegalStateException("Unable to create directory: " + folder.getAbsolutePath());
        }
        setDestinationFromBase(folder, subPath);
        return request;
    }
}
