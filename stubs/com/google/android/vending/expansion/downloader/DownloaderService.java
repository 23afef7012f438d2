package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Google Play's expansion-file download service. Its licence check stands in for
 * Google Play's licence server and always refuses, so it downloads nothing and stops.
 */
public abstract class DownloaderService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The licence check refuses: nothing is downloaded.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Binding gives null here; the library's service returns its messenger's binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
