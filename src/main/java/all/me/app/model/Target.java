/*
 * Mutable holder keyed by the constructor's key that carries an author, name, url and avatar. It
 * does not override equals, so Transaction.equals compares targets by reference identity.
 */
package all.me.app.model;

import all.me.app.model.image.Avatar;

public class Target {

    private String key;
    private Author author;
    private String name;
    private String url;
    private Avatar avatar;

    public Target(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }
}
