package all.me.core.ui.widgets.autolinklibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text view whose links (web addresses, and the matches of a custom pattern) are coloured and
 * report their clicks to an AutoLinkClickListener.
 */
public class AutoLinkTextView extends AppCompatTextView {

    private final Set<AutoLinkMode> autoLinkModes = new LinkedHashSet<>();
    private String customRegex;
    private int urlModeColor = Color.BLUE;
    private int customModeColor = Color.BLUE;
    private AutoLinkClickListener autoLinkClickListener;
    private boolean underline;
    private boolean layoutAvailable;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... modes) {
        for (AutoLinkMode mode : modes) {
            autoLinkModes.add(mode);
        }
    }

    public void setAutoLinkModes(AutoLinkMode... modes) {
        autoLinkModes.clear();
        addAutoLinkMode(modes);
    }

    public String getCustomRegex() {
        return customRegex;
    }

    public void setCustomRegex(String customRegex) {
        this.customRegex = customRegex;
    }

    public void showUnderline(boolean show) {
        underline = show;
    }

    public void setUrlModeColor(int color) {
        urlModeColor = color;
    }

    public int getCustomModeColor() {
        return customModeColor;
    }

    public void setCustomModeColor(int color) {
        customModeColor = color;
    }

    /**
     * The colour a link takes while it is pressed.
     */
    public void setSelectedStateColor(int color) {
        setHighlightColor(color);
    }

    public void setAutoLinkOnClickListener(AutoLinkClickListener listener) {
        autoLinkClickListener = listener;
    }

    public void setAutoLinkText(String text) {
        applyAutoLinkText(text, null);
    }

    /**
     * Whether setTruncatedText may fit its text to the width it is given (set once the row's width
     * is known); until then the text is shown whole.
     */
    public void setLayoutIsAvailable(boolean available) {
        layoutAvailable = available;
    }

    /**
     * Shows text followed by suffix within maxLines lines of maxWidth pixels: text is cut with an
     * ellipsis to leave room for the suffix. Links are matched in the whole text.
     */
    public void setTruncatedText(String text, String suffix, int maxLines, int maxWidth) {
        String shown = text;
        if (layoutAvailable && maxWidth > 0) {
            float room = (float) maxWidth * maxLines - getPaint().measureText(suffix);
            shown = TextUtils.ellipsize(text, getPaint(), Math.max(room, 0f), TextUtils.TruncateAt.END).toString();
        }
        setMaxLines(maxLines);
        applyAutoLinkText(shown + suffix, text);
    }

    /**
     * Shows text with its links made clickable; originalText, when given, is the full text that
     * text was shortened from, and its links are the ones matched.
     */
    protected void applyAutoLinkText(String text, String originalText) {
        if (text == null) {
            setText(null);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        String source = originalText != null ? originalText : text;
        int limit = 0;
        while (limit < text.length() && limit < source.length() && text.charAt(limit) == source.charAt(limit)) {
            limit++;
        }
        for (AutoLinkMode mode : autoLinkModes) {
            Pattern pattern = patternOf(mode);
            if (pattern == null) {
                continue;
            }
            Matcher matcher = pattern.matcher(source);
            while (matcher.find()) {
                int start = matcher.start();
                int end = Math.min(matcher.end(), limit);
                if (start >= end) {
                    continue;
                }
                spannable.setSpan(new LinkSpan(mode, matcher.group(), mode == AutoLinkMode.MODE_URL ? urlModeColor : customModeColor),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private Pattern patternOf(AutoLinkMode mode) {
        if (mode == AutoLinkMode.MODE_URL) {
            return Patterns.WEB_URL;
        }
        if (customRegex == null || customRegex.isEmpty()) {
            return null;
        }
        return Pattern.compile(customRegex);
    }

    private class LinkSpan extends ClickableSpan {
        private final AutoLinkMode mode;
        private final String matchedText;
        private final int color;

        LinkSpan(AutoLinkMode mode, String matchedText, int color) {
            this.mode = mode;
            this.matchedText = matchedText;
            this.color = color;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (autoLinkClickListener != null) {
                autoLinkClickListener.onAutoLinkClick(mode, matchedText);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            paint.setColor(color);
            paint.setUnderlineText(underline);
        }
    }
}
