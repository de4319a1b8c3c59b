/*
 * Input filter that upper-cases all inserted text; it always returns a plain String replacement,
 * so any spans on the source are lost.
 */
package com.autonavi.xmgd.tocustomer;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 自定义的输入法过滤器
 */
final class UpperCaseInputFilter implements InputFilter {
    UpperCaseInputFilter(ActivateNavigation activity) {
    }
    @Override
    public final CharSequence filter(CharSequence source, int start,
            int end, Spanned dest, int dstart, int dend) {
        String tt = source.toString().toUpperCase();
        return tt;
    }
}
