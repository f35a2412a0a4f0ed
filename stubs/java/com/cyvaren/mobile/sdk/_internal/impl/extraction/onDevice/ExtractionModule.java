// Stand-in for the SDK's on-device extraction module: binds each extraction part to the type its users
// ask for. A part whose engine the SDK fragments do not hold is a Part that keeps what it was built from.
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.ExceptionHelper;
import com.cyvaren.mobile.sdk._internal.Settings;
import com.cyvaren.mobile.sdk._internal.extraction.Extraction;
import com.cyvaren.mobile.sdk._internal.extraction.ExtractionResult;
import com.cyvaren.mobile.sdk._internal.extraction.ExtractionSource;
import com.cyvaren.mobile.sdk._internal.extraction.Extractor;
import com.cyvaren.mobile.sdk._internal.extraction.id.DataSource;
import com.cyvaren.mobile.sdk._internal.extraction.id.IIdFieldNameConvention;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdDataMapper;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdDataSource;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentProcessor;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdErrorHandler;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionWorker;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldMerger;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdImageSource;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdNavigator;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdPipeline;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdReader;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdRegionFilter;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdScanner;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdSettingsSource;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdSource;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdTemplate;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdValidator;
import com.cyvaren.mobile.sdk._internal.extraction.id.RecognizerId;
import com.cyvaren.mobile.sdk._internal.impl.extraction.ExtractionInput;
import com.cyvaren.mobile.sdk._internal.impl.extraction.ExtractionResultInput;
import com.cyvaren.mobile.sdk._internal.impl.extraction.ExtractionSourceInput;
import com.cyvaren.mobile.sdk._internal.impl.extraction.ExtractorInput;
import com.cyvaren.mobile.sdk.adapter.ClassifierSource;
import com.cyvaren.mobile.sdk.adapter.ExtractionAdapter;
import com.cyvaren.mobile.sdk.app.AppDataSource;
import com.cyvaren.mobile.sdk.app.AppInput;
import com.cyvaren.mobile.sdk.app.HExtractor;
import com.cyvaren.mobile.sdk.app.JExtractor;
import com.cyvaren.mobile.sdk.barcode.Reader;
import com.cyvaren.mobile.sdk.config.ExtractionConfig;
import com.cyvaren.mobile.sdk.configuration.Config;
import com.cyvaren.mobile.sdk.correction.IdTemplateInput;
import com.cyvaren.mobile.sdk.correction.IdTemplateOptionsInput;
import com.cyvaren.mobile.sdk.correction.IdTemplatePolicyInput;
import com.cyvaren.mobile.sdk.correction.IdTemplateSettingsInput;
import com.cyvaren.mobile.sdk.device.OnDeviceExtractor;
import com.cyvaren.mobile.sdk.document.DocumentExtractor;
import com.cyvaren.mobile.sdk.engine.EngineClassifier;
import com.cyvaren.mobile.sdk.engine.EngineExtractor;
import com.cyvaren.mobile.sdk.execution.TaskExecutor;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;
import com.cyvaren.mobile.sdk.extract.id.bundle.BundleCacheProvider;
import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;
import com.cyvaren.mobile.sdk.extractor.BlockExtractor;
import com.cyvaren.mobile.sdk.extractor.FieldExtractor;
import com.cyvaren.mobile.sdk.extractor.LineExtractor;
import com.cyvaren.mobile.sdk.extractor.PageExtractor;
import com.cyvaren.mobile.sdk.extractor.RegionExtractor;
import com.cyvaren.mobile.sdk.extractors.AoExtractor;
import com.cyvaren.mobile.sdk.extractors.BcExtractor;
import com.cyvaren.mobile.sdk.extractors.BeExtractor;
import com.cyvaren.mobile.sdk.extractors.BgExtractor;
import com.cyvaren.mobile.sdk.extractors.BkExtractor;
import com.cyvaren.mobile.sdk.extractors.BrRecognizer;
import com.cyvaren.mobile.sdk.extractors.QExtractor;
import com.cyvaren.mobile.sdk.imaging.ImageExtractor;
import com.cyvaren.mobile.sdk.imaging.ImageProcessor;
import com.cyvaren.mobile.sdk.lazy.Lazy;
import com.cyvaren.mobile.sdk.mapping.ResultMapperInput;
import com.cyvaren.mobile.sdk.modules.FieldMergerModule;
import com.cyvaren.mobile.sdk.modules.IdExtractorModule;
import com.cyvaren.mobile.sdk.modules.ImageProcessorModule;
import com.cyvaren.mobile.sdk.modules.RegionFilterModule;
import com.cyvaren.mobile.sdk.options.ExtractionOptions;
import com.cyvaren.mobile.sdk.pipeline.IdPipelineInput;
import com.cyvaren.mobile.sdk.pipeline.ProcessingInput;
import com.cyvaren.mobile.sdk.processing.ProcessingConfig;
import com.cyvaren.mobile.sdk.processor.Processor;
import com.cyvaren.mobile.sdk.recognition.Recognizer;
import com.cyvaren.mobile.sdk.recognition.TextRecognizer;
import com.cyvaren.mobile.sdk.results.ResultMapper;
import com.cyvaren.mobile.sdk.runner.CompatTaskRunner;
import com.cyvaren.mobile.sdk.runner.DocumentTaskRunner;
import com.cyvaren.mobile.sdk.runner.IdDataTaskRunner;
import com.cyvaren.mobile.sdk.runner.IdImageTaskRunner;
import com.cyvaren.mobile.sdk.runner.IdOptionsTaskRunner;
import com.cyvaren.mobile.sdk.runner.IdReaderTaskRunner;
import com.cyvaren.mobile.sdk.runner.IdSettingsTaskRunner;
import com.cyvaren.mobile.sdk.runner.IdVerificationTaskRunner;
import com.cyvaren.mobile.sdk.runner.SingleInputTaskRunner;
import com.cyvaren.mobile.sdk.scansteps.AutoDetectIdFrontScanStep;
import com.cyvaren.mobile.sdk.scansteps.BarcodeScanBackStep;
import com.cyvaren.mobile.sdk.scansteps.BarcodeScanStep;
import com.cyvaren.mobile.sdk.scansteps.DataScanStep;
import com.cyvaren.mobile.sdk.scansteps.IssuerScanStep;
import com.cyvaren.mobile.sdk.scansteps.MagReaderStep;
import com.cyvaren.mobile.sdk.settings.ReaderSettings;
import com.cyvaren.mobile.sdk.source.ConfigSource;
import com.cyvaren.mobile.sdk.source.ExtractorSource;
import com.cyvaren.mobile.sdk.steps.AutoDetectScanBackStep;
import com.cyvaren.mobile.sdk.steps.ExceptionStep;
import com.cyvaren.mobile.sdk.steps.IdScanStep;
import com.cyvaren.mobile.sdk.steps.MobileScanStep;

