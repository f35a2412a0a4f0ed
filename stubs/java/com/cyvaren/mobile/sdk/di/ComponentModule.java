// Stand-in for the SDK's component module: binds each camera, capture, view, imaging and backend part to
// the type its users ask for, building it from what the bindings hand in.
package com.cyvaren.mobile.sdk.di;

import android.content.Context;
import android.view.SurfaceView;

import com.cyvaren.kmc.ken.engines.DocumentDetector;
import com.cyvaren.kmc.ken.engines.GlareRemover;
import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.IGlareRemover;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.ILicenseOverlayView;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.LicenseOverlayView;
import com.cyvaren.mobile.sdk._internal.Core;
import com.cyvaren.mobile.sdk._internal.IConnector;
import com.cyvaren.mobile.sdk._internal.Service;
import com.cyvaren.mobile.sdk._internal.Session;
import com.cyvaren.mobile.sdk._internal.camera.Camera;
import com.cyvaren.mobile.sdk._internal.camera.CameraController;
import com.cyvaren.mobile.sdk._internal.camera.CameraManager;
import com.cyvaren.mobile.sdk._internal.camera.CameraSession;
import com.cyvaren.mobile.sdk._internal.camera.ICameraInteractor;
import com.cyvaren.mobile.sdk._internal.camera.ICameraObserver;
import com.cyvaren.mobile.sdk._internal.camera.ICameraProvider;
import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;
import com.cyvaren.mobile.sdk._internal.camera.ImageCapture;
import com.cyvaren.mobile.sdk._internal.capture.Capture;
import com.cyvaren.mobile.sdk._internal.capture.CaptureSession;
import com.cyvaren.mobile.sdk._internal.capture.ICaptureExtraction;
import com.cyvaren.mobile.sdk._internal.capture.IConfigStorage;
import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;
import com.cyvaren.mobile.sdk._internal.impl.Connector;
import com.cyvaren.mobile.sdk._internal.impl.CoreImpl;
import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.IBase64ImageDecoder;
import com.cyvaren.mobile.sdk._internal.impl.ImageDecoderImpl;
import com.cyvaren.mobile.sdk._internal.impl.ImageToByteArrayImpl;
import com.cyvaren.mobile.sdk._internal.impl.ServiceImpl;
import com.cyvaren.mobile.sdk._internal.impl.SessionImpl;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraImpl;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraInteractor;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraManagerImpl;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraObserver;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraScreen;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraSessionImpl;
import com.cyvaren.mobile.sdk._internal.impl.camera.PrimaryCameraProvider;
import com.cyvaren.mobile.sdk._internal.impl.camera.SecondaryCameraProvider;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoCameraImpl;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaServiceCaller;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaSessionIdProviderFactory;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaServiceCaller;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaSessionIdProviderFactoryImpl;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.IRttiWebInterface;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.RttiWebInterface;
import com.cyvaren.mobile.sdk._internal.impl.view.AuthListener;
import com.cyvaren.mobile.sdk._internal.impl.view.ButtonImpl;
import com.cyvaren.mobile.sdk._internal.impl.view.CaptureProvider;
import com.cyvaren.mobile.sdk._internal.impl.view.FrameViewImpl;
import com.cyvaren.mobile.sdk._internal.impl.view.OverlayViewImpl;
import com.cyvaren.mobile.sdk._internal.impl.view.PropertiesHolder;
import com.cyvaren.mobile.sdk._internal.impl.view.ToolbarImpl;
import com.cyvaren.mobile.sdk._internal.impl.view.ViewControllerImpl;
import com.cyvaren.mobile.sdk._internal.impl.view.ViewHolderImpl;
import com.cyvaren.mobile.sdk._internal.impl.view.ViewInfo;
import com.cyvaren.mobile.sdk._internal.impl.view.ViewModelImpl;
import com.cyvaren.mobile.sdk._internal.impl.view.ViewPresenterImpl;
import com.cyvaren.mobile.sdk._internal.impl.view.ViewStateImpl;
import com.cyvaren.mobile.sdk._internal.view.Button2;
import com.cyvaren.mobile.sdk._internal.view.FrameView;
import com.cyvaren.mobile.sdk._internal.view.IAuthListener;
import com.cyvaren.mobile.sdk._internal.view.ICaptureProvider;
import com.cyvaren.mobile.sdk._internal.view.IOverlayView;
import com.cyvaren.mobile.sdk._internal.view.IPropertiesHolder;
import com.cyvaren.mobile.sdk._internal.view.IViewInfo;
import com.cyvaren.mobile.sdk._internal.view.Overlay;
import com.cyvaren.mobile.sdk._internal.view.Toolbar2;
import com.cyvaren.mobile.sdk._internal.view.ViewController;
import com.cyvaren.mobile.sdk._internal.view.ViewHolder;
import com.cyvaren.mobile.sdk._internal.view.ViewModel;
import com.cyvaren.mobile.sdk._internal.view.ViewPresenter;
import com.cyvaren.mobile.sdk._internal.view.ViewState;
import com.cyvaren.mobile.sdk.analysis.ImageAnalyzer;
import com.cyvaren.mobile.sdk.capture.CaptureConfig;
import com.cyvaren.mobile.sdk.capture.passport.PassportCaptureModule;
import com.cyvaren.mobile.sdk.capture.processing.IImageProcessor;
import com.cyvaren.mobile.sdk.capturing.CaptureSource;
import com.cyvaren.mobile.sdk.core.CaptureExtraction;
import com.cyvaren.mobile.sdk.core.ConfigStorage;
import com.cyvaren.mobile.sdk.enhancement.ImageEnhancer;
import com.cyvaren.mobile.sdk.imageprocessing.ImageProcessorSource;
import com.cyvaren.mobile.sdk.imagesource.ImageSourceSpec;
import com.cyvaren.mobile.sdk.imaging.ImageSource;
import com.cyvaren.mobile.sdk.pipeline.Processor;
import com.cyvaren.mobile.sdk.pipeline.Result;
import com.cyvaren.mobile.sdk.results.ResultSource;
import com.cyvaren.mobile.sdk.scheduling.Scheduler;

