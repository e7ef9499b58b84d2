/*
 * Receives either the pulled MMMPullMessage list or an error code.
 */
package com.draderen.library.mmm;

import java.util.List;

public interface MMMPullMessagesListener 
{
    void onMessagesPulled(List<MMMPullMessage> messages);
    void onPullFailed(int errorCode);
}
