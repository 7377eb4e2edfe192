/*
 * A Robolectric runner that gives every test one HTTP stub server for the whole JVM and a clean
 * app state. The server starts in the runner's constructor, before any sandboxed app class loads,
 * and its URL goes into the system properties that IpConfig reads. The stub package and this class
 * are kept out of the sandbox class loader, so the app side and the runner see the same static
 * server. After each test, afterTest clears the listed static fields in the sandbox loader, so
 * singletons and counters start empty in the next test.
 */
package com.norrilor.lp4ex;

import com.norrilor.lp4ex.stub.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.TimeZone;

/**
 * Runs the app under Robolectric against one stubs/ server of this JVM, started before the app's
 * classes load, with the server settings of IpConfig pointed at it. Each test is a new process of
 * the app: the process-wide state below starts afresh, and the day is the same everywhere (UTC).
 */
public class AppTestRunner extends RobolectricTestRunner {
    /**
     * Names are relative to com.norrilor.lp4ex unless they start with "org.", and the part after
     * the last dot is the field: "util.Utils.sLastClickTime" is field sLastClickTime of
     * com.norrilor.lp4ex.util.Utils.
     */
    private static final String[] PROCESS_STATE = {"util.Utils.sLastClickTime", "erbooks.ERLevelBookModel.sERLevelBookModel",
            "data.source.local.DatabaseHelper.INSTANCE", "data.source.local.BooksLocalDataSource.INSTANCE",
            "data.source.local.WordsLocalDataSource.INSTANCE", "data.source.local.BookManagerLocalDataSource.INSTANCE",
            "data.source.BooksRepository.INSTANCE", "data.source.WordsRepository.INSTANCE", "data.source.BookManagerRepository.INSTANCE",
            "audio.AudioRecorder.sInstance", "speaking.PageData.instance", "words.WordsActivity.sPicCount", "reading.ReadingActivity.sResCnt",
            "speaking.SpeakingActivity.sResCnt", "myspeakinglist.SpeakingItemActivity.sResCnt",
            "org.greenrobot.eventbus.EventBus.defaultInstance"};
    private static StubServer sServer;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    /** The one server of this JVM: this class and the stub package are shared with the sandbox. */
    public static synchronized StubServer server() {
        if (sServer == null) {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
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

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        super.afterTest(method, bootstrappedMethod);
        try {
            for (String name : PROCESS_STATE) {
                int dot = name.lastIndexOf('.');
                // Loaded through the test method's class loader, the sandbox one, so the fields
                // reset are the ones the app used; passing false avoids running the static
                // initialiser of a class not loaded yet.
                Field f = Class.forName((name.startsWith("org.") ? "" : "com.norrilor.lp4ex.") + name.substring(0, dot), false,
                        bootstrappedMethod.getDeclaringClass().getClassLoader()).getDeclaredField(name.substring(dot + 1));
                f.setAccessible(true);
                // Primitive fields get 0 and all others null; the boxed int 0 widens when the
                // field is a long.
                f.set(null, f.getType().isPrimitive() ? 0 : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
