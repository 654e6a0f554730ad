/*
 * Integer constants shared across the library: three error types that serve as the type of a
 * KBaseException, then codes for remote, server, network, JSON and HTTP failures, plus a success
 * code and a token-expiry code. TYPE_LOCAL (2) is what KBaseException uses when no type is given.
 * HTTP codes use both six-digit values (400003 to 400008) and seven-digit values (4000000 to
 * 4000009).
 */
package com.teltezo.baselibrary.base;

public class KErrorCode
{
    /* ERROR_TYPE */
    public static final int TYPE_LOCAL = 2;
    /**
     * Type numbers do not follow declaration order: remote is 1, local 2, communication 3.
     */
    public static final int TYPE_REMOTE = 1;
    public static final int TYPE_COMUNICATION = 3;

    /* ERROR_CODE */
    public static final int ERROR_REMOTE = 10001;
    public static final int ERROR_UNKNOWN = 1000000;
    public static final int ERROR_ATTACHMENT_DOWNLOAD = 600000;
    public static final int ERROR_SERVER = 500000;
    public static final int ERROR_SERVER_REJECT = 500001;
    public static final int ERROR_SERVER_WILL_CLOSE = 500002;
    public static final int ERROR_SERVER_NETWORK = 700000;

    public static final int ERROR_JSON = 3000000;
    public static final int ERROR_HTTP = 4000000;
    public static final int ERROR_HTTP_NOTFOUND  = 400006;
    public static final int ERROR_HTTP_INTERNAL_ERROR  = 400003;
    public static final int ERROR_HTTP_FOBIDDEN = 400004;
    public static final int ERROR_HTTP_UNAVAILABLE = 400005;
    public static final int ERROR_HTTP_SERVICE_NOTFOUND = 4000001;
    public static final int ERROR_HTTP_TIMEOUT = 4000002;          //接口请求超时
    public static final int ERROR_SOCKET_TIMEOUT = 4000009;        //服务器响应超时，SocketTimeoutException
    public static final int ERROR_HTTP_PROTCOL = 400007;
    public static final int ERROR_HTTP_URL_ERROR = 400008;         //URLerror

    /**
     * Zero reports success, apart from every error code above.
     */
    public static final int SUCCESS_REMOTE = 0;
    public static final int ERROR_USER_TOKEN_EXP = 1000;
}
