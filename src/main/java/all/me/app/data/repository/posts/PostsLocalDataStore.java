/*
 * Stores posts and the containers that group them in a local object box store, and exposes reads
 * and writes as RxJava Observables. Hot-feed and tagged containers hold post relations, while
 * nearby containers hold ordered primary ids that getPostsByIds resolves back into posts. Each
 * bulk put method first emits whether new posts exist, then prepares and stores the posts and the
 * container in one transaction. Like and connect updates read a post, change its counters and
 * sub-status flags, store it, and move the current user within a search collection keyed by the
 * post id.
 */
package all.me.app.data.repository.posts;

import all.me.app.data.BaseLocalDataStore;
import all.me.app.data.IAppBaseLocalDataStore;
import all.me.app.data.converters.PostsConverter;
import all.me.app.data.repository.news.NewsLocalDataSource;
import all.me.app.db_entity.BaseEntity;
import all.me.app.db_entity.MagazineEntity;
import all.me.app.db_entity.OriginEntity;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.PostEntity_;
import all.me.app.db_entity.UserEntity;
import all.me.app.db_entity.UserEntity_;
import all.me.app.db_entity.container.AdsContainer;
import all.me.app.db_entity.container.HotFeedContainer;
import all.me.app.db_entity.container.HotFeedContainer_;
import all.me.app.db_entity.container.NewsContainer;
import all.me.app.db_entity.container.PostsContainer;
import all.me.app.db_entity.container.PostsContainer_;
import all.me.app.db_entity.extensions.PostSubStatusExt;
import all.me.app.db_entity.internal.SearchEntity;
import all.me.app.db_entity.internal.SearchEntity_;
import all.me.app.utils.BitFlags;
import all.me.app.utils.PrefUtils;
import all.me.core.data.repository.EntityEmitters;
import all.me.core.data.repository.QueryObservablesKt;
import all.me.core.data.wrapper.BoxWrapper;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

import org.koin.java.KoinJavaComponent;

public class PostsLocalDataStore extends BaseLocalDataStore implements IPostsLocalDataStore {

    /**
     * Resolved through Koin on the first getValue() call, so the news source is not created until
     * a news method runs.
     */
    private Lazy<NewsLocalDataSource> newsStore = KoinJavaComponent.inject(NewsLocalDataSource.class);

    private BoxWrapper<HotFeedContainer> getHotFeedWrapper() {
        return boxFor(HotFeedContainer.class);
    }

    // query

    @Override
    public Observable<List<PostEntity>> getHotFeedByLang(String language) {
        // Re-emits on every change to the language's hot-feed containers, with each container list
        // converted to posts by PostsConverter.
        return QueryObservablesKt.mappedChangesObservable(getHotFeedWrapper().query()
                .equalString(HotFeedContainer_.langProperty, language)
                .build(), new PostsConverter());
    }

    @Override
    public Observable<PostEntity> getCachedPost(String fullId) {
        // Looks up by the full string id rather than the primary key, and maps each emitted result
        // list through EntityEmitters.firstOrThrow.
        return QueryObservablesKt.onlyChangesObservable(postBox().query()
                .equalString(PostEntity_.idProperty, fullId)
                .build())
                .map(EntityEmitters::firstOrThrow);
    }

    @Override
    public Observable<List<PostEntity>> getNearbyPostsByLang(String language) {
        // Both the "POSTS_NEARBY." collection key and the language must match, so nearby lists for
        // different languages stay apart.
        return QueryObservablesKt.mappedChangesObservable(postsContainerBox().query()
                .equalString(PostsContainer_.collectionProperty, IPostsLocalDataStore.PostCollection.NEARBY.toString())
                .equalString(PostsContainer_.idProperty, language)
                .build(), this::getPostsFromContainer);
    }

    /**
     * Returns the raw List type, and only the first container is used; with no match the result is
     * an empty list.
     */
    private List getPostsFromContainer(List<PostsContainer> containers) {
        if (containers.isEmpty()) {
            return Collections.emptyList();
        } else {
            return getPostsByIds(containers.get(0).getPostIds());
        }
    }

