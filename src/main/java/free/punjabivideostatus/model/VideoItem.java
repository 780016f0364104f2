package free.punjabivideostatus.model;

import java.io.Serializable;

/**
 * Serializable so that items and the whole list can be put into intent extras.
 */
public class VideoItem implements Serializable {
    /**
     * Fields start empty, so getters return null only after a setter is passed null.
     */
    private String id = "";
    private String imageUrl = "";
    private String name = "";

    @Override
    public String toString() {
        return "ModelVideoList{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", imgurl='" + imageUrl + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The title shown for the item: the image URL without its first 11 and last 5 characters
     * ("/thumbnail/" and ".jpeg"), so a 30-character URL keeps indexes 11 to 24. A URL shorter
     * than 16 characters gives no title.
     */
    public String getTitle() {
        return imageUrl.length() < 16 ? "" : imageUrl.substring(11, imageUrl.length() - 5);
    }
}
