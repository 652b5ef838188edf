/*
 * Holds everything about one download as it moves between the UI process and the download service.
 * The public constructor draws a fresh id from a process-wide counter. writeToParcel and CREATOR
 * carry an info across processes, and toJson and fromJson save it to the state file and restore
 * it. Both restoring paths call reserveId, so ids handed out later never repeat a restored one.
 * Both paths rebuild dir and fileName from the file path.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything the download service keeps about one download. It goes from the UI process to the
 * service as a Parcelable, and is saved in the service's state file as JSON.
 */
public final class DownloadInfo implements Parcelable {
    /**
     * This shared zero-length array is the default for chunkOffsets, and fromJson keeps it when
     * the saved array is missing or empty.
     */
    public static final long[] EMPTY_CHUNKS = new long[0];

    /* Ids are unique in a process; restored infos move the counter past their own ids. */
    private static int nextId = 1;

    public int id;
    public String url;
    public String originalUrl;
    public String userAgent;
    public String referrer;
    public String contentDisposition;
    public String cookies;
    public String mimeType;
    public String filePath;
    public String dir;
    public String fileName;
    /**
     * The state is stored by its constant name in both JSON and the parcel. A renamed TaskState
     * constant makes valueOf throw, so fromJson returns null and createFromParcel throws.
     */
    public TaskState state = TaskState.NOT_START;
    /* Zero or less while the size is unknown */
    public long totalSize;
    public long downloadedSize;
    /* -1 until the worker has chosen the number of connections */
    public int chunkCount = -1;
    /* Bytes each connection has read since resumeOffset, when there are several */
    public long[] chunkOffsets = EMPTY_CHUNKS;
    /* Where the ranges start: the file length when the download went from one to several */
    public long resumeOffset;
    public boolean resumeSupported;
    public String errorDetail;
    public boolean errorReported;
    public long finishTime;
    /* When the download was created */
    public long timestamp;

    private DownloadInfo() {
    }

