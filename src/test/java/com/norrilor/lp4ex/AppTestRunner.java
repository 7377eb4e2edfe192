package com.norrilor.lp4ex;

import com.norrilor.lp4ex.stub.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app under Robolectric against one stubs/ server of this JVM, started before the app's
 * classes load, with the server settings of IpConfig pointed at it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static StubServer sServer;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    /** The one server of this JVM: this class and the stub package are shared with the sandbox. */
    public static synchronized StubServer server() {
        if (sServer == null) {
            try {
                sServer = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            for (String key : new String[]{"lp4ex.server", "lp4ex.user.server", "lp4ex.file.server"}) {
                System.setProperty(key, sServer.url());
            }
        }
        return sServer;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.norrilor.lp4ex.stub").doNotAcquireClass(AppTestRunner.class).build();
    }
}
