/*
 * Static text validators, converters and URL builders for user input. Several checks reject null
 * or empty input first, then test lengths or precompiled patterns; numeric helpers compare strings
 * through BigInteger, and every build method prefixes a base URL read once at class
 * initialisation.
 */
package all.me.app.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class ValidationUtils {

    private ValidationUtils() {}
    private static final BigInteger HUNDRED = BigInteger.valueOf(100);

    /**
     * Evaluated once at class load and ends with a slash, which the build methods rely on.
     */
    private static final String baseUrl = ServerSettings.getServerEndpoints().getApiUrl() + "/";

    /**
     * Treats the literal text "null" like a null reference, returning "" for both.
     */
    public static String emptyIfNullOrLiteral(String text) {
        if (text == null || TextUtils.equals(text, "null")) {
            return "";
        }

        return text;
    }

    private static final String[] SCHEMES = {
            "http://",
            "https://",
            "rtsp://"
    };

    /**
     * Flags two whitespace characters in a row, two newlines or any tab; isValidTextBlock uses
     * find, so one hit anywhere fails.
     */
    private static final Pattern multiSpacePattern = Pattern.compile("\\s\\s|\\n\\n|\\t");

    /**
     * Matches runs of characters other than letters, digits and dots.
     */
    private static final Pattern nonWordPattern = Pattern.compile("[^\\p{L}\\p{Nd}.]+");
    private static final Pattern namePattern    = Pattern.compile("^(?!\\s*$)(?=.*\\S)[a-zа-яё\\d {,1}]{2,50}$", Pattern.CASE_INSENSITIVE);
    /**
     * Used with matches, so the whole input must be 2 to 20 Latin letters or digits; "ab1" passes,
     * "a" and "a_b" fail.
     */
    private static final Pattern shortAlnumPattern = Pattern.compile("[a-z\\d]{2,20}$", Pattern.CASE_INSENSITIVE);
    private static final Pattern alnumPattern  = Pattern.compile("[a-z\\d]{2,100}$", Pattern.CASE_INSENSITIVE);
    /**
     * Accepts "id" followed by digits, e.g. "id42"; idCodePattern accepts forms like
     * "id-ab12-cd34".
     */
    private static final Pattern idPattern = Pattern.compile("^id+\\d+", Pattern.CASE_INSENSITIVE);
    private static final Pattern idCodePattern = Pattern.compile("^id-[a-z\\d]{4}-[a-z\\d]{4}", Pattern.CASE_INSENSITIVE);
    private static final Pattern passwordPattern = Pattern.compile( "^(?=.*[A-Za-zа-яА-ЯёЁ])(?=.*\\d)(?=\\S+$).{6,100}$", Pattern.CASE_INSENSITIVE);

    private static final Pattern linebreakPattern = Pattern.compile("\\s+|\\r+|\\n+");
    private static final Pattern letterPattern = Pattern.compile("\\p{L}+");
    /**
     * Up to ten integer digits without leading zeros and up to three fraction digits; the whole
     * group is optional, so "" matches too. E.g. "12.345" passes, "012" and "1.2345" fail.
     */
    private static final Pattern numberPattern = Pattern.compile("((0|([1-9]\\d{0,9}))(\\.\\d{0,3})?)?");

    /**
     * Non-blank runs where single spaces may separate characters: "a b" matches; two spaces, a
     * leading or trailing space, a tab or empty text do not.
     */
    private static final Pattern wordPattern = Pattern.compile("[^\\n\\t ](?: ?[^\\n\\t ])*+");
    private static final Pattern spacesPattern = Pattern.compile("\\s+");

    public static boolean isEmpty(CharSequence target) {
        return target == null || target.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence target) {
        return !isEmpty(target);
    }

    /**
     * Accepts 6 to 99 characters; 100 is rejected.
     */
    public static boolean isValidPasswordLength(CharSequence target) {
        return !isEmpty(target) && target.length() >= 6 &&  target.length() < 100;
    }

    public static boolean isValidName(CharSequence target) {
        return !isEmpty(target) && target.length() > 0
                && target.length() <= 50 && !spacesPattern.matcher(target).matches();
    }

    public static boolean isValidUsername(CharSequence target) {
        return !isEmpty(target) && shortAlnumPattern.matcher(target).matches();
    }

    public static boolean isValidAlias(CharSequence target) {
        return !isEmpty(target) && alnumPattern.matcher(target).matches();
    }

    public static boolean isValidId(CharSequence target) {
        return !isEmpty(target)
                && (idCodePattern.matcher(target).matches() || idPattern.matcher(target).matches());
    }

    public static boolean isValidEmail(CharSequence target) {
        return !isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isEqual(CharSequence target1, CharSequence target2) {
        return TextUtils.equals(target1, target2);
    }

    /**
     * Needs more than seven characters as well as Android's phone pattern.
     */
    public static boolean isValidPhone(CharSequence target) {
        return !isEmpty(target) && target.length() > 7 && Patterns.PHONE.matcher(target).matches();
    }

    public static boolean isValidWords(String target) {
        return wordPattern.matcher(target).matches();
    }

    public static boolean isWebUrl(String target) {
        return Patterns.WEB_URL.matcher(target.toLowerCase()).matches();
    }

    /**
     * Counts characters after the first comma: "1,234" leaves 3 and passes, "1,2345" leaves 4 and
     * fails; text without a comma passes.
     */
    public static boolean hasValidFractionDigits(String text) {
        String s = Character.toString((char)44); // ","
        if (text.contains(s) && (text.length() - 1 - text.indexOf(s)) > 3) {
            return false;
        }
        return true;
    }

    /**
     * Empty text passes; non-integer text makes BigInteger throw. The limit is truncated toward
     * zero, so with 99.9 the limit is 99 and "100" fails.
     */
    public static boolean isNotGreaterThan(String text, double value) {
        if (text.isEmpty()) return true;
        return new BigInteger(text).compareTo(BigDecimal.valueOf(value).toBigInteger()) <= 0;
    }

    /**
     * Lower bound fixed at 100, upper is the truncated value; digits-only rejects signs and
     * decimals, e.g. "150" with 200.0 passes, "99" fails.
     */
    public static boolean isIntegerInRange(String text, double value) {
        if (text.isEmpty()) return false;
        if (TextUtils.isDigitsOnly(text) == false) return false;
        BigInteger bigInt = new BigInteger(text);
        BigInteger bigValue = BigDecimal.valueOf(value).toBigInteger();
        return bigInt.compareTo(HUNDRED) >= 0
                && bigInt.compareTo(bigValue) <= 0;
    }

    /**
     * At most three fraction digits, rounded half-even, no trailing zeros: 1.23456 gives "1.235",
     * 2.0 gives "2"; the separator follows the default locale.
     */
    public static String formatDecimal(Double value) {
        return new DecimalFormat("###.###").format(value).trim();
    }

    public static boolean isValidTextBlock(String text) {
        return text.length() <= 300
                && !multiSpacePattern.matcher(text).find();
    }

    /**
     * With the flag set any non-empty text passes; otherwise 5 to 200 characters with a letter, so
     * "abcd" fails.
     */
    public static boolean isValidTitle(String text, boolean allowLessThenMinLength) {
        boolean valid = text.length() > (allowLessThenMinLength ? 0 : 4);
        // The upper bound and letter checks apply only when the minimum length is enforced
        if (!allowLessThenMinLength) {
            valid = valid
                    && text.length() <= 200
                    && letterPattern.matcher(text).find();
        }
        return valid;
    }

    /**
     * The pattern admits zero values such as "0.000", which the final check rejects since they
     * parse to 0.0.
     */
    public static boolean validateProductPrice(String text) {
        return (text.length() > 0)
                && numberPattern.matcher(text).matches()
                && (StringsKt.toDoubleOrNull(text) != null && StringsKt.toDoubleOrNull(text) != (0.0D));
    }

    public static boolean isWithinSizeLimit(String text) {
        return text.length() <= 1024 * 10;
    }

    /**
     * Null-safe: two nulls count as equal and give null.
     */
    public static String nullIfEqual(String actual, String target) {
        return Objects.equals(actual, target) ? null : actual;
    }

    public static String nullIfEmpty(String actual) {
        return TextUtils.isEmpty(actual) ? null : actual;
    }

    public static String buildUrl(String url)  {
        return baseUrl + url;
    }

    /**
     * Username "bob" and id "7" give the base URL followed by "bob?post=7"; nothing is encoded.
     */
    public static String buildPostUrl(String username, String postID) {
        return baseUrl + username + "?post=" + postID;
    }

    public static String buildPostLink(String username, String postUUID) {
        return baseUrl + username + "?post=" + postUUID;
    }

    public static String buildMarketItemUrl(String itemKey) {
        return baseUrl + "market/item/" + itemKey;
    }

    public static String internString(String value) {
        return value == null ? null : value.intern();
    }

}
