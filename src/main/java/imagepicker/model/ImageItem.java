/*
 * A plain holder with public fields. selected is public and also wrapped by isSelected and
 * setSelected; either way the same flag changes.
 */
package imagepicker.model;

/**
 * An image of the media store as the picker lists it, with whether the user has picked it.
 */
public class ImageItem {

    public long id;
    public String name;
    public String path;
    public boolean selected;
    public boolean isVideo;

    public ImageItem(long id, String name, String path, boolean selected, boolean isVideo) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = selected;
        this.isVideo = isVideo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
