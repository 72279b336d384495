/*
 * Immutable set of query parameters for a request, made through the nested builder. Builder
 * setters return the builder so calls can be chained, and build passes it to a private constructor
 * that copies the builder's values into final fields. Those values are Strings, Integers, Doubles
 * and a boolean, so changing the builder later does not alter a built instance. Getters return the
 * stored values, with fallbacks for a missing query or coordinates.
 */
package all.me.app.domain.query;

public class QueryRequestParams {

    private final String parentId;
    private final Integer skip;
    private final Integer limit;
    private final String authorId;
    private final String collection;
    private final boolean skipValidCheck;
    private final Double lat;
    private final Double lng;

    private final String query;

    private QueryRequestParams(QueryRequestParamsBuilder builder) {
        this.authorId = builder.parentId;
        this.parentId = builder.authorId;
        this.lat = builder.lat;
        this.lng = builder.lng;
        this.skip = builder.skip;
        this.limit = builder.limit;
        this.query = builder.query;
        this.collection = builder.collection;
        this.skipValidCheck = builder.skipValidCheck;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    /**
     * Returns 0.0 when lat is unset, for callers that need a primitive; getLat still exposes null.
     */
    public double getLatValue() {
        return lat == null ? 0.0 : lat;
    }

    public double getLngValue() {
        return lng == null ? 0.0 : lng;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getSkip() {
        return skip;
    }

    /**
     * Never returns null: an unset query comes back as an empty string.
     */
    public String getQuery() {
        return query == null ? "" : query ;
    }

    public String getParentId() {
        return parentId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getCollection() {
        return collection;
    }

    @Override
    public String toString() {
        // Uses getQuery, so an unset query prints as empty quotes, while other null fields print
        // as null.
        return "QueryRequestParams{" +
                "parentId=" + parentId +
                ", skip=" + skip +
                ", limit=" + limit +
                ", authorId=" + authorId +
                ", collection=" + collection +
                ", skipValidCheck=" + skipValidCheck +
                ", lat=" + lat +
                ", lng=" + lng +
                ", query='" + getQuery() + '\'' +
                '}';
    }

    public static class QueryRequestParamsBuilder {

        private String parentId;
        /**
         * Starts at 20 from the constructor; setLimit(null) clears it, so a built instance can
         * still hold a null limit.
         */
        private Integer limit;
        /**
         * Left null unless setSkip is called.
         */
        private Integer skip;
        private String collection;
        private String query;
        private boolean skipValidCheck;
        /**
         * lat and lng are set independently, so a built instance may hold one without the other;
         * the getLatValue and getLngValue getters turn a missing one into 0.0.
         */
        private Double lat;
        private Double lng;

        private final String authorId;

        public QueryRequestParamsBuilder(String collection) {
            this.authorId = collection;
            this.limit = 20; // default limit value
        }

        public QueryRequestParamsBuilder setSkip(Integer skip) {
            this.skip = skip;
            return this;
        }

        public QueryRequestParamsBuilder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public QueryRequestParamsBuilder setQuery(String query) {
            this.query = query;
            return this;
        }

        public QueryRequestParamsBuilder collection(String collection) {
            this.collection = collection;
            return this;
        }

        public QueryRequestParamsBuilder setParentId(String parentId) {
            this.parentId = parentId;
            return this;
        }

        public QueryRequestParamsBuilder setLat(Double lat) {
            this.lat = lat;
            return this;
        }

        public QueryRequestParamsBuilder setLng(Double lng) {
            this.lng = lng;
            return this;
        }

        /**
         * Each call builds a new instance from the builder's current values, so one builder can
         * produce several objects with different settings between calls.
         */
        public QueryRequestParams build() {
            return new QueryRequestParams(this);
        }
    }
}
