package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.NameSimilarity;

import javax.inject.Inject;

public class DefaultStringSimilarity implements NameSimilarity {
  @Inject
  public DefaultStringSimilarity() {
  }

  /**
   * The edit distance of the two strings, passed through unchanged, with no null or case handling here.
   */
  @Override
  public double distance(String s1, String s2) {
    return com.cyvaren.mobile.sdk.cn.d.c(s1, s2);
  }
}
