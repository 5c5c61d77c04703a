/*
 * Describes a failed sync operation with two codes: a negative internal code (code) and a positive
 * server code (errCode), plus a message and details. Three static tables connect them: server code
 * to internal code, internal code to default message, and lowercase status name to internal code.
 * The two- and three-argument constructors treat their int as a server code and derive the
 * internal code from it. fromStatus goes the other way: it resolves a status name to an internal
 * code, then scans the server-code table backwards to recover errCode. fromException turns a
 * Throwable's stack trace into a USER_CODE_EXCEPTION error.
 */
package com.telteria.client;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class SyncError {

    /**
     * The transaction needs to be run again with current data
     */
    public static final int ERR_DATA_STALE     = 26201;
    /**
     * Each negative constant is the internal code paired with the ERR_ constant above it. The
     * negative values key messagesByCode and statusCodesByName, while the positive ones are what
     * errCode holds.
     */
    public static final int DATA_STALE			= -1;

    /**
     * The server indicated that this operation failed
     */
    public static final int ERR_OPERATION_FAILED 		= 26001;
    public static final int OPERATION_FAILED				= -2;

    /**
     * This client does not have permission to perform this operation
     */
    public static final int ERR_PERMISSION_DENIED 		= 26101;
    public static final int PERMISSION_DENIED				= -3;

    /**
     * The operation had to be aborted due to a network disconnect
     */
    public static final int DISCONNECTED				= -4;


    /**
     * The supplied auth token has expired
     */
    public static final int ERR_EXPIRED_TOKEN 			= 26801;
    public static final int EXPIRED_TOKEN				= -6;

    /**
     * The supplied auth token was invalid
     */
    public static final int ERR_INVALID_TOKEN 			= 26802;
    public static final int INVALID_TOKEN				= -7;

    /**
     * The transaction had too many retries
     */
    public static final int ERR_MAX_RETRIES				=26203;
    public static final int MAX_RETRIES					= -8;

    /**
     * The transaction was overridden by a subsequent set
     */
    public static final int ERR_OVERRIDDEN_BY_SET		=26204;
    public static final int OVERRIDDEN_BY_SET			= -9;

    /**
     * The service is unavailable
     */
    public static final int ERR_UNAVAILABLE				= 26003;
    public static final int UNAVAILABLE					= -10;

    /**
     * User code called from the SyncReference runloop threw an exception.
     */
    public static final int ERR_USER_CODE_EXCEPTION		= 26202;
    public static final int USER_CODE_EXCEPTION			= -11;

    /**
     * Invalid params.
     */
    public static final int ERR_INVALID_PARAMS   = 26106;

    /**
     * Too big.
     */
    public static final int ERR_TOO_BIG  = 26104;


    /**
     * Leaf too big.
     */
    public static final int ERR_LEAF_TOO_BIG  = 26105;


    /**
     * Limits exceeded.
     */
    public static final int ERR_LIMITS_EXCEEDED = 26102;
    public static final int LIMITS_EXCEEDED = -23;

    /**
     * QPS speeding.
     */
    public static final int ERR_QPS_SPEEDING = 26103;
    public static final int QPS_SPEEDING = -102;

    /**
     * NetworkError
     */
    public static final int NETWORK_ERROR = -24;

    /**
     * Non-existent node.
     */
    public static final int ERR_NON_EXISTENT_NODE  = 26301;


    /**
     * Server codes with no entry in errorCodesByServerCode resolve to UNKNOWN_ERR in the mapping
     * constructors. ERR_TOO_BIG and ERR_NON_EXISTENT_NODE are examples.
     */
    public static final int ERR_UNKNOWN_ERR  = 29999;
    public static final int UNKNOWN_ERR  = -999;

    /**
     * Keyed by internal code. DISCONNECTED and NETWORK_ERROR have messages here but no server
     * code, so a fromStatus error for them gets errCode ERR_UNKNOWN_ERR.
     */
    private static final Map<Integer, String> messagesByCode = new HashMap<Integer, String>();
    /**
     * Server code to internal code. mapToInternalCode reads it forwards and mapToServerCode scans
     * it in reverse.
     */
    private static final Map<Integer, Integer> errorCodesByServerCode = new HashMap<>();
    /**
     * Negative internal code, kept for the deprecated getCode.
     */
    private final int code;
    private final String message;
    private final String details;
    /**
     * Server code exactly as supplied or as found by reverse lookup; it is not validated.
     */
    private final int errCode;

    static {
        messagesByCode.put(DATA_STALE, "The transaction needs to be run again with current data");
        messagesByCode.put(OPERATION_FAILED, "The server indicated that this operation failed");
        messagesByCode.put(PERMISSION_DENIED, "This client does not have permission to perform this " +
                "operation");
        messagesByCode.put(DISCONNECTED, "The operation had to be aborted due to a network disconnect");
        messagesByCode.put(EXPIRED_TOKEN, "The supplied auth token has expired");
        messagesByCode.put(INVALID_TOKEN, "The supplied auth token was invalid");
        messagesByCode.put(MAX_RETRIES, "The transaction had too many retries");
        messagesByCode.put(OVERRIDDEN_BY_SET, "The transaction was overridden by a subsequent set");
        messagesByCode.put(UNAVAILABLE, "The service is unavailable");
        // Ends with a newline because fromException appends the stack trace directly after it.
        messagesByCode.put(USER_CODE_EXCEPTION, "User code called from the SyncReference runloop threw an exception:\n");
        messagesByCode.put(LIMITS_EXCEEDED, "Lim ited exceeded. Please contact support@sync.example.");
        messagesByCode.put(NETWORK_ERROR, "The operation could not be performed due to a network error");
        messagesByCode.put(QPS_SPEEDING,"QPS speeding, please reduce qps");
    }

    // Maps status names sent by the server to internal error codes.
    private static final Map<String, Integer> statusCodesByName;
    static {
        // Keys are lowercase because fromStatus lowercases its input before lookup. For example,
        // "Permission_Denied" finds PERMISSION_DENIED (-3).
        statusCodesByName = new HashMap<String, Integer>();
        statusCodesByName.put("datastale", DATA_STALE);
        statusCodesByName.put("failure", OPERATION_FAILED);
        statusCodesByName.put("permission_denied", PERMISSION_DENIED);
        statusCodesByName.put("disconnected", DISCONNECTED);
        statusCodesByName.put("expired_token", EXPIRED_TOKEN);
        statusCodesByName.put("invalid_token", INVALID_TOKEN);
        statusCodesByName.put("maxretries", MAX_RETRIES);
        statusCodesByName.put("overriddenbyset", OVERRIDDEN_BY_SET);
        statusCodesByName.put("unavailable", UNAVAILABLE);
        statusCodesByName.put("usercodeexception", USER_CODE_EXCEPTION);
        statusCodesByName.put("limits_exceeded", LIMITS_EXCEEDED);
        statusCodesByName.put("network_error", NETWORK_ERROR);
        statusCodesByName.put("qps_speeding", QPS_SPEEDING);
    }

    static {
        errorCodesByServerCode.put(ERR_DATA_STALE,DATA_STALE);
        errorCodesByServerCode.put(ERR_OPERATION_FAILED,OPERATION_FAILED);
        errorCodesByServerCode.put(ERR_PERMISSION_DENIED,PERMISSION_DENIED);
        errorCodesByServerCode.put(ERR_EXPIRED_TOKEN,EXPIRED_TOKEN);
        errorCodesByServerCode.put(ERR_INVALID_TOKEN,INVALID_TOKEN);
        errorCodesByServerCode.put(ERR_MAX_RETRIES,MAX_RETRIES);
        errorCodesByServerCode.put(ERR_OVERRIDDEN_BY_SET,OVERRIDDEN_BY_SET);
        errorCodesByServerCode.put(ERR_UNAVAILABLE,UNAVAILABLE);
        errorCodesByServerCode.put(ERR_USER_CODE_EXCEPTION,USER_CODE_EXCEPTION);
        errorCodesByServerCode.put(ERR_LIMITS_EXCEEDED,LIMITS_EXCEEDED);
        errorCodesByServerCode.put(ERR_QPS_SPEEDING,QPS_SPEEDING);
    }

    public SyncError(int code, String message) {
        // The int is treated as a server code. Passing an internal code such as -3 finds no table
        // entry, so code becomes -999 while errCode stays -3.
        this(code, message, (String) null);
    }

    public SyncError(int errCode, String message, String details) {
        this.code = mapToInternalCode(errCode);
        this.errCode = errCode;
        this.message = message;
        // Null details become an empty string, so getDetails and toString never yield null
        // details.
        this.details = details == null ? "" : details;
    }


    /**
     * Stores both codes verbatim with no mapping. Callers that already know the pair, such as
     * fromStatus and serverError, use this form.
     */
    public SyncError(int code,int errCode, String message, String details) {
        this.code = code;
        this.errCode = errCode;
        this.message = message;
        this.details = details == null ? "" : details;
    }

    private int mapToInternalCode(int errCode){
        Integer value = errorCodesByServerCode.get(errCode);
        // Missing keys fall back to UNKNOWN_ERR (-999), for example ERR_TOO_BIG (26104). So does
        // any non-negative mapped value, which keeps code negative.
        if(value == null || value.intValue() >= 0){
            value = -999;
        }
        return value.intValue();
    }

    /**
     * Linear scan for the entry whose value matches; the table's values are distinct, so at most
     * one key fits. PERMISSION_DENIED (-3) returns 26101, while UNKNOWN_ERR and DISCONNECTED fall
     * through to ERR_UNKNOWN_ERR.
     */
    private static int mapToServerCode(Integer internalCode){
        for (Map.Entry<Integer, Integer> each : errorCodesByServerCode.entrySet()) {
            if(each.getValue()==internalCode){
                return each.getKey().intValue();
            }
        }
        return ERR_UNKNOWN_ERR;
    }

    public static SyncError fromException(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // printStackTrace writes the full trace, including causes, into the in-memory writer so it
        // can be appended to the message.
        throwable.printStackTrace(new PrintWriter(writer));
        String reason = messagesByCode.get(USER_CODE_EXCEPTION) + writer.toString();
        // Passing the server code lets the constructor map it back to USER_CODE_EXCEPTION (-11).
        return new SyncError(ERR_USER_CODE_EXCEPTION, reason);
    }

    /**
     * @param status The error status as returned by the Telteria server
     * @return The corresponding SyncError object
     */
    public static SyncError fromStatus(String status) {
        // With a null reason, the message falls back to the table text and then to the raw status.
        return fromStatus(status,null,(String) null);
    }

    /**
     * The status argument is ignored. errCode is mapped as a server code, and message is stored
     * even if null.
     */
    public static SyncError fromStatus(String status,String message,int errCode) {
        return new SyncError(errCode,message,(String) null);
    }

    public static SyncError fromStatus(String status, String reason, String details) {
        // status must be non-null, since toLowerCase is called on it.
        Integer code = statusCodesByName.get(status.toLowerCase());
        if (null == code) {
            code = UNKNOWN_ERR;
        }
        // Precedence is the explicit reason, then the table message, then the status string
        // itself. For an unknown status "quota" with a null reason, UNKNOWN_ERR has no table
        // message, giving message "quota", code -999 and errCode 29999.
        String message = reason == null ? messagesByCode.get(code) : reason;
        message = message != null ? message : status;
        // Reverse lookup; internal codes with no server counterpart yield ERR_UNKNOWN_ERR.
        int errCode = mapToServerCode(code);
        return new SyncError(code,errCode,message, details);
    }


    public static SyncError serverError() {
        return new SyncError(UNKNOWN_ERR,ERR_UNKNOWN_ERR, "Unknown error ",null);
    }

    /**
     * 错误码，已过时，请使用 {@link #getErrCode()}.
     *
     * @return 错误码
     */
    @Deprecated
    public int getCode() {
        // Returns the negative internal code, not the server code.
        return code;
    }



    public String getDetails() {
        return details;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 转换为异常.
     *
     * @return 转换好的异常
     */
    public SyncException toException() {
        // Only the message is carried over; both codes and the details are dropped.
        return new SyncException("SyncReference error: " + message);
    }

    @Override
    public String toString() {
        return "SyncError: "
                + message
                + ",code:"
                + code
                + ",errCode:"
                + errCode
                + ", details:"
                + details;
    }
}
