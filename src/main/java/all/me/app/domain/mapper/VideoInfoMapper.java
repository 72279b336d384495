/*
 * Converts MP4 video dimensions and URI both ways between Mp4Entity and VideoInfo, and null maps
 * to null. Toward the model, a missing width or height becomes 0; toward the entity, the values
 * are copied straight back.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.Mp4Entity;
import all.me.app.model.video.VideoInfo;

public class VideoInfoMapper {
    public static VideoInfo toVideoInfo(Mp4Entity entity) {
        if (entity == null) return null;
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setWidth(entity.getWidth() != null ? entity.getWidth() : 0);
        videoInfo.setHeight(entity.getHeight() != null ? entity.getHeight() : 0);
        videoInfo.setUri(entity.getUri());
        return videoInfo;
    }

    public static Mp4Entity toEntity(VideoInfo videoInfo) {
        Mp4Entity entity = null;
        if (videoInfo != null) {
            entity = new Mp4Entity();
            entity.setWidth(videoInfo.getWidth());
            entity.setHeight(videoInfo.getHeight());
            entity.setUri(videoInfo.getUri());
        }
        return entity;
    }
}
