package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.NameSimilarity;

import javax.inject.Inject;

public class DefaultStringSimilarity implements NameSimilarity {
  @Inject
  public DefaultStringSimilarity() {
  }

  /**
   * Both strings are passed through unchanged, with no null or case handling here.
   */
  @Override
  public double similarity(String s1, String s2) {
    return com.cyvaren.mobile.sdk.cn.d.c(s1, s2);
  }
}
