package crypto;

import android.media.MediaCodec;

/** Encryption data of one sample, carried in the framework's form. */
public final class CryptoData {
    public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
}