import com.cyvaren.android.abc.image_classification.ImageClassifier;
import com.cyvaren.android.abc.quickextractor.MrzExtractor;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdDataExtractor;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentFactory;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentHandler;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionEngine;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractor;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldDetector;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldProcessor;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdRecognizer;
import com.cyvaren.mobile.sdk._internal.extraction.id.ImagePerfector;
import com.cyvaren.mobile.sdk._internal.extraction.id.NameSimilarity;
import com.cyvaren.mobile.sdk.classification.Classifier;
import com.cyvaren.mobile.sdk.correction.CorrectorInput;
import com.cyvaren.mobile.sdk.document.DocumentClassifier;
import com.cyvaren.mobile.sdk.extract.ClassIdParser;
import com.cyvaren.mobile.sdk.extract.DefaultSettings;
import com.cyvaren.mobile.sdk.extract.FieldsFileLocator;
import com.cyvaren.mobile.sdk.extract.OnDeviceClassifier;
import com.cyvaren.mobile.sdk.extract.id.IProjectProvider;
import com.cyvaren.mobile.sdk.extract.id.LocalProjectProvider;
import com.cyvaren.mobile.sdk.extract.id.OnDeviceIdExtractor;
import com.cyvaren.mobile.sdk.extract.id.ProjectProviderException;
import com.cyvaren.mobile.sdk.extract.id.ServerProjectProvider;
import com.cyvaren.mobile.sdk.extractors.BmRecognizer;
import com.cyvaren.mobile.sdk.extractors.BoRecognizer;
import com.cyvaren.mobile.sdk.idextraction.AmExtractor;
import com.cyvaren.mobile.sdk.idextraction.BackLabelTask;
import com.cyvaren.mobile.sdk.idextraction.ClassificationHandler;
import com.cyvaren.mobile.sdk.idextraction.ExtractionNotifier;
import com.cyvaren.mobile.sdk.idextraction.FieldExtractionTask;
import com.cyvaren.mobile.sdk.idextraction.FieldRecognitionTask;
import com.cyvaren.mobile.sdk.idextraction.ImagePerfectionTask;
import com.cyvaren.mobile.sdk.idextraction.ParallelDispatcher;
import com.cyvaren.mobile.sdk.idextraction.NameFieldCorrector;
import com.cyvaren.mobile.sdk.modules.ClassRegistryModule;
import com.cyvaren.mobile.sdk.modules.DocumentHandlerModule;
import com.cyvaren.mobile.sdk.modules.OnDeviceExtractorModule;
import com.cyvaren.mobile.sdk.processing.ProcessorConfig;
import com.cyvaren.mobile.sdk.processing.ProcessorSettings;
import com.cyvaren.mobile.sdk.registry.FieldDefinitionsProvider;
import com.cyvaren.mobile.sdk.registry.IdClassRegistry;
import com.cyvaren.mobile.sdk.registry.OnDeviceIdProcessor;
import com.cyvaren.mobile.sdk.runner.ClassifiedTaskRunner;
import com.cyvaren.mobile.sdk.runner.FallbackTaskRunner;

