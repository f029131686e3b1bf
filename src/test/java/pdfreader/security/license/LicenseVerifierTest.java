/*
 * Calls LicenseVerifier.verify(key, data, signature) directly, with a Base64 public key, the
 * signed text and a Base64 signature. One test signs the data with SHA1withRSA and expects
 * acceptance only for the exact data under the matching key. The other passes empty or null inputs
 * and expects false to come back.
 */
package pdfreader.security.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pdfreader.viewer.alldocument.pdfscanner.AppTest;

/** The purchase check that stands between billing and the premium state. */
@RunWith(RobolectricTestRunner.class)
public class LicenseVerifierTest extends AppTest {

    private static String base64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    @Test
    public void acceptsOnlyDataSignedWithTheMatchingKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // A second pair from the same generator gives a key that is well formed but cannot verify
        // what the first pair signed.
        KeyPair other = generator.generateKeyPair();
        // getEncoded gives the public key in its X.509 encoding, which is then put in Base64
        // without line breaks.
        String key = base64(pair.getPublic().getEncoded());
        String data = "{\"productId\":\"premium\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = base64(signer.sign());

        assertTrue(LicenseVerifier.verify(key, data, signature));
        // Changing one letter of the data is enough to fail, because the signature covers every
        // byte.
        assertFalse(LicenseVerifier.verify(key, data.replace("premium", "premiun"), signature));
        assertFalse(LicenseVerifier.verify(base64(other.getPublic().getEncoded()), data, signature));
        // A signature that is not valid Base64 must give false rather than an exception.
        assertFalse(LicenseVerifier.verify(key, data, "not base64 !"));
    }

    @Test
    public void missingDataIsRefused() throws Exception {
        assertFalse(LicenseVerifier.verify("key", "", "signature"));
        assertFalse(LicenseVerifier.verify(null, "data", "signature"));
        assertFalse(LicenseVerifier.verify("key", "data", null));
    }
}