    @Override
    public Observable<PostEntity> getPost(String postId) {
        return Observable.create(emitter -> {
            Logger.d("%s.getPost postId=%s", "PostsLocalDataStore", postId);
            PostEntity entity = postBox().query()
                    .equalString(PostEntity_.idProperty, postId)
                    .build().findFirst();
            // A missing post reaches emitSingle as null, and emitSingle decides what is emitted.
            EntityEmitters.emitSingle(emitter, entity, false);
        });
    }

    @Override
    public Observable<List<PostEntity>> getNearbyPosts(String lang, Integer offset, Integer limit) {
        return Observable.create(emitter -> {
            PostsContainer container = postsContainerBox().query()
                    .equalString(PostsContainer_.collectionProperty, IPostsLocalDataStore.PostCollection.NEARBY.toString())
                    .equalString(PostsContainer_.idProperty, lang)
                    .build()
                    .findFirst();
            if (container != null) {
                // The stored id order is kept, because getPostsByIds sorts by it, and emitPage
                // then slices that order by offset and limit.
                EntityEmitters.emitPage("PostsLocalDataStore", getPostsByIds(container.getPostIds()), offset, limit, emitter);
            } else {
                // With no nearby container the stream still emits one empty list and completes, so
                // subscribers see an empty page instead of silence.
                emitter.onNext(Collections.emptyList());
                emitter.onComplete();
            }
        });
    }

    public List<PostEntity> getPostsByIds(List<Long> ids) {
        // The early return avoids building an inLongs query with an empty array.
        if (ids.isEmpty()) return Collections.emptyList();
        long[] longIds = CollectionsKt.toLongArray(ids);
        List<PostEntity> posts = postBox().query()
                .inLongs(PostEntity_.primaryIdProperty, longIds)
                .sort((o1, o2) -> compareByIdOrder(ids, o1, o2))
                .build()
                .find();
        Logger.d("getPostsByIds: posts size=%d", posts.size());
        return posts;
    }

    private static int compareByIdOrder(List<Long> ids, PostEntity o1, PostEntity o2) {
        // indexOf returns the first position of a repeated id; both values are list indices or -1,
        // so the subtraction cannot overflow.
        int i1 = ids.indexOf(o1.getPrimaryId());
        int i2 = ids.indexOf(o2.getPrimaryId());
        return i1 - i2;
    }

    @Override
    public Observable<List<PostEntity>> getHotFeed(Integer minTimestamp, Integer skip, Integer limit, String type, String lang) {
        return Observable.create(emitter -> {
            // Only the first container for the language is read; minTimestamp and the type
            // argument do not affect the result.
            HotFeedContainer container = getHotFeedWrapper().query()
                    .equalString(HotFeedContainer_.langProperty, lang)
                    .build().findFirst();
            Logger.d("%s.getHotFeed: skip=%s, limit=%s, lang=%s, container=%s", "PostsLocalDataStore", skip, limit, lang, container);
            if (container != null) {
                EntityEmitters.emitPage("PostsLocalDataStore", container.posts, skip, limit, emitter);
            } else {
                emitter.onNext(Collections.emptyList());
                emitter.onComplete();
            }
        });
    }

    // save

    @Override
    public Observable<PostEntity> savePost(PostEntity post) {
        return Observable.create(emitter -> {
            Logger.d("putPost postId=%s", post.id);
            // Written outside a transaction, and the same instance is emitted, so callers see any
            // id the put set on it.
            postBox().put(post);
            emitter.onNext(post);
            emitter.onComplete();
        });
    }

    @Override
    public Observable<PostEntity> prepareAndPutPost(PostEntity post, boolean isTop) {
        // Preparation and the put run in one transaction; the emitter is called from inside it,
        // before the transaction ends.
        return Observable.create(emitter -> boxStore.runInTx(() -> {
            Logger.d("prepareAndPutPost postId=%s", post.id);
            preparePostEntity(post, isTop);
            postBox().put(post);
            emitter.onNext(post);
            emitter.onComplete();
        }));
    }

