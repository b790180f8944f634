package com.syderio.runnerapp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Initialises the test class (and so AppTestBase, which starts the backend replacement and sets
 * "runner.base") inside the sandbox before Robolectric creates the app, whose network classes read it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Class<?> testClass = bootstrappedMethod.getDeclaringClass();
        Class.forName(testClass.getName(), true, testClass.getClassLoader());
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
