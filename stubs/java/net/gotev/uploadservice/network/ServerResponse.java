// Stand-in for Android Upload Service (net.gotev, not served here): the server's answer to an upload.
package net.gotev.uploadservice.network;

public class ServerResponse {
    private final int code;

    public ServerResponse(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