    @Override
    public Observable<Boolean> putPostsToHotFeed(List<PostEntity> posts, String lang, boolean isFirstPage) {
        return Observable.create(emitter -> {
            // The flag is emitted before any write, so subscribers learn whether data will change
            // before the transaction runs; when false, nothing is stored.
            boolean hasNewPosts = shouldNotify(posts, isFirstPage);
            emitter.onNext(hasNewPosts);
            if (hasNewPosts) {
                boxStore.runInTx(() -> {
                    HotFeedContainer container = getHotFeedWrapper().query()
                            .equalString(HotFeedContainer_.langProperty, lang)
                            .build()
                            .findFirst();
                    // A missing container is created for the language; on the first page an
                    // existing one is emptied, so the new posts replace rather than extend it.
                    if (container == null) {
                        container = new HotFeedContainer(lang);
                    } else if (isFirstPage) {
                        container.posts.clear();
                    }
                    // Posts are stored before they are added to the container, and both writes
                    // share the surrounding transaction.
                    preparePostEntities(posts);
                    container.posts.addAll(posts);
                    getHotFeedWrapper().put(container);
                });
            }
            emitter.onComplete();
        });
    }

    @Override
    public Observable<Boolean> putNearbyPosts(String lang, List<PostEntity> posts, boolean isFirstPage) {
        return Observable.create(emitter -> {
            boolean hasNewPosts = shouldNotify(posts, isFirstPage);
            emitter.onNext(hasNewPosts);
            if (hasNewPosts) {
                boxStore.runInTx(() -> {
                    // The query matches both the language id and the nearby collection key, the
                    // same pair the nearby readers use.
                    PostsContainer container = postsContainerBox().query()
                            .equalString(PostsContainer_.idProperty, lang)
                            .equalString(PostsContainer_.collectionProperty, IPostsLocalDataStore.PostCollection.NEARBY.toString())
                            .build()
                            .findFirst();
                    if (container == null) {
                        container = new PostsContainer();
                        container.setId(lang);
                        container.setCollection(IPostsLocalDataStore.PostCollection.NEARBY.toString());
                    } else if (isFirstPage) {
                        container.getPostIds().clear();
                    }
                    preparePostEntities(posts);
                    // Ids are read after preparePostEntities has stored the posts and are appended
                    // in list order, which getPostsByIds later reproduces.
                    for (PostEntity post : posts) {
                        container.getPostIds().add(post.getPrimaryId());
                    }
                    postsContainerBox().put(container);
                });
            }
            emitter.onComplete();
        });
    }

    @Override
    public Observable<Boolean> savePostsToContainer(String tag, List<PostEntity> posts, boolean isFirstPage) {
        return Observable.create(emitter -> {
            boolean hasNewPosts = shouldNotify(posts, isFirstPage);
            emitter.onNext(hasNewPosts);
            if (hasNewPosts) {
                boxStore.runInTx(() -> {
                    // Unlike the nearby lookup, this matches on the container id alone, whatever
                    // the collection.
                    PostsContainer container = postsContainerBox().query()
                            .equalString(PostsContainer_.idProperty, tag)
                            .build()
                            .findFirst();
                    if (container == null) {
                        container = new PostsContainer();
                        container.setId(tag);
                    } else if (isFirstPage) {
                        container.posts.clear();
                    }
                    preparePostEntities(posts);
                    container.posts.addAll(posts);
                    postsContainerBox().put(container);
                });
            }
            emitter.onComplete();
        });
    }

    @Override
    public Observable<PostEntity> addPostToContainerAndSave(String containerId, PostEntity post, boolean isNews) {
        // The post is prepared and stored first; the value passed into map is that stored post and
        // is returned unchanged after the container is updated.
        return prepareAndPutPost(post, false).map(news -> {
            if (isNews) {
                // When isNews is true, the post is also saved through the news source.
                newsStore.getValue().savePost(post);
            }
            // This container update runs after prepareAndPutPost's transaction has finished, not
            // inside it.
            PostsContainer container = postsContainerBox().query()
                    .equalString(PostsContainer_.idProperty, containerId)
                    .build()
                    .findFirst();
            if (container == null) {
                container = new PostsContainer();
                container.setId(containerId);
            }
            // The post is added only when no entry with its primary id exists, so repeated calls
            // leave one entry.
            PostEntity present = container.posts.getById(post.getPrimaryId());
            if (present == null) container.posts.add(post);
            postsContainerBox().put(container);
            return news;
        });
    }

