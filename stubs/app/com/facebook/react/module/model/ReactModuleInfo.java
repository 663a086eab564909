// Stand-in for React Native's ReactModuleInfo.
package com.facebook.react.module.model;

public class ReactModuleInfo {
  private final String mName;
  private final boolean mIsTurboModule;

  public ReactModuleInfo(
      String name,
      String className,
      boolean canOverrideExistingModule,
      boolean needsEagerInit,
      boolean isCxxModule,
      boolean isTurboModule) {
    mName = name;
    mIsTurboModule = isTurboModule;
  }

  public String name() {
    return mName;
  }

  public boolean isTurboModule() {
    return mIsTurboModule;
  }
}
