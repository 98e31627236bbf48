/*
 * An immutable holder; all three values, the count included, are strings passed in by the caller.
 */
package imagepicker.model;

/**
 * An image folder of the media store: its name, the path of its cover image and its image count.
 */
public class Album {

    private String name;
    private String coverPath;
    private String count;

    public Album(String name, String coverPath, String count) {
        this.name = name;
        this.coverPath = coverPath;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getCount() {
        return count;
    }
}
