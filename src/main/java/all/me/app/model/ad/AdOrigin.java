/*
 * Mutable link from an ad to its source, holding a fixed id, a name and a Post, of which only the
 * post can be read back.
 */
package all.me.app.model.ad;

import all.me.app.model.post.Post;

public class AdOrigin {

    private final String id;

    private String name;
    private Post post;

    public AdOrigin(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }
}
