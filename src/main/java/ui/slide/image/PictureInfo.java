/*
 * Getters for image URL variants, text, and width and height as strings.
 */
package ui.slide.image;

public interface PictureInfo {
    String getImageUrl();

    String getImageOrigUrl();

    String getImageCompressUrl();

    String getImageGifUrl();

    String getText();

    String getWidth();

    String getHeight();
}
