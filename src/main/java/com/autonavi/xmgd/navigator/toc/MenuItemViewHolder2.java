/*
 * Holds a menu row's icon and title views so recycled rows skip findViewById.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuItemViewHolder2 {
    ImageView iconView;
    TextView titleView;

    MenuItemViewHolder2(MainMenuAdapter mainMenuAdapter) {
    }
}
