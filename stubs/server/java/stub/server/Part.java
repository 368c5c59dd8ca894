/* Plumbing of the stand-in for the app's cloud server: one part of a multipart/form-data upload. */
package stub.server;

/**
 * multipart 请求里的一个部分
 */
final class Part {
    String name;
    String filename;
    String contentType;
    byte[] data;
}
