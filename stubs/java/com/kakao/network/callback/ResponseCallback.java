// Stand-in for the Kakao SDK's response callback, which no registry serves: one of the two
// methods is called, on the thread that made the request.
package com.kakao.network.callback;

import com.kakao.network.ErrorResult;

public abstract class ResponseCallback<T> {

    public abstract void onFailure(ErrorResult errorResult);

    public abstract void onSuccess(T result);
}