    /**
     * Only this constructor takes a new id; originalUrl starts equal to url, and the timestamp is
     * the creation time.
     */
    public DownloadInfo(String url, String path) {
        this.id = newId();
        this.url = url;
        this.originalUrl = url;
        setFilePath(path);
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * newId and reserveId both lock the class, so an id being drawn and an id being reserved
     * cannot interleave on the counter.
     */
    private static synchronized int newId() {
        return nextId++;
    }

    /**
     * The counter only moves forward. For example, with nextId at 3, restoring id 7 sets it to 8,
     * so the next new download gets 8, while a later restored id 5 leaves it at 8.
     */
    private static synchronized void reserveId(int id) {
        if (id >= nextId) {
            nextId = id + 1;
        }
    }

    /**
     * The path is split into its parts; for example, "/sdcard/Download/a.apk" gives dir
     * "/sdcard/Download" and fileName "a.apk". dir is null when the path has no parent.
     */
    private void setFilePath(String path) {
        File file = new File(path);
        this.filePath = path;
        this.dir = file.getParent();
        this.fileName = file.getName();
    }

    /**
     * The keys must match those fromJson reads. dir and fileName are not saved, because they are
     * derived from file_path. String fields that are null are left out, since put with null
     * removes the key.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("url", url);
        json.put("original_url", originalUrl);
        json.put("user_agent", userAgent);
        json.put("referrer", referrer);
        json.put("content_disposition", contentDisposition);
        json.put("cookies", cookies);
        json.put("mime_type", mimeType);
        json.put("file_path", filePath);
        json.put("state", state.name());
        json.put("total_size", totalSize);
        json.put("downloaded_size", downloadedSize);
        json.put("chunk_count", chunkCount);
        JSONArray offsets = new JSONArray();
        for (long offset : chunkOffsets) {
            offsets.put(offset);
        }
        json.put("chunk_offsets", offsets);
        json.put("resume_offset", resumeOffset);
        json.put("resume_supported", resumeSupported);
        json.put("error_detail", errorDetail);
        json.put("error_reported", errorReported);
        json.put("finish_time", finishTime);
        json.put("timestamp", timestamp);
        return json;
    }

    /**
     * Returns null when the id, url, path or state is missing or unreadable.
     */
    public static DownloadInfo fromJson(JSONObject json) {
        // getInt and getString throw for a missing id, url or file_path. valueOf throws
        // IllegalArgumentException for an unknown state. Either way the method returns null and
        // reserves no id.
        try {
            DownloadInfo info = new DownloadInfo();
            info.id = json.getInt("id");
            info.url = json.getString("url");
            // When original_url is absent, it falls back to the url just read.
            info.originalUrl = json.optString("original_url", info.url);
            info.userAgent = optString(json, "user_agent");
            info.referrer = optString(json, "referrer");
            info.contentDisposition = optString(json, "content_disposition");
            info.cookies = optString(json, "cookies");
            info.mimeType = optString(json, "mime_type");
            info.setFilePath(json.getString("file_path"));
            info.state = TaskState.valueOf(json.getString("state"));
            info.totalSize = json.optLong("total_size");
            info.downloadedSize = json.optLong("downloaded_size");
            // When chunk_count is absent, it defaults to -1, matching the field's "not chosen yet"
            // value.
            info.chunkCount = json.optInt("chunk_count", -1);
            JSONArray offsets = json.optJSONArray("chunk_offsets");
            // For a missing or empty array, the shared EMPTY_CHUNKS default stays in place.
            if (offsets != null && offsets.length() > 0) {
                info.chunkOffsets = new long[offsets.length()];
                for (int i = 0; i < offsets.length(); i++) {
                    // A non-numeric entry makes getLong throw, and the whole record is then
                    // dropped as null.
                    info.chunkOffsets[i] = offsets.getLong(i);
                }
            }
            info.resumeOffset = json.optLong("resume_offset");
            info.resumeSupported = json.optBoolean("resume_supported");
            info.errorDetail = optString(json, "error_detail");
            info.errorReported = json.optBoolean("error_reported");
            info.finishTime = json.optLong("finish_time");
            info.timestamp = json.optLong("timestamp");
            // The id is reserved only after every read has succeeded, so a rejected record does
            // not move the counter.
            reserveId(info.id);
            return info;
        } catch (JSONException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * optString alone would turn a missing key into "". isNull is true for a missing key or JSON
     * null, so these fields come back null, which matches how toJson omits null strings.
     */
    private static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    @Override
    public final int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(url);
        out.writeString(originalUrl);
        out.writeString(userAgent);
        out.writeString(referrer);
        out.writeString(contentDisposition);
        out.writeString(cookies);
        out.writeString(mimeType);
        out.writeString(filePath);
        out.writeString(state.name());
        out.writeLong(totalSize);
        out.writeLong(downloadedSize);
        out.writeInt(chunkCount);
        out.writeLongArray(chunkOffsets);
        out.writeLong(resumeOffset);
        out.writeInt(resumeSupported ? 1 : 0);
        out.writeString(errorDetail);
        out.writeInt(errorReported ? 1 : 0);
        out.writeLong(finishTime);
        out.writeLong(timestamp);
    }

    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            // The private constructor skips newId. setFilePath rebuilds dir and fileName from the
            // path that was sent.
            DownloadInfo info = new DownloadInfo();
            info.id = in.readInt();
            info.url = in.readString();
            info.originalUrl = in.readString();
            info.userAgent = in.readString();
            info.referrer = in.readString();
            info.contentDisposition = in.readString();
            info.cookies = in.readString();
            info.mimeType = in.readString();
            info.setFilePath(in.readString());
            info.state = TaskState.valueOf(in.readString());
            info.totalSize = in.readLong();
            info.downloadedSize = in.readLong();
            info.chunkCount = in.readInt();
            info.chunkOffsets = in.createLongArray();
            info.resumeOffset = in.readLong();
            info.resumeSupported = in.readInt() != 0;
            info.errorDetail = in.readString();
            info.errorReported = in.readInt() != 0;
            info.finishTime = in.readLong();
            info.timestamp = in.readLong();
            // The receiving process reserves the id, so its own new downloads do not reuse it.
            reserveId(info.id);
            return info;
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
