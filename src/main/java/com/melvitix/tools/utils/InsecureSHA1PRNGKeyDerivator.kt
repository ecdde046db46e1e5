package com.melvitix.tools.utils

import java.security.MessageDigest

/**
 * Derives key bytes from a seed by repeated SHA-1: the first block is SHA-1(seed), each further
 * block SHA-1(previous block + seed), cut to keySizeInBytes. The same seed always gives the same
 * key. Not a safe key derivation.
 */
object InsecureSHA1PRNGKeyDerivator {

    fun deriveInsecureKey(seed: ByteArray, keySizeInBytes: Int): ByteArray {
        val key = ByteArray(keySizeInBytes)
        var state = MessageDigest.getInstance("SHA-1").digest(seed)
        var offset = 0
        while (offset < keySizeInBytes) {
            val count = minOf(state.size, keySizeInBytes - offset)
            System.arraycopy(state, 0, key, offset, count)
            offset += count
            state = MessageDigest.getInstance("SHA-1").digest(state + seed)
        }
        return key
    }
}
