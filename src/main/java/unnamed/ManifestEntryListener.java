/*
 * Receives, as split fields, each manifest line that passed the field-count and hash checks.
 */
package unnamed;

public interface ManifestEntryListener { void onPluginEntry(String[] fields); }
