package net.jalvovia.request;

import net.jalvovia.Request;

/**
 * The HTTP methods a request builder takes, as the network library's Request.Method values.
 */
public final class RequestMethod {

    public static final Request.Method GET = Request.Method.GET;
    public static final Request.Method POST = Request.Method.POST;
    public static final Request.Method PUT = Request.Method.PUT;
    public static final Request.Method DELETE = Request.Method.DELETE;
    public static final Request.Method HEAD = Request.Method.HEAD;

    private RequestMethod() {
    }
}
