package lib.android.net.data;

/**
 * Reply of the app server; code 1 = success.
 */
public class ResultInfo<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
