/*
 * Writes AdCampaignEntity rows into an ObjectBox store. put first saves any pending author or post
 * targets through their own cursors. It then sends the entity's values in five collect calls: two
 * for string properties, with list fields turned into strings by IntListTypeConverter, and three
 * for numbers and relation ids. The first call carries the start flag; the last carries the finish
 * flag and the primary id and yields the row id. Afterwards the row id goes back into the entity,
 * and the entity gets the store reference its relations use.
 */
package all.me.app.db_entity;

import all.me.core.db_entity.converter.IntListTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class AdCampaignEntityCursor extends Cursor<AdCampaignEntity> {
	private static final AdCampaignEntity_.AdCampaignEntityIdGetter idGetter = AdCampaignEntity_.idGetter;

	private static final int timestampPropId = AdCampaignEntity_.timestampProperty.id;
    private static final int idPropId = AdCampaignEntity_.idProperty.id;
	private static final int titlePropId = AdCampaignEntity_.titleProperty.id;
	private static final int pricePropId = AdCampaignEntity_.priceProperty.id;
	private static final int statePropId = AdCampaignEntity_.stateProperty.id;
	private static final int datePropId = AdCampaignEntity_.dateProperty.id;
	private static final int viewsTotalPropId = AdCampaignEntity_.viewsTotalProperty.id;
	private static final int viewsTodayPropId = AdCampaignEntity_.viewsTodayProperty.id;
	private static final int viewsCountedPropId = AdCampaignEntity_.viewsCountedProperty.id;
	private static final int balancePropId = AdCampaignEntity_.balanceProperty.id;
	private static final int budgetPropId = AdCampaignEntity_.budgetProperty.id;
	private static final int daysPropId = AdCampaignEntity_.daysProperty.id;
	private static final int viewsPropId = AdCampaignEntity_.viewsProperty.id;
	private static final int buttonTypePropId = AdCampaignEntity_.buttonTypeProperty.id;
	private static final int urlPropId = AdCampaignEntity_.urlProperty.id;
	private static final int genderPropId = AdCampaignEntity_.genderProperty.id;
	private static final int ageFromPropId = AdCampaignEntity_.ageFromProperty.id;
	private static final int ageToPropId = AdCampaignEntity_.ageToProperty.id;
	private static final int langPropId = AdCampaignEntity_.langProperty.id;
	private static final int magsCategoryPropId = AdCampaignEntity_.magsCategoryProperty.id;
	private static final int geoPlacePropId = AdCampaignEntity_.geoPlaceProperty.id;
	private static final int authorDbIdPropId = AdCampaignEntity_.authorDbIdProperty.id;
	private static final int postDbIdPropId = AdCampaignEntity_.postDbIdProperty.id;

	/**
	 * Each cursor gets its own pair of converters, one for gender and one for magsCategory; both
	 * turn a List<Integer> into the stored string.
	 */
	private final IntListTypeConverter genderConverter = new IntListTypeConverter();
	private final IntListTypeConverter magsCategoryConverter = new IntListTypeConverter();


	@Override
	public final long getId(AdCampaignEntity entity) {
		return idGetter.getId(entity);
	}

	@Override
	public final long put(AdCampaignEntity entity) {

		/* Put pending ToOne targets before the entity itself */
		ToOne<AuthorEntity> toOne_0 = entity.getAuthorDb();
        // Targets are stored first so the relation ids read below are the targets' row ids; each
        // target cursor is closed in finally even if the put throws.
        if (toOne_0 != null && toOne_0.internalRequiresPutTarget()) {
            Cursor<all.me.app.db_entity.AuthorEntity> targetCursor = getRelationTargetCursor(all.me.app.db_entity.AuthorEntity.class);
            try {
                toOne_0.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<PostEntity> toOne_1 = entity.getPostDb();
        if (toOne_1 != null && toOne_1.internalRequiresPutTarget()) {
            Cursor<all.me.app.db_entity.PostEntity> targetCursor = getRelationTargetCursor(all.me.app.db_entity.PostEntity.class);
            try {
            	toOne_1.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

		String id = entity.id;

		// Each nullable value gets property id 0 when null, so it is left out of the row; a
		// campaign with no title, for example, writes only id, state and url in this call.
		int idPropertyId = id != null ? idPropId : 0;
		String title = entity.getTitle();
		int titlePropertyId = title != null ? titlePropId : 0;
		String state = entity.getState();
		int statePropertyId = state != null ? statePropId : 0;
		String url = entity.getUrl();
		int urlPropertyId = url != null ? urlPropId : 0;

		// collect400000 has four string slots, so the eight string-stored properties take two
		// calls; flag 1 starts the put.
		collect400000(cursor, 0, 1,
				idPropertyId, id,
                titlePropertyId, title,
                statePropertyId, state,
                urlPropertyId, url);


		List<Integer> gender = entity.getGender();
		int genderPropertyId = gender != null ? genderPropId : 0;
		String lang = entity.getLang();
		int langPropertyId = lang != null ? langPropId : 0;
		List<Integer> magsCategory = entity.getMagsCategory();
		int magsCategoryPropertyId = magsCategory != null ? magsCategoryPropId : 0;
		String geoPlace = entity.getGeoPlace();
		int geoPlacePropertyId = geoPlace != null ? geoPlacePropId : 0;

		// The converter runs only for a non-null list; with gender null, genderPropertyId is 0 and
		// null is passed without calling it.
		collect400000(cursor, 0, 0,
				genderPropertyId, genderPropertyId != 0 ? genderConverter.convertToDatabaseValue(gender) : null,
                langPropertyId, lang,
                magsCategoryPropertyId, magsCategoryPropertyId != 0 ? magsCategoryConverter.convertToDatabaseValue(magsCategory) : null,
                geoPlacePropertyId, geoPlace);


		// Each collect313311 has a single double slot, which is why price, balance and budget go
		// in three separate calls; the float and other unused slots are padded with 0.
		collect313311(cursor, 0, 0,
				0, null, 0, null,
				0, null, 0, null,
				timestampPropId, entity.getTimestamp(),
				datePropId, entity.getDate(),
				authorDbIdPropId, entity.getAuthorDb().getTargetId(),
				viewsTotalPropId, entity.getViewsTotal(),
                viewsTodayPropId, entity.getViewsToday(),
				viewsCountedPropId, entity.getViewsCounted(),
				0, 0, pricePropId, entity.getPrice());

		collect313311(cursor, 0, 0,
				0, null, 0, null,
				0, null, 0, null,
				postDbIdPropId, entity.getPostDb().getTargetId(),
				daysPropId, entity.getDays(),
				viewsPropId, entity.getViews(),
				buttonTypePropId, entity.getButtonType(),
				ageFromPropId, entity.getAgeFrom(),
				ageToPropId, entity.getAgeTo(),
				0, 0, balancePropId, entity.getBalance());

		// Finishing call: flag 2 and the entity's primary id complete the put and return the row
		// id; only the budget slot carries data.
		long rowId = collect313311(cursor, entity.getPrimaryId(), 2,
				0, null, 0, null,
				0, null, 0,
				null, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, budgetPropId, entity.getBudget());

		entity.setId(rowId);

		// Runs after the put and stores the cursor's boxStoreForEntities in the entity's
		// __boxStore field.
		attachBoxStore(entity);

		return rowId;
	}

	private void attachBoxStore(AdCampaignEntity entity) {
		entity.__boxStore = boxStoreForEntities;
	}

	public AdCampaignEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, AdCampaignEntity_.instance, boxStore);
	}

	static final class AdCampaignEntityCursorFactory implements CursorFactory<AdCampaignEntity> {
		@Override
		public Cursor<AdCampaignEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
			return new AdCampaignEntityCursor(tx, cursor, boxStore);
		}
	}
}
