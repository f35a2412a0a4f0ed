package com.cyvaren.mobile.sdk.di;

import static org.junit.Assert.assertSame;

import com.cyvaren.mobile.sdk._internal.camera.CameraController;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraSessionImpl;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoCameraImpl;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoResourceProvider;
import com.cyvaren.mobile.sdk.scheduling.Scheduler;

import org.junit.Test;

public class CameraFactoryTest {

    @Test
    public void handsOnTheControllerTheModuleBuildsFromItsParts() {
        ComponentModule module = new ComponentModule(null);
        CameraSessionImpl session = (CameraSessionImpl) CameraSessionFactory.create(module, SdkModuleBuilderFactory.create()).get();
        VideoCameraImpl videoCamera = new VideoCameraImpl();
        VideoResourceProvider resources = new VideoResourceProvider();
        Scheduler scheduler = new Scheduler();
        CameraControllerFactory controllers = CameraControllerFactory.create(module, () -> session, () -> videoCamera,
                VideoResourceProviderFactory.create(new ResourceModule(), () -> resources), () -> scheduler);
        CameraController controller = (CameraController) CameraFactory2.create(module, controllers).get();
        assertSame(session, controller.session);
        assertSame(videoCamera, controller.videoCamera);
        assertSame(resources, controller.videoResourceProvider);
        assertSame(scheduler, controller.scheduler);
    }
}
