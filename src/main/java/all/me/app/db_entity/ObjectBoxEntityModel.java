/*
 * Sets up the ObjectBox store for the app's local database. createBoxStore passes the serialized
 * schema from buildModelBytes to a new BoxStoreBuilder, then registers the generated metadata
 * object of each of the 43 entities that schema describes, in the same order. buildModelBytes
 * drives one ModelBuilder through the entities one block at a time: each block gives the entity's
 * id and uid, its highest property id, its properties with type and flag codes, its to-one links
 * and its to-many relations, and entityDone closes it before the next block opens. ObjectBox
 * matches stored data to these id and uid pairs, so they must stay stable once a database exists.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.container.AdsContainer_;
import all.me.app.db_entity.container.HotFeedContainer_;
import all.me.app.db_entity.container.NewsContainer_;
import all.me.app.db_entity.container.PostsContainer_;
import all.me.app.db_entity.container.ProductReviewsContainer_;
import all.me.app.db_entity.container.ProductsContainer_;
import all.me.app.db_entity.container.ShareItemsContainer_;
import all.me.app.db_entity.dto.RandomMagazinesEntityDb_;
import all.me.app.db_entity.internal.SearchEntity_;
import all.me.core.db_entity.PhoneCountryEntity_;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;

// Registers every entity with the store builder and describes the binary ObjectBox model.
public class ObjectBoxEntityModel {
    /**
     * Returns the builder without building it, so the caller can finish its own configuration and
     * then call build() to open the store. Each metadata object registered here stands for an
     * entity declared by name in buildModelBytes, and the two lists run in the same order from
     * TransactionEntity to PhoneCountryEntity. Adding an entity means adding a registration line
     * here and a matching block in buildModelBytes.
     */
    public static BoxStoreBuilder createBoxStore() {
        // BoxStoreBuilder takes the serialized model in its constructor, so the bytes are built
        // first. The entity() calls that follow attach the generated metadata classes to that
        // model.
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModelBytes());
        // The static field read here differs from class to class (instance, __INSTANCE, INSTANCE,
        // entityInfo, info). Each line uses the field that its own generated class declares.
        builder.entity(TransactionEntity_.instance);
        builder.entity(ChatEntity_.__INSTANCE);
        builder.entity(RandomMagazinesEntityDb_.instance);
        builder.entity(TargetEntity_.INSTANCE);
        builder.entity(MagazineEntity_.INSTANCE);
        builder.entity(TopEntity_.instance);
        builder.entity(AdEntity_.__INSTANCE);
        builder.entity(AuthorEntity_.__INSTANCE);
        // These container types come from the container package, and RandomMagazinesEntityDb_,
        // SearchEntity_ and PhoneCountryEntity_ come from other packages. All of them still go
        // into this one store and this one model.
        builder.entity(AdsContainer_.INSTANCE);
        builder.entity(HotFeedContainer_.INSTANCE);
        builder.entity(AdOriginEntity_.__INSTANCE);
        builder.entity(PostEntity_.instance);
        builder.entity(UserEntity_.instance);
        builder.entity(CommentEntity_.__INSTANCE);
        builder.entity(OriginEntity_.INSTANCE);
        builder.entity(PlaceEntity_.INSTANCE);
        builder.entity(MessageEntity_.INSTANCE);
        builder.entity(MetaEntity_.INSTANCE);
        builder.entity(ParentEntity_.INSTANCE);
        builder.entity(ShowcaseEntity_.INSTANCE);
        builder.entity(AdCampaignEntity_.instance);
        builder.entity(NotificationCounterEntity_.INSTANCE);
        builder.entity(ShareItemEntity_.INSTANCE);
        // EthWalletInfo_ exposes its metadata as entityInfo, as DraftMessageEntity_ and
        // ContactEntity_ do further down. Other classes use info, instance or INSTANCE instead.
        builder.entity(EthWalletInfo_.entityInfo);
        builder.entity(ProductEntity_.info);
        builder.entity(ProductCommentEntity_.instance);
        builder.entity(NewsEntity_.INSTANCE);
        builder.entity(NotificationEntity_.INSTANCE);
        builder.entity(SettingsPushNotificationEntity_.info);
        builder.entity(ProductsContainer_.INSTANCE);
        builder.entity(ShareItemsContainer_.INSTANCE);
        builder.entity(PostsContainer_.INSTANCE);
        builder.entity(NewsContainer_.INSTANCE);
        builder.entity(ProductReviewsContainer_.INSTANCE);
        builder.entity(WalletAddress_.instance);
        builder.entity(AcStatsEntity_.instance);
        builder.entity(AudioEntity_.__INSTANCE);
        builder.entity(DraftMessageEntity_.entityInfo);
        builder.entity(ContactEntity_.entityInfo);
        builder.entity(ShowcaseCategoryEntity_.INSTANCE);
        builder.entity(SearchEntity_.instance);
        builder.entity(ProductReviewEntity_.info);
        // PhoneCountryEntity_ is imported from the all.me.core package. It is still registered
        // last, which matches its place as the last block in buildModelBytes.
        builder.entity(PhoneCountryEntity_.instance);
        return builder;
    }

    /**
     * Produces the serialized model that ObjectBox matches against the schema stored in the
     * database file. Every entity block follows the same steps: open it with entity(name), set id
     * and lastPropertyId, set the entity flags, declare properties, declare relations, then call
     * entityDone. The builder holds one open entity at a time, so each block must be closed before
     * the next modelBuilder.entity call, and build() comes last.
     */
    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The three last* calls record the highest entity, index and relation ids as id/uid pairs,
        // and here they match the largest values declared below. Entity 53 is AudioEntity with uid
        // 9090028925451821157. Index 85 is MessageEntity.forwardDbId with uid 6956162847245991628.
        // Relation 21 is HotFeedContainer.posts with uid 7165841696080715234. A new entity, index
        // or relation takes the next number above these, and the matching pair here must be raised
        // with it.
        modelBuilder.lastEntityId(53, 9090028925451821157L);
        modelBuilder.lastIndexId(85, 6956162847245991628L);
        modelBuilder.lastRelationId(21, 7165841696080715234L);
        EntityBuilder transactionEntity = modelBuilder.entity("TransactionEntity");
        // Entity id 17 plus its uid. lastPropertyId 15 equals the largest property id in the
        // block, which belongs to productName even though productName is not declared last.
        // Property ids need not follow declaration order or be contiguous: no property here uses
        // 4, and amount uses 14.
        transactionEntity.id(17, 1915357234417690222L).lastPropertyId(15, 5326940595385922701L);
        // Entity flag 1 is USE_NO_ARG_CONSTRUCTOR, so ObjectBox creates objects through the
        // class's no-argument constructor and then fills their fields. Every entity block below
        // sets this same flag.
        transactionEntity.flags(1);
        // Type 6 is Long. Flags 129 = 1 (ID) + 128 (ID_SELF_ASSIGNABLE), so
        // primaryId is the object key and may be set by the code instead of always being assigned
        // by the store. Every entity in this model uses primaryId and timestamp as properties 1
        // and 2.
        transactionEntity.property("primaryId", 6).id(1, 1213178071598494638L).flags(129);
        // Property flag 4 is NOT_NULL, which marks a primitive field such as this long. Where a
        // number carries flag 2 instead (NON_PRIMITIVE_TYPE), as amount and start do below, the
        // Java field is a boxed type and may hold null.
        transactionEntity.property("timestamp", 6).id(2, 2004037849400264208L).flags(4);
        // Type 9 is String. Flag 2048 is INDEX_HASH, so this column is indexed by a hash of its
        // value, which serves equality lookups. The indexId pair (25 and its uid) names this
        // index, and every index in the model has its own distinct pair.
        transactionEntity.property("id", 9).id(3, 1879236083852962774L).flags(2048).indexId(25, 7234205357749874665L);
        // Type 8 is Double. With flag 2 this field is a boxed Double that can be null.
        transactionEntity.property("amount", 8).id(14, 4034005284672538906L).flags(2);
        // String properties carry no flags, because a String field is already a reference type and
        // needs no NON_PRIMITIVE marker.
        transactionEntity.property("state", 9).id(5, 3498460542273890737L);
        transactionEntity.property("start", 6).id(6, 8832331986513560684L).flags(2);
        transactionEntity.property("modified", 6).id(7, 8804276084393803470L).flags(2);
        // Type 5 is Int. Flag 2 makes this field a nullable Integer.
        transactionEntity.property("type", 5).id(10, 4252461370689143759L).flags(2);
        transactionEntity.property("acId", 9).id(11, 577543046314127965L);
        transactionEntity.property("acTitle", 9).id(12, 6720282690892577213L);
        transactionEntity.property("blockChainDataAddress", 9).id(13, 9139355990362129235L);
        transactionEntity.property("productName", 9).id(15, 5326940595385922701L);
        // Declares a to-one link. Type 11 is Relation: authorDbId stores the target's primaryId,
        // AuthorEntity is the target entity, and authorDb is the link's field on the class. Flags
        // 1548 break down as 4 (NOT_NULL) + 8 (INDEXED) + 512 (INDEX_PARTIAL_SKIP_ZERO) + 1024
        // (VIRTUAL). So the id is a plain long with no field of its own, and it is indexed except
        // when it is 0, which means no target is set.
        transactionEntity.property("authorDbId", "AuthorEntity", "authorDb", 11).id(8, 5701316300400799660L).flags(1548).indexId(26, 8786637448449348910L);
        // The target is named by string, so the target block may appear later in this method, as
        // TargetEntity's does. The index pairs 26 and 27 on these two links are separate from the
        // hashed id index 25.
        transactionEntity.property("targetDbId", "TargetEntity", "targetDb", 11).id(9, 4641284394746520547L).flags(1548).indexId(27, 6994129871349706978L);
        // Closes the TransactionEntity block. The ChatEntity block can only be opened after this
        // call.
        transactionEntity.entityDone();
        EntityBuilder chatEntity = modelBuilder.entity("ChatEntity");
        chatEntity.id(19, 8138226696460518462L).lastPropertyId(9, 198946600920944691L);
        chatEntity.flags(1);
        chatEntity.property("primaryId", 6).id(1, 1406488594163065689L).flags(129);
        chatEntity.property("timestamp", 6).id(2, 4675739987835215471L).flags(4);
        chatEntity.property("id", 9).id(3, 8677323674464072233L).flags(2048).indexId(31, 628359235160030880L);
        // Type 1 is Bool. Flag 2 makes conference a nullable Boolean.
        chatEntity.property("conference", 1).id(4, 3152526237514316900L).flags(2);
        chatEntity.property("title", 9).id(5, 3789000084399470025L);
        chatEntity.property("avatarEntity", 9).id(6, 3561825160867415510L);
        // userActions holds property id 9, the top of this block, so lastPropertyId above is 9.
        // This holds even though userActions is declared before the two links, whose ids are 8 and
        // 7.
        chatEntity.property("userActions", 9).id(9, 198946600920944691L);
        chatEntity.property("authorDbId", "AuthorEntity", "authorDb", 11).id(8, 4382853180439088425L).flags(1548).indexId(47, 2516281838099481765L);
        // metaDb links each chat to a MetaEntity, and MetaEntity in turn links to its last
        // MessageEntity through lastMsgDb.
        chatEntity.property("metaDbId", "MetaEntity", "metaDb", 11).id(7, 6507100221306978010L).flags(1548).indexId(32, 7971886106740297858L);
        // Declares a to-many relation, stored in its own link table. The arguments are the name,
        // relation id 7 with its uid, and target entity id 18 with its uid. Those last two equal
        // the id and uid that the UserEntity block declares further down, so this call has to
        // change if UserEntity's pair ever changes.
        chatEntity.relation("usersDb", 7, 7310498892118934300L, 18, 4565631125779215431L);
        chatEntity.entityDone();
        EntityBuilder randomMagazinesEntity = modelBuilder.entity("RandomMagazinesEntityDb");
        // Entity id 1 is the lowest in the model. Entity ids do not follow block order, and block
        // order matches the registration list in createBoxStore.
        randomMagazinesEntity.id(1, 4062902459543208412L).lastPropertyId(3, 1118352598846050328L);
        randomMagazinesEntity.flags(1);
        randomMagazinesEntity.property("primaryId", 6).id(1, 8910887842085142925L).flags(129);
        randomMagazinesEntity.property("timestamp", 6).id(2, 3149644722330804617L).flags(4);
        randomMagazinesEntity.property("lang", 9).id(3, 1118352598846050328L);
        // The magazines relation targets entity 10 with uid 951312012627100538, the MagazineEntity
        // block that comes next. NotificationEntity.magazinesDb points at the same pair.
        randomMagazinesEntity.relation("magazines", 1, 2784295206986299118L, 10, 951312012627100538L);
        randomMagazinesEntity.entityDone();
        EntityBuilder targetEntity = modelBuilder.entity("TargetEntity");
        targetEntity.id(15, 2632230152837698054L).lastPropertyId(7, 2866911020414407655L);
        targetEntity.flags(1);
        targetEntity.property("primaryId", 6).id(1, 97009104705812760L).flags(129);
        targetEntity.property("timestamp", 6).id(2, 3480214059060751538L).flags(4);
        targetEntity.property("id", 9).id(3, 8693153542869374124L).flags(2048).indexId(20, 2710755859254432432L);
        targetEntity.property("fullName", 9).id(4, 4938697603611589177L);
        targetEntity.property("avatar", 9).id(5, 169754884343786760L);
        targetEntity.property("collection", 9).id(6, 8797124219403189230L);
        // authorDbId has id 7, the highest in this block, which gives lastPropertyId 7 above.
        targetEntity.property("authorDbId", "AuthorEntity", "authorDb", 11).id(7, 2866911020414407655L).flags(1548).indexId(21, 7545233417076051853L);
        targetEntity.entityDone();
        EntityBuilder magazineEntity = modelBuilder.entity("MagazineEntity");
        // MagazineEntity uses property ids 1 to 32 with no gaps, so lastPropertyId 32 is the
        // geoPlaceDbId link declared last.
        magazineEntity.id(10, 951312012627100538L).lastPropertyId(32, 8591406551365380904L);
        magazineEntity.flags(1);
        magazineEntity.property("primaryId", 6).id(1, 2869817786194858490L).flags(129);
        magazineEntity.property("timestamp", 6).id(2, 8008801919608092718L).flags(4);
        magazineEntity.property("id", 9).id(3, 5042698375093418568L).flags(2048).indexId(7, 9174559677867232027L);
        // The counters from comments to privacy are type 5 with flag 2, that is, boxed Integers
        // that may be null instead of 0.
        magazineEntity.property("comments", 5).id(4, 463314928826629401L).flags(2);
        magazineEntity.property("postCount", 5).id(5, 2401917853807312493L).flags(2);
        magazineEntity.property("subscribers", 5).id(6, 1755082939169577174L).flags(2);
        magazineEntity.property("blacklist", 5).id(7, 2806570507549898653L).flags(2);
        magazineEntity.property("admins", 5).id(8, 3142913956642785288L).flags(2);
        magazineEntity.property("moders", 5).id(9, 305659323214629339L).flags(2);
        magazineEntity.property("suspended", 5).id(10, 8953046459092723097L).flags(2);
        magazineEntity.property("invited", 5).id(11, 7826181407273774512L).flags(2);
        magazineEntity.property("privacy", 5).id(12, 2876224411966782611L).flags(2);
        // Dates are stored as type 6 Long values rather than as ObjectBox's Date type, so the
        // stored value is a plain number.
        magazineEntity.property("dateCreated", 6).id(13, 8113003381598792144L).flags(2);
        magazineEntity.property("deleted", 1).id(14, 7370448934178920456L).flags(2);
        magazineEntity.property("url", 9).id(15, 2591718144850255331L);
        magazineEntity.property("description", 9).id(16, 2013112004272902971L);
        magazineEntity.property("details", 9).id(17, 6005568542726292988L);
        magazineEntity.property("coverEntity", 9).id(18, 3883895044913191679L);
        magazineEntity.property("category", 5).id(19, 7564597846442624663L).flags(2);
        magazineEntity.property("title", 9).id(20, 7033190714735464291L);
        magazineEntity.property("avatarEntity", 9).id(21, 335916926193331286L);
        magazineEntity.property("defaultName", 9).id(22, 8169690373491055738L);
        magazineEntity.property("name", 9).id(23, 2243241414128153544L);
        magazineEntity.property("dateDeleted", 6).id(24, 1904760959684182133L).flags(2);
        magazineEntity.property("dateRecovered", 6).id(25, 4261964064520830004L).flags(2);
        magazineEntity.property("subStatus", 6).id(26, 3641814877585482800L).flags(2);
        magazineEntity.property("collection", 9).id(27, 4024036819647901775L);
        magazineEntity.property("verified", 1).id(28, 4481824534039335107L).flags(2);
        magazineEntity.property("geoPoint", 9).id(29, 2274190115435187243L);
        magazineEntity.property("geoPlace", 9).id(30, 6230136054359607146L);
        magazineEntity.property("authorDbId", "AuthorEntity", "authorDb", 11).id(31, 6628559569466811128L).flags(1548).indexId(8, 7947415691656741051L);
        // geoPlaceDbId is a link to a PlaceEntity row, while the String geoPlace above is a
        // separate column. The model stores the two independently.
        magazineEntity.property("geoPlaceDbId", "PlaceEntity", "geoPlaceDb", 11).id(32, 8591406551365380904L).flags(1548).indexId(9, 1198763252092820366L);
        magazineEntity.entityDone();
        EntityBuilder topEntity = modelBuilder.entity("TopEntity");
        topEntity.id(16, 23114108775460066L).lastPropertyId(6, 5104382651406161458L);
        topEntity.flags(1);
        topEntity.property("primaryId", 6).id(1, 6781040176646204570L).flags(129);
        topEntity.property("timestamp", 6).id(2, 4335086780924087893L).flags(4);
        topEntity.property("id", 9).id(3, 8868447686366206870L).flags(2048).indexId(22, 6743737025966488784L);
        topEntity.property("photos", 9).id(4, 2200400078557203331L);
        // The two links to MagazineEntity point at the same target, so they need distinct property
        // names, property ids (5 and 6) and index ids (23 and 24). lastPropertyId 6 is
        // magazine2Id.
        topEntity.property("magazine1Id", "MagazineEntity", "magazine1", 11).id(5, 2992178831699085941L).flags(1548).indexId(23, 6862655230943654968L);
        topEntity.property("magazine2Id", "MagazineEntity", "magazine2", 11).id(6, 5104382651406161458L).flags(1548).indexId(24, 2104147448437345192L);
        topEntity.entityDone();
        EntityBuilder adEntity = modelBuilder.entity("AdEntity");
        adEntity.id(22, 8220347304767405628L).lastPropertyId(10, 9014041430922426743L);
        adEntity.flags(1);
        adEntity.property("primaryId", 6).id(1, 2231044240676443916L).flags(129);
        adEntity.property("timestamp", 6).id(2, 5604146836657590640L).flags(4);
        adEntity.property("id", 9).id(3, 6756445843173453005L).flags(2048).indexId(38, 1732664949165848768L);
        adEntity.property("date", 6).id(4, 1159285370801227301L).flags(2);
        adEntity.property("buttonType", 5).id(5, 5861186780350659863L).flags(2);
        adEntity.property("state", 9).id(6, 1947755877342340915L);
        adEntity.property("counted", 1).id(7, 601426719029893575L).flags(2);
        adEntity.property("url", 9).id(8, 2343357223986445378L);
        adEntity.property("authorDbId", "AuthorEntity", "authorDb", 11).id(9, 4597055913335403159L).flags(1548).indexId(39, 7426635900477631648L);
        // originDb targets AdOriginEntity, not OriginEntity. These are separate entities, with ids
        // 23 and 11.
        adEntity.property("originDbId", "AdOriginEntity", "originDb", 11).id(10, 9014041430922426743L).flags(1548).indexId(40, 2998362493509370921L);
        adEntity.entityDone();
        EntityBuilder authorEntity = modelBuilder.entity("AuthorEntity");
        // AuthorEntity declares no links of its own, but the authorDb links across the model and
        // several product links target it by name. Renaming it means changing every one of those
        // strings.
        authorEntity.id(2, 201551935315428510L).lastPropertyId(15, 8286797741262221046L);
        authorEntity.flags(1);
        authorEntity.property("primaryId", 6).id(1, 6212143964278273833L).flags(129);
        authorEntity.property("timestamp", 6).id(2, 4463599360706614468L).flags(4);
        authorEntity.property("id", 9).id(3, 2186159716669298470L).flags(2048).indexId(1, 4037797250211020352L);
        authorEntity.property("collection", 9).id(4, 1007298246515735121L);
        authorEntity.property("name", 9).id(5, 1550801275689705192L);
        authorEntity.property("defaultName", 9).id(6, 2906158957796593342L);
        authorEntity.property("fullName", 9).id(7, 9080490406838988630L);
        authorEntity.property("avatarEntity", 9).id(8, 1414216989099788338L);
        authorEntity.property("gender", 5).id(9, 8871040639193078877L).flags(2);
        authorEntity.property("privacy", 5).id(10, 8865194269800860286L).flags(2);
        authorEntity.property("coverEntity", 9).id(11, 6832806088228287351L);
        authorEntity.property("title", 9).id(12, 3063823989904765837L);
        // subStatus is a String here but a Long in MagazineEntity, PostEntity and CommentEntity.
        // Each entity sets its own property types.
        authorEntity.property("subStatus", 9).id(13, 847809507230862697L);
        authorEntity.property("comments", 5).id(14, 5052180710007837027L).flags(2);
        authorEntity.property("deleted", 1).id(15, 8286797741262221046L).flags(2);
        authorEntity.entityDone();
        EntityBuilder adsContainer = modelBuilder.entity("AdsContainer");
        // AdsContainer declares no relation: ids is one String column, so the model has no link
        // from this container to AdEntity.
        adsContainer.id(24, 5407248138120687779L).lastPropertyId(3, 793086456173149606L);
        adsContainer.flags(1);
        adsContainer.property("primaryId", 6).id(1, 8849913038133934773L).flags(129);
        adsContainer.property("timestamp", 6).id(2, 1766612961527248014L).flags(4);
        adsContainer.property("ids", 9).id(3, 793086456173149606L);
        adsContainer.entityDone();
        EntityBuilder hotFeedContainer = modelBuilder.entity("HotFeedContainer");
        hotFeedContainer.id(49, 5986206133767947882L).lastPropertyId(3, 310394692507166443L);
        hotFeedContainer.flags(1);
        hotFeedContainer.property("primaryId", 6).id(1, 2618207355240189921L).flags(129);
        hotFeedContainer.property("timestamp", 6).id(2, 7626954190666108555L).flags(4);
        hotFeedContainer.property("lang", 9).id(3, 310394692507166443L);
        // Relation 21 is the highest relation id, which is why lastRelationId at the top of the
        // method names 21 with this same uid. Its target, entity 13 with uid 6402765909666165742,
        // is PostEntity.
        hotFeedContainer.relation("posts", 21, 7165841696080715234L, 13, 6402765909666165742L);
        hotFeedContainer.entityDone();
        EntityBuilder adOriginEntity = modelBuilder.entity("AdOriginEntity");
        adOriginEntity.id(23, 4229502495199892740L).lastPropertyId(5, 8955320226780851445L);
        adOriginEntity.flags(1);
        adOriginEntity.property("primaryId", 6).id(1, 3184398102241894349L).flags(129);
        adOriginEntity.property("timestamp", 6).id(2, 1617568151613203260L).flags(4);
        adOriginEntity.property("id", 9).id(3, 6812217143208410962L).flags(2048).indexId(41, 4891078780792116589L);
        adOriginEntity.property("collection", 9).id(4, 428136977961276216L);
        // postDbId links to a PostEntity, whose block comes right after this one.
        adOriginEntity.property("postDbId", "PostEntity", "postDb", 11).id(5, 8955320226780851445L).flags(1548).indexId(42, 8018182389836643668L);
        adOriginEntity.entityDone();
        EntityBuilder postEntity = modelBuilder.entity("PostEntity");
        // lastPropertyId 25 is one above the largest property id declared below, which is 24
        // (acState), and id 22 does not appear. A new property therefore takes 26.
        postEntity.id(13, 6402765909666165742L).lastPropertyId(25, 4646939695502270850L);
        postEntity.flags(1);
        postEntity.property("primaryId", 6).id(1, 2893938106020321900L).flags(129);
        postEntity.property("timestamp", 6).id(2, 2493512025521837735L).flags(4);
        postEntity.property("id", 9).id(3, 6498966635385277470L).flags(2048).indexId(14, 8616705517295773807L);
        postEntity.property("dateCreated", 6).id(4, 8713499185968209715L).flags(2);
        postEntity.property("dateEvented", 6).id(5, 1030158184461549653L).flags(2);
        postEntity.property("type", 5).id(6, 658120827290834043L).flags(2);
        postEntity.property("connects", 5).id(7, 4699166706199333382L).flags(2);
        postEntity.property("commentCount", 5).id(8, 4697700144821099498L).flags(2);
        postEntity.property("likes", 5).id(9, 7028411761093045374L).flags(2);
        postEntity.property("deleted", 1).id(10, 1526875106700154750L).flags(2);
        postEntity.property("sealed", 1).id(11, 1857811380439815395L).flags(2);
        postEntity.property("size", 5).id(12, 5735001578622521311L).flags(2);
        postEntity.property("subStatus", 6).id(13, 5739364419676779013L).flags(2);
        postEntity.property("text", 9).id(14, 2874145885436183579L);
        postEntity.property("images", 9).id(15, 2210203943665244508L);
        postEntity.property("videos", 9).id(16, 4127676806456197707L);
        postEntity.property("geoPoint", 9).id(17, 1081785288714951947L);
        postEntity.property("geoPlace", 9).id(18, 7827195018492454862L);
        postEntity.property("acId", 9).id(23, 3603365245081491574L);
        postEntity.property("acState", 9).id(24, 2479435227606275591L);
        // PostEntity has three to-one links: to AuthorEntity, OriginEntity and ParentEntity, with
        // index ids 15, 16 and 17.
        postEntity.property("authorDbId", "AuthorEntity", "authorDb", 11).id(19, 164446099104552222L).flags(1548).indexId(15, 7044632191184555935L);
        postEntity.property("originDbId", "OriginEntity", "originDb", 11).id(20, 7393879756885245321L).flags(1548).indexId(16, 7897767176118987652L);
        postEntity.property("parentDbId", "ParentEntity", "parentDb", 11).id(21, 2313422738913286550L).flags(1548).indexId(17, 8462713551436880124L);
        postEntity.entityDone();
        EntityBuilder userEntity = modelBuilder.entity("UserEntity");
        // Entity id 18 with uid 4565631125779215431 is the pair that the usersDb relations of
        // ChatEntity and MessageEntity target. Changing it would break those two relation calls.
        userEntity.id(18, 4565631125779215431L).lastPropertyId(38, 6169303495654246825L);
        userEntity.flags(1);
        userEntity.property("primaryId", 6).id(1, 6919296229637103427L).flags(129);
        userEntity.property("timestamp", 6).id(2, 6878734095298773504L).flags(4);
        userEntity.property("id", 9).id(3, 6315583631416004161L).flags(2048).indexId(28, 4568011688028793692L);
        userEntity.property("showedEmail", 9).id(4, 4699167733754320538L);
        userEntity.property("showedPhone", 9).id(5, 1657258360778742149L);
        userEntity.property("name", 9).id(6, 7458440564813116148L);
        userEntity.property("defaultName", 9).id(7, 821443115464900126L);
        userEntity.property("fullName", 9).id(8, 6070914523745485804L);
        userEntity.property("privacy", 5).id(9, 7517222102255914111L).flags(2);
        userEntity.property("avatarEntity", 9).id(10, 8855593441321308973L);
        // onlineStatusEntity has property id 38, the top of this entity's range, which gives
        // lastPropertyId 38. Where it sits in the declaration list has no effect on its id.
        userEntity.property("onlineStatusEntity", 9).id(38, 6169303495654246825L);
        userEntity.property("counterEntity", 9).id(12, 6986968070342044222L);
        userEntity.property("gender", 5).id(13, 8884746477452696118L).flags(2);
        userEntity.property("coverEntity", 9).id(14, 5375892481804726917L);
        userEntity.property("location", 9).id(15, 1236767109079745152L);
        userEntity.property("status", 9).id(16, 1902087015758774818L);
        userEntity.property("confirmedEntity", 9).id(17, 5102778649380472746L);
        userEntity.property("noMailing", 5).id(18, 8646491714422509537L).flags(2);
        userEntity.property("lang", 9).id(19, 2207371100479507029L);
        userEntity.property("subStatus", 9).id(20, 3251216640379913662L);
        userEntity.property("birthdayDate", 9).id(21, 8726222069105585859L);
        userEntity.property("collection", 9).id(22, 5676764352509489392L);
        // role is a boxed Long (type 6, flag 2), while gender, privacy and noMailing above are
        // boxed Integers.
        userEntity.property("role", 6).id(23, 2822552824707938477L).flags(2);
        userEntity.property("deleted", 1).id(24, 6967343555360828958L).flags(2);
        userEntity.property("dateDeleted", 6).id(25, 1676527698571079579L).flags(2);
        userEntity.property("verified", 1).id(26, 2688360344438133445L).flags(2);
        // balance, frozen and feeBalance are all boxed Doubles (type 8, flag 2), so each can be
        // null.
        userEntity.property("balance", 8).id(27, 5160296821850695695L).flags(2);
        userEntity.property("frozen", 8).id(28, 1914088786609564043L).flags(2);
        userEntity.property("geoPoint", 9).id(29, 5051358983999259067L);
        userEntity.property("geoPlace", 9).id(30, 8042601531861024893L);
        userEntity.property("state", 5).id(33, 3832859817759719942L).flags(2);
        userEntity.property("promoStatus", 5).id(34, 8700292271386145270L).flags(2);
        userEntity.property("feeBalance", 8).id(35, 2022147219215806734L).flags(2);
        userEntity.property("ethWallet", 9).id(36, 4717134890889078047L);
        // topEntityDb links a user to one TopEntity, and geoPlaceDb links to one PlaceEntity.
        // Their index ids, 29 and 30, follow the hashed id index 28.
        userEntity.property("topEntityDbId", "TopEntity", "topEntityDb", 11).id(31, 8985506789909062227L).flags(1548).indexId(29, 1863526250343040846L);
        userEntity.property("geoPlaceDbId", "PlaceEntity", "geoPlaceDb", 11).id(32, 248769671582305608L).flags(1548).indexId(30, 4466656166964894551L);
        userEntity.entityDone();
        EntityBuilder commentEntity = modelBuilder.entity("CommentEntity");
        // CommentEntity is entity 3, and NotificationEntity.commentDbId targets it further down.
        commentEntity.id(3, 1548955229867774741L).lastPropertyId(12, 7339770488702861823L);
        commentEntity.flags(1);
        commentEntity.property("primaryId", 6).id(1, 7066514427352175566L).flags(129);
        commentEntity.property("timestamp", 6).id(2, 5770163339173575686L).flags(4);
        commentEntity.property("id", 9).id(3, 7445668963491513775L).flags(2048).indexId(2, 2522820781410814191L);
        commentEntity.property("likes", 5).id(4, 3509315340107544104L).flags(2);
        commentEntity.property("deleted", 1).id(5, 5414109068345772654L).flags(2);
        commentEntity.property("dateCreated", 6).id(6, 3848970031635427497L).flags(2);
        commentEntity.property("text", 9).id(7, 850676936219960536L);
        commentEntity.property("images", 9).id(8, 7559775408726372184L);
        commentEntity.property("subStatus", 6).id(9, 905286455168830814L).flags(2);
        // Three to-one links, with index ids 3, 4 and 5, point at AuthorEntity, TargetEntity and
        // ParentEntity.
        commentEntity.property("authorDbId", "AuthorEntity", "authorDb", 11).id(10, 4887556393180472381L).flags(1548).indexId(3, 72652757059422102L);
        commentEntity.property("targetDbId", "TargetEntity", "targetDb", 11).id(11, 4310756770085988308L).flags(1548).indexId(4, 238814336642423547L);
        commentEntity.property("parentDbId", "ParentEntity", "parentDb", 11).id(12, 7339770488702861823L).flags(1548).indexId(5, 8504785228723894328L);
        commentEntity.entityDone();
        EntityBuilder originEntity = modelBuilder.entity("OriginEntity");
        // OriginEntity uses property ids 1 to 7 with no gaps. It is the target of
        // PostEntity.originDb, not of AdEntity.originDb.
        originEntity.id(11, 6331836399044767662L).lastPropertyId(7, 6055984566037025734L);
        originEntity.flags(1);
        originEntity.property("primaryId", 6).id(1, 2021761746398149063L).flags(129);
        originEntity.property("timestamp", 6).id(2, 3202853798072689430L).flags(4);
        originEntity.property("id", 9).id(3, 4030705566569773596L).flags(2048).indexId(10, 4620795633338099023L);
        originEntity.property("collection", 9).id(4, 9107502001361755881L);
        originEntity.property("dateCreated", 6).id(5, 2142767085082784836L).flags(2);
        originEntity.property("subStatus", 6).id(6, 6805255805714645208L).flags(2);
        originEntity.property("authorDbId", "AuthorEntity", "authorDb", 11).id(7, 6055984566037025734L).flags(1548).indexId(11, 2822445295180163336L);
        originEntity.entityDone();
        EntityBuilder placeEntity = modelBuilder.entity("PlaceEntity");
        // lastPropertyId 11 is geoAddress. Property id 9 does not appear in this block.
        placeEntity.id(32, 4060121668319047675L).lastPropertyId(11, 5390459777180286306L);
        placeEntity.flags(1);
        placeEntity.property("primaryId", 6).id(1, 2626095147927618825L).flags(129);
        placeEntity.property("timestamp", 6).id(2, 8310366290014674511L).flags(4);
        // The hashed key column here is placeId rather than id, indexed with index id 50.
        placeEntity.property("placeId", 9).id(3, 2394188859419111029L).flags(2048).indexId(50, 2009637642377444406L);
        placeEntity.property("type", 5).id(4, 5682226103113115728L).flags(2);
        placeEntity.property("lang", 9).id(5, 8566782633432166447L);
        placeEntity.property("name", 9).id(6, 4007859641130316471L);
        placeEntity.property("address", 9).id(7, 3800676235749855101L);
        placeEntity.property("geometry", 9).id(8, 2823130368735378813L);
        placeEntity.property("photoUrl", 9).id(10, 8430068757300326155L);
        placeEntity.property("geoAddress", 9).id(11, 5390459777180286306L);
        placeEntity.entityDone();
        EntityBuilder messageEntity = modelBuilder.entity("MessageEntity");
        // lastPropertyId 27 is forwardDbId. Property ids in this block are scattered (localId 25,
        // seen 23, showInList 26), and numbers such as 6, 7, 9, 11, 14, 21, 22 and 24 do not
        // appear.
        messageEntity.id(20, 3431161827567195622L).lastPropertyId(27, 1339411505572570576L);
        messageEntity.flags(1);
        messageEntity.property("primaryId", 6).id(1, 9014670952747692907L).flags(129);
        messageEntity.property("timestamp", 6).id(2, 1586307515110778058L).flags(4);
        messageEntity.property("id", 9).id(3, 2065933575598419171L).flags(2048).indexId(34, 1377598624706219511L);
        messageEntity.property("localId", 9).id(25, 3985049299076204597L);
        messageEntity.property("dialogId", 9).id(4, 8676610951747449704L);
        messageEntity.property("dateCreated", 6).id(5, 8647142524600780164L).flags(2);
        messageEntity.property("delivered", 9).id(16, 625139479910337153L);
        messageEntity.property("seen", 9).id(23, 2321122116195006009L);
        messageEntity.property("text", 9).id(8, 4208648279233197831L);
        messageEntity.property("type", 9).id(17, 7323120718730303688L);
        messageEntity.property("images", 9).id(10, 7283548386784833360L);
        messageEntity.property("uploadStatus", 5).id(13, 2416574881973993907L).flags(2);
        messageEntity.property("messageDeleteStatus", 9).id(18, 4353776579334969134L);
        // showInList has flag 4, so it is a primitive boolean that defaults to false, unlike the
        // boxed Booleans with flag 2 elsewhere.
        messageEntity.property("showInList", 1).id(26, 5247056658107317570L).flags(4);
        messageEntity.property("authorDbId", "AuthorEntity", "authorDb", 11).id(12, 1136495226290555021L).flags(1548).indexId(35, 8622712794326443160L);
        // postDb and audioDb let a message reference a PostEntity or an AudioEntity. Each link
        // stays 0, and is skipped by its index, when unset.
        messageEntity.property("postDbId", "PostEntity", "postDb", 11).id(15, 6772773611879689618L).flags(1548).indexId(78, 3297778834093852614L);
        messageEntity.property("audioDbId", "AudioEntity", "audioDb", 11).id(20, 826226743465519997L).flags(1548).indexId(84, 8264282911059659407L);
        // parentDb and forwardDb both point back at MessageEntity itself. A self link is declared
        // like any other to-one, and these two take separate property ids (19 and 27) and index
        // ids (82 and 85).
        messageEntity.property("parentDbId", "MessageEntity", "parentDb", 11).id(19, 5871773532599670285L).flags(1548).indexId(82, 6809548179796428419L);
        messageEntity.property("forwardDbId", "MessageEntity", "forwardDb", 11).id(27, 1339411505572570576L).flags(1548).indexId(85, 6956162847245991628L);
        // usersDb here is relation 8, separate from ChatEntity's relation 7 even though both
        // target UserEntity. Each to-many gets its own relation id and therefore its own link
        // table.
        messageEntity.relation("usersDb", 8, 7470817440437732864L, 18, 4565631125779215431L);
        messageEntity.entityDone();
        EntityBuilder metaEntity = modelBuilder.entity("MetaEntity");
        // lastPropertyId 9 is lastMsgDbId, the only link in this block.
        metaEntity.id(21, 8952510970422192753L).lastPropertyId(9, 8537889802171686343L);
        metaEntity.flags(1);
        metaEntity.property("primaryId", 6).id(1, 3335437879395366767L).flags(129);
        metaEntity.property("timestamp", 6).id(2, 2701702473917686887L).flags(4);
        metaEntity.property("id", 9).id(3, 2949447764967967037L).flags(2048).indexId(36, 8247812930893739219L);
        metaEntity.property("userId", 9).id(4, 7069103605719266500L);
        metaEntity.property("dialogId", 9).id(5, 6554704139136306900L);
        metaEntity.property("messages", 5).id(6, 5014848165590113737L).flags(2);
        metaEntity.property("unRead", 5).id(7, 4427720898843371622L).flags(2);
        metaEntity.property("dateJoin", 6).id(8, 2441141837694507500L).flags(2);
        metaEntity.property("lastMsgDbId", "MessageEntity", "lastMsgDb", 11).id(9, 8537889802171686343L).flags(1548).indexId(37, 7513793319454038597L);
        metaEntity.entityDone();
        EntityBuilder parentEntity = modelBuilder.entity("ParentEntity");
        // ParentEntity is the shared target of the parentDb links in PostEntity, CommentEntity and
        // ProductCommentEntity.
        parentEntity.id(12, 1912171795176695622L).lastPropertyId(6, 3964571911596610937L);
        parentEntity.flags(1);
        parentEntity.property("primaryId", 6).id(1, 8035167130972637444L).flags(129);
        parentEntity.property("timestamp", 6).id(2, 4730022374314413315L).flags(4);
        parentEntity.property("id", 9).id(3, 3728019246273712207L).flags(2048).indexId(12, 4462409840576195378L);
        parentEntity.property("dateCreated", 6).id(4, 356805784020129851L).flags(2);
        parentEntity.property("collection", 9).id(5, 2718543310958678102L);
        parentEntity.property("authorDbId", "AuthorEntity", "authorDb", 11).id(6, 3964571911596610937L).flags(1548).indexId(13, 5938845172972977856L);
        parentEntity.entityDone();
        EntityBuilder showcaseEntity = modelBuilder.entity("ShowcaseEntity");
        // lastPropertyId 11 is totalCounter. Property id 8 does not appear, and reviews (7) is
        // declared before marks (5).
        showcaseEntity.id(39, 6044880886261424554L).lastPropertyId(11, 8175685123114564411L);
        showcaseEntity.flags(1);
        showcaseEntity.property("primaryId", 6).id(1, 6425198519582810366L).flags(129);
        showcaseEntity.property("timestamp", 6).id(2, 3495853509859919534L).flags(4);
        showcaseEntity.property("id", 9).id(3, 5778770542089412472L).flags(2048).indexId(58, 9108439945419245536L);
        // rating is a primitive double (type 8, flag 4), and reviews below is a primitive int, so
        // both read as 0 when never set.
        showcaseEntity.property("rating", 8).id(4, 3418717194150888357L).flags(4);
        showcaseEntity.property("reviews", 5).id(7, 3576557768672307603L).flags(4);
        showcaseEntity.property("marks", 9).id(5, 1748685332921663767L);
        showcaseEntity.property("counter", 9).id(6, 6066430466148318679L);
        showcaseEntity.property("totalCounter", 9).id(11, 8175685123114564411L);
        showcaseEntity.property("customer", 9).id(9, 4265837653887736836L);
        showcaseEntity.property("collection", 9).id(10, 4050286557658467350L);
        showcaseEntity.entityDone();
        EntityBuilder adCampaignEntity = modelBuilder.entity("AdCampaignEntity");
        // lastPropertyId 24 is postDbId, the last of property ids 1 to 24, none of which are
        // missing.
        adCampaignEntity.id(26, 3116851771677857526L).lastPropertyId(24, 1188833365451704585L);
        adCampaignEntity.flags(1);
        adCampaignEntity.property("primaryId", 6).id(1, 6344985356274007122L).flags(129);
        adCampaignEntity.property("timestamp", 6).id(2, 8022130526674650022L).flags(4);
        adCampaignEntity.property("id", 9).id(3, 5690561242406119582L).flags(2048).indexId(44, 7824070368943191808L);
        adCampaignEntity.property("title", 9).id(4, 6136122247825737155L);
        // Unlike MagazineEntity or UserEntity, this block gives its numbers flag 4, so price,
        // date, the view counts, balance, budget, days and the age limits are primitives.
        adCampaignEntity.property("price", 8).id(5, 1615251111916305245L).flags(4);
        adCampaignEntity.property("state", 9).id(6, 7276118394899311047L);
        adCampaignEntity.property("date", 6).id(7, 890760914854951972L).flags(4);
        adCampaignEntity.property("viewsTotal", 5).id(8, 8253833629529361226L).flags(4);
        adCampaignEntity.property("viewsToday", 5).id(9, 6490913609408603133L).flags(4);
        adCampaignEntity.property("viewsCounted", 5).id(10, 2781853925595545610L).flags(4);
        adCampaignEntity.property("balance", 8).id(11, 6990629599540981649L).flags(4);
        adCampaignEntity.property("budget", 8).id(12, 410127644862983302L).flags(4);
        adCampaignEntity.property("days", 5).id(13, 584662588751213511L).flags(4);
        adCampaignEntity.property("views", 5).id(14, 1643216193464562493L).flags(4);
        adCampaignEntity.property("buttonType", 5).id(15, 8385199615783963397L).flags(4);
        adCampaignEntity.property("url", 9).id(16, 5448528025061928885L);
        // gender is a String column here, while AuthorEntity and UserEntity store gender as an
        // Int.
        adCampaignEntity.property("gender", 9).id(17, 989058223687515674L);
        adCampaignEntity.property("ageFrom", 5).id(18, 3872321876495486062L).flags(4);
        adCampaignEntity.property("ageTo", 5).id(19, 4638474989862973327L).flags(4);
        adCampaignEntity.property("lang", 9).id(20, 2384921168908431946L);
        adCampaignEntity.property("magsCategory", 9).id(21, 4093533219973169367L);
        adCampaignEntity.property("geoPlace", 9).id(22, 7272187873287978289L);
        adCampaignEntity.property("authorDbId", "AuthorEntity", "authorDb", 11).id(23, 3439501338636944827L).flags(1548).indexId(45, 1611495999507381720L);
        adCampaignEntity.property("postDbId", "PostEntity", "postDb", 11).id(24, 1188833365451704585L).flags(1548).indexId(46, 7332522301791040127L);
        adCampaignEntity.entityDone();
        EntityBuilder notificationCounterEntity = modelBuilder.entity("NotificationCounterEntity");
        // NotificationCounterEntity has three primitive int counters and no id column, so it has
        // no hashed index and rows are keyed only by primaryId.
        notificationCounterEntity.id(30, 4644209078043015073L).lastPropertyId(5, 7164688358986606167L);
        notificationCounterEntity.flags(1);
        notificationCounterEntity.property("primaryId", 6).id(1, 5812951698604281751L).flags(129);
        notificationCounterEntity.property("timestamp", 6).id(2, 3220321070380105560L).flags(4);
        notificationCounterEntity.property("messageCount", 5).id(3, 4249484869609555004L).flags(4);
        notificationCounterEntity.property("fixedCount", 5).id(4, 790482904896072607L).flags(4);
        notificationCounterEntity.property("generalCount", 5).id(5, 7164688358986606167L).flags(4);
        notificationCounterEntity.entityDone();
        EntityBuilder shareItemEntity = modelBuilder.entity("ShareItemEntity");
        // Property ids 3 and 4 are the two links and 5 and 6 are the booleans, even though the
        // booleans are declared first. lastPropertyId 6 is selectFromSearch.
        shareItemEntity.id(52, 4014908037157483206L).lastPropertyId(6, 2995417100616095567L);
        shareItemEntity.flags(1);
        shareItemEntity.property("primaryId", 6).id(1, 2674715391370115570L).flags(129);
        shareItemEntity.property("timestamp", 6).id(2, 8964823898328851507L).flags(4);
        shareItemEntity.property("select", 1).id(5, 8469960638271187638L).flags(4);
        shareItemEntity.property("selectFromSearch", 1).id(6, 2995417100616095567L).flags(4);
        // toOneUser and toOneChat target UserEntity and ChatEntity. Either stays 0 when unset, and
        // INDEX_PARTIAL_SKIP_ZERO leaves such rows out of its index.
        shareItemEntity.property("toOneUserId", "UserEntity", "toOneUser", 11).id(3, 3029235305902207270L).flags(1548).indexId(80, 8667989474107554042L);
        shareItemEntity.property("toOneChatId", "ChatEntity", "toOneChat", 11).id(4, 4548591728489408608L).flags(1548).indexId(81, 153711775059551319L);
        shareItemEntity.entityDone();
        EntityBuilder ethWalletInfo = modelBuilder.entity("EthWalletInfo");
        // EthWalletInfo holds two String columns and no index, so rows are reached by primaryId.
        ethWalletInfo.id(27, 6638278539659389988L).lastPropertyId(4, 9094099047022189939L);
        ethWalletInfo.flags(1);
        ethWalletInfo.property("primaryId", 6).id(1, 589959771173361143L).flags(129);
        ethWalletInfo.property("timestamp", 6).id(2, 1053024395160627019L).flags(4);
        ethWalletInfo.property("tokenAddress", 9).id(3, 6247183902137449774L);
        ethWalletInfo.property("verificationAddress", 9).id(4, 9094099047022189939L);
        ethWalletInfo.entityDone();
        EntityBuilder productEntity = modelBuilder.entity("ProductEntity");
        // lastPropertyId 28 is views, a Long. Property ids 8 and 24 do not appear in this block.
        productEntity.id(34, 696776457642461621L).lastPropertyId(28, 5246579482319861782L);
        productEntity.flags(1);
        productEntity.property("primaryId", 6).id(1, 7988330906007767653L).flags(129);
        productEntity.property("timestamp", 6).id(2, 5793626156159458950L).flags(4);
        productEntity.property("id", 9).id(3, 8782876736658722350L).flags(2048).indexId(51, 3947582957623242791L);
        productEntity.property("status", 5).id(4, 8651104837030595584L).flags(4);
        productEntity.property("priority", 5).id(5, 4646512194871359748L).flags(4);
        productEntity.property("likes", 5).id(6, 2382293710158083978L).flags(4);
        productEntity.property("comments", 5).id(7, 7129063862530345206L).flags(4);
        productEntity.property("views", 6).id(28, 5246579482319861782L).flags(4);
        productEntity.property("deleted", 1).id(9, 526766980997697792L).flags(4);
        productEntity.property("event", 1).id(10, 8540050346935553462L).flags(4);
        productEntity.property("returned", 1).id(11, 5962793250111139771L).flags(4);
        productEntity.property("price", 8).id(12, 3007643317158195333L).flags(4);
        // subStatus and dateSold are boxed Longs (flag 2), while the other numbers in this block
        // have flag 4. Only these two can be null.
        productEntity.property("subStatus", 6).id(25, 4977559800743515444L).flags(2);
        productEntity.property("dateCreated", 6).id(13, 8462138187056133565L).flags(4);
        productEntity.property("dateSold", 6).id(23, 497860130179996589L).flags(2);
        productEntity.property("dateUpdated", 6).id(14, 5965515780022953800L).flags(4);
        productEntity.property("text", 9).id(15, 8821786094294394633L);
        productEntity.property("title", 9).id(16, 2717656365841210544L);
        productEntity.property("images", 9).id(17, 651396672308754308L);
        productEntity.property("videos", 9).id(18, 4587009371731113978L);
        productEntity.property("categoryTitle", 9).id(19, 9049690086386678362L);
        productEntity.property("geoPlace", 9).id(20, 731302005980566111L);
        productEntity.property("canViewRate", 1).id(26, 1737467918943841383L).flags(4);
        // Three links all target AuthorEntity: authorDb, placementDb and customerDb. They differ
        // in name, property id (21, 27, 22) and index id (52, 73, 53).
        productEntity.property("authorDbId", "AuthorEntity", "authorDb", 11).id(21, 1724000146544624862L).flags(1548).indexId(52, 3148001480676166053L);
        productEntity.property("placementDbId", "AuthorEntity", "placementDb", 11).id(27, 1365736939365931636L).flags(1548).indexId(73, 4858841669576740853L);
        productEntity.property("customerDbId", "AuthorEntity", "customerDb", 11).id(22, 1627815010203595665L).flags(1548).indexId(53, 9101291904835254216L);
        productEntity.entityDone();
        EntityBuilder productCommentEntity = modelBuilder.entity("ProductCommentEntity");
        // lastPropertyId 11 is parentDbId, which is declared before authorDbId (10).
        productCommentEntity.id(43, 256599621214422234L).lastPropertyId(11, 156786460742448781L);
        productCommentEntity.flags(1);
        productCommentEntity.property("primaryId", 6).id(1, 6734494899197450883L).flags(129);
        productCommentEntity.property("timestamp", 6).id(2, 4059434545587838414L).flags(4);
        productCommentEntity.property("id", 9).id(3, 5238109896679810515L).flags(2048).indexId(65, 1140941245669108494L);
        productCommentEntity.property("deleted", 1).id(4, 5540013394030853946L).flags(4);
        productCommentEntity.property("likes", 5).id(5, 6853734231720912227L).flags(4);
        productCommentEntity.property("text", 9).id(6, 4079339979533578869L);
        // productId is a plain String column. The model declares no link from this entity to
        // ProductEntity.
        productCommentEntity.property("productId", 9).id(7, 3587475382956133781L);
        productCommentEntity.property("dateCreated", 6).id(8, 3768619491624677514L).flags(4);
        productCommentEntity.property("images", 9).id(9, 6976094638760370643L);
        productCommentEntity.property("parentDbId", "ParentEntity", "parentDb", 11).id(11, 156786460742448781L).flags(1548).indexId(72, 2874252452821308940L);
        productCommentEntity.property("authorDbId", "AuthorEntity", "authorDb", 11).id(10, 5753161955157130921L).flags(1548).indexId(66, 6623596609335002409L);
        productCommentEntity.entityDone();
        EntityBuilder newsEntity = modelBuilder.entity("NewsEntity");
        // NewsEntity holds to-one links to a PostEntity and a ProductEntity. Nothing in the model
        // forces one or the other to be set, and an unset link is stored as 0 and left out of its
        // index.
        newsEntity.id(45, 2372621646413566150L).lastPropertyId(5, 6323450206524866065L);
        newsEntity.flags(1);
        newsEntity.property("primaryId", 6).id(1, 2443478723319468320L).flags(129);
        newsEntity.property("timestamp", 6).id(2, 3870243059805014377L).flags(4);
        newsEntity.property("id", 9).id(3, 837551695641621884L).flags(2048).indexId(69, 6291895718654474209L);
        newsEntity.property("postDbId", "PostEntity", "postDb", 11).id(4, 4278184930717247181L).flags(1548).indexId(70, 8864872744845177021L);
        newsEntity.property("productDbId", "ProductEntity", "productDb", 11).id(5, 6323450206524866065L).flags(1548).indexId(71, 7386937100865580952L);
        newsEntity.entityDone();
        EntityBuilder notificationEntity = modelBuilder.entity("NotificationEntity");
        // lastPropertyId 17 is commentDbId.
        notificationEntity.id(31, 1209209299563762458L).lastPropertyId(17, 333788650756520900L);
        notificationEntity.flags(1);
        notificationEntity.property("primaryId", 6).id(1, 5239516397525076869L).flags(129);
        notificationEntity.property("timestamp", 6).id(2, 7346976169855394843L).flags(4);
        notificationEntity.property("id", 9).id(3, 1818573554126098149L).flags(2048).indexId(49, 5248329431866366907L);
        notificationEntity.property("type", 5).id(4, 594895125834904235L).flags(4);
        notificationEntity.property("grouped", 1).id(5, 7106097338924278170L).flags(4);
        notificationEntity.property("blockType", 9).id(6, 3192701821421848469L);
        notificationEntity.property("category", 9).id(7, 4407734541430719617L);
        notificationEntity.property("dateCreated", 6).id(8, 4768658670751678482L).flags(4);
        notificationEntity.property("dateUpdated", 6).id(9, 1241526369435969768L).flags(4);
        notificationEntity.property("dateSorted", 6).id(15, 7016415239464830333L).flags(4);
        notificationEntity.property("read", 1).id(10, 3682932629115587703L).flags(4);
        // userCount is the one boxed Integer (flag 2) in this block. The other numbers and
        // booleans are primitives with flag 4.
        notificationEntity.property("userCount", 5).id(11, 18874167921067867L).flags(2);
        notificationEntity.property("userIds", 9).id(13, 3074719723015676702L);
        notificationEntity.property("adCampaign", 9).id(12, 577876564660341084L);
        // Three to-one links target ProductEntity, ProductCommentEntity and CommentEntity, with
        // index ids 68, 75 and 76.
        notificationEntity.property("productDbId", "ProductEntity", "productDb", 11).id(14, 7641529778455909528L).flags(1548).indexId(68, 231063170540422730L);
        notificationEntity.property("productCommentDbId", "ProductCommentEntity", "productCommentDb", 11).id(16, 4614883461352421722L).flags(1548).indexId(75, 8052113158225138804L);
        notificationEntity.property("commentDbId", "CommentEntity", "commentDb", 11).id(17, 333788650756520900L).flags(1548).indexId(76, 6685831673487488264L);
        // postsDb is relation 10 to entity 13 (PostEntity), and magazinesDb is relation 11 to
        // entity 10 (MagazineEntity). Both target pairs match the uids those blocks declare.
        notificationEntity.relation("postsDb", 10, 6733568366451094478L, 13, 6402765909666165742L);
        notificationEntity.relation("magazinesDb", 11, 5438654997881415159L, 10, 951312012627100538L);
        notificationEntity.entityDone();
        EntityBuilder settingsPushNotificationEntity = modelBuilder.entity("SettingsPushNotificationEntity");
        settingsPushNotificationEntity.id(50, 9166033315113376611L).lastPropertyId(5, 8049496167994007261L);
        settingsPushNotificationEntity.flags(1);
        settingsPushNotificationEntity.property("primaryId", 6).id(1, 2396823554434812153L).flags(129);
        settingsPushNotificationEntity.property("timestamp", 6).id(2, 4807802917355209758L).flags(4);
        // type is a primitive Long here, while PostEntity and NotificationEntity use an Int for
        // their type columns.
        settingsPushNotificationEntity.property("type", 6).id(3, 4272105564918707272L).flags(4);
        settingsPushNotificationEntity.property("enabled", 1).id(4, 963245765696110343L).flags(4);
        settingsPushNotificationEntity.property("soundEnabled", 1).id(5, 8049496167994007261L).flags(4);
        settingsPushNotificationEntity.entityDone();
        EntityBuilder productsContainer = modelBuilder.entity("ProductsContainer");
        productsContainer.id(40, 1332886615559067580L).lastPropertyId(5, 4844701938536169319L);
        productsContainer.flags(1);
        productsContainer.property("primaryId", 6).id(1, 8363603764513462481L).flags(129);
        productsContainer.property("timestamp", 6).id(2, 1607679230406457318L).flags(4);
        // ownerId (index 59) and placementId (index 74) are both hashed String keys, so a
        // container can be looked up by either one.
        productsContainer.property("ownerId", 9).id(3, 4651663200134738141L).flags(2048).indexId(59, 3925244368548748965L);
        productsContainer.property("placementId", 9).id(5, 4844701938536169319L).flags(2048).indexId(74, 5126908618120682163L);
        productsContainer.property("query", 9).id(4, 8032496803017487767L);
        // products and purchases both target ProductEntity (entity 34). Their separate relation
        // ids, 15 and 16, keep the two link tables apart, so a product can appear in one list
        // without being in the other.
        productsContainer.relation("products", 15, 2857508371651140943L, 34, 696776457642461621L);
        productsContainer.relation("purchases", 16, 6281123788757599635L, 34, 696776457642461621L);
        productsContainer.entityDone();
        EntityBuilder shareItemsContainer = modelBuilder.entity("ShareItemsContainer");
        shareItemsContainer.id(51, 9036286282074871957L).lastPropertyId(4, 2514202174099184472L);
        shareItemsContainer.flags(1);
        shareItemsContainer.property("primaryId", 6).id(1, 1180818413496629289L).flags(129);
        shareItemsContainer.property("timestamp", 6).id(2, 7577746628734356213L).flags(4);
        // query is the hashed lookup key (index 79). itemIds is a String column, and there is no
        // relation to ShareItemEntity.
        shareItemsContainer.property("query", 9).id(3, 1545922169514142982L).flags(2048).indexId(79, 8178644569268795994L);
        shareItemsContainer.property("itemIds", 9).id(4, 2514202174099184472L);
        shareItemsContainer.entityDone();
        EntityBuilder postsContainer = modelBuilder.entity("PostsContainer");
        postsContainer.id(33, 1767314609123696933L).lastPropertyId(5, 5904588987104392157L);
        postsContainer.flags(1);
        postsContainer.property("primaryId", 6).id(1, 8136248571781418791L).flags(129);
        postsContainer.property("timestamp", 6).id(2, 444101089362436134L).flags(4);
        postsContainer.property("collection", 9).id(3, 3092049139792091905L);
        // Here id is a plain String column with no flags and no hashed index. The posts relation
        // below is id 12 and targets PostEntity.
        postsContainer.property("id", 9).id(4, 7151637340620778138L);
        postsContainer.property("postIds", 9).id(5, 5904588987104392157L);
        postsContainer.relation("posts", 12, 4879581223012552794L, 13, 6402765909666165742L);
        postsContainer.entityDone();
        EntityBuilder newsContainer = modelBuilder.entity("NewsContainer");
        newsContainer.id(44, 5559748485540699455L).lastPropertyId(4, 1012178913056230167L);
        newsContainer.flags(1);
        newsContainer.property("primaryId", 6).id(1, 2532552260666620742L).flags(129);
        newsContainer.property("timestamp", 6).id(2, 3593684022067898933L).flags(4);
        // containerId is a primitive int with no index. It is declared before newsIds but has the
        // higher property id, 4, which gives lastPropertyId 4.
        newsContainer.property("containerId", 5).id(4, 1012178913056230167L).flags(4);
        newsContainer.property("newsIds", 9).id(3, 4607396419154088215L);
        newsContainer.entityDone();
        EntityBuilder productReviewsContainer = modelBuilder.entity("ProductReviewsContainer");
        productReviewsContainer.id(42, 8198761348833557600L).lastPropertyId(3, 8319070601200488605L);
        productReviewsContainer.flags(1);
        productReviewsContainer.property("primaryId", 6).id(1, 168417267414336232L).flags(129);
        productReviewsContainer.property("timestamp", 6).id(2, 6619985584003301280L).flags(4);
        // sellerId is the hashed lookup key, using index 64.
        productReviewsContainer.property("sellerId", 9).id(3, 8319070601200488605L).flags(2048).indexId(64, 2296083627802796367L);
        // reviews is relation 17 to entity 41 with uid 3304843252368649279. That is
        // ProductReviewEntity, whose block comes near the end, and the relation finds it by this
        // pair, not by position.
        productReviewsContainer.relation("reviews", 17, 5888256354296343329L, 41, 3304843252368649279L);
        productReviewsContainer.entityDone();
        EntityBuilder walletAddress = modelBuilder.entity("WalletAddress");
        walletAddress.id(28, 2677217250637574653L).lastPropertyId(4, 4297052692863076486L);
        walletAddress.flags(1);
        walletAddress.property("primaryId", 6).id(1, 1240710285776418325L).flags(129);
        walletAddress.property("timestamp", 6).id(2, 9145287863948731183L).flags(4);
        // amount is a String here, unlike TransactionEntity, where amount is a boxed Double.
        walletAddress.property("amount", 9).id(3, 6293459884034952286L);
        walletAddress.property("verificationAddress", 9).id(4, 4297052692863076486L);
        walletAddress.entityDone();
        EntityBuilder acStatsEntity = modelBuilder.entity("AcStatsEntity");
        // lastPropertyId 21 is gender2. It sits next to gender0 (5) and gender1 (6), but id 7
        // already belongs to views, and 21 is the highest id in the block.
        acStatsEntity.id(25, 7592346814618887256L).lastPropertyId(21, 8762013805194017733L);
        acStatsEntity.flags(1);
        acStatsEntity.property("primaryId", 6).id(1, 4681450167227204452L).flags(129);
        acStatsEntity.property("timestamp", 6).id(2, 3152175792747943251L).flags(4);
        acStatsEntity.property("id", 9).id(3, 6147859881153775226L).flags(2048).indexId(43, 3210611002212346604L);
        acStatsEntity.property("genderNull", 5).id(4, 8596924538058466363L).flags(4);
        acStatsEntity.property("gender0", 5).id(5, 5263325020986948101L).flags(4);
        acStatsEntity.property("gender1", 5).id(6, 3484625387869111252L).flags(4);
        acStatsEntity.property("gender2", 5).id(21, 8762013805194017733L).flags(4);
        acStatsEntity.property("views", 5).id(7, 70420015798791804L).flags(4);
        acStatsEntity.property("jumpsToURL", 5).id(8, 709998836391397025L).flags(4);
        acStatsEntity.property("likes", 5).id(9, 4749722085957927060L).flags(4);
        acStatsEntity.property("connects", 5).id(10, 1367249330314206563L).flags(4);
        acStatsEntity.property("comments", 5).id(11, 370340924921459062L).flags(4);
        acStatsEntity.property("subscriptions", 5).id(12, 6992534127775835322L).flags(4);
        // The eight age_ counters are primitive ints with property ids 13 to 20. Their names give
        // the bounds of each bucket.
        acStatsEntity.property("age_0_17", 5).id(13, 3035247220839192804L).flags(4);
        acStatsEntity.property("age_18_20", 5).id(14, 2203873503533712607L).flags(4);
        acStatsEntity.property("age_21_25", 5).id(15, 1018642799567821380L).flags(4);
        acStatsEntity.property("age_26_30", 5).id(16, 8813689743721787858L).flags(4);
        acStatsEntity.property("age_31_35", 5).id(17, 8140066433813764395L).flags(4);
        acStatsEntity.property("age_36_40", 5).id(18, 5279960537957475560L).flags(4);
        acStatsEntity.property("age_41_50", 5).id(19, 5166772081418691843L).flags(4);
        acStatsEntity.property("age_51_100", 5).id(20, 3282965191518140935L).flags(4);
        acStatsEntity.entityDone();
        EntityBuilder audioEntity = modelBuilder.entity("AudioEntity");
        // Entity id 53 is the highest in the model and matches lastEntityId at the top of the
        // method, so the next new entity takes 54. MessageEntity.audioDb links here.
        audioEntity.id(53, 9090028925451821157L).lastPropertyId(10, 730968779641227879L);
        audioEntity.flags(1);
        audioEntity.property("primaryId", 6).id(1, 6771727589123539908L).flags(129);
        audioEntity.property("timestamp", 6).id(2, 6704269477253085093L).flags(4);
        audioEntity.property("id", 9).id(3, 5859465809050105905L).flags(2048).indexId(83, 9117450600961610203L);
        audioEntity.property("isUploading", 1).id(9, 1100833699595283505L).flags(4);
        // percent is the one boxed Integer (flag 2) in this block. isUploading, size and duration
        // are primitives.
        audioEntity.property("percent", 5).id(10, 730968779641227879L).flags(2);
        audioEntity.property("name", 9).id(4, 3324739467047534864L);
        audioEntity.property("url", 9).id(5, 8886902781927675786L);
        audioEntity.property("size", 6).id(6, 4499480084252228990L).flags(4);
        audioEntity.property("mimeType", 9).id(7, 7364348342852938150L);
        audioEntity.property("duration", 6).id(8, 5233694506663312027L).flags(4);
        audioEntity.entityDone();
        EntityBuilder draftMessageEntity = modelBuilder.entity("DraftMessageEntity");
        // DraftMessageEntity holds one text column next to its hashed id key (index 57), with
        // lastPropertyId 4 set by text.
        draftMessageEntity.id(38, 587339347088377651L).lastPropertyId(4, 6695230602877872059L);
        draftMessageEntity.flags(1);
        draftMessageEntity.property("primaryId", 6).id(1, 6253592676583660569L).flags(129);
        draftMessageEntity.property("timestamp", 6).id(2, 5270377727799122591L).flags(4);
        draftMessageEntity.property("id", 9).id(3, 2523197433220092076L).flags(2048).indexId(57, 3073248545161537233L);
        draftMessageEntity.property("text", 9).id(4, 6695230602877872059L);
        draftMessageEntity.entityDone();
        EntityBuilder contactEntity = modelBuilder.entity("ContactEntity");
        // Apart from the two shared columns, every property here is a String. The hashed id index
        // 48 is its one indexed lookup.
        contactEntity.id(29, 8260451390847150811L).lastPropertyId(8, 8012835373992273242L);
        contactEntity.flags(1);
        contactEntity.property("primaryId", 6).id(1, 7724183785648687112L).flags(129);
        contactEntity.property("timestamp", 6).id(2, 8376091894251629446L).flags(4);
        contactEntity.property("id", 9).id(3, 1715248079106545681L).flags(2048).indexId(48, 4061512962333661160L);
        contactEntity.property("refererId", 9).id(4, 171846973008101533L);
        contactEntity.property("contactName", 9).id(5, 5661152150548031319L);
        contactEntity.property("email", 9).id(6, 8846564635569902701L);
        contactEntity.property("phone", 9).id(7, 2764385566548768599L);
        contactEntity.property("contactMeta", 9).id(8, 8012835373992273242L);
        contactEntity.entityDone();
        EntityBuilder showcaseCategoryEntity = modelBuilder.entity("ShowcaseCategoryEntity");
        // lastPropertyId 7 is sort, a primitive int, which is declared before images (6).
        showcaseCategoryEntity.id(37, 4234031726392221503L).lastPropertyId(7, 7116531417580784115L);
        showcaseCategoryEntity.flags(1);
        showcaseCategoryEntity.property("primaryId", 6).id(1, 6523552633645497120L).flags(129);
        showcaseCategoryEntity.property("timestamp", 6).id(2, 3527809326561163533L).flags(4);
        showcaseCategoryEntity.property("id", 9).id(3, 1027566385627886451L).flags(2048).indexId(56, 6058514207430086957L);
        showcaseCategoryEntity.property("titleLocaliseKey", 9).id(4, 5812875454765067828L);
        showcaseCategoryEntity.property("descriptionLocaliseKey", 9).id(5, 2797098191977998858L);
        showcaseCategoryEntity.property("sort", 5).id(7, 7116531417580784115L).flags(4);
        showcaseCategoryEntity.property("images", 9).id(6, 3190925467042277891L);
        showcaseCategoryEntity.entityDone();
        EntityBuilder searchEntity = modelBuilder.entity("SearchEntity");
        // itemsIds has property id 6 and so sets lastPropertyId 6, although it is declared before
        // tag and query. Property id 5 does not appear.
        searchEntity.id(14, 3921784038245936221L).lastPropertyId(6, 2817588544741010682L);
        searchEntity.flags(1);
        searchEntity.property("primaryId", 6).id(1, 4398492236261260758L).flags(129);
        searchEntity.property("timestamp", 6).id(2, 6990568742588744101L).flags(4);
        searchEntity.property("itemsIds", 9).id(6, 2817588544741010682L);
        // tag, not id, is this entity's hashed key (index 19).
        searchEntity.property("tag", 9).id(3, 527182138034385433L).flags(2048).indexId(19, 3692006480101597986L);
        searchEntity.property("query", 9).id(4, 3550095939957570639L);
        searchEntity.entityDone();
        EntityBuilder productReviewEntity = modelBuilder.entity("ProductReviewEntity");
        // lastPropertyId 15 is text. Property ids 9 to 11 do not appear in this block.
        productReviewEntity.id(41, 3304843252368649279L).lastPropertyId(15, 3830345951803440195L);
        productReviewEntity.flags(1);
        productReviewEntity.property("primaryId", 6).id(1, 1016250886822402201L).flags(129);
        productReviewEntity.property("timestamp", 6).id(2, 1757849730035491669L).flags(4);
        productReviewEntity.property("id", 9).id(3, 8630705807839656901L).flags(2048).indexId(60, 3033848289653896457L);
        productReviewEntity.property("rating", 5).id(4, 7855796069937379334L).flags(4);
        productReviewEntity.property("deleted", 1).id(5, 8187583196079527542L).flags(4);
        productReviewEntity.property("dateCreated", 6).id(6, 4158157465250359879L).flags(4);
        productReviewEntity.property("dateUpdated", 6).id(7, 7961830061572049772L).flags(4);
        productReviewEntity.property("text", 9).id(15, 3830345951803440195L);
        productReviewEntity.property("images", 9).id(8, 3704597229877267966L);
        // authorDb and sellerDb both target AuthorEntity, and productDb targets ProductEntity.
        // Their index ids are 61, 62 and 63.
        productReviewEntity.property("authorDbId", "AuthorEntity", "authorDb", 11).id(12, 2044646260032908991L).flags(1548).indexId(61, 4969017046352592046L);
        productReviewEntity.property("sellerDbId", "AuthorEntity", "sellerDb", 11).id(13, 2825583519672768369L).flags(1548).indexId(62, 8873299996751281798L);
        productReviewEntity.property("productDbId", "ProductEntity", "productDb", 11).id(14, 3889155785057687957L).flags(1548).indexId(63, 2299499254541361003L);
        productReviewEntity.entityDone();
        EntityBuilder phoneCountryEntity = modelBuilder.entity("PhoneCountryEntity");
        // PhoneCountryEntity has no index and no property id 3: name is 4 and code is 5, so
        // lastPropertyId is 5.
        phoneCountryEntity.id(46, 5919281163483698924L).lastPropertyId(5, 8586288074040385852L);
        phoneCountryEntity.flags(1);
        phoneCountryEntity.property("primaryId", 6).id(1, 6587936397434049772L).flags(129);
        phoneCountryEntity.property("timestamp", 6).id(2, 4408392624184586624L).flags(4);
        phoneCountryEntity.property("name", 9).id(4, 6462528807422405332L);
        phoneCountryEntity.property("code", 9).id(5, 8586288074040385852L);
        phoneCountryEntity.entityDone();
        // build() finishes the model and returns its serialized bytes, which createBoxStore passes
        // to the BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
