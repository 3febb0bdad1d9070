/*
 * Tests the PythonConfigurator provider found by ServiceLoader: init rejecting a loader without
 * Jython, engines importing from pack folders and numpy, and createFromSource producing a callable
 * module.
 */
package ru.garmebex.spy.python.impl;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.ServiceLoader;

import javax.script.ScriptEngine;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.python.core.*;

import ru.garmebex.spi.python.PythonConfigurator;

public class PythonConfiguratorImplTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final PythonConfigurator configurator = ServiceLoader.load(PythonConfigurator.class).iterator().next();

    /**
     * Each module file sets X to the folder name, so an imported module reveals which folder it
     * came from.
     */
    private File pack(String name, String... modules) throws IOException {
        File dir = tmp.newFolder(name);
        for (String module : modules)
            Files.write(new File(dir, module + ".py").toPath(), ("X = '" + name + "'").getBytes());
        return dir;
    }

    @Test(expected = ClassNotFoundException.class)
    public void initRefusesLoaderWithoutJython() throws Exception {
        // A URLClassLoader with no URLs and a null parent sees only bootstrap classes, so Jython
        // classes cannot load.
        configurator.init(new URLClassLoader(new URL[0], null));
    }

    @Test
    public void configuredEngineImportsFromPacksInOrderAndNumpy() throws Exception {
        configurator.init(getClass().getClassLoader());
        ScriptEngine engine = configurator.genEngine();
        configurator.configure(engine, new File[] {pack("p1", "a"), pack("p2", "a", "c")});
        engine.eval("import a, c, numpy");
        // a resolves from p1 because p1 comes first, c exists only in p2, and numpy's module name
        // is JNumpy.
        assertEquals("p1 p2 JNumpy", engine.eval("' '.join([a.X, c.X, numpy.__name__])"));
    }

    @Test
    public void createFromSourceBuildsCallableModule() {
        PyObject module = (PyObject) configurator.createFromSource("m", tmp.getRoot() + "/m.py",
                new ByteArrayInputStream("def double(x): return x * 2".getBytes()));
        assertEquals(new PyInteger(42), module.invoke("double", new PyInteger(21)));
    }
}
