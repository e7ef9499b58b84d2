/*
 * Stand-in for Pinterest's pinit SDK (not served by any registry): a button that, when clicked,
 * hands the pin (image, link and description) to Pinterest as a view intent, with the members this
 * app calls.
 */
package com.pinterest.pinit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageButton;

public class PinItButton extends ImageButton {

    public static final String PIN_CREATE_URL = "https://www.pinterest.com/pin/create/button/";
    public static final String EXTRA_PARTNER_ID = "com.pinterest.EXTRA_PARTNER_ID";

    private static String partnerId;

    private String imageUrl;
    private String url;
    private String description;
    private PinItListener listener;

    public PinItButton(Context context) {
        super(context);
        setOnClickListener(v -> pin());
    }

    public static void setPartnerId(String id) {
        partnerId = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setListener(PinItListener listener) {
        this.listener = listener;
    }

    private void pin() {
        if (listener != null) {
            listener.onStart();
        }
        Uri pin = Uri.parse(PIN_CREATE_URL).buildUpon()
                .appendQueryParameter("url", url)
                .appendQueryParameter("media", imageUrl)
                .appendQueryParameter("description", description)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, pin).putExtra(EXTRA_PARTNER_ID, partnerId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
            if (listener != null) {
                listener.onComplete(true);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onException(e);
            }
        }
    }
}
