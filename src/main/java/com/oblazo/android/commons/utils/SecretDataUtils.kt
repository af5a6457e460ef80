package com.oblazo.android.commons.utils

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.oblazo.android.commons.models.KeyExchange
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

internal class SecretDataUtils {

    private var keyByteArray: ByteArray? = null

    companion object{
        private const val TAG = "[IND]SecretDataUtils"
    }

    private val ANDROID_KEYSTORE = "AndroidKeyStore"
    private val KEYALIAS = "KEYALIAS"
    private val ALGORITHM_RSA = "RSA"
    private val ALGORITHM_RSA_PADDING_OAEP = "RSA/ECB/OAEPPadding"
    private val ALGORITHM_AES = "AES"
    private val ALGORITHM_AES_PADDING = "AES/ECB/PKCS7Padding"
    private val ALLOWED_CHARACTERS = "0123456789ABCDEF"

    /**
     * Decrypt using Android AESCrypt.
     * Text should be encoded with the random symmetric key and then encoded with your public asymmetric key.
     *
     * @param randomAESKey AES key
     * @param encryptedText the text in UTF-8 encoded bytes
     * @return the message to be decrypted
     */
    private fun decryptAES(randomAESKey: ByteArray, encryptedText: ByteArray): ByteArray? {
        val log = Log("$TAG#decryptAES")
        return try {
            val sks = SecretKeySpec(randomAESKey, ALGORITHM_AES)
            val cipher = Cipher.getInstance(ALGORITHM_AES_PADDING)
            cipher.init(Cipher.DECRYPT_MODE, sks)
            cipher.doFinal(encryptedText)
        } catch (e: Exception) {
            log.e("decryptAES: ${e.localizedMessage}").e(e.stackTrace.toString()).writeLog()
            null
        }

    }

    /**
     * Decrypt using Android RSACrypt.
     * the text for decrypt.
     *
     * @param privateKey private key
     * @param securedKey  public encrypted with AESKey
     * @return the text in UTF-8 encoded bytes
     */
    private fun decryptPushRSA(privateKey: PrivateKey?, securedKey: String): ByteArray? {
        val log = Log("$TAG#decryptPushRSA")
        return try {
            val cipher = Cipher.getInstance(ALGORITHM_RSA_PADDING_OAEP)
            cipher.init(Cipher.DECRYPT_MODE, privateKey)
            cipher.doFinal(Base64.decode(securedKey, Base64.DEFAULT))
        } catch (e: Exception) {
            log.e("decryptPushRSA: ${e.localizedMessage}").e(e.stackTrace.toString()).writeLog()
            null
        }
    }

    /**
     * Encrypt using Android AESCrypt.
     * Text should be encoded with the random symmetric key and then encoded with your public asymmetric key.
     *
     * @param randomAESKey AES key
     * @param plainText the text in UTF-8 encoded bytes
     * @return the message to be decrypted and encrypt with public Key Server
     */
    private fun encryptAES(randomAESKey: ByteArray, plainText: ByteArray): ByteArray? {
        val log = Log("$TAG#encryptAES")
        return try {
            val sks = SecretKeySpec(randomAESKey, ALGORITHM_AES)
            val cipher = Cipher.getInstance(ALGORITHM_AES_PADDING)
            cipher.init(Cipher.ENCRYPT_MODE, sks)
            cipher.doFinal(plainText)
        } catch (e: Exception) {
            log.e("encryptAES: ${e.localizedMessage}").e(e.stackTrace.toString()).writeLog()
            null
        }

    }

    /**
     * Encrypt using Android RSACrypt.
     *
     * @param publicKey public key server
     * @param plainText the text for encrypt.
     * @return the text in UTF-8 encoded bytes
     */
    private fun encryptRSA(publicKey: ByteArray, plainText: ByteArray): ByteArray? {
        val log = Log("$TAG#encryptRSA")
        return try {
            val spec = X509EncodedKeySpec(publicKey)
            val keyFactory = KeyFactory.getInstance(ALGORITHM_RSA)
            val pubKey = keyFactory.generatePublic(spec)
            val cipher = Cipher.getInstance(ALGORITHM_RSA_PADDING_OAEP)
            cipher.init(Cipher.ENCRYPT_MODE, pubKey)
            cipher.doFinal(plainText)
        } catch (e: Exception) {
            log.e("encryptRSA: ${e.localizedMessage}").e(e.stackTrace.toString()).writeLog()
            null
        }
    }

