/*
 * Tests how the tools' Version reports itself: that main prints the full version line, and how it
 * judges the runtime as present, absent or too old. The absent and too-old cases load a fresh copy
 * of the tools' Version through a loader chain whose parent sees only a temporary folder, so the
 * runtime classes on the test classpath stay hidden.
 */
package com.ibm.tools.rmic.iiop;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import javax.tools.ToolProvider;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VersionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mainPrintsFullVersionLine() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush makes println reach the buffer. The finally block restores System.out even if
        // main throws, so later tests still print normally.
        System.setOut(new PrintStream(out, true));
        try {
            Version.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        assertEquals(Version.FULL, out.toString().trim());
        assertEquals(Version.FULL, Version.asString());
        // FULL is expected to be the project name, " build " and the tools' build level joined
        // together.
        assertEquals(Version.FULL, Version.PROJECT_NAME + " build " + Version.getBuildLevel());
    }

    @Test
    public void runtimePresentAgreesWithTools() {
        assertEquals(true, Version.runtimeIsLoadable());
        // When the runtime is on the classpath, the tools report the runtime's own build level and
        // major version.
        assertEquals(com.ibm.rmi.util.Version.getBuildLevel(), Version.getRuntimeBuildLevel());
        assertEquals(Version.getVersionMajor(), Version.getRuntimeVersionMajor());
        assertEquals(true, Version.runtimeAndToolsAreCompatible());
    }

    @Test
    public void runtimeAbsent() throws Exception {
        assertRuntimeIncompatible(folder.newFolder(), false, null);
    }

    @Test
    public void olderRuntimeWithoutMethods() throws Exception {
        File runtime = folder.newFolder();
        File source = folder.newFile("Version.java");
        // Compiling an empty runtime Version into the folder makes the runtime loadable but leaves
        // it without the methods the tools call.
        Files.write(source.toPath(), "package com.ibm.rmi.util; public class Version {}".getBytes());
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", runtime.getPath(),
                source.getPath());
        assertRuntimeIncompatible(runtime, true, "unknown");
    }

    /** Loads the tools' Version afresh, seeing only the runtime classes in the given folder. */
    private static void assertRuntimeIncompatible(File runtime, boolean loadable, String buildLevel)
            throws Exception {
        URL classes = Version.class.getProtectionDomain().getCodeSource().getLocation();
        // The parent loader has a null parent, so it sees only bootstrap classes plus the given
        // folder.
        Class<?> tools = new URLClassLoader(new URL[] {classes},
                new URLClassLoader(new URL[] {runtime.toURI().toURL()}, null)) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                // Refusing these names here means runtime classes can come only from the parent's
                // folder, even when the tools' code location also holds them.
                if (name.startsWith("com.ibm.rmi.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.findClass(name);
            }
        }.loadClass(Version.class.getName());
        assertEquals(loadable, tools.getMethod("runtimeIsLoadable").invoke(null));
        assertEquals(buildLevel, tools.getMethod("getRuntimeBuildLevel").invoke(null));
        // A missing or too-old runtime yields major version 0.
        assertEquals((short) 0, tools.getMethod("getRuntimeVersionMajor").invoke(null));
        assertEquals(false, tools.getMethod("runtimeAndToolsAreCompatible").invoke(null));
    }
}