    @Override
    public Observable<Boolean> putPostsToContainer(String tag, List<PostEntity> posts, boolean isFirstPage) {
        return Observable.create(emitter -> {
            boolean hasNewPosts = shouldNotify(posts, isFirstPage);
            emitter.onNext(hasNewPosts);
            if (hasNewPosts) {
                boxStore.runInTx(() -> {
                    PostsContainer container = postsContainerBox().query()
                            .equalString(PostsContainer_.idProperty, tag)
                            .build()
                            .findFirst();
                    if (container == null) {
                        container = new PostsContainer();
                        container.setId(tag);
                    } else if (isFirstPage) {
                        container.posts.clear();
                    }
                    preparePostEntities(posts);
                    container.posts.addAll(posts);
                    postsContainerBox().put(container);
                });
            }
            emitter.onComplete();
        });
    }

    @Override
    public Observable<PostEntity> addPostToContainer(String containerId, PostEntity post) {
        return prepareAndPutPost(post, false).map(news -> {
            PostsContainer container = postsContainerBox().query()
                    .equalString(PostsContainer_.idProperty, containerId)
                    .build()
                    .findFirst();
            if (container == null) {
                container = new PostsContainer();
                container.setId(containerId);
            }
            PostEntity present = container.posts.getById(post.getPrimaryId());
            if (present == null) container.posts.add(post);
            postsContainerBox().put(container);
            return news;
        });
    }

    // update

    @Override
    public Observable<PostEntity> updatePostLikes(String postId, boolean connect) {
        // getPost, then the counter change, then savePost, so the stored post and the search
        // collection change on each emission.
        return getPost(postId)
                .map(post -> updatePostLikesEntity(connect, post))
                .flatMap(this::savePost);
    }

    private PostEntity updatePostLikesEntity(boolean connect, PostEntity post) {
        return applyLikeChange(post, connect);
    }

    private PostEntity applyLikeChange(PostEntity post, boolean isLiked) {
        // A null count starts from 0. Unliking a post with 0 likes goes to -1 and is then clamped
        // back to 0.
        if (post.likes == null) post.likes = 0;
        if (isLiked) {
            post.likes++;
            // Bit 128 in the sub-status marks the post as liked by the current user.
            PostSubStatusExt.setNewSubStatus(post, 128L);
        } else {
            post.likes--;
            PostSubStatusExt.clearSubStatus(post, 128L);
        }

        if (post.likes < 0) post.likes = 0;

        // The combined status is read only for the log line below.
        long combined = PostSubStatusExt.getValidSubStatus(post);

        Logger.d("updatePostLikes: %s, %b, %d", post, isLiked, combined);

        // Records the current user under a search tag made of the likes prefix and the post id.
        updateUserConnects(IAppBaseLocalDataStore.UserCollection.POST_LIKES + post.id, isLiked);

        return post;
    }

    @Override
    public Observable<PostEntity> updatePostConnects(String postId, boolean isAdding) {
        // The post is saved first; clearCache then runs and the saved post is re-emitted in place
        // of its Boolean.
        return getPost(postId)
                .map(post -> updatePostConnectsEntity(isAdding, post))
                .flatMap(this::savePost)
                .flatMap(post -> clearCacheThenApplyConnects(post));
    }

    private PostEntity updatePostConnectsEntity(boolean connect, PostEntity post) {
        return applyConnectsChange(post, connect);
    }

    private ObservableSource<PostEntity> clearCacheThenApplyConnects(PostEntity post) {
        return clearCache().map(b -> returnEntity(post, b));
    }

    protected void updateUserConnects(String field, boolean isAdding) {
        // A profile missing from the user box gives null, and updateEntityCollection then skips
        // the update.
        UserEntity user = userBox().query()
                .equalString(UserEntity_.idProperty, PrefUtils.getProfileIdOrEmpty())
                .build()
                .findFirst();
        updateEntityCollection(user, field, isAdding);
    }

