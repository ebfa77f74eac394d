// Stand-in for Android Upload Service (net.gotev, not served here): the state of an upload.
package net.gotev.uploadservice.data;

public class UploadInfo {
    private final String uploadId;

    public UploadInfo(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadId() {
        return uploadId;
    }
}
