/* Stand-in for Pinterest's pinit SDK (not served by any registry): hears how a pin went. */
package com.pinterest.pinit;

public abstract class PinItListener {

    public void onStart() {
    }

    public void onComplete(boolean completed) {
    }

    public void onException(Exception e) {
    }
}
