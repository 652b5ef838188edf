/*
 * Decides whether a fetched config's raw bytes may be saved as that type's config file.
 */
package unnamed;

public interface ContentValidator {
	public boolean validate(byte[] bytes);
}