import android.content.Context;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;

/**
 * Each method maps what a binding hands it to the type asked for, in one of three ways: it wraps
 * the inputs in a Part, it passes one input straight back (provideImageProcessor,
 * provideIdClassRegistry and the other module-plus-instance methods return their second argument),
 * or it builds a concrete object while ignoring some arguments, as buildBmTask, buildBoTask,
 * idPolicy and provideIdRecognizer do. provideContextComponent hands this module to a
 * ContextComponent, and that component later calls buildProjectProvider to get a
 * ServerProjectProvider; a malformed server address surfaces as a ProjectProviderException.
 * extractionPipeline casts its corrector to OnDeviceIdExtractor, so any other corrector fails with
 * a ClassCastException. The runner it returns dispatches six steps in array order, with field
 * extraction and barcode recognition sharing one ParallelDispatcher.
 */
public class ExtractionModule {

    /** An engine part, built from the inputs its binding handed in. */
    public static class Part implements Extraction,
            ExtractionResult,
            ExtractionSource,
            Extractor,
            DataSource,
            IIdFieldNameConvention,
            IdDataMapper,
            IdNavigator,
            IdReader,
            IdScanner,
            IdSource,
            IdValidator,
            ClassifierSource,
            ExtractionAdapter,
            Reader,
            Config,
            DocumentExtractor,
            com.cyvaren.mobile.sdk.flow.TaskRunner,
            com.cyvaren.mobile.sdk.imaging.Classifier,
            ImageExtractor,
            Processor,
            ResultMapper,
            com.cyvaren.mobile.sdk.runner.TaskRunner,
            ExtractorSource,
            com.cyvaren.mobile.sdk.task.TaskRunner,
            com.cyvaren.mobile.sdk.tasks.TaskRunner,
            IdExtractionWorker,
            IdExtractionContext,
            IdFieldProcessor,
            IdFieldDetector,
            DocumentClassifier,
            FieldDefinitionsProvider,
            OnDeviceIdProcessor,
            com.cyvaren.mobile.sdk.recognition.ImageProcessor {
        public final List<Object> inputs;

        public Part(Object... inputs) {
            this.inputs = Arrays.asList(inputs);
        }
    }

    /** Settings the module is built with. */
    public static class Builder {
        public final Context context;

        public Builder(Context context) {
            this.context = context;
        }
    }

    /** The parts of the ID extractor that idExtractor builds. */
    public static class IdExtractorConfig {
        public final IdClassRegistry classRegistry;
        public final IdDocumentFactory documentFactory;
        public final IdDocumentHandler documentHandler;

        public IdExtractorConfig(IdClassRegistry classRegistry, IdDocumentFactory documentFactory,
                IdDocumentHandler documentHandler) {
            this.classRegistry = classRegistry;
            this.documentFactory = documentFactory;
            this.documentHandler = documentHandler;
        }
    }

