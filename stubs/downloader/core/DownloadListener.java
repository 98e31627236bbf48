// Stand-in for the download library the library screens import: not served here. Callbacks of one
// download, all delivered on the main thread.
package downloader.core;

public interface DownloadListener {
    void onStarted();

    void onConnecting();

    void onConnected(long total, boolean isRangeSupported);

    void onProgress(long finished, long total, int progress);

    void onCompleted();

    void onPaused();

    void onCanceled();

    void onFailed(DownloadException e);
}