    /**
     * generate Keys: private / public
     *
     * @return KeyPair with private & public keys
     */
    private fun generateKeys(context: Context): KeyPair? {
        try {
            Calendar.getInstance()
            val end = Calendar.getInstance()
            end.add(Calendar.YEAR, 1)

            val keyGenerator: KeyPairGenerator
            val kp: KeyPair

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEYSTORE)
                val parameterSpec = KeyGenParameterSpec.Builder(
                    KEYALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                parameterSpec.setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA1)

                parameterSpec.setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                parameterSpec.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                parameterSpec.setKeySize(2048)
                keyGenerator.initialize(parameterSpec.build())
                kp = keyGenerator.genKeyPair()
            } else {
                keyGenerator = KeyPairGenerator.getInstance(ALGORITHM_RSA)
                keyGenerator.initialize(2048, SecureRandom())
                kp = keyGenerator.genKeyPair()
                setKeyPair(context, kp)
            }

            return kp
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Generate a string with numbers and letters for security makesure.
     *
     * @return a string generate with the given length
     */
    private fun getRandomString(sizeOfRandomString: Int): String {
        val random = SecureRandom()
        val sb = StringBuilder(sizeOfRandomString)
        for (i in 0 until sizeOfRandomString)
            sb.append(ALLOWED_CHARACTERS[random.nextInt(ALLOWED_CHARACTERS.length)])
        return sb.toString()
    }

    /**
     * @param keyPair Keys(private / public) of device .
     */
    private fun setKeyPair(context: Context, keyPair: KeyPair?) {

        if (keyPair?.private != null) {
            CorePreferenceUtils.setPrivateKey(
                context,
                Base64.encodeToString(keyPair.private.encoded, Base64.DEFAULT)
            )
        }
        if (keyPair?.public != null) {
            CorePreferenceUtils.setPublicKey(
                context,
                Base64.encodeToString(keyPair.public.encoded, Base64.DEFAULT)
            )
        }
    }

    /**
     * cleaning a key for decryption.
     *
     * @return cleaning a key
     */
    fun cleanKey(key: String): String {
        return key.replace("-----BEGIN PUBLIC KEY-----", "")
            .replace("-----END PUBLIC KEY-----", "")
            .replace("\r", "")
            .replace("\n", "")
    }

    /**
     * Decrypt push with the device private key.
     *
     * @param parKeyPrivate       private key of device
     * @param securedKey          encrypt key in format base64
     * @param securedData         encrypt data in format base64
     * @return return data push decrypted
     */
    fun decryptPush(parKeyPrivate: PrivateKey?, securedKey: String, securedData: String): String? {
        val log = Log("$TAG#decryptPush")
        try {
            val aesKeyDec = decryptPushRSA(parKeyPrivate, securedKey)
            if (aesKeyDec != null) {
                val securedDataByte = Base64.decode(securedData, Base64.DEFAULT)
                val decrypt = decryptAES(aesKeyDec, securedDataByte)
                if (decrypt != null) {
                    return String(decrypt)
                }
            }
        } catch (e: Exception) {
            log.e("decryptPush:  ${e.localizedMessage}").e(e.stackTrace.toString()).writeLog()
        }
        return null
    }

