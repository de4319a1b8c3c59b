/*
 * Input filter that caps a field's text at 63 bytes in GBK encoding. It builds the text the edit
 * would produce and trims the incoming characters from the end until the result fits.
 */
package com.autonavi.xmgd.navigator.toc;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

final class ByteLimitFilter implements InputFilter {
	ByteLimitFilter(FavoriteEdit favoriteEdit)
	{}
	public CharSequence filter(CharSequence charSequence, int start, int end,
			Spanned spanned, int ds, int de) {
		CharSequence chars = charSequence; 
		try {
			boolean overLimit = false;
			do {
				// The candidate result is the current text with the range ds..de replaced by the
				// incoming slice start..end. It is rebuilt on each pass because end shrinks.
				String str = new SpannableStringBuilder(spanned).replace(ds, de, chars.subSequence(start, end)).toString();
				// The limit is reached at 64 bytes, so at most 63 are kept. Example: existing text
				// of 62 bytes plus two Chinese characters (2 bytes each in GBK) gives 66. Dropping
				// one gives 64, still too long. Dropping both gives 62, so nothing is inserted.
				overLimit = (str.getBytes("GBK").length>=64); 
				if(overLimit) {
					// Drops the last incoming character and tests again.
					end=end-1;
					chars = chars.subSequence(start, end);
				}
			} while(overLimit);
		} catch (UnsupportedEncodingException e) {
			// If GBK cannot be used, the empty result rejects the whole insertion.
			chars = "";
		}
		
		
		return chars;
	}
}
