/*
 * Caches the list of active SIM subscriptions. The list is loaded once when the shared instance is
 * created and again whenever loadSim is called.
 */
package com.message.phone8.os11.manager;

import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.message.phone8.os11.App;

import java.util.List;

public class SimManager {
    private static SimManager instance;
    private List<SubscriptionInfo> subscriptionInfoList;

    private SimManager() {
        loadSim();
    }

    public static SimManager getInstance() {
        if (instance == null) {
            instance = new SimManager();
        }
        return instance;
    }

    public List<SubscriptionInfo> getSubscriptionInfoList() {
        return subscriptionInfoList;
    }

    public void loadSim() {
        // SubscriptionManager requires API 22. On older devices the field is never set and
        // getSubscriptionInfoList returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.subscriptionInfoList = SubscriptionManager.from(App.getContext()).getActiveSubscriptionInfoList();
        }

    }
}
