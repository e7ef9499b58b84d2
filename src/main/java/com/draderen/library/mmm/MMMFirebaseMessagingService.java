/*
 * Passes Firebase Cloud Messaging callbacks to the MMM singleton, converting message data into an
 * Intent before handing it over.
 */
package com.draderen.library.mmm;

import android.content.Intent;
import java.util.Map;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Forwards push messages carrying a "ci" value and new tokens received from the Firebase Cloud
 * Messaging service to MMM.
 */
public class MMMFirebaseMessagingService extends FirebaseMessagingService
{
    public MMMFirebaseMessagingService()
    {

    }

    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        if (message != null && message.getData()!= null)
        {
            String ci = message.getData().get("ci");
            // A message whose "ci" entry is missing or empty is dropped without any callback.
            if (ci != null && ci.length() > 0)
            {
                Intent intent = new Intent();
                // Every data entry, including "ci", is copied as a String extra, so MMM receives
                // the whole payload.
                for (Map.Entry<String, String> entry : message.getData().entrySet())
                {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
                MMM.getInstance().onMessage(this, intent);
            }
        }
    }

    @Override
    public void onNewToken(String token)
    {
        // Firebase calls this when a token is first issued and whenever it is refreshed.
        MMM.getInstance().onRegistered(this, token);
    }
}