    protected void updateEntityCollection(BaseEntity entity, String collection, boolean isAdding) {
        if (entity != null) {
            updateSearchCollection(entity.getPrimaryId(), collection, isAdding);
        }
    }

    protected void updateEntityCollectionById(String fullId, String collection, boolean isAdding) {
        if (fullId != null) {
            updateSearchCollection(BaseEntity.parseHexId(fullId), collection, isAdding);
        }
    }

    protected void updateSearchCollection(long userId, String field, boolean isAdding) {
        SearchEntity search = searchBox().query()
                .equalString(SearchEntity_.tagProperty, field)
                .build()
                .findFirst();
        if (search == null) {
            search = new SearchEntity(field, "");
        }
        // Long.valueOf makes this the remove(Object) overload; a bare long would be taken as an
        // index. The returned flag tells whether the id was present.
        boolean shouldUpdate = search.getItemsIds().remove(Long.valueOf(userId));
        if (isAdding) {
            shouldUpdate = true;
            // Re-adding at index 0 moves the id to the front, with no duplicate, so the most
            // recent user comes first.
            search.getItemsIds().add(0, userId);
        }
        // Storing only on change skips a write when removing an id that was never present.
        if (shouldUpdate) {
            searchBox().put(search);
        }
    }

    @Override
    public Observable<Boolean> removePostFromContainer(String container, String postId) {
        return Observable.create(emitter -> containerHasPost(container, postId, emitter));
    }

    private void containerHasPost(String container, String postId, ObservableEmitter<Boolean> emitter) {
        PostsContainer postsContainer = postsContainerBox().query().equalString(PostsContainer_.idProperty, container).build().findFirst();
        PostEntity post = null;
        if (postsContainer != null) {
            // The string id is parsed into the primary key used by the relation list; the
            // container is stored only when an entry was removed.
            post = postsContainer.posts.removeById(BaseEntity.parseHexId(postId));
            if (post != null) {
                postsContainerBox().put(postsContainer);
            }
        }
        emitter.onNext(postsContainer != null && post != null);
        emitter.onComplete();
    }

    @Override
    public Observable<Boolean> removePostFromContainerAsync(String container, String postId) {
        // Runs as one transaction so the container change and the post's deleted flag are stored
        // together.
        return Observable.create(emitter -> boxStore.runInTx(() -> removePostFromContainerAndEmit(container, postId, emitter)));
    }

    private void removePostFromContainerAndEmit(String container, String postId, ObservableEmitter<Boolean> emitter) {
        PostsContainer postsContainer = postsContainerBox().query().equalString(PostsContainer_.idProperty, container).build().findFirst();
        PostEntity post = null;
        if (postsContainer != null) {
            // Matches on the origin id, skipping posts with no origin; only the first match is
            // removed.
            for (PostEntity item : postsContainer.posts) {
                if (item.getOrigin() == null) continue;
                if (item.getOrigin().getId().equals(postId)) {
                    post = item;
                    break;
                }
            }

            if (post != null) {
                postsContainer.posts.removeById(BaseEntity.parseHexId(post.id));
                postsContainerBox().put(postsContainer);
            }
        }
        if (post != null) {
            // The matched post is kept in the post box but marked deleted.
            post.deleted = true;
            postBox().put(post);
        }
        boolean updated = postsContainer != null && post != null;
        emitter.onNext(updated);
        emitter.onComplete();
    }

    private PostEntity applyConnectsChange(PostEntity post, boolean isAdding) {
        OriginEntity origin = post.originDb.getTarget();
        // A post without an origin is returned unchanged, with no flag or count change.
        if (origin == null) {
            return post;
        }

        long subStatus = PostSubStatusExt.getOriginSubStatus(post);
        long subStatusNew;
        if (isAdding) {
            PostSubStatusExt.setNewSubStatus(post, 256L);
            // Bit 256 is set or cleared both on the post and on a copy of the origin's sub-status,
            // which is then written to the origin.
            subStatusNew = BitFlags.addFlags(subStatus, 256L);
        } else {
            PostSubStatusExt.clearSubStatus(post, 256L);
            subStatusNew = BitFlags.removeFlags(subStatus, 256L);
        }
        origin.subStatus = subStatusNew;
        prepareOriginEntity(origin);

        // The connects counter and user collection change only when the post is its own origin.
        // Removing from 0 connects gives -1, which is clamped to 0.
        if (post.id.equals(origin.id)) {
            post.connects += isAdding ? 1 : (-1);
            if (post.connects < 0) post.connects = 0;

            updateUserConnects(IAppBaseLocalDataStore.UserCollection.POST_CONNECTS + post.id, isAdding);
        }

        return post;
    }

