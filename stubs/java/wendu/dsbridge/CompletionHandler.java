// Stand-in for DSBridge (wendu.dsbridge): the handler an asynchronous page call completes.
package wendu.dsbridge;

/**
 * Lacks DSBridge's complete() and setProgressData(T).
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
