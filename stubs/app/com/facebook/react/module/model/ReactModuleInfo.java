// Stand-in for React Native's ReactModuleInfo.
package com.facebook.react.module.model;

public class ReactModuleInfo {
  /**
   * Every argument is dropped, while React Native's ReactModuleInfo keeps them and gives them back
   * through its getters.
   */
  public ReactModuleInfo(
      String name,
      String className,
      boolean canOverrideExistingModule,
      boolean needsEagerInit,
      boolean isCxxModule,
      boolean isTurboModule) {}
}
