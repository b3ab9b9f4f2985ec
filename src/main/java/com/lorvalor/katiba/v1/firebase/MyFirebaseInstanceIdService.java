/*
 * Handles a refreshed Firebase instance ID token by storing it in Globals.FIREBASE_TOKEN, asking
 * SP to persist it with the application context, then subscribing this device to the "global"
 * messaging topic.
 */
package com.lorvalor.katiba.v1.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorvalor.katiba.v1.utils.Globals;
import com.lorvalor.katiba.v1.utils.SP;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIdService";
    private static final String TOPIC_GLOBAL = "global";

    @Override
    public void onTokenRefresh() {
        Log.e("TOKEN", "Token has not been saved");
        Globals.FIREBASE_TOKEN = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "Refreshed token");
        
        SP.setToken(getApplicationContext());
        // Once the token is generated, subscribe to topic
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_GLOBAL);
     
    }
}
