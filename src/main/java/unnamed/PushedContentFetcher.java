/*
 * Runs one check of a content type on the manager's worker thread. run requests the config and
 * buffers it, then passes it to processContent, which parses it and downloads the listed
 * resources. The result code decides whether run saves the config and prunes stale files (0), only
 * records the response (2) or changes nothing (1). State is shared with ResourceManager through
 * its preferences, maps and activeFetches set. Whatever happens, run schedules the next check,
 * sooner after a network error.
 */
package unnamed;

import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import com.opera.base.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public final class PushedContentFetcher implements Runnable {
	final ResourceManager owner;

    /**
     * Created at the start of each run and closed in its finally block; fetchStream needs it open.
     */
    private AndroidHttpClient httpClient;
	/**
	 * Built by the first fetchStream call and attached to httpContext once, so this fetcher's
	 * requests share cookies; run flushes it at the end.
	 */
	private PersistentCookieStore cookieStore;
	protected PushedContentType type;
    /**
     * Set by fetchStream from the config response's Last-Modified header and saved only once the
     * content is accepted or a connection-type mismatch is recorded.
     */
    protected String lastModified;
	private final HttpContext httpContext;

	public PushedContentFetcher(ResourceManager owner, PushedContentType t) {
        this.owner = owner;
		httpClient = null;
		cookieStore = null;
		type = t;

		httpContext = new BasicHttpContext();
	}

	@Override
	public final void run() {
		InputStream stream = null;
		httpClient = AndroidHttpClient.newInstance("Halden Android Pushed Content");
		boolean retry = false;
		try {
            final PushedContentType type = this.type;

            final String url = UrlFilter2.filter(Uri.parse("http://cp.halden.example").buildUpon().appendPath(type.toString()).appendPath(type.getConfigFileName()).build().toString());

            ResourceManager mgr = owner;
            // 如果缓存着connectionType，而且与当前设备相符，说明之前没下过内容，不能用If-Modified-Since
            String connType = mgr.getConnectionType(type);
            boolean neededByCurrentDevice = false;
            if (!TextUtils.isEmpty(connType) && ResourceManager.matchesConnectionType(connType)) {
                neededByCurrentDevice = true;
            }
            final String lastModified = neededByCurrentDevice ? null : mgr.prefs.getString(type + "last_modified", null);
			// A null stream means a non-200 reply such as 304, or a rejected URL; nothing is
			// processed and the normal interval applies.
			stream = fetchStream(url, true, lastModified, false);

			if (stream != null) {
                // While the type is in this set, openContent throws ContentBusyException, so
                // readers never open a config that is being replaced.
                owner.activeFetches.add(type);

                try {
                    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    IoUtils2.copy(stream, bytes);
                    // Kept as bytes because the content is read three times: by the parser, by the
                    // validator and when it is written to the config file.
                    final byte[] buf = bytes.toByteArray();

                    int ret = processContent(type, new ByteArrayInputStream(buf));
                    switch (ret) {
                    case 0:
                        ContentValidator validator = owner.validators.get(type);
                        // Without a registered validator the content is never saved.
                        boolean validate = validator != null ? validator.validate(buf) : false;
                        if (validate) {
                            mgr = owner;
                            try {
                                // If writing fails, last-modified is left unchanged, so the next
                                // check sends the previous value again.
                                HashUtils.copyToFile(new ByteArrayInputStream(buf), mgr.getConfigFile(type));
                            } catch (Exception e) {
                                break;
                            }
                            owner.setLastModified(type, this.lastModified);
                            owner.prefs.putInt(type + "_handler_version", type.currentVersion(), true);
                            // Stale names come from processContent and are deleted only now, after
                            // the new config is written.
                            List<String> sf = owner.staleFiles.get(type);
                            if (sf != null && !sf.isEmpty()) {
                                File resDir = owner.getResourceDir(type);
                                for (String n : sf) {
                                    File rs = new File(resDir, n);
                                    if (type.mDelayPrune) {
                                        rs.deleteOnExit();
                                    } else {
                                        rs.delete();
                                    }
                                }
                                owner.staleFiles.remove(type);
                            }
                        }
                        break;
                    case 2:
                        // Records last-modified although nothing is saved; the cached connection
                        // type makes the next run skip If-Modified-Since once the device matches.
                        owner.setLastModified(type, this.lastModified);
                        owner.prefs.putInt(type + "_handler_version", type.currentVersion(), true);
                        break;
                    }
                } catch (IOException e) {
                    retry = true;
                }

                {
                    ContentValidator validator = owner.validators.get(type);
                    // The refresh is posted whatever the result code was.
                    if (validator instanceof ByteContentValidator) {
                        ThreadUtils.post(new HotWordsRefreshTask());
                    }
                }

            }

		} catch (IOException ignored) {
			// 网络出错时稍后重试
			retry = true;
		} finally {
			owner.activeFetches.remove(type);
			// Replaces the Long.MAX_VALUE that checkForUpdates set, so this type can be checked
			// again.
			scheduleNextCheck(type, retry);

			if (cookieStore != null) {
				cookieStore.flush();
			}

			IoUtils2.closeQuietly(new Closeable[]{stream});
			httpClient.close();
		}
	}

    /**
     * Returns 0 when the config was parsed and all its resources were downloaded, and 2 when it
     * names a connection type this device lacks. It returns 1 for a null parse, a bad base URL, a
     * rejected or failed download, or any exception. Types without their own parser use the
     * manager's XML parser.
     */
    private int processContent(PushedContentType type, final InputStream stream) {
        final ContentParser parser = owner.parsers.get(type);
        final ContentParser configParser = parser != null ? parser : owner.defaultParser;

        try {
            final ConfigInfo config = configParser.parse(type, stream);
            if (config == null) {
                return 1;
            }
            if (config.hasKey()) {
                owner.prefs.putString(type + "_connection_type", config.key, true);
                scheduleCheck(type, config.timestamp);
                return 2;
            }

            final Set<String> tags = config.tags;
            owner.staleFiles.remove(type);
            if (!tags.isEmpty()) {
                final String baseUrl = config.url;
                List<String> names = new ArrayList<String>();
                List<String> urls = new ArrayList<String>();
                // With a base URL, the tags are file names and each URL is the base with the name
                // appended, so base B and a.png give B/a.png. Without one, the tags are full URLs
                // and each file name is the URL's last path segment.
                if (baseUrl != null) {
                    final Uri baseUri = Uri.parse(baseUrl);
                    if (baseUri == null) {
                        return 1;
                    }
                    names.addAll(tags);
                    for (String n : tags) {
                        urls.add(Uri.withAppendedPath(baseUri, n).toString());
                    }
                } else {
                    urls.addAll(tags);
                    for (String u : tags) {
                        names.add(Uri.parse(u).getLastPathSegment());
                    }

                }
                File tmpDir = owner.getResourceDir(type);
                FileUtils2.ensureDirectory(tmpDir);
                boolean ok = true;
                for (int i = 0; i < names.size(); i++) {
                    String n = names.get(i);
                    String u = urls.get(i);
                    File target = new File(tmpDir, n);
                    // Rejects names that resolve outside the resource directory, such as
                    // ../config.xml.
                    if (!isInsideDir(tmpDir, target)) {
                        ok = false;
                        break;
                    }
                    // Stops at the first failure; files downloaded before it stay on disk.
                    if (!downloadResource(u, target)) {
                        ok = false;
                        break;
                    }
                }
                if (!ok) {
                    return 1;
                }
            }
            scheduleCheck(type, config.timestamp);
            // Clears any cached connection type so the next run sends If-Modified-Since again.
            owner.prefs.putString(type + "_connection_type", null, true);
            // run deletes these files only if the validator then accepts the config.
            owner.staleFiles.put(type, config.names);
            return 0;
            
        } catch (Exception xe) {
        }
        return 1;
    }

    /**
     * Returns the ungzipped body of a 200 reply, or null for any other status, a URL HttpGet
     * rejects, or a non-I/O exception; I/O errors are rethrown so run schedules a retry. Only
     * config requests (canRetry) send If-Modified-Since and record Last-Modified, so resource
     * downloads never overwrite that value.
     */
    private InputStream fetchStream(String url, boolean canRetry, String lastModified, boolean isDownloadingRes) throws IOException {

		InputStream stream = null;

		HttpGet get;
		try {
			get = new HttpGet(url);
		} catch (final IllegalArgumentException e) {
			return null;
		}

		final HttpParams params = get.getParams();
		// Connecting and reading each time out after 10 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
		HttpConnectionParams.setSoTimeout(params, 10 * 1000);
		get.setParams(params);

		if (cookieStore == null) {
			cookieStore = new PersistentCookieStore("oupeng_pushedcontent_cookie_store", owner.context);
			httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		}

        if (canRetry && lastModified != null) {
            get.setHeader("If-Modified-Since", lastModified);
        }

		// Resource downloads ask to keep the connection open for the next file; the config request
		// closes it.
		get.setHeader("Connection", isDownloadingRes ? "Keep-Alive" : "Close");
		AndroidHttpClient.modifyRequestToAcceptGzipResponse(get);

		ProxyUtils.applyProxy(httpClient, owner.context, get.getURI());

		try {
			final HttpResponse response = httpClient.execute(get, httpContext);
			if (response.getStatusLine().getStatusCode() == 200) {
				final Header lmdHeader = response.getFirstHeader("Last-Modified");
                if (canRetry && lmdHeader != null) {
                    this.lastModified = lmdHeader.getValue();
                }
				stream = AndroidHttpClient.getUngzippedContent(response.getEntity());
            }
        } catch (IOException e) {
            throw e;
        } catch (final Exception ignored) {
        }
		return stream;
	}

    /**
     * Compares canonical paths with a trailing separator, so neither a sibling such as res2 nor
     * the directory itself counts; res/../x resolves outside and gives false.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    private void scheduleCheck(PushedContentType type, long timestamp) {
        // Non-positive intervals leave the stored interval unchanged; 30,000 ms is stored as
        // 60,000.
        if (timestamp > 0) {
            // 最少1分钟后检查一次
            owner.setCheckInterval(type, Math.max(timestamp, 60 * 1000L));
        }
    }

	private void scheduleNextCheck(PushedContentType type, boolean allowRetry) {
        // A retry waits 600,000 ms (ten minutes). Otherwise it uses the interval saved by
        // scheduleCheck, or 86,400,000 ms (one day) if none is stored.
        long checkInterval = allowRetry ? 600 * 1000L : owner.prefs.getLong(type + "check_interval", 24 * 60 * 60 * 1000L);
		long checkTime = System.currentTimeMillis() + checkInterval;
		owner.nextCheckTimes.put(this.type, checkTime);
	}

    /**
     * Downloads one resource without If-Modified-Since, returning false when there is no 200 body
     * or an I/O error occurs.
     */
    private boolean downloadResource(final String url, final File file) {
        boolean result = true;

        InputStream stream = null;
		try {
			stream = fetchStream(url, false, null, true);

            if (stream != null) {
                HashUtils.copyToFile(stream, file);
            } else {
                result = false;
            }
		} catch (final IOException e) {
            result = false;
		} finally {
			IoUtils2.closeQuietly(new Closeable[]{stream});
		}

        return result;
    }

}
