/* Plumbing of the stand-in for the app's cloud server: a refused request, answered as {"code","msg","data":null}. */
package stub.server;

/**
 * 拒绝请求：回复 {code, msg, data:null}（HTTP 200）
 */
final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    final String code;

    ApiError(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
