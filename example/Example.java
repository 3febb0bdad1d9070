/*
 * Builds an object from the Python script named by the first argument, after configuring an engine
 * with the remaining arguments as folders.
 */
import java.io.*;
import java.util.*;

import ru.garmebex.spi.python.PythonConfigurator;

public class Example {

    public static void main(String[] args) throws Exception {
        ClassLoader loader = Example.class.getClassLoader();
        // Takes the first registered provider; throws NoSuchElementException if none exists.
        PythonConfigurator configurator = ServiceLoader.load(PythonConfigurator.class, loader).iterator().next();
        configurator.init(loader);
        configurator.configure(configurator.genEngine(), Arrays.stream(args).skip(1).map(File::new).toArray(File[]::new));
        System.out.println(configurator.createFromSource("script", args[0], new FileInputStream(args[0])));
    }
}
