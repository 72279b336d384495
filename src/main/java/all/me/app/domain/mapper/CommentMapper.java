/*
 * Turns CommentEntity rows into Feed models and nests author, photos, parent reference and target
 * through their mappers; toModels maps a collection into a LinkedList in iteration order.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.CommentEntity;
import all.me.app.model.comment.Feed;
import all.me.app.utils.DateFormatterFactory;
import all.me.app.utils.DateType;

import java.util.Collection;
import java.util.LinkedList;

public class CommentMapper {
    public static Feed toModel(CommentEntity entity) {
        if (entity == null) return null;
        Feed feed = new Feed(entity.getId());
        feed.setAuthor(AuthorMapper.toModel(entity.getAuthor()));
        // The creation date is formatted with the COMMON formatter into the title; with no date
        // the title is an empty string rather than null.
        feed.setTitle(entity.getDateCreated() != null ? DateFormatterFactory.createFormatter(DateType.COMMON).format(entity.getDateCreated()) : "");
        // Null flag, like count and sub status default to false, 0 and 0L.
        feed.setPinned(entity.getDeleted() != null ? entity.getDeleted() : false);
        feed.setPhotos(PhotoImageMapper.INSTANCE.toModels(entity.getImages()));
        feed.setPosition(entity.getLikes() != null ? entity.getLikes() : 0);
        feed.setReference(ParentMapper.toModel(entity.getParent()));
        feed.setTimestamp(entity.getSubStatus() != null ? entity.getSubStatus() : 0L);
        feed.setTarget(TargetMapper.toModel(entity.getTarget()));
        feed.setSubtitle(entity.getText());
        return feed;
    }

    public static LinkedList<Feed> toModels(Collection<CommentEntity> entities) {
        LinkedList<Feed> feeds = new LinkedList<>();
        // A null collection throws NullPointerException; null elements become null entries.
        for (CommentEntity entity : entities) {
            feeds.add(toModel(entity));
        }
        return feeds;
    }
}
