/*
 * Checks that a string was signed by the holder of an RSA key. verify rebuilds the Base64 X.509
 * public key, then verifySignature checks a Base64 SHA1withRSA signature over the string's UTF-8
 * bytes. Missing input and most bad signatures or keys give false, while an unusable key spec
 * surfaces as an IOException.
 */
package pdfreader.security.license;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import kotlin.text.Charsets;

public final class LicenseVerifier {
    public static final boolean verify(String encodedPublicKey, String signedData, String signature) throws IOException {
        // If any of the three strings is null or empty, this returns false before any decoding
        // happens.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(encodedPublicKey) || TextUtils.isEmpty(signature)) {
            Log.d("Security-Exception", "Missing data");
            return false;
        }
        try {
            // Flag 0 is Base64.DEFAULT. The decoded bytes must be an X.509 SubjectPublicKeyInfo,
            // or generatePublic throws InvalidKeySpecException.
            byte[] decode = Base64.decode(encodedPublicKey, 0);
            KeyFactory instance = KeyFactory.getInstance("RSA");
            PublicKey generatePublic = instance.generatePublic(new X509EncodedKeySpec(decode));
            return verifySignature(signedData, signature, generatePublic);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            // A malformed key reaches the caller as a checked IOException, not as a false result.
            throw new IOException("Invalid key specification: " + e);
        }
    }

    private static boolean verifySignature(String signedData, String signature, PublicKey publicKey) {
        try {
            byte[] decode = Base64.decode(signature, 0);
            try {
                Signature instance = Signature.getInstance("SHA1withRSA");
                instance.initVerify(publicKey);
                // The signed bytes are the UTF-8 encoding, so the signer must have signed the same
                // encoding for verify to pass.
                Charset charset = Charsets.UTF_8;
                byte[] bytes = signedData.getBytes(charset);
                instance.update(bytes);
                return instance.verify(decode);
            } catch (NoSuchAlgorithmException e) {
                Log.d("Security-Exception", "\"RSA\" is guaranteed to be available");
                e.printStackTrace();
                throw new RuntimeException(e);
            } catch (InvalidKeyException e) {
                Log.d("Security-Exception", "Invalid key specification");
                e.printStackTrace();
                return false;
            } catch (SignatureException e) {
                Log.d("Security-Exception", "Signature exception");
                e.printStackTrace();
                return false;
            }
        } catch (IllegalArgumentException e) {
            Log.d("Security-Exception", "Base64 decoding failed");
            e.printStackTrace();
            return false;
        }
    }
}
