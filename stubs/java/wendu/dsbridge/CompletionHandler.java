// Stand-in for DSBridge's CompletionHandler: how a native method called from the page with a callback
// sends its result back to the page (see DWebView).
package wendu.dsbridge;

public interface CompletionHandler<T> {

    /** Sends the value to the page's callback and drops the callback. */
    void complete(T retValue);

    /** Ends the call without a value. */
    void complete();

    /** Sends an intermediate value; the callback stays for more. */
    void setProgressData(T value);
}
