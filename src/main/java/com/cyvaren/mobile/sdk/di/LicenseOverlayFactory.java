/*
 * Supplies an ILicenseOverlayView: a LicenseOverlayView from the provider is given to the module's
 * licenseOverlay method, and the result passes through d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.kmc.kui.uicontrols.captureanimations.ILicenseOverlayView;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.LicenseOverlayView;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class LicenseOverlayFactory implements b {
  private final ComponentModule module;
  private final Provider<LicenseOverlayView> provider;

  public LicenseOverlayFactory(ComponentModule module, Provider<LicenseOverlayView> provider) {  
    this.module = module;
    this.provider = provider;
  }

  /**
   * Returns Object because b is implemented raw, and getLicenseOverlay is the typed path. No view
   * is cached, so every call asks the provider for one again.
   */
  @Override
  public Object get() {  
    return getLicenseOverlay();
  }

  public ILicenseOverlayView getLicenseOverlay() {
    return provideLicenseOverlay(module, provider.get());
  }

  public static LicenseOverlayFactory create(ComponentModule module, Provider<LicenseOverlayView> provider) {  
    return new LicenseOverlayFactory(module, provider);
  }

  public static ILicenseOverlayView provideLicenseOverlay(ComponentModule module, LicenseOverlayView view) {
    return d.R(module.licenseOverlay(view));
  }
}
