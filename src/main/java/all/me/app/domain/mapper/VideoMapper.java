/*
 * Converts videos both ways between VideoEntity and Video, handing the cover to CoverMapper and
 * the MP4 details to VideoInfoMapper; the list methods map each element in order into a
 * LinkedList.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.VideoEntity;
import all.me.app.model.video.Video;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class VideoMapper {
    public static Video toVideo(VideoEntity entity) {
        if (entity == null) return null;
        Video video = new Video(entity.getId());
        video.setCover(CoverMapper.toCover(entity.getCover()));
        // A missing duration or ratio becomes 0.0.
        video.setDuration(entity.getDuration() != null ? entity.getDuration() : 0.0);
        video.setRatio(entity.getRatio() != null ? entity.getRatio() : 0.0);
        video.setInfo(VideoInfoMapper.toVideoInfo(entity.getMp4()));
        return video;
    }

    public static LinkedList<Video> toVideos(List<VideoEntity> entities) {
        LinkedList<Video> videos = new LinkedList<>();
        // Reads by index through List.get; a null list throws NullPointerException, and null
        // elements become null entries.
        for (int i = 0; i < entities.size(); i++) {
            videos.add(toVideo(entities.get(i)));
        }

        return videos;
    }

    /**
     * Mirrors toVideo: id, duration and ratio are copied, the cover and MP4 info are mapped back,
     * and null gives null.
     */
    public static VideoEntity toEntity(Video video) {
        VideoEntity entity = null;
        if (video != null) {
            entity = new VideoEntity();
            entity.setId(video.getId());
            entity.setCover(CoverMapper.toEntity(video.getCover()));
            entity.setDuration(video.getDuration());
            entity.setRatio(video.getRatio());
            entity.setMp4(VideoInfoMapper.toEntity(video.getVideoInfo()));
        }
        return entity;
    }

    public static LinkedList<VideoEntity> toEntities(Collection<Video> videos) {
        LinkedList<VideoEntity> entities = new LinkedList<>();
        // A null video in the collection adds a null entity; a null collection throws
        // NullPointerException.
        for (Video video : videos)
            entities.add(toEntity(video));

        return entities;
    }
}
