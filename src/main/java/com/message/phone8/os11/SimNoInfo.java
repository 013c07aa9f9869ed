/*
 * Records, once at construction, which of the first two SIM slots holds an active subscription.
 * Every call to `getInstance` builds a new instance and takes a new reading, and the two getters
 * return that reading.
 */
package com.message.phone8.os11;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Which SIM slots hold an active SIM, read when the instance is made.
 */
public class SimNoInfo {
    private boolean sim1Ready;
    private boolean sim2Ready;

    private SimNoInfo(Context context) {
        // From API 22 the active subscriptions are listed. Slot index 0 marks SIM 1 and index 1
        // marks SIM 2, and subscriptions in any other slot are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<SubscriptionInfo> list = null;
            try {
                list = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (list != null) {
                for (SubscriptionInfo info : list) {
                    sim1Ready |= info.getSimSlotIndex() == 0;
                    sim2Ready |= info.getSimSlotIndex() == 1;
                }
            }
        } else {
            // Older releases give a single SIM state, so `sim2Ready` stays false there.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            sim1Ready = manager.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
    }

    public static SimNoInfo getInstance(Context context) {
        return new SimNoInfo(context);
    }

    public boolean isSIM1Ready() {
        return sim1Ready;
    }

    public boolean isSIM2Ready() {
        return sim2Ready;
    }
}