public class ComponentModule {

    /** The settings the SDK's camera session is opened with. */
    public static class SdkModuleBuilder {
    }

    private final Context context;

    public ComponentModule(Context context) {
        this.context = context;
    }

    public Context provideContext() {
        return context;
    }

    public IAuthListener provideAuthListener(AuthListener authListener) {
        return authListener;
    }

    public Button2 button(ButtonImpl button) {
        return button;
    }

    public CameraController cameraController(CameraSessionImpl session, VideoCameraImpl videoCamera,
                                             IVideoResourceProvider videoResourceProvider, Scheduler scheduler) {
        return new CameraController(session, videoCamera, videoResourceProvider, scheduler);
    }

    public Camera camera(CameraImpl camera) {
        return camera;
    }

    public Camera camera(CameraController controller) {
        return controller;
    }

    public ICameraInteractor provideCameraInteractor(CameraInteractor interactor) {
        return interactor;
    }

    public CameraManager cameraManager(CameraManagerImpl cameraManager) {
        return cameraManager;
    }

    public ICameraObserver provideCameraObserver(CameraObserver observer) {
        return observer;
    }

    public ICameraProvider provideCameraProvider(PrimaryCameraProvider first, SecondaryCameraProvider second) {
        first.fallback = second;
        return first;
    }

    public CameraSession cameraSession(SdkModuleBuilder builder) {
        return new CameraSessionImpl(builder);
    }

    public ICaptureExtraction provideCaptureExtraction(CaptureExtraction captureExtraction) {
        return captureExtraction;
    }

    public Capture capture(CaptureSource source) {
        return new Capture(source);
    }

    public CaptureSession capture(CaptureConfig config) {
        return new CaptureSession(config);
    }

    public ICaptureProvider provideCaptureProvider(CaptureProvider captureProvider) {
        return captureProvider;
    }

    public IConfigStorage provideConfigStorage(ConfigStorage configStorage) {
        return configStorage;
    }

    public IConnector provideConnector(Connector connector) {
        return connector;
    }

    public Core core(CoreImpl core) {
        return core;
    }

    public IDocumentDetector documentDetector(DocumentDetector detector) {
        return detector;
    }

    public IExtractionServer extractionServer(Context context) {
        return new PassportCaptureModule.PassportOnDeviceExtractionServer(context);
    }

    public FrameView frameView(FrameViewImpl frameView) {
        return frameView;
    }

    public IGlareRemover glareRemover(GlareRemover remover) {
        return remover;
    }

    public ImageCapture imageCapture(ImageCaptureView view) {
        return new ImageCapture(view);
    }

    public IBase64ImageDecoder imageDecoder(ImageDecoderImpl decoder) {
        return decoder;
    }

    public IImageProcessor imageProcessor(ImageProcessorSource source) {
        return source;
    }

    public ImageSource imageSource(ImageSourceSpec spec) {
        return new ImageSource(spec);
    }

    public IImageToByteArray imageToByteArray(ImageToByteArrayImpl converter) {
        return converter;
    }

    public IKtaServiceCaller provideKtaServiceCaller(KtaServiceCaller ktaServiceCaller) {
        return ktaServiceCaller;
    }

    public IKtaSessionIdProviderFactory ktaSessionIdProviderFactory(KtaSessionIdProviderFactoryImpl factory) {
        return factory;
    }

    public ILicenseOverlayView licenseOverlay(LicenseOverlayView view) {
        return view;
    }

    public Overlay overlay(com.cyvaren.mobile.sdk._internal.impl.OverlayImpl overlay) {
        return overlay;
    }

    public Overlay overlay(com.cyvaren.mobile.sdk._internal.impl.view.OverlayImpl overlay) {
        return overlay;
    }

    public IOverlayView overlayView(OverlayViewImpl overlayView) {
        return overlayView;
    }

    public ViewPresenter presenter(ViewPresenterImpl viewPresenter) {
        return viewPresenter;
    }

    public Processor processor(ImageAnalyzer analyzer, ImageEnhancer enhancer) {
        return new Processor(analyzer, enhancer);
    }

    public IPropertiesHolder providePropertiesHolder(PropertiesHolder holder) {
        return holder;
    }

    public Result result(ResultSource source) {
        return new Result(source);
    }

    public IRttiWebInterface provideRttiWebInterface(RttiWebInterface rttiWebInterface) {
        return rttiWebInterface;
    }

    public Service service(ServiceImpl service) {
        return service;
    }

    public Session session(SessionImpl session) {
        return session;
    }

    public SurfaceView provideSurfaceView(CameraScreen cameraScreen) {
        return cameraScreen;
    }

    public Toolbar2 toolbar(ToolbarImpl toolbar) {
        return toolbar;
    }

    public ViewController viewController(ViewControllerImpl viewController) {
        return viewController;
    }

    public ViewHolder viewHolder(ViewHolderImpl viewHolder) {
        return viewHolder;
    }

    public IViewInfo provideViewInfo(ViewInfo info) {
        return info;
    }

    public ViewModel viewModel(ViewModelImpl viewModel) {
        return viewModel;
    }

    public ViewState viewState(ViewStateImpl viewState) {
        return viewState;
    }
}
