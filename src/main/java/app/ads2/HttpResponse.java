/*
 * Fixed status code and raw body bytes of a response, read by JsonResponseHandler.parseResponse.
 */
package app.ads2;

public class HttpResponse {

    HttpResponse(int statusCode, byte[] body) {

        this.statusCode = statusCode;
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    private final byte[] body;
    private final int statusCode;
}
