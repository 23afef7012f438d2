package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the expansion downloader library, which no registry serves: it only starts the
 * app's download service.
 */
public class DownloaderClientMarshaller {
    /**
     * Always starts the service, ignoring intent; the library checks need first.
     */
    public static void startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        context.startService(new Intent(context, serviceClass));
    }
}
