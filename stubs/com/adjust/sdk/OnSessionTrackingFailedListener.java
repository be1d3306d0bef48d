// Stand-in for the Adjust SDK's session-tracking failure listener.
package com.adjust.sdk;

public interface OnSessionTrackingFailedListener {
   void onSessionTrackingFailed(AdjustSessionFailure failure);
}
