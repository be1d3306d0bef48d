package mfa

import com.google.firebase.auth.FirebaseAuth

/** The shared secret and code settings a server returns when TOTP enrollment starts. */
class TotpEnrollmentSecret(
    @JvmField val sharedSecretKey: String,
    @JvmField val hashAlgorithm: String,
    @JvmField val codeLength: Int,
    @JvmField val codeIntervalSeconds: Int,
    @JvmField val enrollmentCompletionDeadline: Long,
    @JvmField val sessionInfo: String,
    @JvmField val auth: FirebaseAuth?,
)
