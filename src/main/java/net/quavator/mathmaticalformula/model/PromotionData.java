package net.quavator.mathmaticalformula.model;

/**
 * One banner of the main screen's promotion carousel, as banner.php gives it.
 */
public class PromotionData {

    private String image;
    private String url;
    private String title;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
