/*
 * Names the SDK's log entries: session payload worker, session start and stop, providers and
 * geofences, amplification, logging, wishlist and page visits, pushes and failed requests.
 */
package com.pelteno.insider;

/** In-app SDK log keys. */
public enum InsiderLogKey {
    sessionPayloadWorkerStarted, sessionPayloadWorkerAlreadySent, sessionPayloadWorkerSendingData,
    sessionPayloadWorkerNothingToSend, sessionPayloadWorkerStopped, sessionPayloadWorkerScheduled,
    sessionStopRequest, sessionStartRequest, sessionStartResponse, sessionStartResponseError,
    getCurrentProvider, noActiveServiceProvider, buildGeofences, insiderAmplificationServiceRunAndReschedule,
    insiderLogService, itemAddedToWishlist, itemRemovedFromWishlist, visitListingPage, visitProductDetailPage,
    pushReceived, pushTokenSet, requestFailed
}
