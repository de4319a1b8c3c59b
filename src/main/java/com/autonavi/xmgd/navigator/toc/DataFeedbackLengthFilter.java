/*
 * Input filter that keeps a field's resulting text under 64 bytes when encoded as GBK by trimming
 * the inserted text one character at a time from its end until the whole fits.
 */
package com.autonavi.xmgd.navigator.toc;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

final class DataFeedbackLengthFilter implements InputFilter {

    DataFeedbackLengthFilter(DataFeedback owner) {
        // DO NOTHING
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        SpannableStringBuilder ssb;
        String str;
        boolean needTruncate = true;

        // 按GBK字节数限制在64以内，超出则逐个截掉末尾字符
        do {
            ssb = new SpannableStringBuilder(dest);
            ssb.replace(dstart, dend, source.subSequence(start, end));
            str = ssb.toString();
            try {
                if (str.getBytes("GBK").length < 64) {
                    needTruncate = false;
                } else {
                    needTruncate = true;
                    // Example with start 0: dest takes 62 bytes and two 2-byte characters are
                    // typed, giving 66; one pass trims to 64, which is still not under 64; a
                    // second pass trims to 62, so nothing is inserted.
                    end--;
                    source = source.subSequence(start, end);
                }
            } catch (UnsupportedEncodingException e) {
                // If GBK encoding is unavailable, every insertion is rejected by returning an
                // empty string.
                source = "";
                break;
            }
        } while (needTruncate);

        return source;
    }

}
