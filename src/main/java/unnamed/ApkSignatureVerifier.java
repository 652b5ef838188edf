/*
 * Checks an APK at a given path against the signing certificate of the app running this code.
 * loadEntries must come first: it opens the file as a zip, parses META-INF/MANIFEST.MF, and fills
 * the entry sets and the first .RSA/.DSA and .SF entries. verifySignature and readDigestManifest
 * rely on those fields. verifySignature reopens the file as a JarFile so each entry is checked
 * against its signature as it is read, then compares the manifest's digest list with the real
 * entries. The zip opened by loadEntries stays open until a caller closes the zip field or
 * finalize runs.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ApkSignatureVerifier {
	/**
	 * Names of manifest sections that hold at least one attribute whose name contains "-Digest",
	 * such as SHA-256-Digest.
	 */
	private Set<String> digestEntries;
	/**
	 * Every non-directory entry name in the zip, META-INF files included.
	 */
	private Set<String> entryNames;
	/**
	 * First .RSA or .DSA entry and first .SF entry in zip order; verifySignature fails while
	 * either is null.
	 */
	private ZipEntry certEntry;
	private ZipEntry sigFileEntry;
	private Manifest manifest;
	private Context context;
	private String apkPath;
	/**
	 * Opened by loadEntries and left open for readDigestManifest; callers close it through
	 * IoUtils2.closeZipQuietly.
	 */
	ZipFile zip;

	public ApkSignatureVerifier(Context context, String apkPath) {
		this.context = context;
		this.apkPath = apkPath;
	}

	/**
	 * Parses one X.509 certificate from the stream and closes the stream; a parse failure yields
	 * null.
	 */
	private static Certificate readCertificate(InputStream input) {
		CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance("X509");
		} catch (CertificateException e) {
		}
		try {
			return cf.generateCertificate(input);
		} catch (CertificateException e2) {
			return null;
		} finally {
			IoUtils2.closeQuietly(input);
		}
	}

	/**
	 * Reads the first signing certificate of the app that owns the context; flag 64 is
	 * PackageManager.GET_SIGNATURES, which fills the signatures array read below.
	 */
	private Certificate getSignerCertificate() {
		PackageInfo pkgInfo = null;
		try {
			pkgInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 64);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return readCertificate(new ByteArrayInputStream(pkgInfo.signatures[0].toByteArray()));
	}

	/**
	 * Returns true only when the manifest parsed and the entry listing finished; on an I/O error
	 * or a null while opening, the entry sets are not filled and the result is false.
	 */
	public final boolean loadEntries() {
		boolean loaded = false;
		InputStream manifestStream = null;
		try {
			this.zip = new ZipFile(new File(this.apkPath));
			manifestStream = this.zip.getInputStream(this.zip.getEntry("META-INF/MANIFEST.MF"));
			this.manifest = new Manifest(manifestStream);
		} catch (IOException e) {
			return false;
		} catch (NullPointerException e2) {
			return false;
		} finally {
			IoUtils2.closeQuietly(manifestStream);
		}
		this.digestEntries = new HashSet<>();
		// A section counts once however many digest attributes it has, because the set drops
		// duplicates; a section with only non-digest attributes is left out, so its file later
		// fails verifySignature.
		for (Map.Entry<String, Attributes> entry : this.manifest.getEntries().entrySet()) {
			Iterator it = ((Attributes) entry.getValue()).keySet().iterator();
			while (it.hasNext()) {
				Object attributeName = it.next();
				if ((attributeName instanceof Attributes.Name) && attributeName.toString().contains("-Digest")) {
					this.digestEntries.add((String) entry.getKey());
				}
			}
		}
		try {
			this.entryNames = new HashSet<>();
			Enumeration<? extends ZipEntry> entries = this.zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry ze = (ZipEntry) entries.nextElement();
				if (!ze.isDirectory()) {
					String name = ze.getName();
					this.entryNames.add(name);
					// Only the first match is kept, because each field is set only while still
					// null; later signature files are ignored.
					if (this.certEntry == null && (name.endsWith(".RSA") || name.endsWith(".DSA"))) {
						this.certEntry = ze;
					}
					if (this.sigFileEntry == null && name.endsWith(".SF")) {
						this.sigFileEntry = ze;
					}
				}
			}
			loaded = true;
		} catch (IllegalStateException e3) {
		}
		return loaded;
	}

	/**
	 * Needs loadEntries first. Returns true only if AndroidManifest.xml is signed, every entry
	 * outside META-INF shares its first certificate, the manifest digests and the real entries
	 * match, and that certificate equals the running app's own.
	 */
	public final boolean verifySignature() {
		if (this.manifest == null || this.certEntry == null || this.sigFileEntry == null) {
			return false;
		}
		JarFile jar = null;
		JarEntry entry = null;
		Certificate[] certs;
		try {
			jar = new JarFile(new File(this.apkPath));
			entry = jar.getJarEntry("AndroidManifest.xml");
			byte[] buffer = new byte[8192];
			InputStream is = jar.getInputStream(entry);
			// The entry has to be read fully before its certificates are available
			do {
			} while (is.read(buffer, 0, buffer.length) != -1);
			is.close();
			// JarEntry.getCertificates gives null for an unsigned entry, which ends verification
			// here.
			certs = entry.getCertificates();
			if (certs == null) {
				return false;
			}
			// Every other entry outside META-INF has to be read fully and signed by the same certificate
			Enumeration<JarEntry> jarEntries = jar.entries();
			while (jarEntries.hasMoreElements()) {
				JarEntry je = jarEntries.nextElement();
				if (je.isDirectory() || je.getName().startsWith("META-INF/")) {
					continue;
				}
				InputStream jis = jar.getInputStream(je);
				do {
				} while (jis.read(buffer, 0, buffer.length) != -1);
				jis.close();
				Certificate[] entryCerts = je.getCertificates();
				// Only the first certificate of each entry is compared, so every entry must lead
				// with the same signer as AndroidManifest.xml.
				if (entryCerts == null || !certs[0].equals(entryCerts[0])) {
					return false;
				}
			}
		} catch (IOException e) {
			return false;
		} catch (NullPointerException e2) {
			return false;
		} catch (SecurityException e3) {
			return false;
		} finally {
			// The jar is closed on every path, including the early returns above.
			IoUtils2.closeZipQuietly(jar);
		}
		// Every entry outside META-INF must have a digest in the manifest
		Set<String> entryDiff = new HashSet<>(this.entryNames);
		// Example: entries {a.dex, res/x.png, META-INF/CERT.SF} minus digests {a.dex} leaves
		// res/x.png, which lies outside META-INF, so the result is false.
		entryDiff.removeAll(this.digestEntries);
		for (String entryName : entryDiff) {
			if (!entryName.startsWith("META-INF/")) {
				return false;
			}
		}
		// The reverse difference catches digests that name entries absent from the zip; any such
		// name fails the check.
		entryDiff = new HashSet<>(this.digestEntries);
		entryDiff.removeAll(this.entryNames);
		if (entryDiff.isEmpty()) {
			// The APK must be signed by the same certificate as the app running this code.
			return entry != null && getSignerCertificate().equals(certs[0]);
		} else {
			return false;
		}
	}

	/**
	 * Returns the SHA1-Digest-Manifest value from the .SF entry, read through the zip that
	 * loadEntries left open. It returns null when there is no .SF entry, no such line, or a read
	 * error.
	 */
	public final String readDigestManifest() {
		if (this.sigFileEntry != null) {
			BufferedReader br = null;
			InputStream input = null;
			try {
				input = this.zip.getInputStream(this.sigFileEntry);
				br = new BufferedReader(new InputStreamReader(input));
				while (true) {
					String line = br.readLine();
					if (line == null) {
						break;
					} else if (line.startsWith("SHA1-Digest-Manifest:")) {
						// Example: "SHA1-Digest-Manifest: abc=" splits into two parts and yields
						// "abc="; a line with a second colon gives more parts and ends the search
						// with null.
						String[] parts = line.split(":");
						if (parts.length != 2) {
							break;
						}
						return parts[1].trim();
					}
				}
			} catch (IOException e) {
			} finally {
				IoUtils2.closeQuietly(input);
			}
		}
		return null;
	}

	/**
	 * Closes the zip if its owner never did.
	 */
	@Override
	protected final void finalize() {
		IoUtils2.closeZipQuietly(this.zip);
	}
}
