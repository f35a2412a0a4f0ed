package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionWorker;
import com.cyvaren.mobile.sdk.execution.TaskExecutor;
import com.cyvaren.mobile.sdk.extractors.BcExtractor;
import com.cyvaren.mobile.sdk.lazy.Lazy;
import com.cyvaren.mobile.sdk.options.ExtractionOptions;
import com.cyvaren.mobile.sdk.runner.TaskRunner;

import java.util.Arrays;

import org.junit.Test;

public class ExtractionModuleFactoryTest {

    @Test
    public void buildsEachPartFromWhatItsProvidersGive() {
        ExtractionModule module = new ExtractionModule();
        IdInput input = new IdInput();
        BcExtractor extractor = new BcExtractor();
        ExtractionModule.Part source = (ExtractionModule.Part) IdSourceFactory.create(module, () -> input).get();
        assertEquals(Arrays.asList(input), source.inputs);
        ExtractionModule.Part runner = (ExtractionModule.Part) BcExtractorFactory.create(module, () -> source, () -> extractor).get();
        assertEquals(Arrays.asList(source, extractor), runner.inputs);

        CaptureSource capture = new CaptureSource();
        ExtractionModule.Part data = (ExtractionModule.Part) DataSourceFactory.create(module, () -> capture, ExtractionOptions::new).get();
        assertSame(capture, ((Lazy<?>) data.inputs.get(0)).get());
    }

    @Test(expected = NullPointerException.class)
    public void aModuleHandingOnNullIsRefused() {
        ExtractionModule module = new ExtractionModule() {
            @Override
            public TaskRunner provideTaskRunner(IdExtractionWorker worker, TaskExecutor executor) {
                return null;
            }
        };
        ExtractionModule_ProvideTaskRunnerFactory.create(module, IdExtractionWorker::new, TaskExecutor::new).get();
    }
}
