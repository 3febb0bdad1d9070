/*
 * Service interface, found through ServiceLoader, for preparing a Python script engine with module
 * folders and building objects from Python source.
 */
package ru.garmebex.spi.python;

import java.io.File;
import java.io.InputStream;

import javax.script.ScriptEngine;

public interface PythonConfigurator {
    void init(ClassLoader loader) throws ClassNotFoundException;
    ScriptEngine genEngine();
    void configure(ScriptEngine engine, File[] foldersForPack) throws Exception;
    Object createFromSource(String name, String path, InputStream inputStream);
}
