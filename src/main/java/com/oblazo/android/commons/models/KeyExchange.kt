package com.oblazo.android.commons.models

/**
 * Keys sent to the server to enable secured pushes: securedData is the device public key
 * encrypted with a random AES key, securedKey that AES key encrypted with the server public key.
 * Both are Base64.
 */
data class KeyExchange(
    val securedData: String,
    val securedKey: String
)