    protected List<MagazineEntity> filterNonNullMagazines(List<MagazineEntity> magazines) {
        // Drops null entries, keeps their order, and saves the survivors only when at least one
        // remains.
        List<MagazineEntity> validList = new ArrayList<>(magazines.size());

        for (MagazineEntity magazineEntity: magazines) {
            if (magazineEntity == null) continue;
            validList.add(magazineEntity);
        }

        if (!validList.isEmpty()) {
            saveMagazines(validList);
        }

        return validList;
    }

    // remove

    @Override
    public Observable<Boolean> removeNewsById(String postId) {
        return Observable.create(emitter -> {
            newsStore.getValue().deleteNewsById(postId);
            // Emits true whatever deleteNewsById did.
            emitter.onNext(true);
            emitter.onComplete();
        });
    }

    @Override
    public Observable<PostEntity> removePostFromNews(PostEntity post) {
        return Observable.create(emitter -> {
            newsStore.getValue().deletePost(post);
            emitter.onNext(post);
            emitter.onComplete();
        });
    }

    @Override
    public Observable<PostEntity> removePostFromEvents(PostEntity post) {
        Logger.d("%s.removePostFromEvents: %s, evented=%s", "PostsLocalDataStore", post.id, post.dateEvented);
        // Posts with no event date skip storage entirely and are emitted as they are.
        if (post.dateEvented == null || post.dateEvented == 0) return Observable.just(post);
        return Observable.fromCallable((Callable<PostEntity>) () -> {
            BoxWrapper<HotFeedContainer> wrapper = getHotFeedWrapper();
            // Takes the first hot-feed container of any language, not one chosen by the post's
            // language.
            HotFeedContainer container = wrapper.query().build().findFirst();
            if (container == null) {
                Logger.d("%s.removePostFromEvents: no container", "PostsLocalDataStore");
                return post;
            }
            PostEntity nested = container.posts.removeById(post.getPrimaryId());
            Logger.d("%s.removePostFromEvents: %s, %s", "PostsLocalDataStore", post, nested);
            // The container is stored even when removeById found nothing.
            wrapper.put(container);
            return post;
        });
    }

    @Override
    public Observable<Boolean> deletePost(String postId) {
        return Observable.create(emitter -> {
            PostEntity post = postBox().query().equalString(PostEntity_.idProperty, postId).build().findFirst();
            if (post != null) {
                // The post stays stored and only its timestamp is updated; the emitted Boolean
                // tells whether the id was found.
                post.updateTimestamp();
                postBox().put(post);
            }
            emitter.onNext(post != null);
            emitter.onComplete();
        });
    }

    // caches

    @Override
    public Observable<Boolean> clearCache() {
        return Observable.create(emitter -> {
            // Only notifies the four container boxes and always emits true; nothing here deletes
            // stored rows.
            notifyBox(PostsContainer.class);
            notifyBox(NewsContainer.class);
            notifyBox(HotFeedContainer.class);
            notifyBox(AdsContainer.class);
            emitter.onNext(true);
            emitter.onComplete();
        });
    }

    // local

    private void preparePostEntities(List<PostEntity> posts) {
        // Each post is prepared with isTop set to true, then all are stored with a single putAll;
        // callers run this inside their transaction.
        for (PostEntity post : posts) preparePostEntity(post, true);
        postBox().putAll(posts);
    }

    /**
     * Discards the Boolean so a Boolean stream can be mapped back to the post.
     */
    private static PostEntity returnEntity(PostEntity post, Boolean b) {
        return post;
    }
}
