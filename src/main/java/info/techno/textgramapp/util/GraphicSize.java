package info.techno.textgramapp.util;

/**
 * Represents the size of an object in graphic manner
 */
public class GraphicSize {

    private float width;
    private float height;

    public GraphicSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    /**
     * Scale the size keeping the aspect ratio so that it fits inside the content size
     * @param width The width of the content
     * @param height The height of the content
     * @param ratio The ratio to keep
     * @return The scaled size
     */
    public static GraphicSize getScaledSize(float width, float height, float ratio) {
        // The content is wider than the ratio, so height limits the size. Example: 200x100 with
        // ratio 1 has aspect 2, which gives 100x100.
        if(getAspect(width, height) >= ratio) {
            return new GraphicSize(height * ratio, height);
        } else {
            return new GraphicSize(width, width / ratio);
        }
    }

    /**
     * Scale the size keeping the aspect ratio so that it covers the content size
     * @param width The width of the content
     * @param height The height of the content
     * @param ratio The ratio to keep
     * @return The scaled size
     */
    public static GraphicSize getScaledSizeFill(float width, float height, float ratio) {
        // This is the inverse test, so the result covers the content. Example: 200x100 with ratio
        // 1 has aspect 2, which gives 200x200.
        if(getAspect(width, height) < ratio) {
            return new GraphicSize(height * ratio, height);
        } else {
            return new GraphicSize(width, width / ratio);
        }
    }

    /**
     * Calculates the aspect (ratio) of the graphic size.
     * @param width The width of the content
     * @param height The height of the content
     * @return The aspect ratio
     */
    public static float getAspect(float width, float height) {
        // This is float division, so a zero height yields Infinity or NaN instead of throwing.
        return width / height;
    }
}
