/*
 * Each time the Firebase instance ID token is refreshed, reads the new token and stores it in
 * AppPref under Constant.KEY_TOKEN, where the latest value can be read later.
 */
package com.message.phone8.os11.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.message.phone8.os11.App;
import com.message.phone8.os11.constant.Constant;
import com.otherlibrary.tiplibrary.AppPref;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        AppPref.getPref(App.getContext()).putString(Constant.KEY_TOKEN, refreshedToken);
    }

}
