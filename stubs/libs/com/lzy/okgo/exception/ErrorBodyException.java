// Stand-in for OkGo (com.lzy.okgo), which no registry serves here: only the members the app calls.
package com.lzy.okgo.exception;

/**
 * Thrown from Converter.convertResponse to say "this answer is a failure, but here is its parsed
 * body": the request then calls onError with a Response whose body() is getBody() (which must be
 * of the callback's type T).
 */
public class ErrorBodyException extends Exception {

    private final Object body;

    public ErrorBodyException(Object body) {
        this(body, "error body");
    }

    public ErrorBodyException(Object body, String message) {
        super(message);
        this.body = body;
    }

    public Object getBody() {
        return body;
    }
}
