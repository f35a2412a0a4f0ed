/*
 * Builds a CameraController from four dependencies, each fetched from its own Provider when a
 * controller is requested: a camera session, a video camera, a video resource provider and a
 * scheduler. The ComponentModule assembles them into the controller. get() and
 * getCameraController() share one path into the static provideCameraController, which runs the
 * module's result through Preconditions.checkNotNull. Nothing is cached here, so every request
 * asks all four Providers again.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.camera.CameraController;
import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraSessionImpl;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoCameraImpl;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.scheduling.Scheduler;

import javax.inject.Provider;

public final class CameraControllerFactory implements Factory {
  private final ComponentModule module;

  private final Provider<CameraSessionImpl> cameraSessionProvider;

  private final Provider<VideoCameraImpl> videoCameraProvider;

  private final Provider<IVideoResourceProvider> videoResourceProvider;

  private final Provider<Scheduler> schedulerProvider;

  @Override
  public Object get() {
    return getCameraController();
  }

  /**
   * Only stores references; no dependency is resolved until getCameraController runs.
   */
  public CameraControllerFactory(ComponentModule module, Provider<CameraSessionImpl> cameraSessionProvider,
      Provider<VideoCameraImpl> videoCameraProvider, Provider<IVideoResourceProvider> videoResourceProvider,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.cameraSessionProvider = cameraSessionProvider;
    this.videoCameraProvider = videoCameraProvider;
    this.videoResourceProvider = videoResourceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public CameraController getCameraController() {
    // Java evaluates the arguments left to right, so the session is fetched first, then the video
    // camera, the resource provider and the scheduler.
    return provideCameraController(module, cameraSessionProvider.get(), videoCameraProvider.get(), videoResourceProvider.get(), schedulerProvider.get());
  }

  public static CameraControllerFactory create(ComponentModule module,
      Provider<CameraSessionImpl> cameraSessionProvider, Provider<VideoCameraImpl> videoCameraProvider,
      Provider<IVideoResourceProvider> videoResourceProvider, Provider<Scheduler> schedulerProvider) {
    return new CameraControllerFactory(module, cameraSessionProvider, videoCameraProvider, videoResourceProvider, schedulerProvider);
  }

  /**
   * Lets a caller that already holds the four resolved objects build a controller without a
   * factory instance.
   */
  public static CameraController provideCameraController(ComponentModule instance, CameraSessionImpl cameraSession,
      VideoCameraImpl videoCamera, IVideoResourceProvider videoResourceProvider, Scheduler scheduler) {
    return Preconditions.checkNotNull(instance.cameraController(cameraSession, videoCamera, videoResourceProvider, scheduler));
  }
}
