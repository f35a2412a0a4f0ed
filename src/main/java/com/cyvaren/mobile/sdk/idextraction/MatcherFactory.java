/*
 * Builds Matcher objects from a classifier source and an extractor source. get and createMatcher
 * fetch both from their providers at call time, while of wraps the providers and newMatcher uses
 * given instances.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.di.Factory;
import com.cyvaren.mobile.sdk.sources.ClassifierSource;
import com.cyvaren.mobile.sdk.sources.ExtractorSource;

import javax.inject.Provider;

public final class MatcherFactory implements Factory {
  private final Provider<ClassifierSource> classifiers;
  private final Provider<ExtractorSource> extractors;

  @Override
  public Object get() {
    return createMatcher() ;
  }


  public MatcherFactory(Provider<ClassifierSource> classifiers,
      Provider<ExtractorSource> extractors) {
    this.classifiers = classifiers;
    this.extractors = extractors;
  }

  public Matcher createMatcher() {
    
    // Both sources are fetched on each call, classifiers before extractors, and passed to a new
    // Matcher.
    return newMatcher(classifiers.get(), extractors.get());
  }

  public static MatcherFactory of(Provider<ClassifierSource> classifiers,
      Provider<ExtractorSource> extractors) {
    return new MatcherFactory(classifiers, extractors);
  }

  public static Matcher newMatcher(ClassifierSource classifiers, ExtractorSource extractors) {
    return new Matcher(classifiers, extractors);
  }
}
