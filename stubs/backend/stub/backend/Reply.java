// Stand-in for the app's backend server, which can't be had: the reply codes and the JSON envelope.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

/**
 * Every API answer is HTTP 200 with {"code":..,"msg":..,"result":..}. Success has code 0 and the
 * payload in result; a failure has a non-zero code and the same text in msg and result.
 */
public final class Reply {
    public static final int OK = 0;
    /** A rule refused the request: wrong password, wrong SMS code, ... */
    public static final int FAILED = 1;
    /** A parameter is missing or malformed. */
    public static final int BAD_REQUEST = 400;
    /** The token header is missing, unknown or no longer valid. */
    public static final int TOKEN_INVALID = 401;
    /** The token's user may not act on the data named by the parameters. */
    public static final int FORBIDDEN = 403;
    /** Unknown path, or an id that names nothing. */
    public static final int NOT_FOUND = 404;
    /** The path exists but takes the other HTTP method. */
    public static final int METHOD_NOT_ALLOWED = 405;
    /** The stand-in itself broke. */
    public static final int SERVER_ERROR = 500;

    public static final String OK_MSG = "ok";
    public static final String TOKEN_INVALID_MSG = "token invalid";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Reply() {
    }

    static String ok(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("msg", OK_MSG);
        o.add("result", GSON.toJsonTree(result));
        return GSON.toJson(o);
    }

    static String fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("result", msg);
        return GSON.toJson(o);
    }

    /** Thrown by a handler to answer with a failure envelope. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    static Failure failure(int code, String msg) {
        return new Failure(code, msg);
    }
}
