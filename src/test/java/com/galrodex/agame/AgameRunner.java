package com.galrodex.agame;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the host. android.Manifest$permission stays as on a device (only static String
 * fields), since DodPermission reads every field of it.
 */
public class AgameRunner extends RobolectricTestRunner {
    public AgameRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Left uninstrumented, the class gains no added fields, so a read over all of its fields
        // finds only its String constants.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("android.Manifest$permission").build();
    }
}
