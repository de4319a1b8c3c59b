/*
 * Base text provider whose getText returns null and keeps no state.
 */
package com.autonavi.xmgd.contact;

public class TextSource
{
    public String getText() {
        return null;
    }
}
