// Stand-in for the download library the library screens import: not served here. Each download
// runs on its own thread over HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort apply)
// and reports to its listener on the main thread, progress as a percentage. pauseAll stops the
// running downloads, deleting their partial files.
package downloader.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    private static DownloadManager instance;
    private final List<DownloadTask> tasks = new ArrayList<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Starts fetching the request's url into its directory; tag names the download's thread.
     */
    public void download(DownloadRequest request, String tag, DownloadListener listener) {
        DownloadTask task = new DownloadTask(request, listener);
        synchronized (tasks) {
            tasks.add(task);
        }
        new Thread(task, tag).start();
    }

    public void pauseAll() {
        synchronized (tasks) {
            for (DownloadTask task : tasks) {
                task.paused = true;
            }
        }
    }

    class DownloadTask implements Runnable {
        private final DownloadRequest request;
        private final DownloadListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());
        volatile boolean paused;

        DownloadTask(DownloadRequest request, DownloadListener listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void run() {
            File file = new File(request.directory, request.fileName);
            try {
                handler.post(listener::onStarted);
                handler.post(listener::onConnecting);
                HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new DownloadException(code, connection.getResponseMessage());
                }
                final long total = connection.getContentLengthLong();
                handler.post(() -> listener.onConnected(total, false));
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long finished = 0;
                    int lastProgress = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (paused) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        finished += read;
                        final long done = finished;
                        final int progress = total > 0 ? (int) (finished * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            handler.post(() -> listener.onProgress(done, total, progress));
                        }
                    }
                }
                if (paused) {
                    file.delete();
                    handler.post(listener::onPaused);
                } else {
                    handler.post(listener::onCompleted);
                }
            } catch (final DownloadException e) {
                handler.post(() -> listener.onFailed(e));
            } catch (IOException e) {
                file.delete();
                final DownloadException failure = new DownloadException(-1, e.toString());
                failure.initCause(e);
                handler.post(() -> listener.onFailed(failure));
            } finally {
                synchronized (tasks) {
                    tasks.remove(this);
                }
            }
        }
    }
}
