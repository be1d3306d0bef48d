package measurement

/** Consent kinds, in the order stored consent strings list them. */
enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }
