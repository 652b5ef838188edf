/*
 * Checks whether an installed package is signed by a given key. Each signing certificate is
 * parsed, its public key is hashed with SHA-1, and the hex digest is compared with the expected
 * value; any match returns true, and a missing package or a crypto or certificate failure returns
 * false.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class SignatureVerifier {
    public static boolean hasMatchingSignature(Context context, String allowedPackageName, String allowedSignature) {
        try {
            PackageManager pm = context.getPackageManager();
            // 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures.
            PackageInfo packageInfo = pm.getPackageInfo(allowedPackageName, 64);
            if (packageInfo == null) {
                return false;
            }
            Signature[] sigs = packageInfo.signatures;
            for (Signature sig : sigs) {
                CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                MessageDigest digest = MessageDigest.getInstance("SHA1");
                String hex = null;
                if (!(certFactory == null || digest == null)) {
                    // Only the encoded public key is hashed, not the whole certificate, so a
                    // re-issued certificate with the same key still matches.
                    byte[] digestBytes = digest.digest(((X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(sig.toByteArray()))).getPublicKey().getEncoded());
                    // Width is two hex digits per byte: a 20-byte digest formats as "%040x",
                    // keeping leading zeros that BigInteger alone would drop.
                    hex = String.format("%0" + (digestBytes.length * 2) + "x", new BigInteger(1, digestBytes));
                }
                // Case is ignored; a null hex never equals a non-null string.
                if (allowedSignature.equalsIgnoreCase(hex)) {
                    return true;
                }
            }
        } catch (CertificateException e) {
            e.getMessage();
        } catch (NoSuchAlgorithmException e2) {
            e2.getMessage();
        } catch (PackageManager.NameNotFoundException e3) {
            e3.getMessage();
        }
        return false;
    }
}
