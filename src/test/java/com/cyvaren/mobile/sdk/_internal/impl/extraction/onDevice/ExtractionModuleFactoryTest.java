/*
 * Checks the generated factories of ExtractionModule. Each factory's get builds a part that holds
 * exactly what its providers supplied, in the order given. The ID extractor factory yields a
 * working extractor built from a core, a registry, a document factory and a handler.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentFactory;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentHandler;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractor;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extractors.BcExtractor;
import com.cyvaren.mobile.sdk.idextraction.IdExtractionPipelineTest;
import com.cyvaren.mobile.sdk.registry.IdClassRegistry;
import com.cyvaren.mobile.sdk.tasks.Task2;
import com.cyvaren.mobile.sdk.lazy.Lazy;
import com.cyvaren.mobile.sdk.options.ExtractionOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtractionModuleFactoryTest {

    @Test
    public void buildsEachPartFromWhatItsProvidersGive() {
        ExtractionModule module = new ExtractionModule();
        IdInput input = new IdInput();
        BcExtractor extractor = new BcExtractor();
        // The source part holds the single input that its provider returned.
        ExtractionModule.Part source = (ExtractionModule.Part) IdSourceFactory.create(module, () -> input).get();
        assertEquals(Arrays.asList(input), source.inputs);
        ExtractionModule.Part runner = (ExtractionModule.Part) BcExtractorFactory.create(module, () -> source, () -> extractor).get();
        // The runner's inputs keep the order of the providers: the source first, then the
        // extractor.
        assertEquals(Arrays.asList(source, extractor), runner.inputs);

        CaptureSource capture = new CaptureSource();
        ExtractionModule.Part data = (ExtractionModule.Part) DataSourceFactory.create(module, () -> capture, ExtractionOptions::new).get();
        // The data part keeps the capture provider as a Lazy at input 0, and getting it yields the
        // very instance that was given.
        assertSame(capture, ((Lazy<?>) data.inputs.get(0)).get());
    }

    @Test
    public void theIdExtractorIsTheCoreBuiltFromItsRegistryFactoryAndHandler() throws Exception {
        // createCore is passed as a method reference, so the extractor factory can call it as a
        // provider.
        IdExtractor extractor = ExtractionModule_ProvideIdExtractorFactory.create(new ExtractionModule(),
                CoreExtractorFactory.create(IdClassRegistry::new, IdDocumentFactory::new, IdDocumentHandler::new)::createCore).getIdExtractor();
        Task2<List<DataField>> task = extractor.extract("USA|ID|USA_ID", "USA", IdExtractionPipelineTest.card("LastName:LEE"));
        task.waitForCompletion();
        List<String> names = new ArrayList<>();
        for (DataField field : task.getResult()) {
            names.add(field.getName() + "=" + field.getObject());
        }
        // ClassId and Region come from the arguments and are listed ahead of the LastName field
        // read from the card image.
        assertEquals(Arrays.asList("ClassId=USA|ID|USA_ID", "Region=USA", "LastName=LEE"), names);
    }
}
