package recording.http;

/**
 * The tracking server's answer; code 0 is success.
 */
public class BaseBean {
    public int code = -1;
    public String message;
}
