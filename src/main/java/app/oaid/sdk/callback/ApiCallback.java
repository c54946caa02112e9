/*
 * Declares callbacks for an asynchronous call: a typed success result, an error message, the
 * RxJava subscription handle and completion.
 */
package app.oaid.sdk.callback;

import io.reactivex.disposables.Disposable;

/**
 * 接口回调
 */
public interface ApiCallback<M> {

    void onSuccess(M rspModel);

    void onError(String error);

    void onSubscribe(Disposable disposable);

    void onComplete();
}
