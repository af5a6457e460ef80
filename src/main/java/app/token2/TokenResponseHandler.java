/*
 * Hands c() to the callback and returns true when f() is 3 or when j() or h() holds; it returns
 * false otherwise, and for every exception, without calling the callback.
 */
package app.token2;

import w4.j_2;

import z6.d_2;

public class TokenResponseHandler implements ResponseHandler {
    public final j_2<String> callback;

    public TokenResponseHandler(j_2<String> callback) {
        this.callback = callback;
    }

    @Override
    public boolean handleResponse(d_2 response) {
        if (response.f() == 3 || response.j() || response.h()) {
            callback.b(response.c());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean handleError(Exception error) {
        return false;
    }
}
