/*
 * Produces a TaskRunner by passing an IdTemplate and an IdTemplatePolicyInput to
 * ExtractionModule.idTemplateWithPolicy, each resolved from a provider when get is called. The
 * static provideIdTemplateWithPolicy performs that call and routes the result through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdTemplate;
import com.cyvaren.mobile.sdk.correction.IdTemplatePolicyInput;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.tasks.TaskRunner;

import javax.inject.Provider;

public final class IdTemplateWithPolicyFactory implements Factory<TaskRunner> {
    private final ExtractionModule module;
    private final Provider<IdTemplate> idProvider;
    /**
     * This yields the IdTemplatePolicyInput, the only dependency that differs from the sibling
     * IdTemplate factories in this package.
     */
    private final Provider<IdTemplatePolicyInput> policyProvider;

    public IdTemplateWithPolicyFactory(ExtractionModule module, Provider<IdTemplate> idProvider, Provider<IdTemplatePolicyInput> policyProvider) {
        this.module = module;
        this.idProvider = idProvider;
        this.policyProvider = policyProvider;
    }

    @Override
    public TaskRunner get() {
        return provideIdTemplateWithPolicy(module, idProvider.get(), policyProvider.get());
    }

    public static IdTemplateWithPolicyFactory create(ExtractionModule module, Provider<IdTemplate> idProvider, Provider<IdTemplatePolicyInput> policyProvider) {
        return new IdTemplateWithPolicyFactory(module, idProvider, policyProvider);
    }

    /**
     * This can be called directly with a template and a policy input already in hand, skipping
     * both providers.
     */
    public static TaskRunner provideIdTemplateWithPolicy(ExtractionModule module, IdTemplate idTemplate, IdTemplatePolicyInput input) {
        return Preconditions.checkNotNull(module.idTemplateWithPolicy(idTemplate, input));
    }
}
