package com.rennofen.massage.downloader;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The app's expansion-file download service, started by MassgeAlarmReceiver.
 */
public class MassageDownloaderService extends DownloaderService {
}
