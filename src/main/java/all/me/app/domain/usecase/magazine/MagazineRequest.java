/*
 * Immutable request value that is assembled through the nested Builder and turned into a GroupInfo
 * network model by toRequest. Values pass through two renamings on the way: the constructor copies
 * each builder field into a differently named request field, and toRequest copies each request
 * field into a differently named GroupInfo setter. Configure the builder fully, including the
 * non-chainable setSessionToken, before calling build.
 */
package all.me.app.domain.usecase.magazine;

import all.me.app.net.model.post.GroupInfo;

import java.util.List;

public class MagazineRequest {

    private final String magazineId;

    private final Integer position;
    private final String title;
    private final String subtitle;
    private final Integer pageNumber;

    private final String coverUrl;
    private final String description;
    private final String category;
    private final String link;
    private final String summary;
    private final String productName;
    private final Integer quantity;

    private final List<Double> prices;
    private final String currency;

    /**
     * Fields are matched by position, not by name: for example builder.offset becomes position,
     * sessionToken becomes title, language becomes subtitle, sortOrder becomes pageNumber and
     * filter becomes coverUrl. Any optional builder value that was never set arrives here as null.
     */
    private MagazineRequest(Builder builder) {
        magazineId = builder.magazineId;
        position = builder.offset;
        title = builder.sessionToken;
        subtitle = builder.language;
        pageNumber = builder.sortOrder;

        coverUrl = builder.filter;
        description = builder.locale;
        category = builder.region;
        link = builder.campaign;
        summary = builder.source;
        productName = builder.channel;
        quantity = builder.limit;
        // The builder's list reference is assigned directly, so the request and the builder share
        // one prices list.
        prices = builder.prices;
        currency = builder.currency;
    }

    public String getMagazineId() {
        return magazineId;
    }

    public String getLink() {
        return link;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Each call creates a new GroupInfo. The coverUrl parameter hides the field of the same name,
     * so the field (from builder.filter) goes to setUrl while the argument goes to setCover. As a
     * traced example, builder offset 5 becomes position 5 and reaches GroupInfo through
     * setCategory(5).
     */
    public GroupInfo toRequest(String avatarUrl, String coverUrl) {
        GroupInfo retValue = new GroupInfo();

        retValue.setCategory(position);
        retValue.setCachedValue(title);
        retValue.setTitle(subtitle);
        retValue.setPrivacy(pageNumber);

        // The "this." qualifier is required here; without it the argument would be sent to setUrl
        // and the stored value would be lost.
        retValue.setUrl(this.coverUrl);
        retValue.setDescription(description);
        retValue.setDetails(category);

        retValue.setAvatar(avatarUrl);
        retValue.setCover(coverUrl);
        retValue.setName(productName);
        retValue.setComments(quantity);
        retValue.setGeoPlace(currency);
        retValue.setGeoPoint(prices);

        return retValue;
    }

    /**
     * magazineId, prices and currency are fixed when the builder is constructed, language and
     * offset are set there too, and every other field stays null unless its setter is called.
     */
    public static class Builder {

        private final String magazineId;
        private String language;
        private final List<Double> prices;
        private final String currency;

        private Integer offset;
        private Integer sortOrder;

        private Integer limit;

        private String sessionToken;
        private String filter;
        private String locale;
        private String region;
        private String campaign;
        private String source;
        private String channel;

        public Builder(String magazineId, String language, Integer offset, List<Double> prices, String currency) {
            this.magazineId = magazineId;
            this.language = language;
            this.offset = offset;
            this.prices = prices;
            this.currency = currency;
        }

        public Builder withSortOrder(Integer sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        public Builder withFilter(String filter) {
            this.filter = filter;
            return this;
        }

        public Builder withLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder withRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder withCampaign(String campaign) {
            this.campaign = campaign;
            return this;
        }

        public Builder withSource(String source) {
            this.source = source;
            return this;
        }

        public Builder withChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder withLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Returns void, so it cannot be chained with the with... methods; call it on the builder
         * variable before build. Its value becomes title and is passed on through setCachedValue.
         */
        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        /**
         * Every call yields a new request from the builder's current values, so later builder
         * changes do not affect requests already built, apart from the shared prices list.
         */
        public MagazineRequest build() {
            return new MagazineRequest(this);
        }
    }
}
