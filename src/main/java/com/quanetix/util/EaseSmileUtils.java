package com.quanetix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.quanetix.R;

/**
 * The chat's emoji: each is sent as its text code (the codes the EaseMob service desk uses) and
 * shown as a picture wherever a code appears in a message.
 */
public class EaseSmileUtils {

    /**
     * CODES and ICONS go by index: CODES[i] is shown as ICONS[i]. Both hold 35 entries and must
     * keep the same length and order.
     */
    static final String[] CODES = {
            "[):]", "[:D]", "[;)]", "[:-o]", "[:p]", "[(H)]", "[:@]", "[:s]", "[:$]", "[:(]",
            "[:'(]", "[:|]", "[(a)]", "[8o|]", "[8-|]", "[+o(]", "[<o)]", "[|-)]", "[*-)]", "[:-#]",
            "[:-*]", "[^o)]", "[8-)]", "[(|)]", "[(u)]", "[(S)]", "[(*)]", "[(#)]", "[(R)]", "[({)]",
            "[(})]", "[(k)]", "[(F)]", "[(W)]", "[(D)]"};

    static final int[] ICONS = {
            R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4, R.drawable.ee_5,
            R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8, R.drawable.ee_9, R.drawable.ee_10,
            R.drawable.ee_11, R.drawable.ee_12, R.drawable.ee_13, R.drawable.ee_14, R.drawable.ee_15,
            R.drawable.ee_16, R.drawable.ee_17, R.drawable.ee_18, R.drawable.ee_19, R.drawable.ee_20,
            R.drawable.ee_21, R.drawable.ee_22, R.drawable.ee_23, R.drawable.ee_24, R.drawable.ee_25,
            R.drawable.ee_26, R.drawable.ee_27, R.drawable.ee_28, R.drawable.ee_29, R.drawable.ee_30,
            R.drawable.ee_31, R.drawable.ee_32, R.drawable.ee_33, R.drawable.ee_34, R.drawable.ee_35};

    private static final int ICON_SIZE_DP = 20;

    public static int getSmileCount() {
        return CODES.length;
    }

    public static int getSmileIcon(int index) {
        return ICONS[index];
    }

    /** The code of one emoji, already shown as its picture, ready to append to an input box. */
    public static Spannable getSmile(Context context, int index) {
        // index runs from 0 to getSmileCount() - 1.
        return getSmiledText(context, CODES[index]);
    }

    /** The text with every emoji code in it replaced on screen by its picture. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        // 20 dp in pixels, rounded: at density 3.0, 20 * 3 + 0.5 = 60.5, so 60 px.
        int size = (int) (ICON_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        // Matches are found in a plain copy, so the spans set on the spannable don't change the
        // offsets.
        String plain = spannable.toString();
        for (int i = 0; i < CODES.length; i++) {
            int start = plain.indexOf(CODES[i]);
            while (start >= 0) {
                int end = start + CODES[i].length();
                // A range that already overlaps a picture is skipped. Text that is already smiled
                // gets no second span, and where codes overlap, the one earlier in CODES wins.
                if (spannable.getSpans(start, end, ImageSpan.class).length == 0) {
                    Drawable icon = context.getResources().getDrawable(ICONS[i]);
                    icon.setBounds(0, 0, size, size);
                    spannable.setSpan(new ImageSpan(icon), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = plain.indexOf(CODES[i], end);
            }
        }
        return spannable;
    }
}
