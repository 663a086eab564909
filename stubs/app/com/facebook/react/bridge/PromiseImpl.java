// Stand-in for React Native's PromiseImpl: settles once; a later resolve or reject is ignored.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public class PromiseImpl implements Promise {
  private @Nullable Callback mResolve;
  private @Nullable Callback mReject;

  public PromiseImpl(@Nullable Callback resolve, @Nullable Callback reject) {
    mResolve = resolve;
    mReject = reject;
  }

  @Override
  public synchronized void resolve(@Nullable Object value) {
    if (mResolve != null) {
      mResolve.invoke(value);
    }
    mResolve = null;
    mReject = null;
  }

  @Override
  public void reject(String code, @Nullable String message) {
    reject(code, message, null);
  }

  @Override
  public synchronized void reject(String code, @Nullable String message, @Nullable Throwable throwable) {
    if (mReject != null) {
      // The error map here holds only code and message; React Native's also carries userInfo and
      // the native stack.
      WritableMap error = new JavaOnlyMap();
      error.putString("code", code);
      error.putString("message", message != null ? message : throwable != null ? throwable.getMessage() : null);
      mReject.invoke(error);
    }
    mResolve = null;
    mReject = null;
  }
}
