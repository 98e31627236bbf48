// Stand-in for the download library the library screens import: not served here. What to fetch
// (url) and where to save it (directory, fileName).
package downloader.core;

import java.io.File;

public class DownloadRequest {
    final String fileName;
    final String url;
    final File directory;

    private DownloadRequest(Builder builder) {
        this.fileName = builder.fileName;
        this.url = builder.url;
        this.directory = builder.directory;
    }

    public static class Builder {
        private String fileName;
        private String url;
        private File directory;

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setDirectory(File directory) {
            this.directory = directory;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