    public File provideCacheDir(Context context) {
        return context.getCacheDir();
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner buildAoTaskRunner(AoExtractor in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner buildAppTaskRunner(AppDataSource in0, AppInput in1) {
        return new Part(in0, in1);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner buildBcTaskRunner(IdSource in0, BcExtractor in1) {
        return new Part(in0, in1);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner buildBeTaskRunner(IdSource in0, BeExtractor in1) {
        return new Part(in0, in1);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner buildBgTaskRunner(IdSource in0, BgExtractor in1) {
        return new Part(in0, in1);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner buildBkTaskRunner(BkExtractor in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner buildBrTaskRunner(BrRecognizer in0, RecognizerId in1, Settings in2) {
        return new Part(in0, in1, in2);
    }

    public DataSource buildDataSource(Lazy<CaptureSource> in0, Lazy<ExtractionOptions> in1) {
        return new Part(in0, in1);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner buildHTaskRunner(HExtractor in0) {
        return new Part(in0);
    }

    public IdSource buildIdSource(IdInput in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner buildJTaskRunner(JExtractor in0) {
        return new Part(in0);
    }

    public Processor buildProcessor(ProcessingConfig in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner buildQTaskRunner(QExtractor in0) {
        return new Part(in0);
    }

    public Config config(ConfigSource in0) {
        return new Part(in0);
    }

    public Extraction extraction(ExtractionInput in0) {
        return new Part(in0);
    }

    public ExtractionResult extractionResult(ExtractionResultInput in0) {
        return new Part(in0);
    }

    public ExtractionSource extractionSource(ExtractionSourceInput in0) {
        return new Part(in0);
    }

    public Extractor extractor(ExtractorInput in0) {
        return new Part(in0);
    }

    public IIdFieldNameConvention idFieldNameConvention(IdFieldNameConventionInput in0) {
        return new Part(in0);
    }

    public IdPipeline idPipeline(IdPipelineInput in0, IdPipeline in1) {
        return in1;
    }

    public com.cyvaren.mobile.sdk.tasks.TaskRunner idTemplate(IdTemplate in0, IdTemplateInput in1) {
        return new Part(in0, in1);
    }

    public com.cyvaren.mobile.sdk.tasks.TaskRunner idTemplateWithOptions(IdTemplate in0, IdTemplateOptionsInput in1) {
        return new Part(in0, in1);
    }

    public com.cyvaren.mobile.sdk.tasks.TaskRunner idTemplateWithPolicy(IdTemplate in0, IdTemplatePolicyInput in1) {
        return new Part(in0, in1);
    }

    public com.cyvaren.mobile.sdk.tasks.TaskRunner idTemplateWithSettings(IdTemplate in0, IdTemplateSettingsInput in1) {
        return new Part(in0, in1);
    }

    public com.cyvaren.mobile.sdk.results.Classifier processing(ProcessingInput in0, com.cyvaren.mobile.sdk.results.Classifier in1) {
        return in1;
    }

    public com.cyvaren.mobile.sdk.flow.TaskRunner provideAutoDetectIdFrontScanRunner(AutoDetectIdFrontScanStep in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.flow.TaskRunner provideAutoDetectScanBackRunner(AutoDetectScanBackStep in0, IdErrorHandler in1) {
        return new Part(in0, in1);
    }

    public com.cyvaren.mobile.sdk.flow.TaskRunner provideBarcodeScanBackRunner(BarcodeScanBackStep in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.flow.TaskRunner provideBarcodeScanRunner(BarcodeScanStep in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideBlockExtractorTaskRunner(BlockExtractor in0) {
        return new Part(in0);
    }

    public IBundleCacheProvider provideBundleCacheProvider(BundleCacheProvider in0) {
        return in0;
    }

    public com.cyvaren.mobile.sdk.imaging.Classifier provideClassifier(EngineClassifier in0) {
        return new Part(in0);
    }

    public ClassifierSource provideClassifierSource(OnDeviceClassifierSource in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideCompatTaskRunner(CompatTaskRunner in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.flow.TaskRunner provideDataScanRunner(DataScanStep in0) {
        return new Part(in0);
    }

    public DocumentExtractor provideDocumentExtractor(OnDeviceExtractor in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideDocumentTaskRunner(DocumentTaskRunner in0) {
        return new Part(in0);
    }

    public ExtractionAdapter provideExtractionAdapter(OnDeviceExtractionAdapter in0) {
        return new Part(in0);
    }

    public ExtractorSource provideExtractorSource(ExtractorSourceConfig in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideFieldExtractorTaskRunner(FieldExtractor in0) {
        return new Part(in0);
    }

    public IIdExtractor provideIIdExtractor(IdExtractorModule in0, IIdExtractor in1) {
        return in1;
    }

    public IdDataMapper provideIdDataMapper(IdDataMapperConfig in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideIdDataTaskRunner(IdDataSource in0, IdDataTaskRunner in1) {
        return new Part(in0, in1);
    }

    public com.cyvaren.mobile.sdk.flow.TaskRunner provideIdDocumentRunner(IdDocumentProcessor in0, ExceptionStep in1) {
        return new Part(in0, in1);
    }

    public IdFieldMerger provideIdFieldMerger(FieldMergerModule in0, IdFieldMerger in1) {
        return in1;
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideIdImageTaskRunner(IdImageSource in0, IdImageTaskRunner in1) {
        return new Part(in0, in1);
    }

    public IdNavigator provideIdNavigator(OnDeviceIdNavigator in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideIdOptionsTaskRunner(IdDataSource in0, IdOptionsTaskRunner in1) {
        return new Part(in0, in1);
    }

    public IdReader provideIdReader(NativeIdReader in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideIdReaderTaskRunner(IdReader in0, IdReaderTaskRunner in1) {
        return new Part(in0, in1);
    }

    public IdRegionFilter provideIdRegionFilter(RegionFilterModule in0, IdRegionFilter in1) {
        return in1;
    }

    public com.cyvaren.mobile.sdk.flow.TaskRunner provideIdScanRunner(IdScanStep in0, IdNavigator in1, ExceptionHelper in2) {
        return new Part(in0, in1, in2);
    }

    public IdScanner provideIdScanner(NativeIdScanner in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideIdSettingsTaskRunner(IdSettingsSource in0, IdSettingsTaskRunner in1) {
        return new Part(in0, in1);
    }

    public IdValidator provideIdValidator(IdValidatorConfig in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideIdVerificationTaskRunner(IdReader in0, IdVerificationTaskRunner in1) {
        return new Part(in0, in1);
    }

    public ImageExtractor provideImageExtractor(EngineExtractor in0) {
        return new Part(in0);
    }

    public ImageProcessor provideImageProcessor(ImageProcessorModule in0, ImageProcessor in1) {
        return in1;
    }

    public com.cyvaren.mobile.sdk.flow.TaskRunner provideIssuerScanRunner(IssuerScanStep in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideLineExtractorTaskRunner(LineExtractor in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.flow.TaskRunner provideMagReaderRunner(MagReaderStep in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.flow.TaskRunner provideMobileScanRunner(MobileScanStep in0, IdErrorHandler in1) {
        return new Part(in0, in1);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner providePageExtractorTaskRunner(PageExtractor in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideProcessor(ExtractionConfig in0) {
        return new Part(in0);
    }

    public Reader provideReader(ReaderSettings in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideRecognizerTaskRunner(Recognizer in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideRegionExtractorTaskRunner(RegionExtractor in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideSingleInputTaskRunner(SingleInputTaskRunner in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.runner.TaskRunner provideTaskRunner(IdExtractionWorker in0, TaskExecutor in1) {
        return new Part(in0, in1);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideTextRecognizerTaskRunner(TextRecognizer in0) {
        return new Part(in0);
    }

    public ResultMapper resultMapper(ResultMapperInput in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner buildAmTaskRunner(AmExtractor in0) {
        return new Part(in0);
    }

    public ImagePerfectionTask buildBmTask(BmRecognizer in0, RecognizerId in1, Settings in2) {
        return new ImagePerfectionTask(in0, new ImagePerfector(), new com.cyvaren.mobile.sdk._internal.ImageProcessor());
    }

    public ImagePerfectionTask buildBoTask(BoRecognizer in0, RecognizerId in1, Settings in2) {
        return new ImagePerfectionTask(in0, new ImagePerfector(), new com.cyvaren.mobile.sdk._internal.ImageProcessor());
    }

    public MrzExtractor buildMrzExtractor() {
        return new MrzExtractor();
    }

    public IProjectProvider buildProjectProvider(ContextComponent in0) {
        try {
            return new ServerProjectProvider(in0.getContext(),
                    System.getProperty("project.server.url", "http://127.0.0.1:8090/"));
        } catch (MalformedURLException e) {
            throw new ProjectProviderException(e);
        }
    }

    public NameFieldCorrector.CorrectorCallback corrector(CorrectorInput in0) {
        return in0;
    }

    /** The ID-extraction chain; the corrector it is given is the ID extractor, the host of every step. */
    public com.cyvaren.mobile.sdk.tasks.TaskRunner extractionPipeline(NameSimilarity in0, NameFieldCorrector.CorrectorCallback in1) {
        OnDeviceIdExtractor host = (OnDeviceIdExtractor) in1;
        com.cyvaren.mobile.sdk.pipeline.TaskRunner[] steps = {
                new ImagePerfectionTask(host, new ImagePerfector(), new com.cyvaren.mobile.sdk._internal.ImageProcessor()),
                new ClassificationHandler(new Classifier(), host),
                new BackLabelTask(new ClassIdParser(), host),
                new ParallelDispatcher(new FieldExtractionTask(new IdDataExtractor(), host),
                        new FieldRecognitionTask(new IdRecognizer(), host.backSide)),
                new NameFieldCorrector(in1, in0),
                new ExtractionNotifier(new com.cyvaren.mobile.sdk.config.Registry())};
        return (com.cyvaren.mobile.sdk.pipeline.TaskRunner) (request, token) -> {
            for (com.cyvaren.mobile.sdk.pipeline.TaskRunner step : steps) {
                step.dispatch(request, token);
            }
        };
    }

    public IdFieldDetector idFieldDetector(IdResultInput in0) {
        return new Part(in0);
    }

    public IdExtractor idExtractor(IdExtractorConfig in0) {
        return new ExtractorCore(in0.classRegistry, in0.documentFactory, in0.documentHandler);
    }

    public NameSimilarity idPolicy(IdPolicyInput in0) {
        return new DefaultStringSimilarity();
    }

    public com.cyvaren.mobile.sdk.recognition.ImageProcessor imageProcessor(DefaultSettings in0) {
        return new Part(in0);
    }

    public LocalProjectProvider localProjectProvider(Context in0) {
        return new LocalProjectProvider(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideClassifiedTaskRunner(Classifier in0, ClassifiedTaskRunner in1,
            FallbackTaskRunner in2, com.cyvaren.mobile.sdk.registry.Registry in3) {
        return new Part(in0, in1, in2, in3);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideConfigProcessor(IdExtractionEngine in0, ProcessorConfig in1) {
        return new Part(in0, in1);
    }

    public ContextComponent provideContextComponent(Context in0) {
        return new ContextComponent(in0, this);
    }

    public DocumentClassifier provideDocumentClassifier(OnDeviceClassifier in0) {
        return new Part(in0);
    }

    public com.cyvaren.mobile.sdk.task.TaskRunner provideExtractorProcessor(IdExtractionEngine in0, ProcessorSettings in1) {
        return new Part(in0, in1);
    }

    public FieldDefinitionsProvider provideFieldDefinitionsProvider(FieldsFileLocator in0) {
        return new Part(in0);
    }

    public IdClassRegistry provideIdClassRegistry(ClassRegistryModule in0, IdClassRegistry in1) {
        return in1;
    }

    public IdDataExtractor provideIdDataExtractor(NativeIdDataExtractor in0) {
        return in0;
    }

    public IdDocumentHandler provideIdDocumentHandler(DocumentHandlerModule in0, IdDocumentHandler in1) {
        return in1;
    }

    public IdExtractionContext provideIdExtractionContext(IdExtractionContextConfig in0) {
        return new Part(in0);
    }

    public IdExtractionEngine provideIdExtractionEngine(BarCodeExtractor in0) {
        return in0;
    }

    public IdExtractionWorker provideIdExtractionWorker(ImageQuickExtractor in0) {
        return new Part(in0);
    }

    public IdExtractor provideIdExtractor(ExtractorCore in0) {
        return in0;
    }

    public IIdExtractor provideIdExtractor(OnDeviceIdExtractor in0) {
        return in0;
    }

    public IdFieldProcessor provideIdFieldProcessor(IdFieldProcessorConfig in0) {
        return new Part(in0);
    }

    public IdRecognizer provideIdRecognizer(IdRecognizerConfig in0) {
        return new IdRecognizer();
    }

    public ImageClassifier provideImageClassifier() {
        return new ImageClassifier();
    }

    public OnDeviceIdProcessor provideOnDeviceIdProcessor(OnDeviceExtractorModule in0, com.cyvaren.mobile.sdk.extract.OnDeviceExtractor in1) {
        return new Part(in0, in1);
    }

    public com.cyvaren.mobile.sdk.project.Registry registry(ClassIdParser in0) {
        return in0;
    }
}
