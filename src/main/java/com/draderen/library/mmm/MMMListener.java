/*
 * Callbacks reporting readiness, failures, a received token, registration errors, and messages
 * received, dismissed or removed by message ID.
 */
package com.draderen.library.mmm;

public interface MMMListener
{
    void onReady();
    void onFailed(int deliveryErrorCode);
    void onTokenReceived(String token);
    void onMessageReceived(String messageID, int messageType, String messageData);
    void onMessageDismissed(String messageID, int messageType, String messageData);
    void onMessageRemoved(String messageID);
    void onRegistrationError(String deliveryErrorDescription);
}
