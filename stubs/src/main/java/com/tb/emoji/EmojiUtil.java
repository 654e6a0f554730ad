/*
 * Stand-in for EmojiUtil of the emoji library com.tb.emoji (no registry serves it). Own code
 * written from the app's callers: the faces it knows, and texts with their face codes ("[微笑]")
 * shown as the faces. The faces are the machine font's Unicode emoji, drawn in place of each code.
 */
package com.tb.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");
    private static final String[][] FACES = {
            {"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE00"}, {"[呲牙]", "\uD83D\uDE01"},
            {"[偷笑]", "\uD83E\uDD2D"}, {"[可爱]", "\uD83D\uDE0A"}, {"[色]", "\uD83D\uDE0D"},
            {"[亲亲]", "\uD83D\uDE18"}, {"[得意]", "\uD83D\uDE0E"}, {"[调皮]", "\uD83D\uDE1C"},
            {"[害羞]", "\u263A"}, {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"},
            {"[发怒]", "\uD83D\uDE21"}, {"[惊讶]", "\uD83D\uDE2E"}, {"[疑问]", "\uD83E\uDD14"},
            {"[睡]", "\uD83D\uDE34"}, {"[汗]", "\uD83D\uDE13"}, {"[晕]", "\uD83D\uDE35"},
            {"[再见]", "\uD83D\uDC4B"}, {"[强]", "\uD83D\uDC4D"}, {"[弱]", "\uD83D\uDC4E"},
            {"[鼓掌]", "\uD83D\uDC4F"}, {"[握手]", "\uD83E\uDD1D"}, {"[OK]", "\uD83D\uDC4C"},
            {"[爱心]", "\u2764"}, {"[玫瑰]", "\uD83C\uDF39"}, {"[礼物]", "\uD83C\uDF81"},
    };
    private static List<Emoji> sEmojis;

    /** The faces the library knows, in the order the face panel shows them. */
    public static synchronized List<Emoji> getEmojiList() {
        if (sEmojis == null) {
            List<Emoji> emojis = new ArrayList<>();
            for (String[] face : FACES) {
                emojis.add(new Emoji(face[0], face[1]));
            }
            sEmojis = Collections.unmodifiableList(emojis);
        }
        return sEmojis;
    }

    private static Emoji find(String code) {
        for (Emoji emoji : getEmojiList()) {
            if (emoji.getContent().equals(code)) {
                return emoji;
            }
        }
        return null;
    }

    /** The text with every known face code shown as its face; other text stays as it is. */
    public static CharSequence getEmojiText(String text, Context context) throws IOException {
        if (text == null) {
            return "";
        }
        SpannableString result = new SpannableString(text);
        Matcher matcher = CODE.matcher(text);
        while (matcher.find()) {
            Emoji emoji = find(matcher.group());
            if (emoji != null) {
                result.setSpan(new FaceSpan(emoji.getFace()), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /** Puts the text into the TextView (an EditText too) with its face codes shown as faces. */
    public static void handlerEmojiText(TextView textView, String text, Context context) throws IOException {
        textView.setText(getEmojiText(text, context));
    }

    /** Draws a face in place of the code it covers. */
    private static class FaceSpan extends ReplacementSpan {
        private final String face;

        FaceSpan(String face) {
            this.face = face;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(paint.measureText(face));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            canvas.drawText(face, x, y, paint);
        }
    }
}
