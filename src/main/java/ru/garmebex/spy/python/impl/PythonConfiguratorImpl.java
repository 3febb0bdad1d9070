/*
 * Sets up Jython script engines through javax.script. init builds a manager over the given class
 * loader and fails early when no "jython" engine resolves, genEngine reuses that manager, and
 * configure reaches the engine's interpreter by reflection to register a builtin module entry and
 * extend sys.path.
 */
package ru.garmebex.spy.python.impl;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.python.core.PyString;
import org.python.core.PySystemState;
import org.python.core.imp;
import org.python.util.PythonInterpreter;

import ru.garmebex.spi.python.PythonConfigurator;

public class PythonConfiguratorImpl implements PythonConfigurator {

    private ScriptEngineManager manager;

    @Override
    public void init(ClassLoader loader) throws ClassNotFoundException {
        manager = new ScriptEngineManager(loader);
        // The engine is only probed here and then discarded.
        ScriptEngine engine = manager.getEngineByName("jython");
        if (engine == null)
            throw new ClassNotFoundException("jython");
    }

    @Override
    public ScriptEngine genEngine() {
        // Requires init to have run first; manager is null until then.
        return manager.getEngineByName("jython");
    }

    @Override
    public void configure(ScriptEngine engine, File[] foldersForPack) throws Exception {
        // register numpy as a builtin module of the interpreter
        Field interpField = engine.getClass().getDeclaredField("interp");
        // Lets the read succeed even if the field is not public.
        interpField.setAccessible(true);
        PythonInterpreter pythonInterpreter = (PythonInterpreter) interpField.get(engine);
        PySystemState sys = pythonInterpreter.getSystemState();
        // getDeclaredMethod only searches the exact runtime class of sys, not its superclasses.
        Method addBuiltinMethod = sys.getClass().getDeclaredMethod("addBuiltin", String.class);
        addBuiltinMethod.setAccessible(true);
        addBuiltinMethod.invoke(sys, "numpy:ru.seits.jnumericjython.JNumpy");
        // add pack folders to search path
        for (File filePack : foldersForPack) {
            // Appended after existing entries, so those earlier entries are searched first.
            sys.path.append(new PyString(filePack.getAbsolutePath()));
        }
    }

    @Override
    public Object createFromSource(String name, String path, InputStream inputStream) {
        // Jython's argument order differs, with the stream before the path.
        return imp.createFromSource(name, inputStream, path);
    }
}
