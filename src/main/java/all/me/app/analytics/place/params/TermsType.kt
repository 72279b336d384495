/*
 * Two analytics place values for terms: AGREEMENT and POLICY.
 */
package all.me.app.analytics.place.params

enum class TermsType {
    AGREEMENT,
    POLICY
}
