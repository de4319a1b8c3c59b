/*
 * Handles the activate button: validates the typed serial number and stores it on the activity,
 * then starts authentication; dialog 0 is shown only if startAuth accepts the request.
 */
package com.autonavi.xmgd.tocustomer;

import android.view.View;

final class NavigationActivateClickListener implements View.OnClickListener {

    private ActivateNavigation navigation;

    NavigationActivateClickListener(ActivateNavigation activity) {
        navigation = activity;
    }

    /**
     * 激活按钮点击事件
     */
    @Override
    public final void onClick(View v) {
        String tmpValue = null;
        String activeString = navigation.serialNumberInput.getText().toString();
        // A null result means checkSerialNumber rejected the input, and nothing further happens.
        tmpValue = ActivateNavigation.checkSerialNumber(navigation, activeString);
        if (tmpValue != null) {
            navigation.activeSn = tmpValue;
            boolean res = AuthHandler.getInstance().startAuth(tmpValue, null);
            if (!res) {
                return;
            }
            navigation.showDialog(0);
        }

    }

}
