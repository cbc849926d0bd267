package com.renranex.passenger.network.callback;

import com.renranex.passenger.model.CommonModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the server's reply {"returnCode","returnMsg","data"}: returnCode "00" gives onSuccess(data),
 * any other reply onFailure(returnCode, returnMsg), a network error onFailure("-1", its message).
 * Written in Java so that callers may override with nullable or non-null parameters.
 */
public interface CommonCallback<T> extends Callback<CommonCallback.Reply<T>> {

    void onSuccess(T model);

    void onFailure(String code, String message);

    @Override
    default void onResponse(Call<Reply<T>> call, Response<Reply<T>> response) {
        Reply<T> reply = response.body();
        if (reply == null) {
            onFailure(String.valueOf(response.code()), response.message());
        } else if ("00".equals(reply.getReturnCode())) {
            onSuccess(reply.data);
        } else {
            onFailure(String.valueOf(reply.getReturnCode()), String.valueOf(reply.getReturnMsg()));
        }
    }

    @Override
    default void onFailure(Call<Reply<T>> call, Throwable t) {
        onFailure("-1", String.valueOf(t.getMessage()));
    }

    /** The server's reply, carrying its payload under "data". */
    class Reply<T> extends CommonModel {
        public T data;
    }
}
