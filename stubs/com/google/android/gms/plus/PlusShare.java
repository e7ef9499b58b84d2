/*
 * Stand-in for Google+ PlusShare (play-services-plus is not served): builds the share intent that
 * Google+ received, with the members this app calls. The service itself is gone and can't be had.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {

    public static final String PLUS_PACKAGE = "com.google.android.apps.plus";
    public static final String EXTRA_CONTENT_URL = "com.google.android.apps.plus.CONTENT_URL";

    private PlusShare() {
    }

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND).setPackage(PLUS_PACKAGE);

        public Builder(Context context) {
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setStream(Uri stream) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            intent.putExtra(EXTRA_CONTENT_URL, contentUrl);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
