/*
 * Callback that receives either a typed result on success or a failure signal that carries no
 * detail.
 */
package app.content;

public interface ResultListener<T> {
    void onSuccess(T result);

    void onFailure();
}
