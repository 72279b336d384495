/*
 * Wraps one text value, storing null or empty input as an empty string.
 */
package all.me.app.model.image;

public class Caption {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null || text.isEmpty() ? "" : text;
    }
}