    /**
     * obtain Secured key Device.
     *
     * @param parKey         keyPair (private/public) of device.
     * @param publicKeyServerString public key of server for encrypt key.
     * @return KeyExchange with the keys encrypted and ready for send.
     */
    fun getDeviceSecuredKeys(parKey: KeyPair?, publicKeyServerString: String): KeyExchange? {
        val log = Log("$TAG#getDeviceSecuredKeys")
        var deviceResponse: KeyExchange? = null
        try {
            val cleanKeyServer = cleanKey(publicKeyServerString)
            val publicKeyClient = parKey?.public
            val privateKey = parKey?.private
            var publicKeyCliSec: String? = null

            keyByteArray = Base64.decode(getRandomString(32), Base64.DEFAULT)

            val keyByteArrayTemp = keyByteArray
            if (keyByteArrayTemp != null) {
                val pubEncodeArray = publicKeyClient?.encoded
                val pubEnAES: ByteArray? = if (publicKeyClient != null && pubEncodeArray != null) {
                    encryptAES(keyByteArrayTemp, pubEncodeArray)
                } else {
                    null
                }
                if (pubEnAES != null) {
                    publicKeyCliSec = Base64.encodeToString(pubEnAES, Base64.DEFAULT)
                }
                val pubServerByte = Base64.decode(cleanKeyServer, Base64.DEFAULT)
                val publicKeyServerSec = encryptRSA(pubServerByte, keyByteArrayTemp)

                if (!publicKeyCliSec.isNullOrEmpty() && publicKeyServerSec != null && publicKeyServerSec.isNotEmpty()) {
                    deviceResponse = KeyExchange(
                        publicKeyCliSec,
                        Base64.encodeToString(publicKeyServerSec, Base64.DEFAULT)
                    )
                }
            }
        } catch (e: Exception) {
            log.e("exception getDeviceSecuredKeys: ${e.localizedMessage}").e(e.stackTrace.toString()).writeLog()
        }
        return deviceResponse
    }

    /**
     * Retrieve the device KeyPair: from the Android keystore, then from the preferences,
     * otherwise a newly generated one
     *
     * @return KeyPair
     */
    fun getKeyPair(context: Context): KeyPair? {
        val log = Log("$TAG#getKeyPair", context)

        try {

            val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)

            if (keyStore != null) {
                log.d("generateKey path")
                keyStore.load(null, null)
                val privateKey = keyStore.getKey(KEYALIAS, null)
                val certificate = keyStore.getCertificate(KEYALIAS)
                val publicKey = certificate?.publicKey

                if (privateKey is PrivateKey && publicKey != null) {

                    return KeyPair(publicKey, privateKey)
                }

            }

        } catch (e: Exception) {
            log.w("KeyPair path:").w(e.localizedMessage).d(e.stackTrace.toString()).writeLog()
        }

        try {
            if (CorePreferenceUtils.getPrivateKey(context) != null && CorePreferenceUtils.getPublicKey(
                    context
                ) != null) {
                log.d("SharedPreferences path")

                val privateBase64sec =
                    Base64.decode(CorePreferenceUtils.getPrivateKey(context), Base64.DEFAULT)
                val keySpec = PKCS8EncodedKeySpec(privateBase64sec)
                val keyFactory = KeyFactory.getInstance(ALGORITHM_RSA)
                val privateKey = keyFactory.generatePrivate(keySpec)

                val publicBase64sec =
                    Base64.decode(CorePreferenceUtils.getPublicKey(context), Base64.DEFAULT)
                val specX509 = X509EncodedKeySpec(publicBase64sec)

                val factory = KeyFactory.getInstance(ALGORITHM_RSA)
                val publicKey = factory.generatePublic(specX509)

                return KeyPair(publicKey, privateKey)

            }

        } catch (e: Exception) {
            log.w("SharedPreferences path:").w(e.localizedMessage).d(e.stackTrace.toString()).writeLog()
        }

        return try {
            log.d("generateKey path")
            generateKeys(context)
        } catch (e: Exception) {
            log.w("generateKey path:").w(e.localizedMessage).d(e.stackTrace.toString()).writeLog()

            null
        }
    }

    /**
     * Retrieve a PrivateKey
     *
     * @return PrivateKey
     */
    fun getPrivateKey(context: Context): PrivateKey? {
        val keyPair = getKeyPair(context)
        return keyPair?.private
    }

    /**
     * Retrieve a PublicKey
     *
     * @return PublicKey
     */
    fun getPublicKey(context: Context): PublicKey? {
        val keyPair = getKeyPair(context)
        return keyPair?.public
    }

}
